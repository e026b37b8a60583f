/*
 * Tests the pickup-order flow. ServiceToPickupOrdersFromWeb polls the stub, stores the user's
 * orders with status 0 and starts ServiceToPickupOrdersFromLocal. HomeActivity's drawer item 1
 * opens a dialog listing them. Add turns an order into an item with a placarding row; Decline only
 * marks the order. Both set the order's status to 1, which drops it from the list.
 * AsyncTaskPushTransactions sends pending items, and the stub appends their bodies to PUSH_LOG.
 * setUp gives every test a licence and the installed rules, and the helpers read and click list
 * rows through the adapter's freshly built views.
 */
package com.seldetra.dgsms.us.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.AppTestBase;
import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.asynctask.AsyncTaskPushTransactions;
import com.seldetra.dgsms.us.database.GetDBData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Timer;
import java.util.TimerTask;

/** Issue 9: pickup orders polled from the stub, listed under "my orders", added or declined; saved items pushed. */
@RunWith(RobolectricTestRunner.class)
public class PickupOrdersTest extends AppTestBase {

    /**
     * The same default path the stub appends pushes to. It grows across runs, so the push test
     * reads only what is added after its own mark.
     */
    private static final Path PUSH_LOG = Paths.get("target/pushed.jsonl");

    @Before
    public void setUp() throws Exception {
        seedLicence(30);
        installRules();
    }

    @Test
    public void serviceStoresTheUsersOrdersOnceAndMyOrdersListsBoth() throws Exception {
        ServiceToPickupOrdersFromWeb service = poll();
        // A second poll on top of the one in poll(). The count staying at 2 shows that an order
        // already stored is not stored again.
        service.new GetPuckUpOrders("").run();
        assertEquals(2, count("SELECT count(*) FROM orders WHERE transaction_status = '0'"));
        // The web poll hands over to the local service.
        assertEquals(ServiceToPickupOrdersFromLocal.class.getName(),
                shadowOf(service).getNextStartedService().getComponent().getClassName());

        ListView list = myOrders(home());
        assertEquals(2, list.getAdapter().getCount());
        // Rows follow the order the stub returns them in: BL-2001 first, then BL-2002.
        assertTrue(row(list, 0).contains("BL-2001") && row(list, 1).contains("BL-2002"));
    }

    @Test
    public void addSavesTheOrderAsAnItemAndHomeShowsItsPlacard() throws Exception {
        poll();
        Activity home = home();
        ListView list = myOrders(home);
        // Adds row 0, BL-2001, whose web id is 9001. The settle gives the save and the Home
        // refresh time to finish.
        click(list, 0, R.id.btnAdd);
        settle(300);

        assertEquals(1, count("SELECT count(*) FROM transaction_details WHERE bl = 'BL-2001' AND un_number = 'UN1203'"));
        assertEquals(1, count("SELECT count(*) FROM orders WHERE transaction_id_web = '9001' AND transaction_status = '1'"));
        assertEquals(1, count("SELECT count(*) FROM placarding_type WHERE action = 'add' AND push_status = '0'"));
        // The added order now has status 1, so the open list drops from 2 rows to 1.
        assertEquals(1, list.getAdapter().getCount());
        ListView items = (ListView) home.findViewById(R.id.lvHomeItems);
        assertEquals(1, items.getAdapter().getCount());
        Adapter placards = ((AdapterView<?>) home.findViewById(R.id.gvPlacards)).getAdapter();
        assertEquals(1, placards.getCount());
        assertEquals("class3", placards.getItem(0));
    }

    @Test
    public void declineDropsTheOrderFromTheList() throws Exception {
        poll();
        ListView list = myOrders(home());
        // Declining row 1, web id 9002, leaves BL-2001 as the only row and writes no item.
        click(list, 1, R.id.btnDecline);

        assertEquals(1, list.getAdapter().getCount());
        assertTrue(row(list, 0).contains("BL-2001"));
        assertEquals(1, count("SELECT count(*) FROM orders WHERE transaction_id_web = '9002' AND transaction_status = '1'"));
        assertEquals(0, count("SELECT count(*) FROM transaction_details"));
    }

