/*
 * Drives the placard feature of the Android app under Robolectric: Home, the Load item form, Show
 * all and item removal, and also the placard engine directly. The user-level tests fill the form
 * and read each drawn placard back as "drawable:text" strings. The rule tests insert items the way
 * Display does: DGLogicInput builds a request and AddTransaction stores it. They then read
 * PlacardDisplayLogic's "@@@"-joined basic, semi and optimized sections. Each test starts from a
 * freshly opened Home with the licence and rules seeded first.
 */
package com.seldetra.dgsms.us;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.alertdialog.AlertPlacardingType;
import com.seldetra.dgsms.us.utils.DGLogicInput;
import com.seldetra.dgsms.us.utils.UnNumberInfo;
import com.seldetra.dgsms.us.utils.Utils;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DeleteTransaction;
import org.com.seldetra.dgsms.us.model.PlacardDisplayLogic;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Issue 6: the placards computed from the load, on Home, in Show all, after a removal; the 172.504 rules. */
@RunWith(RobolectricTestRunner.class)
public class PlacardsTest extends AppTestBase {

    private HomeActivity home;
    /**
     * Records whether add() has already built an AddPlacardDialogActivity in this test instance,
     * so its static Bulk button exists before DGLogicInput reads it. JUnit 4 creates a new
     * instance per test, so this flag starts false in each test.
     */
    private boolean formOpen;

    @Before
    public void setUp() throws Exception {
        // The licence and rules are seeded before Home is built, so Home's first placard draw
        // already sees them.
        seedLicence(30);
        installRules();
        home = open(new Intent().putExtra("action", "fromActivity"));
    }

    // ---- as a user: Home, Load item, Show all, remove ----

    @Test
    public void gasolineLoadShowsClass3PlacardOnHome() throws Exception {
        load("1203", "500", "3"); // 1,500 lb non-bulk
        // A single non-bulk class 3 item gives one placard, and its UN text is empty.
        assertEquals("[class3:]", grid(home).toString());
    }

    @Test
    public void corrosiveAddedShowsDangerousOptimizedAndClass3And8InBasic() throws Exception {
        load("1203", "500", "3");
        load("1830", "600", "1");
        // Home shows the optimized result, so class 3 plus class 8 collapse to the single
        // Dangerous placard.
        assertEquals("[classdanger:]", grid(home).toString());
        String tail = ",-GROUP-null-NAME-null,-ISREQUIRED-0";
        // The three bound values are matched to non_optimise, semi_optimise and optimise in that
        // order. Basic keeps "3~~Z,8~~Z", while semi and optimized hold "danger~~Z"; the three
        // share the same group/name/required tail.
        assertEquals(1, count("select count(*) from placarding_type where action = 'add' and non_optimise = ?"
                + " and semi_optimise = ? and optimise = ?", "1::3~~Z,8~~Z" + tail, "1::danger~~Z" + tail, "1::danger~~Z" + tail));
        Activity all = showAll();
        // frame_container3 holds the non-optimized (Basic) grid, which lists the classes
        // separately.
        assertEquals("[class3:, class8:]", names(frameGrid(all, R.id.frame_container3)).toString());
    }

    @Test
    public void bulkPropaneShowsClass21With1075() throws Exception {
        load("1075", "3000", "1"); // over 1,000 lb a package: bulk
        assertEquals("[class2_1:1075]", grid(home).toString());
        load("1203", "500", "3");
        // names() passes the first cell back in as the convertView for the second. The second cell
        // therefore shows an empty UN text only if the adapter clears the "1075" left on the
        // reused view.
        assertEquals("[class2_1:1075, class3:]", grid(home).toString()); // the second cell reuses the first
    }

