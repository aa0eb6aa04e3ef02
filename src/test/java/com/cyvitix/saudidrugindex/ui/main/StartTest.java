package com.cyvitix.saudidrugindex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.cyvitix.saudidrugindex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** Job 1: Forground -> Adv -> Main, the five pages, the copied database and the service. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchReachesMainWithPagesDatabaseAndService() {
        Forground start = Robolectric.buildActivity(Forground.class).setup().get();
        assertNotNull(start.findViewById(R.id.advImg));
        assertEquals(null, shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent toAdv = shadowOf(start).getNextStartedActivity();
        assertEquals(Adv.class.getName(), toAdv.getComponent().getClassName());

        Adv adv = Robolectric.buildActivity(Adv.class, toAdv).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, shadowOf(adv).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent toMain = shadowOf(adv).getNextStartedActivity();
        assertEquals(Main.class.getName(), toMain.getComponent().getClassName());

        MainDriver app = new MainDriver(toMain);
        Main main = app.main;
        Class<?>[] pages = {JavaFragment.class, PhpFragment.class, DotnetFragment.class, NewsFragment.class, CFragment.class};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], app.page(i).getClass());
            assertNotNull(app.page(i).getView());
        }

        File file = main.getDatabasePath("sd_index");
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertTrue(copy.rawQuery("SELECT * FROM drug", null).getCount() > 0);
        copy.close();

        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void leavingAStartScreenEarlyOpensNothingAfterIt() {
        for (Class<? extends Activity> screen : Arrays.asList(Forground.class, Adv.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            controller.get().onBackPressed();
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        }
    }
}