    @Test
    public void withNoOrdersMyOrdersShowsTheNoOrdersToast() throws Exception {
        ListView drawer = (ListView) home().findViewById(R.id.list_slidermenu);
        // With no poll there are no orders, so the drawer item gives a toast and must open no new
        // dialog; the latest dialog stays the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        drawer.performItemClick(null, 1, 1);
        assertEquals("No pickup orders.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushSendsTheAddedItemAndItsPlacardingAndMarksThemPushed() throws Exception {
        poll();
        click(myOrders(home()), 0, R.id.btnAdd);
        settle(300);
        // Marks the log's size before this push; a log that doesn't exist yet counts as 0.
        long logged = Files.exists(PUSH_LOG) ? Files.size(PUSH_LOG) : 0;

        new AsyncTaskPushTransactions(RuntimeEnvironment.getApplication())
                .execute(new GetDBData(RuntimeEnvironment.getApplication()).getTransactionsToPushOrders());
        // Waits up to 60 rounds of 100 ms for the first placarding row marked pushed, then checks
        // that all items and placarding rows are marked.
        for (int i = 0; i < 60 && count("SELECT count(*) FROM placarding_type WHERE push_status = '1'") == 0; i++) settle(100);

        byte[] all = Files.readAllBytes(PUSH_LOG);
        // Decodes only the bytes appended since the mark, as ISO-8859-1, the charset the stub
        // writes them in.
        String pushed = new String(all, (int) logged, all.length - (int) logged, StandardCharsets.ISO_8859_1);
        assertTrue(pushed, pushed.contains("\"bl\":\"BL-2001\"") && pushed.contains("\"username\":\"driver1\""));
        assertTrue(pushed, pushed.contains("\"placard_content\":[{") && pushed.contains("\"action\":\"add\""));
        assertEquals(0, count("SELECT count(*) FROM transaction_details WHERE push_status != '1'"));
        assertEquals(0, count("SELECT count(*) FROM placarding_type WHERE push_status != '1'"));
    }

    @Test
    public void notificationOpensHomeWhichOffersTheOrders() throws Exception {
        poll();
        ServiceToPickupOrdersFromLocal local = Robolectric.setupService(ServiceToPickupOrdersFromLocal.class);
        // The service's own timer is cancelled through the private field "timer" so only the
        // explicit showNotification below runs. Renaming that field breaks this test.
        Field timer = ServiceToPickupOrdersFromLocal.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(local)).cancel();
        local.showNotification();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("fromNotification", open.getStringExtra("action"));

        // Home, opened from the notification's intent, asks about the pickup orders. Its Yes
        // button opens the same orders dialog the drawer does.
        Robolectric.buildActivity(HomeActivity.class, open).setup();
        settle(300);
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have pickup orders. Do you want to view them?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.Dialoag_ListView);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void startingThePushServiceAgainKeepsOneTimer() throws Exception {
        // Starts the push service once, then again. The second start must cancel the first Timer.
        ServiceController<ServiceToPushTrans> push = Robolectric.buildService(ServiceToPushTrans.class).create().startCommand(0, 1);
        Field timer = ServiceToPushTrans.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        Timer first = (Timer) timer.get(push.get());
        push.startCommand(0, 2);
        try {
            // A cancelled Timer throws IllegalStateException on schedule, so reaching fail means
            // the first timer is still live. destroy runs whichever way the check goes.
            first.schedule(new TimerTask() {
                public void run() {
                }
            }, 60000);
            fail("the first timer still runs");
        } catch (IllegalStateException cancelled) {
        } finally {
            push.destroy();
        }
    }

    /** One poll of the web service's timer task, as its timer runs it; returns the service. */
    private static ServiceToPickupOrdersFromWeb poll() {
        ServiceToPickupOrdersFromWeb service = Robolectric.setupService(ServiceToPickupOrdersFromWeb.class);
        // GetPuckUpOrders is the service's inner task, built here with an empty argument and run
        // on the test thread instead of by the timer.
        service.new GetPuckUpOrders("").run();
        return service;
    }

    private static Activity home() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Gives Home's startup work 200 ms to settle before the test reads its views.
        settle(200);
        return home;
    }

    /** Drawer item 1, "my orders": the list of the orders dialog. */
    private static ListView myOrders(Activity home) throws Exception {
        ((ListView) home.findViewById(R.id.list_slidermenu)).performItemClick(null, 1, 1);
        settle(100);
        // The orders list lives in the dialog the drawer click opened, so it is read from the
        // latest dialog.
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.Dialoag_ListView);
    }

    private static String row(ListView list, int position) {
        // getView with a null convertView builds a fresh row, so the text is read without laying
        // out the list.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvOrders)).getText().toString();
    }

    private static void click(ListView list, int position, int button) {
        // Clicks the button on a freshly built row view for that position, not on a row on screen.
        list.getAdapter().getView(position, null, list).findViewById(button).performClick();
    }
}
