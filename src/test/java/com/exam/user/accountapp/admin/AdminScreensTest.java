/*
 * Tests the Admin's lead list, lead follow-up, visit and task screens against the server
 * StubServer runs, with a fresh Admin session before each test. Screens are built by open(), and a
 * screen that a tap starts is built from the intent Robolectric recorded, so extras such as leadid
 * reach it as the app sent them. Lists fill only when the server's answer reaches the main looper,
 * so every read first goes through TestSupport.waitFor. Rows are then built through the adapter
 * and read with text().
 */
package com.exam.user.accountapp.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry.ItemUpdate;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry.LeadDetailModel;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry.LeadDetails;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.taskmgmt.AddNewTask;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.taskmgmt.TaskDetails;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.visitmgmt.VisitDetails;
import com.exam.user.accountapp.R;
import com.exam.user.accountapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The lead list, lead follow-up, visits and tasks for an Admin (seed users.json 201; seed admin.json lead 9001, a visit, a task). */
@RunWith(RobolectricTestRunner.class)
public class AdminScreensTest {

    /**
     * Runs before each test, so every screen reads an Admin session with company and branch 1 from
     * UserInfo.
     */
    @Before
    public void signIn() {
        TestSupport.startStub();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "Admin", 201, 1, 1, "Asha Admin");
    }

    /**
     * The call button should produce an ACTION_DIAL intent whose tel: URI carries the lead's
     * mobile number.
     */
    @Test
    public void leadListShowsLeadsAndCallOpensDialer() {
        LeadDetails activity = open(LeadDetails.class, null);
        View row = leadRow(activity, "9001");
        assertEquals("Meera Infra", text(row, R.id.txtcompanyname));
        assertEquals("Meera Joshi", text(row, R.id.txt_contactperson));
        row.findViewById(R.id.bt_call).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only newer
        // starts; a null here would fail on getAction().
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876522222", dial.getData().toString());
    }

    /**
     * Covers both the refusal and the success of a follow-up. The new date and today's date must
     * then show on the lead's row in the LeadDetails screen started after the save.
     */
    @Test
    public void followUpIsSavedAndShownInLeadList() {
        LeadDetails list = open(LeadDetails.class, null);
        leadRow(list, "9001").findViewById(R.id.bt_update).performClick();
        Intent viewMore = shadowOf(list).getNextStartedActivity();
        assertEquals("9001", viewMore.getStringExtra("leadid"));

        ItemUpdate update = open(ItemUpdate.class, viewMore);
        update.findViewById(R.id.bt_save).performClick();
        // The toast shows at once because the missing date is caught before any call is sent.
        assertEquals("Please Enter Next Follow-up Date", ShadowToast.getTextOfLatestToast());
        type(update, R.id.et_followupdate, "24/12/2026");
        type(update, R.id.et_remarks, "Wants a quote for 2 tonnes");
        update.findViewById(R.id.bt_save).performClick();
        // The screen finishes only once the server's answer has arrived, so its finishing marks
        // the end of the save.
        TestSupport.waitFor(update::isFinishing);
        assertEquals("Follow-up Saved Successfully", ShadowToast.getTextOfLatestToast());

        LeadDetails again = open(LeadDetails.class, shadowOf(update).getNextStartedActivity());
        View row = leadRow(again, "9001");
        assertEquals("24/12/2026 (Start Followup)", text(row, R.id.txtFollowUp_date));
        // The expected text is built from today's date in dd/MM/yyyy, because the screen shows the
        // save day as the last follow-up.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + " (Last Followup)",
                text(row, R.id.txtLastupdate));
    }

    @Test
    public void visitIsSavedAndListed() {
        VisitDetails activity = open(VisitDetails.class, null);
        ListView visits = activity.findViewById(R.id.list_visit);
        // The adapter is null until the visit list's answer arrives, so the count is taken only
        // after that.
        TestSupport.waitFor(() -> visits.getAdapter() != null);
        int before = visits.getAdapter().getCount();
        type(activity, R.id.et_visitcompany, "Sagar Developers");
        type(activity, R.id.et_visitdate, "18/12/2026");
        type(activity, R.id.et_visitremarks, "Showed samples");
        activity.findViewById(R.id.bt_savevisit).performClick();
        // The save has arrived when the list has exactly one more row than before.
        TestSupport.waitFor(() -> visits.getAdapter().getCount() == before + 1);
        assertEquals("Visit Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The new visit is expected at index before, that is, appended last: with 3 earlier visits
        // it is row 3.
        View row = visits.getAdapter().getView(before, null, visits);
        assertEquals("Sagar Developers", text(row, R.id.row_title));
        assertEquals("18/12/2026", text(row, R.id.row_date));
        // The company field is expected to be cleared once the save succeeds.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_visitcompany)).getText().toString());
    }

    @Test
    public void taskIsAddedAndListed() {
        TaskDetails tasks = open(TaskDetails.class, null);
        ListView list = tasks.findViewById(R.id.list_task);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        int before = list.getAdapter().getCount();
        tasks.findViewById(R.id.bt_newtask).performClick();

        // AddNewTask is built from the intent the New Task button recorded, which open() checks
        // targets AddNewTask.
        AddNewTask add = open(AddNewTask.class, shadowOf(tasks).getNextStartedActivity());
        type(add, R.id.et_tasktitle, "Call Om Traders");
        type(add, R.id.et_taskdetails, "Confirm the monthly order");
        type(add, R.id.et_taskdue, "20/12/2026");
        add.findViewById(R.id.bt_savetask).performClick();
        TestSupport.waitFor(add::isFinishing);
        assertEquals("Task Saved Successfully", ShadowToast.getTextOfLatestToast());

        // The TaskDetails started after the save reloads from the server, so its count must be one
        // above the first list's.
        TaskDetails after = open(TaskDetails.class, shadowOf(add).getNextStartedActivity());
        ListView list2 = after.findViewById(R.id.list_task);
        TestSupport.waitFor(() -> list2.getAdapter() != null);
        assertEquals(before + 1, list2.getAdapter().getCount());
        View row = list2.getAdapter().getView(before, null, list2);
        assertEquals("Call Om Traders", text(row, R.id.row_title));
        assertEquals("Due 20/12/2026", text(row, R.id.row_date));
    }

    /**
     * A null intent builds the screen with Robolectric's default intent. A given intent must name
     * exactly this class, so a tap that opened another screen fails here.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent != null) assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list row of one lead, once the list has loaded. */
    private static View leadRow(LeadDetails activity, String leadid) {
        // The adapter is set only when the lead list's answer arrives. The rows are then searched
        // in order, comparing each model's lead id; getView builds a fresh row without a
        // convertView.
        ListView list = activity.findViewById(R.id.list_view_lead);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (leadid.equals(((LeadDetailModel) list.getAdapter().getItem(i)).getLeadid())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        // If the lead is absent, the test fails with its id instead of reading a wrong row.
        throw new AssertionError("lead " + leadid + " not listed");
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads one view of a row built by getView, so it works on rows that are not attached to the
     * ListView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
