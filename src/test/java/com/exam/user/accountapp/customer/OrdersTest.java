/*
 * Tests a Customer's order screens: NewOrderDetails lists orders, Item_Details lists the lines of
 * one order and NewOrder places a new one. rows() collects each row's "Order No - " text, and
 * row() finds the wanted index by it, so the other fields are read from the same adapter position.
 * Placed orders are checked in CustomerCalls.ORDERS. Snackbars are found by searching the decor
 * view for snackbar_text.
 */
package com.exam.user.accountapp.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewOrder.Item_Details;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewOrder.NewOrder;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewOrder.NewOrderDetails;
import com.exam.user.accountapp.R;
import com.exam.user.accountapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.CustomerCalls;

/** The customer customer1 (seed users.json 101, compid 1, branch 1) follows and places orders (seed customer.json). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void signIn() {
        TestSupport.startStub();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "Customer", 101, 1, 1, "Ravi Builders");
    }

    /**
     * Besides checking the rows, the test confirms that an order of another customer in the same
     * company and branch is left out, and that the fab starts NewOrder.
     */
    @Test
    public void orderListShowsTheCustomersOrdersAndPlusOpensNewOrder() {
        NewOrderDetails list = openOrderList();
        View row = row(list, "SO-9002");
        assertEquals("Ravi Builders", text(row, R.id.txtcompanyname));
        assertEquals("Order Date - 15/12/2026", text(row, R.id.txtFollowUp_date));
        assertEquals("Status - Pending", text(row, R.id.txtLastupdate));
        assertEquals("Status - Delivered", text(row(list, "SO-9001"), R.id.txtLastupdate));
        // Another customer's order of the same company and branch is not listed.
        assertFalse(rows(list).contains("Order No - SO-9003"));

        list.findViewById(R.id.fab).performClick();
        assertEquals(NewOrder.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewMoreShowsTheItemsOfThatOrderOnly() {
        NewOrderDetails list = openOrderList();
        // openItems asserts the line count, so a line from another order would fail before the
        // texts are compared.
        Item_Details first = openItems(list, "SO-9001", 2);
        // A line posted at rate 0 is charged at the item's list price.
        assertEquals("Cement Bag 50kg|Order Qty -20|Rate - 375", item(first, 0));
        assertEquals("Steel Rod 12mm|Order Qty -100|Rate - 62", item(first, 1));

        Item_Details second = openItems(list, "SO-9002", 1);
        assertEquals("River Sand (per ton)|Order Qty -3|Rate - 1450", item(second, 0));
    }

    @Test
    public void newOrderIsPlacedThenListedWithItsItems() {
        int before = CustomerCalls.ORDERS.length();
        NewOrder order = openNewOrder();
        // Spinner positions 1 and 3 are added, then position 1 again, which is refused. The list
        // keeps the first two in the order added.
        addItem(order, 1, "5", "");
        addItem(order, 3, "1", "6800");
        addItem(order, 1, "9", "");
        assertEquals("Item Already Exist", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ListView) order.findViewById(R.id.listview_item)).getAdapter().getCount());

        order.findViewById(R.id.btnext).performClick();
        // The order is both recorded by the server and followed by the screen finishing before the
        // result is read.
        TestSupport.waitFor(() -> CustomerCalls.ORDERS.length() > before && order.isFinishing());
        assertEquals("Order Placed Successfully", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(NewOrderDetails.class.getName(), next.getComponent().getClassName());

        // The order number is taken from the server's newest recorded order; optJSONObject and
        // optString return null or an empty string instead of throwing.
        String orderno = CustomerCalls.ORDERS.optJSONObject(CustomerCalls.ORDERS.length() - 1).optString("orderno");
        // NewOrderDetails is built from the recorded intent, so the list shown is the one the app
        // opened after placing.
        NewOrderDetails list = Robolectric.buildActivity(NewOrderDetails.class, next).setup().get();
        TestSupport.waitFor(() -> rows(list).contains("Order No - " + orderno));
        assertEquals("Status - Pending", text(row(list, orderno), R.id.txtLastupdate));
        Item_Details items = openItems(list, orderno, 2);
        assertEquals("Steel Rod 12mm|Order Qty -5|Rate - 62", item(items, 0));
        assertEquals("Red Bricks (per 1000)|Order Qty -1|Rate - 6800", item(items, 1));
    }

    @Test
    public void orderWithoutQuantityOrItemsIsRefused() {
        int before = CustomerCalls.ORDERS.length();
        NewOrder order = openNewOrder();
        ListView items = order.findViewById(R.id.listview_item);
        // An empty quantity is refused by a snackbar, and the adapter stays null because the list
        // gets one only on the first add.
        addItem(order, 0, "", "100");
        assertSnackbar(order, "Please Enter Quantity");
        assertNull(items.getAdapter());

        // The only item is removed from its row; Place Order then asks for one.
        addItem(order, 0, "2", "");
        // Deleting the only row leaves an adapter with 0 rows, so the Place Order tap is refused
        // for having no item.
        items.getAdapter().getView(0, null, items).findViewById(R.id.txtdelete).performClick();
        assertEquals(0, items.getAdapter().getCount());
        order.findViewById(R.id.btnext).performClick();
        assertSnackbar(order, "Please Add MIn 1 Item");
        // One more looper pass lets any start queued by the tap be recorded before the null check.
        TestSupport.waitFor(() -> true);
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(before, CustomerCalls.ORDERS.length());
    }

    private NewOrderDetails openOrderList() {
        NewOrderDetails list = Robolectric.buildActivity(NewOrderDetails.class).setup().get();
        // Waiting for a seeded order number proves the list answer has arrived and been shown.
        TestSupport.waitFor(() -> rows(list).contains("Order No - SO-9002"));
        return list;
    }

    private NewOrder openNewOrder() {
        NewOrder order = Robolectric.buildActivity(NewOrder.class).setup().get();
        Spinner items = order.findViewById(R.id.sp_itemname);
        // The spinner must hold all four items, since addItem selects positions up to 3.
        TestSupport.waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 4);
        return order;
    }

    /** Clicks View More on the order's row and opens the Item_Details it starts. */
    private Item_Details openItems(NewOrderDetails list, String orderno, int count) {
        row(list, orderno).findViewById(R.id.bt_update).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Item_Details.class.getName(), intent.getComponent().getClassName());
        Item_Details items = Robolectric.buildActivity(Item_Details.class, intent).setup().get();
        ListView view = items.findViewById(R.id.list_view_lead);
        TestSupport.waitFor(() -> view.getAdapter() != null);
        assertEquals(count, view.getAdapter().getCount());
        return items;
    }

    /**
     * After the selection, the looper runs so the screen handles it before the quantity and rate
     * are typed and Add is tapped.
     */
    private void addItem(NewOrder order, int item, String qty, String rate) {
        ((Spinner) order.findViewById(R.id.sp_itemname)).setSelection(item);
        TestSupport.waitFor(() -> true);
        ((EditText) order.findViewById(R.id.qty)).setText(qty);
        ((EditText) order.findViewById(R.id.rate)).setText(rate);
        order.findViewById(R.id.bt_add).performClick();
    }

    private static List<String> rows(Activity activity) {
        List<String> texts = new ArrayList<>();
        ListView list = activity.findViewById(R.id.list_view_lead);
        // While the adapter is null the list is empty, so waits on contains() stay false until the
        // answer fills it.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), R.id.txt_contactperson));
        }
        return texts;
    }

    private static View row(Activity activity, String orderno) {
        ListView list = activity.findViewById(R.id.list_view_lead);
        // The match is on the full "Order No - " text; a missing order fails the assert with its
        // number in the message.
        int i = rows(activity).indexOf("Order No - " + orderno);
        assertTrue(orderno + " listed", i >= 0);
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Joining name, quantity and rate with "|" lets one assertEquals check a whole line.
     */
    private static String item(Activity activity, int i) {
        ListView list = activity.findViewById(R.id.list_view_lead);
        View row = list.getAdapter().getView(i, null, list);
        return text(row, R.id.txtcompanyname) + "|" + text(row, R.id.txtmobileno) + "|" + text(row, R.id.txt_contactperson);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for a snackbar showing the text (an earlier one may still be on screen). */
    private static void assertSnackbar(Activity activity, String expected) {
        TestSupport.waitFor(() -> shows(activity.getWindow().getDecorView(), expected));
    }

    /**
     * Searches depth first and returns true at the first snackbar_text view whose text equals the
     * expected one, so an older snackbar with other text does not end the wait.
     */
    private static boolean shows(View view, String expected) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            return expected.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), expected)) return true;
            }
        }
        return false;
    }
}
