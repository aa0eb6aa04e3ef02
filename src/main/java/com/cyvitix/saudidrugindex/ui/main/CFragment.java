/*
 * Fragment whose view is just the c_layout resource, inflated against the container for its layout
 * parameters but not attached, because the fragment manager adds the returned view itself.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyvitix.saudidrugindex.R;

public class CFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        return inflater.inflate(R.layout.c_layout, container, false);
    }
}
