/*
 * Tests loading dangerous goods items, from AddPlacardDialogActivity to rows in
 * transaction_details, by two routes. The screen tests open the form from Home's Load item button,
 * fill it, press Display, answer the dialogs that follow with pick and answer, and then count
 * saved rows. The later tests call AddTransaction.PrintValues with JSON items built by item and
 * read its "code::message" reply. They also show the prompt classes directly and use saved to
 * count what each one writes. rows() filters transaction_details with a raw SQL condition.
 */
package com.seldetra.dgsms.us;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.alertdialog.AlertDialogCombustibles;
import com.seldetra.dgsms.us.alertdialog.AlertDialogConsignment;
import com.seldetra.dgsms.us.alertdialog.AlertDialogHRCQ;
import com.seldetra.dgsms.us.alertdialog.AlertDialogMC201;
import com.seldetra.dgsms.us.alertdialog.AlertDialogOnBulkPkgOverride;
import com.seldetra.dgsms.us.alertdialog.AlertDialogSegAcceptDecline;
import com.seldetra.dgsms.us.customalert.ShowAlertHrcq;
import com.seldetra.dgsms.us.scan.ScannerActivity;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DeleteTransaction;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.Consumer;

/** Issue 5: Load item, from the UN number on AddPlacardDialogActivity to the saved row, and the rules behind it. */
@RunWith(RobolectricTestRunner.class)
public class LoadItemTest extends AppTestBase {
    /**
     * The class refusal as the alert shows it; PrintValues replies put a code and "::" in front of
     * it.
     */
    private static final String CLASS_CLASH = "Cannot Accept Load. Compatibility Class Doesn't Match";
    /**
     * The group refusal as PrintValues returns it, already with its "99::" code.
     */
    private static final String GROUP_CLASH = "99::Cannot Accept Load. Compatibility Group Letter Doesn't Match";

    @Before
    public void setUp() throws Exception {
        seedLicence(30);
        installRules();
    }

