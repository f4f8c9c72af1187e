/*
 * Robolectric tests for marks entry. The host starts the screen with parallel lists of class names
 * and ids. Each spinner's first choice loads the next list from the stub, and min and max marks
 * appear when the chain finishes. Submit then starts EnterMarks with the chosen section's
 * students. Tests check the chained defaults, the extras passed on, the max-mark check when
 * saving, saved marks returned on a second submit, a changed section reply, and the dialog shown
 * when submitting too early. Each test signs in an Admin with id 201, company 1, branch 1 first.
 */
package com.exam.user.accountapp.marks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher.mark_entry.EnterMarks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher.mark_entry.MarksEntry;
import com.exam.user.accountapp.R;
import com.exam.user.accountapp.TestSupport;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stub.StubServer;

/** Marks entry (started by the host with the teacher's classes) and entering marks per student. */
@RunWith(RobolectricTestRunner.class)
public class MarksEntryTest {

    /**
     * Used both for sign-in and for reading the UserInfo shared preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startStub();
        TestSupport.signIn(context, "Admin", 201, 1, 1, "admin1");
    }

    /** The host's intent: class names and their ids as two parallel lists (school.json's classes). */
    private static Intent hostIntent(String... classes) {
        // Arguments are name and id pairs: ("V", "5", "VI", "6") gives names [V, VI] and ids [5,
        // 6]. An odd count throws ArrayIndexOutOfBoundsException on the missing id.
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < classes.length; i += 2) {
            names.add(classes[i]);
            ids.add(classes[i + 1]);
        }
        return new Intent(RuntimeEnvironment.getApplication(), MarksEntry.class)
                .putExtra("worldlist", names).putExtra("ClassId", ids);
    }

    /** Waits until each spinner's first choice has brought the next list and min/max are shown. */
    private static void waitForMinMax(MarksEntry screen) {
        TextView max = screen.findViewById(R.id.max_markes);
        // The max label gets its "Max_marks" prefix only once the spinner chain has loaded, so
        // waiting on it covers all the earlier requests.
        TestSupport.waitFor(() -> max.getText().toString().startsWith("Max_marks"));
    }

    private static Intent submit(MarksEntry screen) {
        screen.findViewById(R.id.msubmit_bn).performClick();
        // peekNextStartedActivity does not consume the intent, so the wait can poll it.
        // getNextStartedActivity then consumes and returns it.
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void everyChoiceLeadsToMinMaxAndSubmitOpensEnterMarksWithTheStudents() {
        MarksEntry screen = Robolectric.buildActivity(MarksEntry.class, hostIntent("V", "5", "VI", "6")).setup().get();
        waitForMinMax(screen);

        // Each spinner holds the first entry of its loaded list.
        assertEquals("A", ((Spinner) screen.findViewById(R.id.spsection)).getSelectedItem());
        assertEquals("Unit Test 1", ((Spinner) screen.findViewById(R.id.spexamtype)).getSelectedItem());
        assertEquals("English", ((Spinner) screen.findViewById(R.id.spselectsubject)).getSelectedItem());
        assertEquals("Written", ((Spinner) screen.findViewById(R.id.marksfor)).getSelectedItem());
        // Each label is its prefix, a newline and then the value.
        assertEquals("Min_marks\n9", ((TextView) screen.findViewById(R.id.min_markes)).getText().toString());
        assertEquals("Max_marks\n25", ((TextView) screen.findViewById(R.id.max_markes)).getText().toString());
        // no marks saved yet for the section: the server's FLAG is "0"
        assertEquals("0", context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).getString("flagmaxmarkes", null));

        Intent next = submit(screen);
        assertEquals(EnterMarks.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("examid"));
        // class V section A, ordered by name
        assertEquals(Arrays.asList("Anita Sharma", "Meera Joshi", "Ravi Kumar"), next.getSerializableExtra("namelist"));
        // Roll numbers follow the alphabetical name order, so they are not ascending: 1, 3, 2.
        assertEquals(Arrays.asList("1", "3", "2"), next.getSerializableExtra("rollnolist"));

        EnterMarks enter = Robolectric.buildActivity(EnterMarks.class, next).setup().get();
        LinearLayout rows = enter.findViewById(R.id.students_list);
        assertEquals(3, rows.getChildCount());
        assertEquals("Meera Joshi", ((TextView) rows.getChildAt(1).findViewById(R.id.row_name)).getText().toString());
        // The admission text is the admission number, four spaces, then "Absent".
        assertEquals("A1002    Absent", ((TextView) rows.getChildAt(1).findViewById(R.id.row_admission)).getText().toString());
    }

    @Test
    public void marksEnteredAndSavedAreShownOnReopening() {
        // The controller is kept so the same screen can be stopped while EnterMarks runs and
        // restarted afterwards, as a user returning to it.
        ActivityController<MarksEntry> controller = Robolectric.buildActivity(MarksEntry.class, hostIntent("VI", "6")).setup();
        MarksEntry screen = controller.get();
        waitForMinMax(screen);
        Intent next = submit(screen);
        controller.pause().stop();

        EnterMarks enter = Robolectric.buildActivity(EnterMarks.class, next).setup().get();
        LinearLayout rows = enter.findViewById(R.id.students_list);
        // Class VI with the default section gives two students.
        assertEquals(2, rows.getChildCount()); // Deepak Singh, Kiran Patel
        EditText first = rows.getChildAt(0).findViewById(R.id.row_marks);
        EditText second = rows.getChildAt(1).findViewById(R.id.row_marks);

        // above the max marks (25): not sent
        first.setText("26");
        second.setText("20");
        enter.findViewById(R.id.save_marks_bn).performClick();
        // Saving stops at the first student whose mark is outside 0 to the max, and the toast
        // names that student and the range.
        assertEquals("Enter marks of Deepak Singh from 0 to 25", ShadowToast.getTextOfLatestToast());

        // A decimal mark within the range is accepted. Saving is asynchronous, so the test waits
        // for the screen to finish.
        first.setText("24.5");
        enter.findViewById(R.id.save_marks_bn).performClick();
        TestSupport.waitFor(enter::isFinishing);
        assertEquals("Marks saved for 2 students", ShadowToast.getTextOfLatestToast());

        // back on marks entry, submit again: the students come with the saved marks
        controller.restart().resume();
        Intent again = submit(screen);
        assertEquals(Arrays.asList("Deepak Singh", "Kiran Patel"), again.getSerializableExtra("namelist"));
        // Saved marks come back in the same order as the names, as strings.
        assertEquals(Arrays.asList("24.5", "20"), again.getSerializableExtra("markeslist"));
        EnterMarks reopened = Robolectric.buildActivity(EnterMarks.class, again).setup().get();
        LinearLayout reopenedRows = reopened.findViewById(R.id.students_list);
        assertEquals("24.5", ((EditText) reopenedRows.getChildAt(0).findViewById(R.id.row_marks)).getText().toString());
    }

    @Test
    public void theSectionChosenAfterAnotherClassIsTheOneSent() throws Exception {
        MarksEntry screen = Robolectric.buildActivity(MarksEntry.class, hostIntent("V", "5", "VI", "6")).setup().get();
        waitForMinMax(screen);
        // the server's sections have changed since the first answer: now only B
        String path = "/EdumadixWebService/webservice.asmx/wsections";
        // The replaced handler answers only section B, and the old handler is kept to restore in
        // the finally block.
        StubServer.Call real = StubServer.on(path, form -> new JSONArray("[{\"SectionId\":2,\"SectionName\":\"B\"}]"));
        try {
            // Choosing class VI reloads the chain. The subject turning to Science shows that the
            // reload, including sections, has finished.
            TestSupport.select(screen, R.id.spclass, 1);
            TestSupport.waitFor(() -> "Science".equals(((Spinner) screen.findViewById(R.id.spselectsubject)).getSelectedItem()));
        } finally {
            StubServer.on(path, real);
        }
        // The section shown and the students sent both come from the newer answer, so class VI
        // section B yields one student.
        assertEquals("B", ((Spinner) screen.findViewById(R.id.spsection)).getSelectedItem());
        assertEquals(Arrays.asList("Pooja Rao"), submit(screen).getSerializableExtra("namelist")); // class VI section B
    }

    @Test
    public void submitBeforeEveryChoiceIsMadeShowsTheMandatoryDialog() {
        MarksEntry screen = Robolectric.buildActivity(MarksEntry.class, hostIntent("VI", "6")).setup().get();
        // no section, exam or subject has come back yet
        screen.findViewById(R.id.msubmit_bn).performClick();

        // The mandatory-fields dialog appears, and nothing is started while choices are missing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Please select all the fields properly"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
