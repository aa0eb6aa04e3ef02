/*
 * Splash screen that shows an advertisement image and then opens Main. The ad's file name comes
 * from the local getNews database, when it exists, and is appended to the content server's adv/
 * path. Two delayed callbacks on one Handler load that image after 500 ms and start Main after
 * 5000 ms, and onDestroy drops whichever of them are still pending.
 */
package com.cyvitix.saudidrugindex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyvitix.saudidrugindex.R;

public class Adv extends AppCompatActivity {
getNews db ;
String adv;
final Handler handler=new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_layout);
        final ImageView imageView=findViewById(R.id.advImg);
         db=new getNews(this);
        // If the database is absent, adv stays null and the image URL ends in adv/null.
        if( db.checkDataBase()) {
             adv = db.getAdv();
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final Intent intent=new Intent(this,Main.class);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        }, 5000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Glide.with(getApplicationContext())
                        .load(ChatHeadService.contentServer() + "adv/"+adv)
                        .into(imageView);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before its time cancels the ad load and the start of Main.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