    private static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("action", "fromActivity")).setup().get();
    }

    /** Home's Load item button, followed to the screen it starts. */
    private static AddPlacardDialogActivity screen() {
        HomeActivity h = home();
        click(h, R.id.btnHomeLoadItem);
        Intent next = shadowOf(h).getNextStartedActivity();
        // Fails early if Load item starts anything other than the form.
        assertEquals(AddPlacardDialogActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddPlacardDialogActivity.class, next).setup().get();
    }


    /** Fills the form as a user does, the B/L last. */
    private static void fill(Activity a, String bl, String un, String mass, String units) {
        type(a, R.id.eT_UnNumber, un);
        type(a, R.id.enter_Units, units);
        type(a, R.id.et_dgMassPkg, mass);
        type(a, R.id.enter_eT_BillOfLading, bl);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void display(Activity a) {
        // The enabled check comes first, so a form that is not ready fails here with a clear
        // message instead of a click that does nothing.
        assertTrue("Display enabled", a.findViewById(R.id.display_btn).isEnabled());
        click(a, R.id.display_btn);
    }

    private static AddPlacardDialogActivity load(String bl, String un, String mass, String units) {
        AddPlacardDialogActivity a = screen();
        fill(a, bl, un, mass, units);
        display(a);
        return a;
    }

    /** Taps the row of the list dialog shown last. */
    private static void pick(String choice) {
        // Rows are matched by the adapter's item text. Lists with an item listener are clicked
        // through that listener, others through the radio button in the row's view. A missing
        // choice fails the test.
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.Dialoag_ListView);
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!choice.equals(adapter.getItem(i))) continue;
            if (lv.getOnItemClickListener() != null) lv.performItemClick(null, i, i);
            else adapter.getView(i, null, lv).findViewById(R.id.Dialoag_Single_Choice_Radio_Btn).performClick();
            return;
        }
        fail("no " + choice + " in the list");
    }

    private static String alertMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(R.id.Alert_Dialog_Message)).getText().toString();
    }

    /** Checks the message of the two-button prompt shown last and taps one of its buttons. */
    private static void answer(Activity a, int message, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The message is compared before the tap, so a different prompt on top fails the test
        // instead of being answered.
        assertEquals(a.getString(message), ((TextView) d.findViewById(R.id.Dialog_Two_Message)).getText().toString());
        d.findViewById(button).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rows(String where) {
        // where is pasted into the SQL as it is; "1" makes the condition always true and so counts
        // every row.
        return count("select count(*) from transaction_details where " + where);
    }

    @Test
    public void loadedItemIsSavedAndListedOnHome() {
        AddPlacardDialogActivity a = load("BL-100", "1203", "100", "3");
        assertEquals(1, rows("1"));
        // 100 per package times 3 units is 300 in the default unit. 300 × 0.45359 = 136.08 kg,
        // stored with weight_type 2, while the kilogram test below stores weight_type 1.
        assertEquals(1, rows("un_number = 'UN1203' and abs(weight_in_kgs - 136.08) < 0.05 and number_of_units = 3 and bl = 'BL-100' and weight_type = 2"));
        Intent back = shadowOf(a).getNextStartedActivity();
        // The intent the form starts after saving is used to build Home, whose item list must show
        // the new UN number.
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        ListView items = h.findViewById(R.id.lvHomeItems);
        assertEquals(1, items.getAdapter().getCount());
        assertTrue(((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tvHomeItem)).getText().toString().contains("1203"));
    }

    @Test
    public void kilogramsStayKilogramsAndKeepTwoDecimals() {
        AddPlacardDialogActivity a = screen();
        fill(a, "BL-7", "1203", "300.129", "1");
        // 300.129 becomes 300.12: the mass keeps two decimals by cutting off the rest. Rounding
        // would have given 300.13.
        assertEquals("300.12", text(a, R.id.et_dgMassPkg));
        click(a, R.id.RbKgs);
        // 300.12 kg in one unit is not bulk, so the bulk button reads No and the row is saved with
        // isBulk 0.
        assertEquals("No", text(a, R.id.btn_Bulk_Pck));
        display(a);
        assertEquals(1, rows("weight_type = 1 and isBulk = 0 and abs(weight_in_kgs - 300.12) < 0.001"));
    }

    @Test
    public void bulkAsksForTheMaterialType() {
        AddPlacardDialogActivity a = screen();
        fill(a, "BL-8", "1203", "1500", "1");
        // 1500 in the default unit makes the form propose bulk. After Yes, Display stays disabled
        // until a material type is chosen.
        assertEquals("Yes", text(a, R.id.btn_Bulk_Pck));
        click(a, R.id.btn_Bulk_Pck);
        pick("Yes");
        assertFalse(a.findViewById(R.id.display_btn).isEnabled());
        click(a, R.id.btn_Meterial_Type);
        pick("Solid");
        display(a);
        assertEquals(1, rows("isBulk = 1 and weight_index = 0"));
    }

    @Test
    public void severalPackingGroupsAskForOne() {
        AddPlacardDialogActivity a = screen();
        fill(a, "BL-2", "1263", "20", "2");
        // UN1263 has more than one packing group, so the button shows Select and Display stays off
        // until II is picked.
        assertEquals("Select", text(a, R.id.Dialog_Add_Item_btn_pck));
        assertFalse(a.findViewById(R.id.display_btn).isEnabled());
        click(a, R.id.Dialog_Add_Item_btn_pck);
        pick("II");
        display(a);
        assertEquals(1, rows("un_number = 'UN1263' and pkg_group = 'II'"));
    }

    @Test
    public void radioactiveCategorySetsThePlacard() {
        AddPlacardDialogActivity a = screen();
        fill(a, "BL-9", "2910", "10", "1");
        // UN2910 opens a category list as soon as the form is filled. Category III is saved as
        // class 7 with primary placard 7.3.
        pick("III");
        display(a);
        assertEquals(1, rows("name = '7' and primary_placard = '7.3' and weight_index = 0"));
    }

    @Test
    public void unknownAndForbiddenNumbersAreRefused() {
        AddPlacardDialogActivity a = screen();
        // A valid number goes in first, so the later checks show that an invalid or forbidden
        // number also clears what was there. The field ends empty and the description returns to
        // its default text.
        type(a, R.id.eT_UnNumber, "1203");
        type(a, R.id.eT_UnNumber, "9999");
        assertEquals(a.getString(R.string.alert_msg_invalid_unnumber), alertMessage());
        type(a, R.id.eT_UnNumber, "0135");
        assertEquals(a.getString(R.string.alert_msg_forbidden_unnumber), alertMessage());
        assertEquals("", text(a, R.id.eT_UnNumber));
        assertEquals(a.getString(R.string.tv_un_desc), text(a, R.id.TV_Un_Desc));
    }

    /** Mass per package, units and gross total fill each other in, whichever the user types. */
    @Test
    public void weightFieldsFillEachOther() {
        AddPlacardDialogActivity a = screen();
        // Gross 3000 over 10 units gives 300 per package, which is not bulk. With the mass
        // cleared, gross 30 over the same 10 units gives 3.
        type(a, R.id.TV_dgGrossMassPkg, "3000");
        type(a, R.id.enter_Units, "10");
        assertEquals("300", text(a, R.id.et_dgMassPkg));
        assertEquals("No", text(a, R.id.btn_Bulk_Pck));
        type(a, R.id.et_dgMassPkg, "");
        type(a, R.id.TV_dgGrossMassPkg, "30");
        assertEquals("3", text(a, R.id.et_dgMassPkg));
        // 400 units of 250 give a gross of 100000. Gross 9001 over 3 units gives 3000.333…, cut to
        // 3000.33. That mass times 400 units is 1200132, shown with two decimals as 1200132.00.
        type(a, R.id.enter_Units, "400");
        type(a, R.id.et_dgMassPkg, "250");
        assertEquals("100000", text(a, R.id.TV_dgGrossMassPkg));
        type(a, R.id.enter_Units, "3");
        type(a, R.id.TV_dgGrossMassPkg, "9001");
        assertEquals("3000.33", text(a, R.id.et_dgMassPkg));
        type(a, R.id.enter_Units, "400");
        assertEquals("1200132.00", text(a, R.id.TV_dgGrossMassPkg));
    }

    @Test
    public void poisonIsRefusedWhileCarriedWithFood() {
        AddPlacardDialogActivity a = screen();
        fill(a, "BL-3", "1649", "20", "1");
        // UN1649 sets food to Yes on its own, and Display then refuses with the food message and
        // saves nothing. After food is set to No, the same Display saves the row.
        assertEquals("Yes", text(a, R.id.btn_Food));
        display(a);
        assertEquals(a.getString(R.string.alert_msg_donot_add_food), alertMessage());
        assertEquals(0, rows("1"));
        click(a, R.id.btn_Food);
        pick("No");
        display(a);
        assertEquals(1, rows("un_number = 'UN1649'"));
    }

    @Test
    public void hrcqAnswerYesRecordsTheSafetyPermit() {
        AddPlacardDialogActivity a = screen();
        fill(a, "BL-10", "1051", "20", "1");
        // Food is set to No first, so the food refusal does not stop Display before the HRCQ
        // question.
        click(a, R.id.btn_Food);
        pick("No");
        display(a);
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.alert_msg_hrcq), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled after Yes, so anything the button queued runs before the row is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows("un_number = 'UN1051' and zone = 'A' and safety_permit = 1"));
    }

    @Test
    public void segregationXRefusesTheLoad() {
        load("BL-4", "0081", "10", "1");
        // Both items share B/L BL-4. The second meets segregation X against the first and is
        // refused with the class message, leaving only the first row.
        load("BL-4", "1203", "100", "3");
        assertEquals(CLASS_CLASH, alertMessage());
        assertEquals(1, rows("1"));
    }

    @Test
    public void displayAgainAfterARefusalWeighsTheItemOnce() {
        load("BL-14", "1203", "100", "3");
        // The order is reversed here: 0081 meets the saved 1203 and is refused. Pressing Display
        // again must give the same refusal.
        AddPlacardDialogActivity a = load("BL-14", "0081", "40", "1");
        assertEquals(CLASS_CLASH, alertMessage());
        display(a);
        assertEquals(CLASS_CLASH, alertMessage());
    }

    @Test
    public void blastingExplosivesOverTwentyFiveKgAskForHrcq() {
        AddPlacardDialogActivity k = screen();
        // The first 20 of 0081 is in kilograms and the second in the default unit. 20 kg plus 20 ×
        // 0.45359 = 29.07 kg, which is over 25, so the second load asks the HRCQ question.
        fill(k, "BL-15", "0081", "20", "1");
        click(k, R.id.RbKgs);
        display(k);
        AddPlacardDialogActivity a = load("BL-15", "0081", "20", "1");
        assertEquals(a.getString(R.string.alert_msg_hrcq), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void segregationOIsAcceptedOnRequest() {
        load("BL-5", "0336", "10", "1");
        // UN0336 then UN1203 on the same B/L hits segregation O. Nothing is saved until the accept
        // prompt gets Yes; then the row exists and the form returns to Home.
        AddPlacardDialogActivity a = load("BL-5", "1203", "100", "3");
        assertEquals(0, rows("un_number = 'UN1203'"));
        answer(a, R.string.alert_msg_accept_declaine, R.id.Dialog_Two_Yes);
        assertEquals(1, rows("un_number = 'UN1203'"));
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detonatorsAskHowTheyArePacked() {
        AddPlacardDialogActivity a = screen();
        fill(a, "BL-11", "0255", "10", "1");
        click(a, R.id.RbKgs);
        display(a);
        // Not sure gives the non-compliant notice. Display again and Compliant § 173.62 lead to a
        // second prompt, and only its Yes saves the row, marked detonator_type D.
        pick("Not sure");
        assertEquals(a.getString(R.string.alert_msg_selected_non_complain),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        display(a);
        pick("Compliant \u00a7 173.62");
        assertEquals(0, rows("1"));
        answer(a, R.string.alert_msg_compalin, R.id.Dialog_Two_Yes);
        assertEquals(1, rows("un_number = 'UN0255' and detonator_type = 'D' and weight_type = 1"));
    }

    @Test
    public void detonatorsWithBlastingExplosivesAskForAnMc201Container() {
        load("BL-12", "0081", "10", "1");
        AddPlacardDialogActivity a = load("BL-12", "0255", "10", "1");
        // With blasting explosives on the same B/L, No to the MC-201 question saves nothing.
        // Display again and Yes saves the detonators.
        answer(a, R.string.alert_msg_are_detons_mc201, R.id.Dialog_Two_No);
        assertEquals(0, rows("un_number = 'UN0255'"));
        display(a);
        answer(a, R.string.alert_msg_are_detons_mc201, R.id.Dialog_Two_Yes);
        assertEquals(1, rows("un_number = 'UN0255'"));
    }

    @Test
    public void methaneInBulkIsAskedAbout() {
        // 2000 of UN1971 in the default unit is bulk. Nothing is saved until the methane prompt
        // gets Yes, and the row then carries isBulk 1 and detonator_type M.
        AddPlacardDialogActivity a = load("BL-13", "1971", "2000", "1");
        assertEquals(0, rows("1"));
        answer(a, R.string.alert_msg_methane, R.id.Dialog_Two_Yes);
        assertEquals(1, rows("un_number = 'UN1971' and isBulk = 1 and detonator_type = 'M'"));
    }

    @Test
    public void naNumbersSkipSegregation() {
        load("BL-6", "0081", "10", "1");
        AddPlacardDialogActivity a = screen();
        click(a, R.id.spinnerUn);
        // Switching the prefix spinner to NA lets NA1993 be saved next to the blasting explosive
        // on the same B/L, with no segregation prompt.
        pick("NA");
        fill(a, "BL-6", "1993", "50", "1");
        display(a);
        assertEquals(1, rows("un_number = 'NA1993'"));
    }

    @Test
    public void scannedBarcodeFillsTheBillOfLading() {
        AddPlacardDialogActivity a = screen();
        fill(a, "", "1203", "100", "3");
        // Without the camera feature, the scan button only shows a toast. With it, ScannerActivity
        // is started for a result whose SCAN_RESULT fills the empty B/L and enables Display.
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        click(a, R.id.eT_BillOfLading_scan_btn);
        assertEquals(a.getString(R.string.toast_rear_cam_not_avail), ShadowToast.getTextOfLatestToast());
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        click(a, R.id.eT_BillOfLading_scan_btn);
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BL-100"));
        assertEquals("BL-100", text(a, R.id.enter_eT_BillOfLading));
        assertTrue(a.findViewById(R.id.display_btn).isEnabled());
    }

    @Test
    public void scannerDecodesCode128FromAPreviewFrame() throws Exception {
        ScannerActivity s = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // The private camera field is read by reflection to get the preview size and to drive its
        // preview callback.
        Field f = ScannerActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(s);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix bars = new Code128Writer().encode("BL-100", BarcodeFormat.CODE_128, size.width, size.height);
        // An NV21 frame holds width × height luma bytes followed by half as many interleaved
        // chroma bytes, hence the factor 3/2.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // The first frame is an all-zero copy, so nothing decodes and the activity keeps running.
        // The later writes do not touch the buffer already handed over.
        shadowOf(camera).invokePreviewCallback(nv21.clone());
        assertFalse("a blank frame reads nothing", s.isFinishing());
        // 128 makes every chroma byte neutral. The loop then overwrites the luma plane with 0 for
        // bars and 255 for spaces from the Code 128 matrix.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                nv21[y * size.width + x] = bars.get(x, y) ? 0 : (byte) 255;
        shadowOf(camera).invokePreviewCallback(nv21);
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("BL-100", shadowOf(s).getResultIntent().getStringExtra("SCAN_RESULT"));
        // A second scanner closed with Back cancels and reports ERROR_INFO instead of a result.
        ScannerActivity back = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertNotNull(shadowOf(back).getResultIntent().getStringExtra("ERROR_INFO"));
    }

    /** One item as DGLogicInput builds it. */
    private static JSONObject item(String un, String name, String group, String zone, String pg, String segregation) throws Exception {
        // %1$s fills both user_id and transaction_id with the device id, so items sent without
        // their own transaction_id all share one transaction.
        String item = String.format("{'user_id':'%1$s','transaction_id':'%1$s','bl':'BL-R','un_number':'%2$s','weight_in_kgs':10.0,"
                + "'weight_type':'1','dg_weight':'10','number_of_units':1,'gross_weight':10.0,'user_id_web':'1','transaction_id_web':'1',"
                + "'consignee_danger':'0','un_style':'2','inserted_date_time':'2026-01-01 10:00:00','pkg_group':'%6$s','weight_index':'0',"
                + "'group_name':'%4$s','special_provision':'','name':'%3$s','zone':'%5$s','description':'item','primary_placard':'%3$s',"
                + "'secondary_placard':'','dangerous_placard':'0','nonexempt':'0','isBulk':0,'overridden':'0','segregation_value':'%7$s',"
                + "'check3Status':'0','safety_permit':'0','detonator_type':'','nos':''}", deviceId(), un, name, group, zone, pg, segregation);
        return new JSONObject(item);
    }

    /** The items sent as one request through AddTransaction.PrintValues. */
    private static String send(JSONObject... items) throws Exception {
        // All items go as the Data array of one object, which PrintValues takes as one request and
        // answers with one "code::message" string.
        return new AddTransaction().PrintValues(deviceId(), new JSONObject().put("Data", new JSONArray(Arrays.asList(items))));
    }

    private static String add(String un, String name, String group, String zone, String pg, String segregation) throws Exception {
        // A null UN calls PrintValues with no input at all, which the broken-input test uses.
        return un == null ? new AddTransaction().PrintValues(deviceId(), null) : send(item(un, name, group, zone, pg, segregation));
    }

    @Test
    public void classOneCompatibilityGroups() throws Exception {
        home();
        // Group D is accepted first. F and G are refused against it with the group message, while
        // S is accepted, leaving two rows.
        assertEquals("00::Success", add("UN0081", "1.1", "D", "", "II", "0"));
        assertEquals(GROUP_CLASH, add("UN0005", "1.1", "F", "", "II", "0"));
        assertEquals(GROUP_CLASH, add("UN0336", "1.4", "G", "", "II", "0"));
        assertEquals("00::Success", add("UN0012", "1.4", "S", "", "II", "0"));
        assertEquals(2, rows("1"));
    }

    @Test
    public void segregationTableAndItsZoneColumns() throws Exception {
        home();
        assertEquals("00::Success", add("UN1203", "3", "", "", "II", "0"));
        // After a class 3 row, 1.1 is refused with code 99, and 2.3 zone B and 6.1 zone A with
        // code 89. 2.3 zone B sent with segregation_value 1 is accepted and stored under the name
        // 2.3_Zb.
        assertEquals("99::" + CLASS_CLASH, add("UN0081", "1.1", "D", "", "II", "0"));
        assertEquals("89::" + CLASS_CLASH, add("UN1017", "2.3", "", "B", "", "0"));
        assertEquals("00::Success", add("UN1017", "2.3", "", "B", "", "1"));
        assertEquals("89::" + CLASS_CLASH, add("UN1051", "6.1", "", "A", "I", "0"));
        assertEquals(2, rows("1"));
        assertEquals(1, rows("name = '2.3_Zb'"));
    }

    @Test
    public void eachItemKeepsItsOwnValuesAndSegregationSeesOnlyItsTransactionsOpenRows() throws Exception {
        home();
        // Only the first item carries special provision 144, and the second must be stored with 0,
        // so values do not carry over from one item of a request to the next.
        assertEquals("00::Success", send(item("UN1203", "3", "", "", "II", "0").put("special_provision", "144"),
                item("UN1090", "3", "", "", "II", "0")));
        assertEquals(1, rows("un_number = 'UN1090' and special_provision = 0"));
        // 0081 in transaction T2 is accepted although class 3 rows sit in the device's own
        // transaction, so segregation compares only rows of the same transaction.
        assertEquals("00::Success", send(item("UN0081", "1.1", "D", "", "II", "0").put("transaction_id", "T2")));
        assertEquals("00::Success", send(item("UN1942", "5.1", "", "", "III", "0").put("transaction_id", "T3")));
        // count reads max(id), the T3 row just added, and that row is deleted before the next two
        // sends. 1090 then goes into T3, and 0081 in T3 is refused against it.
        new DeleteTransaction().deleteFromTransaction("" + count("select max(id) from transaction_details"), deviceId(), "T3");
        assertEquals("00::Success", send(item("UN1090", "3", "", "", "II", "0").put("transaction_id", "T3")));
        assertEquals("99::" + CLASS_CLASH, send(item("UN0081", "1.1", "D", "", "II", "0").put("transaction_id", "T3")));
    }

    @Test
    public void brokenInputIsRefusedWithAMessage() throws Exception {
        home();
        String none = add(null, "3", "", "", "II", "0");
        String broken = new AddTransaction().PrintValues(deviceId(), new JSONObject("{'Data':[{'un_number':'UN1203'}]}"));
        // Both missing input and an item without its fields must return code 99 with a non-empty
        // message after "::". Neither saves a row.
        for (String value : new String[] {none, broken}) assertTrue(value, value.startsWith("99::") && value.split("::")[1].length() > 0);
        assertEquals(0, rows("1"));
    }

    /** Shows a prompt on a fresh copy of the input, taps Yes or No, and returns how many rows that saved. */
    private static String saved(String input, Consumer<JSONObject> prompt, int button) throws Exception {
        // Counts rows before and after the tap. The trailing space lets the results be joined and
        // compared as one string.
        int before = rows("1");
        prompt.accept(new JSONObject(input));
        Dialog d = ShadowDialog.getLatestDialog();
        // Platform AlertDialogs are answered through their positive or negative button, chosen
        // from the Yes or No id. The other dialogs are answered through the button view with that
        // id.
        if (d instanceof android.app.AlertDialog)
            ((android.app.AlertDialog) d).getButton(button == R.id.Dialog_Two_Yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        else d.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (rows("1") - before) + " ";
    }

    /** The prompts that stamp each item of their input save all of them (the app sends one item, two show a loss). */
    @Test
    public void promptsSaveEveryItemOfTheirInput() throws Exception {
        AddPlacardDialogActivity a = screen();
        // Two items with different packing groups make a prompt that saves only the first item
        // show 1 instead of 2.
        String two = "{'Data':[" + item("UN1203", "3", "", "", "II", "0") + "," + item("UN1203", "3", "", "", "III", "0") + "]}";
        String counts = "";
        // Three prompts are answered Yes and then No, and three more only Yes. That gives nine
        // results, each of which must be 2.
        for (int button : new int[] {R.id.Dialog_Two_Yes, R.id.Dialog_Two_No}) {
            counts += saved(two, in -> new AlertDialogHRCQ(a).showDialog("", in), button);
            counts += saved(two, in -> new ShowAlertHrcq(a).showDialog("", in), button);
            counts += saved(two, in -> new AlertDialogConsignment(a).showDialog("", in), button);
        }
        counts += saved(two, in -> new AlertDialogCombustibles(a).showDialog("", in), R.id.Dialog_Two_Yes);
        counts += saved(two, in -> new AlertDialogMC201(a).showDialog("", in), R.id.Dialog_Two_Yes);
        counts += saved(two, in -> new AlertDialogSegAcceptDecline(a).showDialog("", in), R.id.Dialog_Two_Yes);
        assertEquals("2 2 2 2 2 2 2 2 2 ", counts);
        // The prompts above started activities; clearing them lets the final null check see only
        // what the last prompt starts.
        shadowOf(a).clearNextStartedActivities();
        // A consignment prompt for a lone 0081 item, with class 3 rows already saved by the
        // prompts above, saves nothing. It shows the class refusal and starts no activity.
        assertEquals("0 ", saved("{'Data':[" + item("UN0081", "1.1", "D", "", "II", "0") + "]}", in -> new AlertDialogConsignment(a).showDialog("", in), R.id.Dialog_Two_Yes));
        assertEquals(CLASS_CLASH, alertMessage());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** No on the bulk override prompt keeps bulk Yes; Back on the NA not-permitted notice resets it as OK does. */
    @Test
    public void bulkChoiceIsKeptOnNoAndResetOnBack() {
        AddPlacardDialogActivity a = screen();
        fill(a, "BL-14", "1203", "1500", "1");
        // 1500 makes the form propose bulk Yes, and No on the override prompt keeps it.
        new AlertDialogOnBulkPkgOverride(a).showDialog("");
        ShadowDialog.getLatestDialog().findViewById(R.id.Dialog_Two_No).performClick();
        assertEquals("Yes", text(a, R.id.btn_Bulk_Pck));
        click(a, R.id.spinnerUn);
        pick("NA");
        click(a, R.id.btn_Bulk_Pck);
        // With the NA prefix, the bulk button shows a not-permitted notice. Back on that notice
        // must reset bulk to No, exactly as OK would.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No", text(a, R.id.btn_Bulk_Pck));
    }
}
