/*
 * Prints the app's first screens for a person to read, and asserts nothing. It starts Forground,
 * then twice advances the main looper, takes the activity the current screen started, and builds
 * that activity with the same intent. Each screen's view tree is printed indented by depth. show
 * descends into ViewGroups but not AdapterViews, whose rows are given only as a count.
 */
package com.cyvitix.saudidrugindex.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Not a test: the app's start in its host (README). Launches Forground as a user does, waits
 * 500 ms for Adv and 5 s for Main, and prints the views that each screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(Forground.class).setup().get();
        show(screen);
        for (long wait : new long[] {500, 5000}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
            // Each wait must end with a new activity started; otherwise next is null and the run
            // stops here.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The started component's name is loaded as a class so the screen can be built with
            // the very intent it was sent.
            Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
            show(screen);
        }
    }

    private static void show(Activity screen) {
        System.out.println("==== " + screen.getClass().getSimpleName());
        show(screen.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void show(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        // Views with an id of 0 or less, such as View.NO_ID (-1), have no resource entry name to
        // print.
        if (view.getId() > 0) line += " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) line += " \"" + ((TextView) view).getText() + "\"";
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null)
            line += " (" + ((AdapterView<?>) view).getAdapter().getCount() + " rows)";
        if (view instanceof ViewPager) line += " (showing page " + ((ViewPager) view).getCurrentItem() + ")";
        System.out.println(line);
        // AdapterView children are built by the adapter, so only the row count printed above is
        // shown.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) show(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
