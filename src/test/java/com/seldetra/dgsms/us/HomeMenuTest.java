/*
 * Walks the Home drawer menu item by item: language change (0), transaction history (2),
 * placarding type (4), help (5) and quit (6). Each item is opened through menu with the options
 * button and checked through the dialog, toast or activity it produces. loadItem uses the real
 * Load Item screen to put a saved transaction in place. resetLanguage undoes the static language,
 * locale and placarding state the tests change, so each test starts in English with placarding
 * type 1.
 */
package com.seldetra.dgsms.us;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.alertdialog.AlertPlacardingType;
import com.seldetra.dgsms.us.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        seedLicence(30);
        installRules();
    }

    @After
    public void resetLanguage() {
        // These fields are static and outlive a test, so without this reset a French or permissive
        // run would change what the next test sees.
        Utils.language = "en";
        Locale.setDefault(Locale.US);
        Configuration config = new Configuration();
        config.locale = Locale.US;
        RuntimeEnvironment.getApplication().getResources().updateConfiguration(config, null);
        AlertPlacardingType.placardingType = 1;
    }

    private static HomeActivity home(Intent intent) throws Exception {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        settle(200);
        return h;
    }

    /** Opens the drawer with the options button and clicks its item at position. */
    private static void menu(HomeActivity h, int position) {
        h.findViewById(R.id.btn_options_menu).performClick();
        ListView drawer = h.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails the test at once when no dialog is showing, so callers can use the result without
        // checking it.
        assertTrue(d != null && d.isShowing());
        return d;
    }

    /** Loads one item as a user would: Load Item, fill the form, Display. */
    private static void loadItem(HomeActivity h, String bl) throws Exception {
        h.findViewById(R.id.btnHomeLoadItem).performClick();
        Intent next = shadowOf(h).getNextStartedActivity();
        AddPlacardDialogActivity a = Robolectric.buildActivity(AddPlacardDialogActivity.class, next).setup().get();
        // The form gets B/L, UN 1203, 3 units of 100 each. That is enough for Display to save one
        // row, whose history line starts with "B/L:BL-7 UN1203 CL:3".
        type(a, R.id.enter_eT_BillOfLading, bl);
        type(a, R.id.eT_UnNumber, "1203");
        type(a, R.id.enter_Units, "3");
        type(a, R.id.et_dgMassPkg, "100");
        a.findViewById(R.id.display_btn).performClick();
        settle(200);
    }


    @Test
    public void frenchRestartsHomeInFrench() throws Exception {
        HomeActivity h = home(new Intent());
        menu(h, 0);
        ListView languages = dialog().findViewById(R.id.Dialoag_ListView);
        // populateItems builds the list's child views, so getChildAt(2) returns the French row
        // rather than null.
        shadowOf(languages).populateItems();
        TextView french = (TextView) languages.getChildAt(2).findViewById(R.id.Dialoag_Single_Choice_Title);
        assertEquals("French", french.getText().toString());
        ((RadioButton) languages.getChildAt(2).findViewById(R.id.Dialoag_Single_Choice_Radio_Btn)).performClick();
        // Choosing French finishes this Home, stores "fr" in Utils.language and starts a new Home.
        // The restart intent is then built into a second Home, whose texts must all be French.
        assertTrue(h.isFinishing());
        assertEquals("fr", Utils.language);
        Intent restart = shadowOf(h).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());
        HomeActivity fr = home(restart);
        ListView drawer = fr.findViewById(R.id.list_slidermenu);
        // Items 0 and 6 are the language and quit entries, so both ends of the drawer are checked
        // in French.
        assertEquals("Changer de langue", drawer.getAdapter().getItem(0));
        assertEquals("Quitter", drawer.getAdapter().getItem(6));
        assertEquals("Charger un article", ((Button) fr.findViewById(R.id.btnHomeLoadItem)).getText().toString());
        assertEquals("Plaques à afficher", ((TextView) fr.findViewById(R.id.tvHomePlacards)).getText().toString());
    }

    @Test
    public void historyShowsToastWhenEmptyAndListsSavedItems() throws Exception {
        HomeActivity h = home(new Intent());
        menu(h, 2);
        // With nothing saved, the history item shows only a toast. After one item is loaded, the
        // same item opens a list dialog with one line.
        assertEquals("No transaction history", ShadowToast.getTextOfLatestToast());
        loadItem(h, "BL-7");
        menu(h, 2);
        ListView lines = dialog().findViewById(R.id.Dialoag_ListView);
        assertEquals(1, lines.getAdapter().getCount());
        assertTrue(((String) lines.getAdapter().getItem(0)).startsWith("B/L:BL-7 UN1203 CL:3"));
        // Back on the dialog closes it, so the latest dialog must no longer be showing.
        dialog().onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void permissiveChoiceOutlivesRestartAndIsStoredWithNewItem() throws Exception {
        HomeActivity h = home(new Intent());
        menu(h, 4);
        Dialog d = dialog();
        assertTrue(((RadioButton) d.findViewById(R.id.rdBtnSafety)).isChecked());
        d.findViewById(R.id.rdBtnPermissive).performClick();
        d.findViewById(R.id.btnOk).performClick();
        // count returns the first column of the first row, so this reads placarding_type itself:
        // the permissive choice is stored as 0.
        assertEquals(0, count("select placarding_type from utilities"));
        // the app restarts: a fresh static field, read back from the utilities table
        AlertPlacardingType.placardingType = 1;
        ((MyAppData) RuntimeEnvironment.getApplication()).onCreate();
        HomeActivity again = home(new Intent());
        menu(again, 4);
        d = dialog();
        assertTrue(((RadioButton) d.findViewById(R.id.rdBtnPermissive)).isChecked());
        // Cancel leaves the choice unchanged, and the item loaded next is saved with
        // bulk_placard_status 0, the same value as the stored choice.
        d.findViewById(R.id.btnCancel).performClick();
        loadItem(again, "BL-8");
        assertEquals(1, count("select count(*) from transaction_details where bl='BL-8' and bulk_placard_status=0"));
    }

    @Test
    public void helpOpensAndGoesBack() throws Exception {
        HomeActivity h = home(new Intent());
        menu(h, 5);
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(ActivityHelpGeneric.class.getName(), next.getComponent().getClassName());
        ActivityHelpGeneric help = Robolectric.buildActivity(ActivityHelpGeneric.class, next).setup().get();
        help.findViewById(R.id.btnHelpBack).performClick();
        // Back on help finishes only the help screen; Home stays open.
        assertTrue(help.isFinishing());
        assertFalse(h.isFinishing());
    }

    @Test
    public void quitFinishesHome() throws Exception {
        HomeActivity h = home(new Intent());
        menu(h, 6);
        assertTrue(h.isFinishing());
    }
}
