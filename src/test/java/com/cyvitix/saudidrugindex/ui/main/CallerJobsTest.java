/*
 * Tests two calls that other code makes directly rather than through taps. One is
 * getNews.updateData on the database copied by DB.create; it applies one update, one delete and
 * one insert, then reads every drug row in _id order to check their combined effect. The other is
 * JavaFragment.notifyThis; the test builds Main through MainDriver and reads the posted
 * notification back from Robolectric's shadow NotificationManager.
 */
package com.cyvitix.saudidrugindex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 14: the calls that other code makes: on the shipped database, and notifyThis. */
@RunWith(RobolectricTestRunner.class)
public class CallerJobsTest {

    @Test
    public void updateDataUpdatesDeletesAndInsertsAndTheLastUpdateIdIsRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The copy must exist before getNews opens it, so the reads below start from the shipped
        // rows.
        new DB(context).create();
        getNews news = new getNews(context);
        // The shipped database holds "2" as its last update id.
        assertEquals("2", news.getIdUpdateString());

        // The reg_no arrives already wrapped in single quotes. The expected rows show 13-126-89
        // with price 7.00 and 5-232-84 gone.
        news.updateData("update", "'13-126-89'", "price", "7.00");
        news.updateData("delete", "'5-232-84'", "price", "");
        // An insert with no reg_no adds a row whose other columns come out as 0-000-00 and name
        // en, as the last expected row shows.
        news.updateData("insert", "", "price", "3.00");

        List<String> rows = new ArrayList<>();
        Cursor cursor = news.getReadableDatabase().rawQuery("SELECT reg_no, name_en, price FROM drug ORDER BY _id", null);
        while (cursor.moveToNext()) rows.add(cursor.getString(0) + " " + cursor.getString(1) + " " + cursor.getString(2));
        cursor.close();
        // Six rows remain: Amoxil (5-232-84) is gone, and the inserted row comes last because the
        // query orders by _id.
        assertEquals(Arrays.asList("13-126-89 Panadol 500mg Tablets 7.00", "9-105-79 Adol 500mg Tablets 5.75",
                "22-140-97 Fevadol 120mg/5ml Syrup Not Available", "17-55-91 Brufen 400mg Tablets 9.90",
                "30-412-12 Profinal 400mg Tablets 7.20", "0-000-00 name en 3.00"), rows);
    }

    @Test
    public void notifyThisPostsItsNotification() {
        MainDriver app = new MainDriver();
        ((JavaFragment) app.page(0)).notifyThis("Price list updated", "Open the news page");
        // notifyThis posts under id 1, which is the id read back here.
        Notification posted = shadowOf((NotificationManager) app.main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Price list updated", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Open the news page", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
