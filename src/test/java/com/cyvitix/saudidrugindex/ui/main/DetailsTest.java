/*
 * Drives Main through MainDriver to check what a tap on a search row puts on page 1 and page 2. On
 * page 1 the tapped item goes in et_main and the drugs sharing its ingredients go in et. On page 2
 * it checks the name, price, registration, control and OTC fields, plus the active_info detail
 * lines. ADOL_LINES is the full detail list expected for Adol, and assertAdolDetails checks it
 * after each of three routes to that drug. Two tests change the copied database first, through
 * addAdolCopy or a direct update of act_ing.
 */
package com.cyvitix.saudidrugindex.ui.main;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.cyvitix.saudidrugindex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 6, 7 and 8: page 1 (same ingredient) and page 2 (details, monograph) reached by taps. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Drug facts come first, then five monograph lines shaped like those in
     * ingredientMonographOnPageTwo. The misspellings are the app's own text and must match
     * exactly.
     */
    private static final List<String> ADOL_LINES = Arrays.asList(
            "Product Type : Human Drug", "Agent : Julphar Saudi", "Manufacturing Co. : Gulf Pharmaceutical Industries",
            "Manufacturing Co. Origin : United Arab Emirates", "Marketting Co. : Julphar Saudi", "Status : Valid",
            "Marketing status. : Marketed", "Shelf Life : 48 Month", "Form : Film Coated Tablet", "Size : 24",
            "Storage : Store below 25 C", "Administration route : Oral", "Ingradient(s) : PARACETAMOL",
            "Use : Relief of mild to moderate pain and fever", "Dose : As prescribed by physician or pharmacist",
            "Side effects : Rarely skin rash and blood disorders",
            "Precautions : Hepatic impairment.Avoid long term use of high doses",
            "Use in pregnancy : Animal reproduction studies have failed to demonstrate a risk to the fetus and there are no adequate and well-controlled studies in pregnant women.");

    private static void assertAdolDetails(MainDriver app) {
        assertEquals("Adol 500mg Tablets", app.text(2, R.id._name));
        // The price line keeps the app's exact spacing, followed by the price date.
        assertEquals("Price : ( 5.75 SR )        in    01-03-2019", app.text(2, R.id._price));
        assertEquals("Registeration Number : 9-105-79", app.text(2, R.id._reg_no));
        assertEquals("Uncontrolled", app.text(2, R.id._control));
        assertEquals("otc", app.text(2, R.id._otc_presc));
        assertEquals(ADOL_LINES, app.detailLines());
    }

    @Test
    public void tappingADrugShowsItAndTheOthersWithItsIngredient() {
        MainDriver app = new MainDriver();
        // Row 0 of the "adol" search is Adol itself, and tapping it moves the pager to page 1.
        MainDriver.tap(app.search(0, "adol"), 0);
        assertEquals(1, app.currentPage());
        assertEquals(Arrays.asList("Adol 500mg Tablets | Price : ( 5.75 S  R )"), MainDriver.rows(app.view(1, R.id.et_main)));
        assertEquals("Drug(s) have the same ingradient(s)", app.text(1, R.id.textView1));
        // The tapped drug is left out of its own same-ingredient list, and an empty price shows as
        // "Price : Not available".
        assertEquals(Arrays.asList("Panadol 500mg Tablets | Price : ( 6.50 S  R )", "Fevadol 120mg/5ml Syrup | Price : Not available"),
                MainDriver.rows(app.view(1, R.id.et)));

        MainDriver.tap(app.search(0, "amoxil"), 0);
        // Amoxil shares its ingredients with no other drug, so the heading changes and the list
        // below is empty.
        assertEquals("No drug(s) have the same ingradient(s)", app.text(1, R.id.textView1));
        assertEquals(0, ((ListView) app.view(1, R.id.et)).getAdapter().getCount());
    }

    @Test
    public void tappingAnIngredientListsAllItsDrugs() {
        MainDriver app = new MainDriver();
        // Spinner item 1 searches ingredients, and "ibu" matches only IBUPROFEN. Tapping it lists
        // every drug that contains it.
        MainDriver.tap(app.search(1, "ibu"), 0);
        assertEquals(Arrays.asList("IBUPROFEN | Active ingradient"), MainDriver.rows(app.view(1, R.id.et_main)));
        assertEquals(Arrays.asList("Brufen 400mg Tablets | Price : ( 9.90 S  R )", "Profinal 400mg Tablets | Price : ( 7.20 S  R )"),
                MainDriver.rows(app.view(1, R.id.et)));
    }

    @Test
    public void drugDetailsFromTheSearchTapAndBothListsOfPageOne() {
        MainDriver app = new MainDriver();
        // Three routes must give the same page-2 content: the search tap, a tap in page 1's
        // same-ingredient list, and a tap on page 1's et_main row.
        MainDriver.tap(app.search(0, "adol"), 0);
        assertAdolDetails(app);

        MainDriver.tap(app.search(0, "panadol"), 0);
        // After the Panadol tap, row 1 of the same-ingredient list is Adol.
        MainDriver.tap(app.view(1, R.id.et), 1);
        assertEquals(2, app.currentPage());
        assertAdolDetails(app);

        MainDriver.tap(app.search(0, "adol 500"), 0);
        // Searching without tapping leaves page 1 on the Adol row from the previous tap. So the
        // et_main tap opens Adol, not Panadol.
        app.search(0, "panadol");
        MainDriver.tap(app.view(1, R.id.et_main), 0);
        assertEquals(2, app.currentPage());
        assertAdolDetails(app);
    }

    @Test
    public void theMonographIsShownOnceForSeveralMatchingDrugsAndNotWithoutItsRow() {
        MainDriver app = new MainDriver();
        // The copy makes "adol 500" match two drugs with the same ingredient, yet the monograph
        // lines must still appear only once.
        app.addAdolCopy("Adol 500mg Tablets 48s", "no");
        MainDriver.tap(app.search(0, "adol 500"), 0);
        MainDriver.tap(app.view(1, R.id.et_main), 0);
        assertEquals(ADOL_LINES, app.detailLines());

        ((DotnetFragment) app.page(2)).updateList("active", "CAFFEINE", "active");
        assertEquals(Collections.emptyList(), app.detailLines());
    }

    @Test
    public void ingredientMonographOnPageTwo() {
        MainDriver app = new MainDriver();
        MainDriver.tap(app.search(1, "amox"), 0);
        assertEquals(Arrays.asList("Use : Infections caused by susceptible organisms",
                "Dose : As prescribed by physician and follow pharmacist orders",
                "Side effects : Nausea, diahrrea and rashes",
                "Precautions : History of allergy to penicillins.renal impairment",
                "Use in pregnancy : Animal reproduction studies have failed to demonstrate a risk to the fetus and there are no adequate and well-controlled studies in pregnant women."),
                app.detailLines());
    }

    @Test
    public void onlyTheExactPregnancyCodesAreSpelledOut() {
        MainDriver app = new MainDriver();
        // Opens the app's copied database file directly to rewrite two pregnancy_en values, and
        // closes it before any search.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.main.getDatabasePath("sd_index").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues code = new ContentValues();
        // "AD" is one of the exact codes and gets spelled out. "x" is not a code and is shown as
        // stored.
        code.put("pregnancy_en", "AD");
        db.update("act_ing", code, "name_en = ?", new String[] {"IBUPROFEN"});
        code.put("pregnancy_en", "x");
        db.update("act_ing", code, "name_en = ?", new String[] {"AMOXICILLIN"});
        db.close();

        MainDriver.tap(app.search(1, "ibu"), 0);
        assertEquals("Use in pregnancy : Inform your doctor if you are taking this medecine,do not take the medecine during pregnancy unless your doctor asked you to take it",
                app.detailLines().get(4));
        MainDriver.tap(app.search(1, "amox"), 0);
        assertEquals("Use in pregnancy : x", app.detailLines().get(4));
    }
}