    @Test
    public void showAllShowsThreeOptionsAndEachExpandListsItsOwn() throws Exception {
        load("1203", "500", "3");
        load("1830", "600", "1");
        Activity all = showAll();
        // These three arrays are indexed together: frame i, its expand button, and the expected
        // entries for both the frame and the dialog it opens.
        int[] frames = {R.id.frame_container1, R.id.frame_container2, R.id.frame_container3};
        int[] buttons = {R.id.btnExpandOptimised, R.id.btnExpandSemiOptimised, R.id.btnExpandNonOptimised};
        String[] want = {"[classdanger:]", "[classdanger:]", "[class3:, class8:]"};
        for (int i = 0; i < 3; i++) {
            assertEquals(want[i], names(frameGrid(all, frames[i])).toString());
            all.findViewById(buttons[i]).performClick(); // Basic has more than Optimized
            // The expand click shows an AlertDialog, and its list must repeat exactly the entries
            // of the matching frame.
            ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
            assertEquals(want[i], names(list).toString());
        }
    }

    @Test
    public void removingAnItemComputesThePlacardsAgainAndSavesDelete() throws Exception {
        load("1203", "500", "3");
        load("1830", "600", "1");
        ListView items = (ListView) home.findViewById(R.id.lvHomeItems);
        // The code does not assume the adapter's row order. It picks whichever row carries UN1830,
        // so the removal always takes the corrosive and leaves class 3.
        int row = "UN1830".equals(((HashMap<?, ?>) items.getAdapter().getItem(0)).get("un_number")) ? 0 : 1;
        items.getAdapter().getView(row, null, items).findViewById(R.id.btnHomeRemove).performClick();
        settle(200);
        assertEquals("[class3:]", grid(home).toString());
        // The removal stores a 'delete' row that is not yet pushed (push_status '0'), with the
        // recomputed optimized section now only class 3.
        assertEquals(1, count("select count(*) from placarding_type where action = 'delete' and push_status = '0'"
                + " and optimise = '1::3~~Z,-GROUP-null-NAME-null,-ISREQUIRED-0'"));
        // Exactly one item, the gasoline, is left with a transaction_status other than '1'.
        assertEquals(1, count("select count(*) from transaction_details where transaction_status != '1'"));
    }

    @Test
    public void deleteReportsSuccessAlsoForAnIdNoLongerStored() throws Exception {
        add("UN1203 500");
        // count() is reused here to read max(id), which is the id of the row just added.
        int id = count("select max(id) from transaction_details");
        assertTrue(new DeleteTransaction().deleteFromTransaction("" + id, deviceId(), deviceId()));
        // id + 1 was never stored, yet the call still returns true.
        assertTrue(new DeleteTransaction().deleteFromTransaction("" + (id + 1), deviceId(), deviceId()));
        assertEquals(0, count("select count(*) from transaction_details where transaction_status != '1'"));
    }

    @Test
    public void emptyLoadShowsTheBlankPlacard() throws Exception {
        // Opening Home without the "action" extra and with nothing loaded draws the blank placard
        // "classsempty".
        home = open(new Intent()); // also without the "action" extra
        assertEquals("[classsempty:]", grid(home).toString());
    }

    // ---- the rules of PLACARDING.md, items added through DGLogicInput and AddTransaction ----

    @Test
    public void table2ThresholdIsSummedOverTable2RowsTable1AlwaysCounts() throws Exception {
        // placardingType is static, so the value set here holds for every add() that follows until
        // it is changed.
        AlertPlacardingType.placardingType = 0;
        add("UN2814 10"); // 6.2: never placarded, not in the Table 2 sum
        add("UN1203 453.5");
        // 453.5 kg of class 3 alone stays below the 453.5147 threshold, so the basic section reads
        // "" (it starts with "0").
        assertEquals("", sec(0));
        add("UN1830 0.02"); // Table 2 sum 453.52 kg >= 453.5147
        assertEquals("3,8", sec(0));
        rule("4_3", "4_3", "UN1428 1"); // Table 1: any quantity
    }

    @Test
    public void dangerousReplacesTable2PlacardsInSemiAndOptimizedOnly() throws Exception {
        rule("3,8", "danger", "UN1203 500", "UN1830 500");
        assertEquals("danger", sec(1));
        // This brings class 3 to 1,100 kg on BL1, and that class keeps its own placard next to
        // Dangerous in both semi and optimized.
        add("UN1203 600"); // 1,100 kg of class 3 on one bill of lading keeps its own placard
        assertEquals("3,danger", sec(1));
        assertEquals("3,danger", sec(2));
    }

