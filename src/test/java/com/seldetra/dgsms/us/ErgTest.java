/*
 * Drives the ERG flow end to end. The Home drawer opens the UN dialog, View ERG sends the
 * isolation request, and the reply is handed to DynamicTable as the "isolationResponse" extra and
 * laid out as ten rows of label, SI and imperial cells. Each test starts from a licensed Home
 * built in openHome and reads its outcome from the next started activity or the latest toast.
 * Tests that swap the default ProxySelector or the active network put them back in finally blocks,
 * so later tests see the normal setup.
 */
package com.seldetra.dgsms.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.alertdialog.AlertDialogErg;
import com.seldetra.dgsms.us.erg.DynamicTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.ProxySelector;

/** Issue 8: the drawer's ERG item, the UN number dialog, the isolation request and the distances table. */
@RunWith(RobolectricTestRunner.class)
public class ErgTest extends AppTestBase {

    /**
     * Built fresh before every test; typeUn and the assertions read its drawer, started activities
     * and strings.
     */
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        // Licence and rules must be in place before Home is built, because Home checks the licence
        // while it is set up.
        seedLicence(30);
        installRules();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void un1017OpensTheTableOfItsDistances() throws Exception {
        clickViewErg(typeUn("1017"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DynamicTable.class.getName(), next.getComponent().getClassName());
        // The raw reply travels as an extra, and here it must carry extendedErg "1".
        assertTrue(next.getStringExtra("isolationResponse").contains("\"extendedErg\":\"1\""));

        DynamicTable table = Robolectric.buildActivity(DynamicTable.class, next).setup().get();
        // stubs/erg.json, UN1017 (chlorine): label, SI value, imperial value of each row
        String[][] rows = {
                {"small Isolation", "60 m", "200 ft"}, {"small day PAD", "0.3 km", "0.2 mi"},
                {"small night PAD", "1.1 km", "0.7 mi"}, {"Large Isolation", "600 m", "2000 ft"},
                {"large day low PAD", "5.8 km", "3.6 mi"}, {"large day moderate PAD", "3.4 km", "2.1 mi"},
                {"large day high PAD", "2.9 km", "1.8 mi"}, {"large night low PAD", "6.7 km", "4.2 mi"},
                {"large night moderate PAD", "5.0 km", "3.1 mi"}, {"large night high PAD", "4.1 km", "2.5 mi"}};
        // Row i of the expected table is checked against the i-th id of KEYS, SI and IM. The
        // message "row n" names the failing row, counting from 1.
        for (int i = 0; i < rows.length; i++) {
            String row = "row " + (i + 1);
            assertEquals(row, rows[i][0], text(table, KEYS[i]));
            assertEquals(row, rows[i][1], text(table, SI[i]));
            assertEquals(row, rows[i][2], text(table, IM[i]));
        }
    }

    @Test
    public void anEmptyValueLeavesItsCellBlankAndTheRowsPaired() throws Exception {
        // Only two rows are served and the first has an empty SI value. The test shows that the
        // blank stays in its own cell instead of shifting "200 ft" or the next row's values.
        String reply = "{\"data\":{\"extendedErg\":\"1\",\"smallIsolation\":\"\",\"smallIsolationIMP\":\"200 ft\","
                + "\"smallDayPAD\":\"0.3 km\",\"smallDayPADIMP\":\"0.2 mi\"}}";
        // The default ProxySelector is saved and restored in finally, so the routing to the served
        // reply does not reach other tests even if the click throws. The server is stopped there
        // too.
        ProxySelector old = ProxySelector.getDefault();
        HttpServer server = serveReply(200, reply);
        try {
            clickViewErg(typeUn("1017"));
        } finally {
            ProxySelector.setDefault(old);
            server.stop(0);
        }
        DynamicTable table = Robolectric.buildActivity(DynamicTable.class, shadowOf(home).getNextStartedActivity()).setup().get();
        String[][] rows = {{"small Isolation", "", "200 ft"}, {"small day PAD", "0.3 km", "0.2 mi"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(table, KEYS[i]));
            assertEquals(rows[i][1], text(table, SI[i]));
            assertEquals(rows[i][2], text(table, IM[i]));
        }
    }

    @Test
    public void un1203SaysThereAreNoDistances() throws Exception {
        clickViewErg(typeUn("1203"));
        // No activity is started and the toast is the no-distances text, so UN1203 gets a message
        // instead of an empty table.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.erg_no_distances), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fewerThanFourDigitsKeepViewErgDisabled() {
        // Three digits leave the button disabled, four enable it, and going back to two disables
        // it again, so the check follows every text change rather than running once.
        Button viewErg = typeUn("101");
        assertFalse(viewErg.isEnabled());
        AlertDialogErg.un.setText("1017");
        assertTrue(viewErg.isEnabled());
        AlertDialogErg.un.setText("10");
        assertFalse(viewErg.isEnabled());
    }

    @Test
    public void aRequestThatCannotBeMadeSaysSo() throws Exception {
        // Offline when View ERG is pressed: no request, the connection message
        Button viewErg = typeUn("1017");
        // The current network info is kept and put back in finally, so only the click below runs
        // with no active network.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            clickViewErg(viewErg);
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.alert_msg_conn_nw), ShadowToast.getTextOfLatestToast());

        // Online but the server cannot be reached: the failed-request message
        ProxySelector old = ProxySelector.getDefault();
        // In the second half the network stays up, but requests go to a port that gives no answer.
        // That must produce the failed-request text rather than the offline one.
        routeTo(deadPort());
        try {
            clickViewErg(typeUn("1017"));
        } finally {
            ProxySelector.setDefault(old);
        }
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.erg_request_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Drawer item 3 (ERG), taps the UN field and types; returns the View ERG button. */
    private Button typeUn(String un) {
        ListView drawer = home.findViewById(R.id.list_slidermenu);
        // Position 3 is the ERG item. The dialog it opens is the latest one, and its UN field is
        // reached through the static AlertDialogErg.un.
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AlertDialogErg.un.requestFocus();
        AlertDialogErg.un.setText(un);
        return dialog.findViewById(R.id.btnErg);
    }

    private static void clickViewErg(Button viewErg) throws InterruptedException {
        viewErg.performClick();
        // Every View ERG press is followed by settle(3000), so callers read the started activity
        // or toast only after it.
        settle(3000);
    }

    /**
     * The three arrays are parallel: index i holds the label, SI and imperial cell ids of table
     * row i + 1, in the same order as the expected rows are written.
     */
    private static final int[] KEYS = {R.id.tvKey1, R.id.tvKey2, R.id.tvKey3, R.id.tvKey4, R.id.tvKey5,
            R.id.tvKey6, R.id.tvKey7, R.id.tvKey8, R.id.tvKey9, R.id.tvKey10};
    private static final int[] SI = {R.id.tvSI1, R.id.tvSI2, R.id.tvSI3, R.id.tvSI4, R.id.tvSI5,
            R.id.tvSI6, R.id.tvSI7, R.id.tvSI8, R.id.tvSI9, R.id.tvSI10};
    private static final int[] IM = {R.id.tvIM1, R.id.tvIM2, R.id.tvIM3, R.id.tvIM4, R.id.tvIM5,
            R.id.tvIM6, R.id.tvIM7, R.id.tvIM8, R.id.tvIM9, R.id.tvIM10};

    /**
     * Reads a cell's text as a String; a blank cell gives "".
     */
    private static String text(DynamicTable table, int id) {
        return ((TextView) table.findViewById(id)).getText().toString();
    }
}
