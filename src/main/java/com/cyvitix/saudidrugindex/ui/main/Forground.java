/*
 * Start screen: shows start_layout and, half a second later, opens the Adv activity unless the
 * screen is destroyed first.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvitix.saudidrugindex.R;

public class Forground extends AppCompatActivity {
	final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_layout);
        
        final Intent intent = new Intent(this, Adv.class);
        
        // The Runnable starts the intent built above on this activity's handler after 500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Leaving the start screen before its time cancels the start of Adv.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