    @Test
    public void unNumberOnPlacardForOneMaterialOver4000KgAndBulk() throws Exception {
        AlertPlacardingType.placardingType = 0;
        add("UN1203 4100");
        // One material at 4,100 kg carries its UN number on the placard; sec strips only the zone
        // tag, leaving "3~~1203".
        assertEquals("3~~1203", sec(0));
        add("UN1830 10");
        add("UN1075 2000 bulk");
        assertEquals("3,8,2_1~~1075", sec(0));
    }

    @Test
    public void exceptionsOf172504fApplyToOptimizedOnly() throws Exception {
        // These rows are inserted into CFR_un_info so that the lookups below find these four UN
        // numbers.
        cfr("UN0104", "Cord, detonating, mild effect", "1.4", "D", "453.5147");
        cfr("UN0331", "Explosive, blasting, type B", "1.5", "D", "453.5147");
        cfr("UN1066", "Nitrogen, compressed", "2.2", "", "453.5147");
        cfr("UN3077", "Environmentally hazardous substance, solid, n.o.s.", "9", "", "453.5147");
        rule("1,1_4", "1", "UN0081 10", "UN0104 500"); // lowest class 1 division only
        // sections()[2] is read raw here because sec() cuts off the suffix carrying the
        // compatibility group D and the name 1.1.
        assertTrue(sections()[2].endsWith("-GROUP-D-NAME-1.1,-ISREQUIRED-0"));
        rule("1,5_1", "1", "UN0081 10", "UN1942 500"); // 5.1 with 1.1
        rule("1_5,5_1", "1_5", "UN0331 500", "UN1942 500"); // 5.1 with 1.5
        rule("2_1,2_2", "2_1", "UN1075 500", "UN1066 500"); // non-bulk 2.2 with 2.1
        rule("", "", "UN3077 500"); // class 9 non-bulk
        rule("9~~3077", "9~~3077", "UN3077 500 bulk");
        // The table is cleared by hand because the checks below look only at parts of the
        // sections, not at whole strings the way rule() does.
        db().delete("transaction_details", null, null);
        add("UN1051 1"); // inhalation hazard without 2.3 ...
        assertTrue(sec(2).endsWith(",i_h"));
        add("UN1017 1"); // ... and with 2.3
        assertTrue(sec(0).contains("2_3") && sec(0).contains("i_h"));
        assertTrue(sec(2).contains("2_3") && !sec(2).contains("i_h"));
        AlertPlacardingType.placardingType = 1;
        // rule() clears the load, and this runs with placardingType left at 1.
        rule("", "", "UN0012 1000"); // 1.4S: none, even with safety
    }

    @Test
    public void safetyAtTheTimeOfTheAddPlacardsAnyWeightPermissiveKeepsThreshold() throws Exception {
        AlertPlacardingType.placardingType = 1;
        // The placardingType in force at each add is stored with the item as bulk_placard_status.
        // Here UN1203 gets 1 and UN1830 gets 0, so only the 10 kg of class 3 is placarded.
        add("UN1203 10");
        AlertPlacardingType.placardingType = 0;
        add("UN1830 10");
        assertEquals("3", sec(0));
        assertEquals(1, count("select count(*) from transaction_details where un_number = 'UN1203' and bulk_placard_status = 1"));
        assertEquals(1, count("select count(*) from transaction_details where un_number = 'UN1830' and bulk_placard_status = 0"));
    }

    @Test
    public void exampleOfPlacardingMdGivesItsExactString() throws Exception {
        add("UN0336 100");
        add("UN1203 500");
        add("UN1075 2000 bulk");
        // The optimized and semi sections are identical here, so the full string is basic, then
        // opt twice, joined by "@@@".
        String opt = "1::danger~~Z,2_1~~Z~~1075,-GROUP-G-NAME-1.4,-ISREQUIRED-0";
        assertEquals("1::1_4~~Z,3~~Z,2_1~~Z~~1075,-GROUP-G-NAME-1.4,-ISREQUIRED-0@@@" + opt + "@@@" + opt,
                new PlacardDisplayLogic().placardDisplayLogic(deviceId(), deviceId()));
    }

