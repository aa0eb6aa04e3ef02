/*
 * Checks the Adv splash screen's ad image and the news page, page 3 of Main. splashAd, which
 * ServiceTest also uses, opens Adv and waits until advImg holds a different drawable from the one
 * it started with, so the result is the fetched image. The news test reads row views and taps
 * them. It expects a view intent for a row with a link and a toast for a row without one.
 */
package com.cyvitix.saudidrugindex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitix.saudidrugindex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 2 (the splash ad from the content server) and job 9 (the news page). */
@RunWith(RobolectricTestRunner.class)
public class SplashAndNewsTest {
    @Rule public ContentServerRule server = new ContentServerRule();

    /** Opens the splash and waits for the ad that Glide loads into advImg. */
    static Drawable splashAd() throws Exception {
        ImageView img = Robolectric.buildActivity(Adv.class).setup().get().findViewById(R.id.advImg);
        Drawable placeholder = img.getDrawable();
        // Moves the main looper clock 500 ms so that delayed posts from the splash run before
        // polling begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Comparing against the starting drawable ignores whatever advImg held before the load.
        ContentServerRule.await(() -> img.getDrawable() != null && img.getDrawable() != placeholder);
        return img.getDrawable();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void splashShowsTheStoredAdFromTheContentServer() throws Exception {
        new DB(RuntimeEnvironment.getApplication()).create();
        Drawable ad = splashAd();
        // stubs/server/data/adv/sdi.png is 96 x 48
        assertEquals(96, ad.getIntrinsicWidth());
        assertEquals(48, ad.getIntrinsicHeight());
    }

    @Test
    public void newsPageListsNewestFirstAndOpensTheLinkOrSaysThereIsNone() {
        MainDriver app = new MainDriver();
        ListView news = app.view(3, R.id.et);
        // The copied database holds two news rows, shown newest first.
        assertEquals(2, news.getAdapter().getCount());
        View newest = news.getAdapter().getView(0, null, news);
        assertEquals("New generic registered", text(newest, R.id.title));
        assertEquals(" In  (14-05-2019)", text(newest, R.id.date));
        // A row without a link leaves url empty; a row with a link says "press to view source".
        assertEquals("", text(newest, R.id.url));
        View older = news.getAdapter().getView(1, null, news);
        assertEquals("The drug price list was revised for 2019", text(older, R.id.txt));
        assertEquals("press to view source", text(older, R.id.url));
        assertEquals(" In  (01-03-2019)", text(older, R.id.date));

        MainDriver.tap(news, 1);
        Intent view = shadowOf(app.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/news/prices", view.getDataString());
        MainDriver.tap(news, 0);
        assertEquals("No link available", ShadowToast.getTextOfLatestToast());
        // A row without a link starts no activity.
        assertEquals(null, shadowOf(app.main).getNextStartedActivity());

        // a link that no installed app can open gives the message too, not a crash
        shadowOf(app.main.getApplication()).checkActivities(true);
        // checkActivities makes startActivity fail when nothing can handle the intent, and the
        // toast count must then rise by exactly one.
        int toasts = ShadowToast.shownToastCount();
        MainDriver.tap(news, 1);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("No link available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNewsTableSaysNoNewsAddedYet() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new DB(context).create();
        // Emptying the news table before Main opens makes page 3 show its empty message.
        new getNews(context).getWritableDatabase().delete("news", null, null);
        assertEquals("No News Added Yet", new MainDriver().text(3, R.id.textView1));
    }
}
