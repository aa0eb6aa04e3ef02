/*
 * Checks the search page, page 0, through MainDriver: each spinner mode, the text and image of
 * result rows, the cursors a search leaves open, and empty input. image reads which drawable
 * resource an ImageView was built from, using Robolectric's shadow. The last test builds
 * CustomList directly, with parallel lists of names, image names, prices and types, to test two
 * row rules without the database.
 */
package com.cyvitix.saudidrugindex.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvitix.saudidrugindex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 3, 4 and 5: the search page over the shipped database, and the rules its rows rest on. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The drawable resource a list row shows. */
    private static int image(View row) {
        // getCreatedFromResId returns the resource a drawable came from, so images compare as
        // R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.iamg)).getDrawable()).getCreatedFromResId();
    }

    private static View row(ListView list, int row) {
        // Builds a new row view each call, the way the adapter does for a row that is not yet
        // shown.
        return list.getAdapter().getView(row, null, list);
    }

    @Test
    public void tradeNameListsMatchesWithPriceAndImage() {
        ListView results = new MainDriver().search(0, "adol");
        // "adol" also matches inside Fevadol and Panadol. Prices show as "( n S  R )" with two
        // spaces, and an empty price shows as "Not available".
        assertEquals(Arrays.asList("Adol 500mg Tablets | Price : ( 5.75 S  R )",
                "Fevadol 120mg/5ml Syrup | Price : Not available",
                "Panadol 500mg Tablets | Price : ( 6.50 S  R )"), MainDriver.rows(results));
        assertEquals(R.drawable.filmcoatedtablet, image(row(results, 0)));
        assertEquals(R.drawable.syrup, image(row(results, 1)));
    }

    @Test
    public void activeIngredientListsIngredientsInRed() {
        ListView results = new MainDriver().search(1, "prof");
        assertEquals(Arrays.asList("IBUPROFEN | Active ingradient"), MainDriver.rows(results));
        // Ingredient rows reuse price_txt for their red label and show the favicon drawable
        // instead of a drug form.
        TextView label = row(results, 0).findViewById(R.id.price_txt);
        assertEquals(Color.RED, label.getCurrentTextColor());
        assertEquals(R.drawable.favicon, image(row(results, 0)));
    }

    @Test
    public void registrationNumberFindsTheDrug() {
        // Spinner item 2 searches registration numbers, and "5-232" is part of Amoxil's 5-232-84.
        ListView results = new MainDriver().search(2, "5-232");
        assertEquals(Arrays.asList("Amoxil 500mg Capsules | Price : ( 13.45 S  R )"), MainDriver.rows(results));
    }

    @Test
    public void eachSearchClosesItsCursors() {
        MainDriver app = new MainDriver();
        // db is the fragment's DB object; its cursor field holds the last cursor a search opened.
        DB db = ((JavaFragment) app.page(0)).db;
        app.search(0, "adol");
        // Keeps the drug search's cursor so the test can check that the next search closes it.
        Cursor drugs = db.cursor;
        app.search(1, "prof");
        assertTrue(drugs.isClosed());
        // the ingredient search's own cursor, before its drug query fails
        assertTrue(db.cursor.isClosed());
    }

    @Test
    public void aDrugWithoutAnImageNameShowsItsTypeEverywhere() {
        MainDriver app = new MainDriver();
        // A null drg_img makes the row fall back to the drawable for its form, here a film coated
        // tablet.
        app.addAdolCopy("Adol Cold Tablets", null);
        ListView results = app.search(0, "adol cold");
        assertEquals(Arrays.asList("Adol Cold Tablets | Price : ( 5.75 S  R )"), MainDriver.rows(results));
        assertEquals(R.drawable.filmcoatedtablet, image(row(results, 0)));
        MainDriver.tap(results, 0);
        // The same fallback must hold on page 1's et_main row and on page 2's _img.
        assertEquals(R.drawable.filmcoatedtablet, image(row(app.view(1, R.id.et_main), 0)));
        assertEquals("Adol Cold Tablets", app.text(2, R.id._name));
        assertEquals(R.drawable.filmcoatedtablet, shadowOf(((ImageView) app.view(2, R.id._img)).getDrawable()).getCreatedFromResId());

        MainDriver.tap(app.search(0, "panadol"), 0);
        ListView sameIngredient = app.view(1, R.id.et);
        // After a Panadol search, the copy is row 2 of the same-ingredient list, and its image
        // falls back there too.
        assertEquals("Adol Cold Tablets | Price : ( 5.75 S  R )", MainDriver.rows(sameIngredient).get(2));
        assertEquals(R.drawable.filmcoatedtablet, image(row(sameIngredient, 2)));
    }

    @Test
    public void emptyTextAndOneSpaceClearTheListInsteadOfMatchingAll() {
        MainDriver app = new MainDriver();
        // Each blank query, empty or one space, must empty the list, and a real query after it
        // must fill the list again.
        assertEquals(3, app.search(0, "adol").getAdapter().getCount());
        assertEquals(0, app.search(0, " ").getAdapter().getCount());
        assertEquals(3, app.search(0, "adol").getAdapter().getCount());
        assertEquals(0, app.search(0, "").getAdapter().getCount());
    }

    @Test
    public void emptyPriceIsNotAvailableAndANamedImageWinsOverTheType() {
        android.app.Activity activity = Robolectric.buildActivity(Main.class).setup().get();
        // Row 0 pairs the image name "capsule" with an empty price. Row 1 pairs " null " with
        // price 3. Their types are Syrup and Tablet.
        CustomList list = new CustomList(activity, new ArrayList<>(Arrays.asList("a", "b")),
                new ArrayList<>(Arrays.asList("capsule", " null ")),
                new ArrayList<>(Arrays.asList("", "3")),
                new ArrayList<>(Arrays.asList("Syrup", "Tablet")));
        View named = list.getView(0, null, null);
        assertEquals("Price : Not available", ((TextView) named.findViewById(R.id.price_txt)).getText().toString());
        // The named capsule image wins over row 0's Syrup type.
        assertEquals(R.drawable.capsule, image(named));
        // the stored text "null" is trimmed before the check, so the type names the image
        assertEquals(R.drawable.tablet, image(list.getView(1, null, null)));
    }
}