    @Test
    public void utilsOptimizeParsesSectionsGroupNameAndEmpty() {
        Utils u = new Utils();
        String basic = "1::1_4~~Z,3~~Z,6_1~~ZA,-GROUP-G-NAME-1.4,-ISREQUIRED-0";
        String r = basic + "@@@0::@@@1::danger~~Z,2_1~~Z~~1075,-GROUP-G-NAME-1.4,-ISREQUIRED-0";
        // optimize reads the third section and keeps the UN number, and it sets the static
        // Utils.groupName to NAME followed by GROUP ("1.4" + "G").
        assertEquals("{0=danger:none, 1=2_1:1075}", u.optimize(r).toString());
        assertEquals("1.4G", Utils.groupName);
        assertEquals("{0=1_4:none, 1=3:none, 2=6_2:none}", u.basicOptimize(r).toString());
        // The semi section "0::" has no entries, so it yields only sempty, and groupName is reset
        // to "".
        assertEquals("{result=sempty:none}", u.semiOptimize(r).toString());
        assertEquals("", Utils.groupName);
        // A null result string also yields sempty instead of throwing.
        assertEquals("{result=sempty:none}", u.optimize(null).toString());
    }

    // ---- helpers ----

    private HomeActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume; settle(300) is then called
        // before the activity is handed back.
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        settle(300);
        return h;
    }

    /** Home's Load item, the form filled (B/L, UN, units, lb a package), Display; Home again. */
    private void load(String un, String lbPerPackage, String units) throws Exception {
        home.findViewById(R.id.btnHomeLoadItem).performClick();
        // getNextStartedActivity takes the Intent that Home's click started and builds the form
        // from it.
        Intent next = shadowOf(home).getNextStartedActivity();
        AddPlacardDialogActivity a = Robolectric.buildActivity(AddPlacardDialogActivity.class, next).setup().get();
        type(a, R.id.enter_eT_BillOfLading, "BL1");
        type(a, R.id.eT_UnNumber, un);
        type(a, R.id.enter_Units, units);
        type(a, R.id.et_dgMassPkg, lbPerPackage);
        // Display must be enabled once bill of lading, UN, units and mass per package are all
        // filled in.
        assertTrue(a.findViewById(R.id.display_btn).isEnabled());
        a.findViewById(R.id.display_btn).performClick();
        // Display starts Home again, and that Intent is reopened so later grid() calls read the
        // new Home.
        home = open(shadowOf(a).getNextStartedActivity());
    }


    private Activity showAll() throws Exception {
        home.findViewById(R.id.btnHomeShowAll).performClick();
        Activity all = Robolectric.buildActivity(ShowAll.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle(200);
        return all;
    }

    private static GridView frameGrid(Activity a, int frame) {
        // The grid is expected to be the frame's first child.
        return (GridView) ((ViewGroup) a.findViewById(frame)).getChildAt(0);
    }

    private static List<String> grid(Activity a) {
        return names((GridView) a.findViewById(R.id.gvPlacards));
    }

    /** Each placard drawn: "drawable:text on it". */
    private static List<String> names(android.widget.AdapterView<?> parent) {
        Adapter ad = parent.getAdapter();
        List<String> out = new ArrayList<String>();
        View v = null;
        for (int i = 0; i < ad.getCount(); i++) {
            // Passing the previous view in as convertView exercises the adapter's reuse path. Any
            // text a cell does not reset would show up in the next entry.
            v = ad.getView(i, v, parent); // each cell reuses the one before, as a scrolling grid does
            out.add(ad.getItem(i) + ":" + ((TextView) v.findViewById(R.id.tvUnNumber)).getText());
        }
        return out;
    }

    /** Clears the load, adds the items, checks the BASIC and OPTIMIZED placards. */
    private void rule(String basic, String optimized, String... items) throws Exception {
        db().delete("transaction_details", null, null);
        for (String item : items) add(item);
        assertEquals(basic, sec(0));
        assertEquals(optimized, sec(2));
    }

    /** "UN kg [bulk]" added as Display does: DGLogicInput's request, then PrintValues (segregation accepted). */
    private void add(String item) throws Exception {
        String[] p = item.split(" ");
        if (!formOpen) { // DGLogicInput reads the form's Bulk button
            Robolectric.buildActivity(AddPlacardDialogActivity.class).setup();
            formOpen = true;
        }
        boolean bulk = p.length > 2;
        // The Bulk button's text is set to the yes or no resource string; a third token such as
        // "bulk" means yes.
        AddPlacardDialogActivity.btnIsBulkPackage.setText(Utils.getResString(bulk ? R.string.btn_yes : R.string.btn_no));
        AddPlacardDialogActivity.btnIsBulkPackage.setVisibility(View.VISIBLE);
        UnNumberInfo info = new UnNumberInfo(home);
        JSONObject un = info.getUnNumberInfo(p[0]);
        // Units are whole thousands rounded up, and the per-unit weight is kg divided by units.
        // For example, "UN1203 4100" gives 5 units of 820.0, and "UN1830 0.02" gives 1 unit of
        // 0.02.
        int units = (int) Math.ceil(Double.parseDouble(p[1]) / 1000);
        JSONObject in = new JSONObject().put("etUn", p[0]).put("deviceId", deviceId()).put("etBl", "BL1")
                .put("weight_in_kgs", p[1]).put("weight_type", "1").put("etUnits", "" + units)
                .put("etDgWeight", "" + Double.parseDouble(p[1]) / units).put("etGrossWeight", p[1])
                .put("consignee_danger", "0").put("pkg_group", "").put("isBulk", bulk ? 1 : 0).put("overridden", "0")
                .put("segregation_value", "0").put("check3Status", "0").put("safety_permit", "0").put("nos", "");
        // Name, primary placard, zone and dangerous flag are copied from the UN lookup into the
        // input unchanged.
        for (String k : new String[] {"name", "primary_placard", "zone", "dangerous_placard"})
            in.put(k, info.getSingleValue(un, k));
        JSONObject request = new DGLogicInput().inputToDLogic(in);
        String result = new AddTransaction().PrintValues(deviceId(), request);
        if (result.startsWith("89")) { // the driver accepts, as AlertDialogSegAcceptDecline does
            // The retry is the same request with segregation_value set to "1" on its first Data
            // entry.
            request.getJSONArray("Data").getJSONObject(0).put("segregation_value", "1");
            result = new AddTransaction().PrintValues(deviceId(), request);
        }
        // The item string is used as the failure message, so a failed assertion names the add that
        // was rejected.
        assertEquals(item, "00::Success", result);
    }

    private static String[] sections() {
        return new PlacardDisplayLogic().placardDisplayLogic(deviceId(), deviceId()).split("@@@");
    }

    /** The entries of section i (0 basic, 1 semi, 2 optimized) without zone tags, e.g. "3,2_1~~1075". */
    private static String sec(int i) {
        String s = sections()[i];
        // A section starting with "0" counts as empty. Otherwise the "1::" prefix and everything
        // from ",-GROUP-" on are dropped, and zone tags are stripped. For example,
        // "1::3~~Z,2_1~~Z~~1075,-GROUP-…" becomes "3,2_1~~1075".
        return s.startsWith("0") ? "" : s.substring(3, s.indexOf(",-GROUP-")).replaceAll("~~Z[A-D]?", "");
    }

    /** A 172.101 row the stub's extract lacks. */
    private static void cfr(String un, String psn, String cls, String group, String weightIndex) {
        ContentValues v = new ContentValues();
        v.put("cfr_un_num", un);
        v.put("cfr_psn", psn);
        v.put("cfr_class", cls);
        v.put("cfr_sub_risk", "");
        // Class 9 rows get packing group III and all others II; the primary placard column repeats
        // the class.
        v.put("cfr_pg", cls.equals("9") ? "III" : "II");
        v.put("cfr_class1_comp_grp", group);
        v.put("cfr_weight_index", weightIndex);
        v.put("cfr_dngr_placard", 1);
        v.put("cfr_non_exempt", 0);
        v.put("cfr_pp", cls);
        db().insert("CFR_un_info", null, v);
    }
}
