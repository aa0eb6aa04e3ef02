/*
 * Opens the real Main under Robolectric and acts on it through its views. It finds each page
 * fragment by its FragmentPagerAdapter tag, sets the search spinner and text, taps list rows, and
 * reads rows back as strings. Every action ends by draining the main looper, so work the app
 * posted has run before the test reads any view. addAdolCopy writes straight into the database
 * file that the app itself reads.
 */
package com.cyvitix.saudidrugindex.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvitix.saudidrugindex.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Test helper: drives the real Main as a user does, finding its pages by their pager tags. */
class MainDriver {
    final Main main;

    MainDriver() {
        this(new Intent());
    }

    /** Opens Main with the given intent, as a notification does. */
    MainDriver(Intent intent) {
        // setup runs create, start and resume so the pages exist; idle then runs whatever they
        // posted.
        main = Robolectric.buildActivity(Main.class, intent).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page at this position, by the tag that FragmentPagerAdapter gives it. */
    Fragment page(int position) {
        // The tag must match FragmentPagerAdapter's naming exactly, including the pager id, or
        // null comes back.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    <T extends View> T view(int page, int id) {
        // The page must already have a view; with the pager's off-screen limit, all five pages
        // have one after setup.
        return page(page).getView().findViewById(id);
    }

    int currentPage() {
        return ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem();
    }

    String text(int page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    /** Picks the spinner item, then types text into edt; returns the search results. */
    ListView search(int spinnerItem, String text) {
        ((Spinner) view(0, R.id.spnr)).setSelection(spinnerItem);
        // Idling here lets anything the new selection posts run before the text is typed.
        idle();
        ((EditText) view(0, R.id.edt)).setText(text);
        idle();
        return view(0, R.id.et);
    }

    static void tap(ListView list, int row) {
        // A fresh row view is built because the row may not be on screen. The row number is passed
        // as the id as well.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    /** Each row's text: "name | price" for drug rows, the plain text for other rows. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.txt);
            // Drug and ingredient rows hold txt and price_txt; a row without txt is read as a
            // plain TextView.
            rows.add(name == null ? ((TextView) row).getText().toString()
                    : name.getText() + " | " + ((TextView) row.findViewById(R.id.price_txt)).getText());
        }
        return rows;
    }

    /** Adds a copy of Adol's drug row to the copied database under another name and image. */
    void addAdolCopy(String name, String img) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("sd_index").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        Cursor adol = db.rawQuery("SELECT * FROM drug WHERE name_en = ?", new String[] {"Adol 500mg Tablets"});
        adol.moveToFirst();
        ContentValues row = new ContentValues();
        // Copies every column of Adol's first match. Removing _id lets the insert assign a new one
        // instead of clashing with Adol's.
        DatabaseUtils.cursorRowToContentValues(adol, row);
        adol.close();
        row.remove("_id");
        row.put("name_en", name);
        row.put("drg_img", img);
        db.insert("drug", null, row);
        db.close();
    }

    List<String> detailLines() {
        // active_info sits on page 2 and is found through the activity's whole view tree.
        return rows(main.findViewById(R.id.active_info));
    }
}
