/*
 * Robolectric tests drive the dashboard against the stub server started before each test. The
 * helper dashboard signs in a user, builds the activity and waits until the server's menu fills
 * the grid. Each test then checks what one user type sees in the grid and the drawer list, and
 * which screen a click starts, read through the shadow's next started activity. Others cover how
 * logging out resets the stored session and item table, the cached menu used after an error row,
 * and the notifications bell. The helpers texts and row read laid-out rows, so the main looper
 * must be idled after loading.
 */
package com.exam.user.accountapp.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashBoardMenu;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewOrder.NewOrder;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.indent.NewIndent;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.loginSection.Login_new1;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.taskmgmt.AddNewTask;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.visitmgmt.VisitDetails;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database.DatabaseHelper;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin_parent_commbo.notification_and_notice_news.SearchNotification;
import com.exam.user.accountapp.R;
import com.exam.user.accountapp.TestSupport;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.StubServer;

/** The dashboard, its "view all" grid, its drawer and its notifications bell. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Runs before every test, because each dashboard load requests its menu from the stub server.
     */
    @Before
    public void stub() {
        TestSupport.startStub();
    }

    /** Opens the dashboard for a signed-in user and waits until its menu grid holds count cells. */
    private NewDashboard dashboard(String usertype, int id, int compid, int branchid, String name, int count) {
        // Sign-in must come before building, since setup() runs create, start and resume at once,
        // and the menu shown depends on the stored user: Admin gets six cells, Customer five and
        // Super Admin three.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), usertype, id, compid, branchid, name);
        NewDashboard activity = Robolectric.buildActivity(NewDashboard.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.list_menu_items);
        // The menu arrives asynchronously, so the wait is on the expected item count and not only
        // on an adapter being set.
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        // Idling lets the RecyclerView lay out its rows; a position that is not laid out gives no
        // view holder to the helpers below.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts of one TextView (by id) in each laid-out row of a RecyclerView. */
    private static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Assumes every adapter position is laid out; a list taller than the screen would give a
        // null holder and a NullPointerException here.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Finds the row whose name_title text equals label exactly, so a renamed entry fails with an
     * AssertionError that names the missing row.
     */
    private static View row(RecyclerView list, String label) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.name_title)).getText().toString().equals(label)) return row;
        }
        throw new AssertionError("no drawer row " + label);
    }

    @Test
    public void dashboardShowsTheUserAndTheServersMenuAndExitsOnDoubleBack() {
        NewDashboard activity = dashboard("Admin", 201, 1, 1, "Asha Admin", 6);

        assertNotNull(activity.getSupportActionBar());
        // The header joins the name and the user type in parentheses, while the studentname view
        // shows the name alone.
        assertEquals("Asha Admin(Admin)", ((TextView) activity.findViewById(R.id.user_name_ac)).getText().toString());
        assertEquals("Asha Admin", ((TextView) activity.findViewById(R.id.studentname)).getText().toString());
        // The grid holds the six server items, while the drawer list is shorter and ends with Log
        // Out, so each list is checked on its own.
        assertEquals(Arrays.asList("Lead Entry", "Lead Management", "Create Visit", "Visit Details", "Add Task", "Task Details"),
                texts(activity.findViewById(R.id.list_menu_items), R.id.menu_name));
        assertEquals(Arrays.asList("Lead Entry", "Create Visit", "Visit Details", "Log Out"),
                texts(activity.findViewById(R.id.list), R.id.name_title));
        // the menu is kept for offline use
        assertEquals(6, new UserInfo(activity).getMenu_name_list().size());

        // The first back press only shows a toast and keeps the activity open; only the second,
        // right after it, finishes it.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit Multi Company Erp Apps", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewAllOpensTheGridOfAllMenuItems() {
        NewDashboard activity = dashboard("Customer", 101, 1, 1, "Ravi Builders", 5);
        // For a Customer the drawer has four entries while the grid has five cells.
        assertEquals(Arrays.asList("New Order", "New Order Status", "Account Details", "Log Out"),
                texts(activity.findViewById(R.id.list), R.id.name_title));

        activity.findViewById(R.id.view_all_menu_bn).performClick();
        // getNextStartedActivity consumes the recorded intent, and the same intent is then used to
        // build the next screen with whatever extras the dashboard set.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDashBoardMenu.class.getName(), next.getComponent().getClassName());

        NewDashBoardMenu menu = Robolectric.buildActivity(NewDashBoardMenu.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The full grid says "Order Status" where the drawer says "New Order Status", so labels in
        // one list do not predict the other.
        assertEquals(Arrays.asList("New Order", "Order Status", "Account Details", "Payments", "Statements"),
                texts(menu.findViewById(R.id.list_menu_items), R.id.menu_name));
    }

    @Test
    public void drawerRowAndDrawerMenuItemOpenTheirScreens() {
        // A Super Admin of company 2, branch 3 gets a three-cell grid and a three-row drawer list.
        NewDashboard activity = dashboard("Super Admin", 301, 2, 3, "Sunil Super", 3);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        RecyclerView drawer = activity.findViewById(R.id.list);
        assertEquals(Arrays.asList("Indent Raised", "Indent Details", "Log Out"), texts(drawer, R.id.name_title));

        // A drawer row click starts its screen without any check that the dashboard finishes.
        row(drawer, "Indent Raised").performClick();
        assertEquals(NewIndent.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        NavigationView navigation = activity.findViewById(R.id.shitstuff);
        // Triggers the navigation menu item directly, with no tap. Unlike the drawer row, this
        // item also finishes the dashboard, as checked next.
        navigation.getMenu().performIdentifierAction(R.id.nav_task, 0);
        assertEquals(AddNewTask.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Each user type gets its own signed-in dashboard, because the drawer rows differ by user
        // type.
        NewDashboard admin = dashboard("Admin", 201, 1, 1, "Asha Admin", 6);
        row(admin.findViewById(R.id.list), "Visit Details").performClick();
        assertEquals(VisitDetails.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());

        NewDashboard customer = dashboard("Customer", 101, 1, 1, "Ravi Builders", 5);
        row(customer.findViewById(R.id.list), "New Order").performClick();
        assertEquals(NewOrder.class.getName(), shadowOf(customer).getNextStartedActivity().getComponent().getClassName());
        // The earlier get consumed the only intent, so null here proves the row click started
        // exactly one activity.
        assertNull(shadowOf(customer).getNextStartedActivity());
    }

    @Test
    public void logOutFromTheDrawerRowOrMenuClearsTheSessionAndOpensLogin() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        NewDashboard activity = dashboard("Customer", 101, 1, 1, "Ravi Builders", 5);
        // An item row is stored after the dashboard opens, so the empty item table in
        // assertLoggedOut shows that logout cleared it.
        db.InsertItemlist(7, "1", "7", "2", "Cement", "350", "0", "0", "0", "0", "0");

        row(activity.findViewById(R.id.list), "Log Out").performClick();
        assertLoggedOut(activity, db);

        NewDashboard again = dashboard("Admin", 201, 1, 1, "Asha Admin", 6);
        // Stored again because the first logout emptied the table.
        db.InsertItemlist(7, "1", "7", "2", "Cement", "350", "0", "0", "0", "0", "0");
        ((NavigationView) again.findViewById(R.id.shitstuff)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertLoggedOut(again, db);
        // Only logout from the navigation menu is checked to finish the dashboard.
        assertTrue(again.isFinishing());
    }

    /**
     * Checks the reset session: empty user name, employee id 0, logout state "Logout", no stored
     * items, and Login_new1 started next. It consumes the next started intent, so it is called
     * once per logout.
     */
    private static void assertLoggedOut(NewDashboard activity, DatabaseHelper db) {
        UserInfo userInfo = new UserInfo(activity);
        assertEquals("", userInfo.getusername());
        assertEquals(0, userInfo.EmpId());
        assertEquals("Logout", userInfo.getlogoutstate());
        assertEquals(0, db.getItemlist().size());
        assertEquals(Login_new1.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorRowFallsBackToTheCachedMenu() {
        // User id 999 gets an error row from the stub, shown as the "Invalid User" toast awaited
        // below.
        UserInfo userInfo = TestSupport.signIn(RuntimeEnvironment.getApplication(), "Customer", 999, 1, 1, "Nobody");
        // The cached names and their parallel item list are stored before the activity is built,
        // so they are in place when the error arrives.
        userInfo.setMenu_name_list(new ArrayList<>(Arrays.asList("Cached Orders", "Cached Account")));
        userInfo.setMenu_item_list(new ArrayList<>(Arrays.asList("", "")));

        NewDashboard activity = Robolectric.buildActivity(NewDashboard.class).setup().get();
        // The wait is on the toast, not on a grid count, because the error path fills the grid
        // from the cache instead.
        TestSupport.waitFor(() -> "Invalid User".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Cached Orders", "Cached Account"),
                texts(activity.findViewById(R.id.list_menu_items), R.id.menu_name));
    }

    @Test
    public void emptyAnswerTakesDownTheLoadingDialog() throws Exception {
        String path = "/ErpWebService/ErpService.asmx/DashBoard";
        // on returns the handler it replaces, which the finally block puts back so later tests get
        // the normal dashboard answer.
        StubServer.Call real = StubServer.on(path, form -> new JSONArray());
        try {
            TestSupport.signIn(RuntimeEnvironment.getApplication(), "Customer", 101, 1, 1, "Ravi Builders");
            Robolectric.buildActivity(NewDashboard.class).setup();
            // The latest dialog right after setup is taken as the loading dialog; the wait proves
            // an empty JSON array still takes it down.
            Dialog loading = ShadowDialog.getLatestDialog();
            TestSupport.waitFor(() -> !loading.isShowing());
        } finally {
            StubServer.on(path, real);
        }
    }

    @Test
    public void bellListsTheStoredNotifications() {
        NewDashboard activity = dashboard("Admin", 201, 1, 1, "Asha Admin", 6);
        DatabaseHelper db = new DatabaseHelper(activity);
        // Stores one homework notification under the next id from getuploadhomworkdataid. The last
        // argument repeats the signed-in id 201.
        db.Insert_homework_notification(db.getuploadhomworkdataid(), "HomeWork", "Read chapter 4",
                "ClassWork :Fractions\nHWTiming :30 min\nDescription :Exercises 1-5", "Fractions", "12/03/2025", 0, "", 201);

        activity.findViewById(R.id.notify_bn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchNotification.class.getName(), next.getComponent().getClassName());

        SearchNotification notifications = Robolectric.buildActivity(SearchNotification.class, next).setup().get();
        ListView list = notifications.findViewById(R.id.lstnotification);
        assertEquals(1, list.getAdapter().getCount());
        // getView is called directly with a null convertView, so the row is checked without laying
        // out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("HomeWork", ((TextView) row.findViewById(R.id.txtnotitype)).getText().toString());
        assertEquals("Read chapter 4", ((TextView) row.findViewById(R.id.txtnotititle)).getText().toString());
        assertEquals("12/03/2025", ((TextView) row.findViewById(R.id.txtnotidate)).getText().toString());
    }
}
