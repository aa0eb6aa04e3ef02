/*
 * Runs ChatHeadService against the local content server. It checks what the service stores through
 * getNews and which notifications it posts, read by id from the shadow NotificationManager: 1234
 * or a news row id for news, and 111 for a new version. Each test copies the shipped database
 * first and resets the store's reported update afterwards, because AppUpdateManager.setUpdate is
 * static. The service's fetches run on their own threads, so tests wait with
 * ContentServerRule.await, using adStored as the sign that a version poll has ended.
 */
package com.cyvitix.saudidrugindex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import com.cyvitix.saudidrugindex.R;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/** Jobs 10 to 13: ChatHeadService polling the content server stand-in, the store check, boot start. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    @Rule public ContentServerRule server = new ContentServerRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    private getNews news;

    @Before
    public void copyDatabase() throws Exception {
        new DB(context).create();
        news = new getNews(context);
    }

    @After
    public void noStoreUpdate() {
        // Without this reset, one test's store answer would carry into the next test.
        AppUpdateManager.setUpdate(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, false));
    }

    private String title(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        // Returns null when nothing was posted under this id, so a test can wait until it is
        // non-null.
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /** The version poll's last step: the ad name of the reply is stored. */
    private boolean adStored() {
        return "spring.png".equals(news.getAdv());
    }

    private void startService() {
        Robolectric.buildService(ChatHeadService.class).create();
    }

    @Test
    public void newNewsIsStoredAndNotifiedAndTheNotificationOpensTheNewsPage() throws Exception {
        startService();
        // Waits for both the news notification and the stored ad, so both polls have finished
        // before the asserts.
        ContentServerRule.await(() -> title(1234) != null && adStored());
        assertEquals("New news  ", title(1234));
        // The new rows raise the last stored news id to 4, and the news page then lists four rows.
        assertEquals("4", news.getIdString());

        Intent[] opens = shadowOf(shadowOf(notifications).getNotification(1234).contentIntent).getSavedIntents();
        // The last saved intent is the one the notification's PendingIntent would send.
        Intent open = opens[opens.length - 1];
        assertEquals(Main.class.getName(), open.getComponent().getClassName());
        MainDriver app = new MainDriver(open);
        // Opening Main with that intent lands on page 3, the news page.
        assertEquals(3, app.currentPage());
        assertEquals(4, ((ListView) app.view(3, R.id.et)).getAdapter().getCount());
    }

    @Test
    public void oneNewRowIsNotifiedUnderItsOwnTitleAndId() throws Exception {
        // Storing row 3 first leaves only row 4 new. That single row is notified under its own id
        // and title instead of 1234.
        news.updateNews(3, "Recall of a syrup batch", "One batch is recalled", "no", "02-06-2019");
        startService();
        ContentServerRule.await(() -> title(4) != null && adStored());
        assertEquals("New \"safety\" notice", title(4));
        assertNull(title(1234));
    }

    @Test
    public void nullReplyStoresAndNotifiesNothing() throws Exception {
        news.updateNews(3, "Recall of a syrup batch", "One batch is recalled", "no", "02-06-2019");
        news.updateNews(4, "New safety notice", "Avoid long term use", "no", "20-06-2019");
        startService();
        ContentServerRule.await(this::adStored);
        // Gives a late notification time to appear before the count is taken.
        Thread.sleep(300);
        assertEquals("4", news.getIdString());
        // Only the version notification, 111, is posted, and the stored news id stays at 4.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("New Version is available please update", title(111));
    }

    @Test
    public void differentVersionIsNotifiedAndTheNextSplashAsksForTheStoredAd() throws Exception {
        startService();
        ContentServerRule.await(() -> title(111) != null && title(1234) != null && adStored());
        assertEquals("New Version is available please update", title(111));
        // stubs/server/data/adv/spring.png is 48 x 96
        Drawable ad = SplashAndNewsTest.splashAd();
        assertEquals(48, ad.getIntrinsicWidth());
        assertEquals(96, ad.getIntrinsicHeight());
    }

    @Test
    public void storeUpdateIsNotifiedOnlyWhenTheStoreReportsOneAndTheSameVersionIsQuiet() throws Exception {
        ContentValues same = new ContentValues();
        // Storing the same version as the server reply keeps the version poll from notifying
        // unless the store reports an update.
        same.put("version", "1.0.3");
        news.getWritableDatabase().update("version", same, null, null);
        startService();
        ContentServerRule.await(() -> title(1234) != null && adStored());
        assertNull(title(111));

        ContentValues ad = new ContentValues();
        // Resetting the ad name lets adStored mark the end of the second service's poll.
        ad.put("adv", "sdi.png");
        news.getWritableDatabase().update("adv", ad, null, null);
        AppUpdateManager.setUpdate(new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE, true));
        startService();
        ContentServerRule.await(this::adStored);
        assertEquals("New Version Is Available On Play Store", title(111));
    }

    @Test
    public void fetchThreadsEndAndOnDestroyStopsTheTimer() throws Exception {
        ServiceController<ChatHeadService> service = Robolectric.buildService(ChatHeadService.class).create();
        ContentServerRule.await(() -> title(1234) != null && adStored());
        for (Thread fetch : Thread.getAllStackTraces().keySet()) {
            // Only threads whose class is nested in ChatHeadService count as its fetch threads.
            if (fetch.getClass().getEnclosingClass() != ChatHeadService.class) continue;
            fetch.join(2000);
            assertFalse(fetch.isAlive());
        }

        // timer is private, so it is read by reflection. Timer.schedule throws
        // IllegalStateException once the timer is cancelled, which is how the destroyed service is
        // checked.
        Field field = ChatHeadService.class.getDeclaredField("timer");
        field.setAccessible(true);
        Timer timer = (Timer) field.get(service.get());
        service.destroy();
        try {
            timer.schedule(new TimerTask() { public void run() { } }, 0);
            fail("the destroyed service's timer still takes tasks");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void bootCompletedStartsTheService() {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling lets the broadcast reach its receiver before the started service is read.
        MainDriver.idle();
        assertEquals(ChatHeadService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
