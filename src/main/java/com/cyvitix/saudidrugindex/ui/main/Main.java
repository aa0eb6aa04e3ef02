/*
 * Builds the app's main screen as a single ViewPager whose adapter creates a new fragment for each
 * of positions 0 to 4. Position 4 falls to the default branch and gets CFragment.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvitix.saudidrugindex.R;

/**
 * Holds the five pages in a ViewPager. The pages find each other by the tags
 * "android:switcher:<pager id>:<position>" that FragmentPagerAdapter gives them, so all five are
 * kept alive. The int extra "frag" picks the page shown first.
 */
public class Main extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Four off-screen pages plus the shown one cover all five, so the pager never detaches a
        // page that another page looks up by its tag.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0: return new JavaFragment();
                    case 1: return new PhpFragment();
                    case 2: return new DotnetFragment();
                    case 3: return new NewsFragment();
                    // getCount limits positions to 0..4, so this branch serves only position 4.
                    default: return new CFragment();
                }
            }

            @Override
            public int getCount() {
                return 5;
            }
        });
        // Without the extra, the pager opens on page 0. ViewPager clamps an out-of-range value to
        // the nearest page, so 9 would show page 4.
        viewPager.setCurrentItem(getIntent().getIntExtra("frag", 0));
    }
}
