/*
 * Drives the NewClient lead-entry screen for an Admin in three flows. Items can be added first and
 * an existing company then picked from a spinner, or items added and a new company typed in; a
 * direct lead carries only a requirement text. Validation of items and company fields is tested
 * too. @Before signs in, builds the screen and waits for the three items the server lists. A save
 * is checked by saved(), which waits for AdminCalls.LEADS to grow and the screen to finish, then
 * returns the newest recorded lead. click() asserts the view is shown before tapping, so a flow
 * that reveals the wrong section fails there.
 */
package com.exam.user.accountapp.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry.LeadDetailModel;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry.LeadDetails;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry.NewClient;
import com.exam.user.accountapp.R;
import com.exam.user.accountapp.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.AdminCalls;

/** An Admin (seed users.json 201, compid 1) enters leads three ways (seed admin.json). */
@RunWith(RobolectricTestRunner.class)
public class LeadEntryTest {

    private NewClient activity;

    @Before
    public void openLeadEntry() {
        TestSupport.startStub();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "Admin", 201, 1, 1, "Asha Admin");
        activity = Robolectric.buildActivity(NewClient.class).setup().get();
        // addItem selects positions 0 to 2, so no test may start before the item spinner holds all
        // three rows.
        TestSupport.waitFor(() -> TestSupport.count(activity, R.id.sp_item) == 3);
    }

    @Test
    public void leadByItemsForExistingCompanyIsSavedAndListed() throws Exception {
        // The count taken before the save lets saved() tell the new lead from leads stored by
        // earlier tests.
        int before = AdminCalls.LEADS.length();
        // The first item has a rate and the second an empty one, so both cases reach the saved
        // JSON.
        addItem(0, "5", "310");
        addItem(1, "2", "");
        assertEquals("Name -Cement OPC 53, 50 kg bag", rowText(0, R.id.txtitemname));
        assertEquals("Qty -2", rowText(1, R.id.txtvalue));

        // Next reveals the company section, whose spinner fills from a second server answer.
        click(R.id.btnext);
        TestSupport.waitFor(() -> TestSupport.count(activity, R.id.sp_companylist) == 3);
        // Picking a company starts another request; its answer fills the form, so the test waits
        // for the mobile field before reading the others.
        TestSupport.select(activity, R.id.sp_companylist, 1);
        TestSupport.waitFor(() -> text(R.id.et_Mobileno).equals("9876511111"));
        assertEquals("Kiran Constructions", text(R.id.et_companyname));
        assertEquals("Kiran Rao", text(R.id.et_ownername));
        click(R.id.save_bn_tv);
        // The saved JSON keeps the items in the order they were added, which the index checks
        // below depend on.
        JSONObject lead = saved(before);
        assertEquals("Existing Buyer", lead.getString("entrytype"));
        assertEquals("501", lead.getString("buyerid"));
        JSONArray items = lead.getJSONArray("items");
        assertEquals(2, items.length());
        assertEquals("11", items.getJSONObject(0).getString("itemid"));
        assertEquals("310", items.getJSONObject(0).getString("rate"));
        assertEquals("12", items.getJSONObject(1).getString("itemid"));
        assertEquals("2", items.getJSONObject(1).getString("quantity"));

        LeadDetails list = Robolectric.buildActivity(LeadDetails.class).setup().get();
        ListView leads = list.findViewById(R.id.list_view_lead);
        TestSupport.waitFor(() -> leads.getAdapter() != null && leads.getAdapter().getCount() > 0);
        // The newest lead is expected as the last row, with the LeadEntryId the server gave it.
        LeadDetailModel last = (LeadDetailModel) leads.getAdapter().getItem(leads.getAdapter().getCount() - 1);
        assertEquals(String.valueOf(lead.getInt("LeadEntryId")), last.getLeadid());
        assertEquals("Kiran Constructions", last.getCompname());
    }

    /**
     * Two items are added and the first row is deleted, so only the item from spinner position 2
     * is sent.
     */
    @Test
    public void leadForNewCompanyIsSaved() throws Exception {
        int before = AdminCalls.LEADS.length();
        addItem(0, "1", "");
        addItem(2, "3", "");
        list().getAdapter().getView(0, null, list()).findViewById(R.id.txtdelete).performClick();
        click(R.id.btnext);
        TestSupport.waitFor(() -> TestSupport.count(activity, R.id.sp_companylist) == 3);
        // add_details opens the new-company form, whose own save button is signin_bn_tv.
        click(R.id.add_details);
        type(R.id.et_companyname, "Nitin Homes");
        type(R.id.et_companyAddress, "3 Station Road, Nashik");
        type(R.id.et_Mobileno, "9876544444");
        click(R.id.signin_bn_tv);
        JSONObject lead = saved(before);
        assertEquals("Nitin Homes", lead.getString("companyname"));
        assertEquals("9876544444", lead.getString("mobileno"));
        assertEquals("Direct", lead.getString("entrytype"));
        assertEquals("1", lead.getString("buyerid"));
        assertEquals(1, lead.getJSONArray("items").length());
        assertEquals("13", lead.getJSONArray("items").getJSONObject(0).getString("itemid"));
    }

    /**
     * A direct lead hides the item section and saves requirement text from et_req, with an empty
     * items array.
     */
    @Test
    public void directLeadIsSaved() throws Exception {
        int before = AdminCalls.LEADS.length();
        click(R.id.direct_user);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_item).getVisibility());
        click(R.id.direct_bt_add);
        type(R.id.et_companyname, "Om Traders");
        type(R.id.et_companyAddress, "9 Market Yard, Pune");
        type(R.id.et_Mobileno, "9876555555");
        type(R.id.et_req, "Cement every month");
        click(R.id.bt_add_details_new);
        JSONObject lead = saved(before);
        assertEquals("Direct", lead.getString("entrytype"));
        assertEquals("Cement every month", lead.getString("Specification"));
        assertEquals(0, lead.getJSONArray("items").length());
    }

    @Test
    public void itemChecks() {
        // Add, tapped where the company has no items to list, adds nothing.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "Admin", 201, 9, 1, "Asha Admin");
        NewClient early = Robolectric.buildActivity(NewClient.class).setup().get();
        ((EditText) early.findViewById(R.id.qty)).setText("1");
        early.findViewById(R.id.bt_add).performClick();
        assertEquals(0, ((ListView) early.findViewById(R.id.listview_item)).getAdapter().getCount());

        // A quantity of 0 is refused with a snackbar and no row is added.
        addItem(0, "0", "");
        assertEquals("Please Enter Quantity greater then 0", snackbar());
        assertEquals(0, list().getAdapter().getCount());

        // The same spinner item added twice leaves one row, and the second add gets a toast.
        addItem(0, "1", "");
        addItem(0, "4", "");
        assertEquals("Item Already Exist", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list().getAdapter().getCount());

        // With its only item deleted, Next (shown since the first add) asks for one.
        list().getAdapter().getView(0, null, list()).findViewById(R.id.txtdelete).performClick();
        // Next stays visible after the delete, and tapping it with an empty list is refused.
        click(R.id.btnext);
        assertEquals("Please Add MIn 1 Item", snackbar());
        // lay_second stays GONE, showing the company section was never opened.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_second).getVisibility());
    }

    /**
     * Save without a company is refused. The new-company form checks name, then address, then
     * mobile, each step filling one more field to reach the next message.
     */
    @Test
    public void companyChecks() {
        int before = AdminCalls.LEADS.length();
        addItem(1, "1", "");
        click(R.id.btnext);
        // The company section appears only after the Next tap is handled, so the test waits for
        // its save button.
        TestSupport.waitFor(() -> activity.findViewById(R.id.save_bn_tv).isShown());
        click(R.id.save_bn_tv);
        assertEquals("Please Select Company", snackbar());

        click(R.id.add_details);
        click(R.id.signin_bn_tv);
        assertEquals("Please Enter CompanyName", snackbar());
        type(R.id.et_companyname, "Ria Estates");
        click(R.id.signin_bn_tv);
        assertEquals("Please Enter Address", snackbar());
        type(R.id.et_companyAddress, "1 Hill Road");
        click(R.id.signin_bn_tv);
        assertEquals("Please Enter Mobile No", snackbar());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // An unchanged LEADS count shows that no refused attempt reached the server.
        assertEquals(before, AdminCalls.LEADS.length());
    }

    /** Waits for the lead stored after `before`, the toast and the dashboard. */
    private JSONObject saved(int before) throws Exception {
        // Both must hold: the server has recorded the lead, and the screen has finished after
        // handling the answer.
        TestSupport.waitFor(() -> AdminCalls.LEADS.length() > before && activity.isFinishing());
        assertEquals("Lead Saved Successfully", ShadowToast.getTextOfLatestToast());
        // A missing started activity makes getComponent() throw, which fails the test as surely as
        // a wrong screen.
        assertEquals(NewDashboard.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The newest lead is the last element of LEADS.
        return AdminCalls.LEADS.getJSONObject(AdminCalls.LEADS.length() - 1);
    }

    /**
     * TestSupport.select runs the looper so the screen handles the selection before the quantity
     * and rate are typed and Add is tapped.
     */
    private void addItem(int item, String qty, String rate) {
        TestSupport.select(activity, R.id.sp_item, item);
        type(R.id.qty, qty);
        type(R.id.rate, rate);
        click(R.id.bt_add);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * isShown() is false when any ancestor is GONE, so tapping a control in a hidden section fails
     * the assert.
     */
    private void click(int id) {
        assertTrue(activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
    }

    private ListView list() {
        return activity.findViewById(R.id.listview_item);
    }

    /**
     * A fresh row is built from the adapter each time, so the read reflects the current list
     * contents.
     */
    private String rowText(int row, int id) {
        return ((TextView) list().getAdapter().getView(row, null, list()).findViewById(id)).getText().toString();
    }

    /** The snackbar's text; then lets it time out, so the next one shows. */
    private String snackbar() {
        // The snackbar is looked up in the whole decor view because it is not part of the
        // activity's content layout.
        View root = activity.getWindow().getDecorView();
        TestSupport.waitFor(() -> root.findViewById(android.support.design.R.id.snackbar_text) != null);
        String text = ((TextView) root.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
        // Advancing the clock lets the snackbar's timeout run; the wait for its view to disappear
        // keeps a later call from reading this text again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> root.findViewById(android.support.design.R.id.snackbar_text) == null);
        return text;
    }
}
