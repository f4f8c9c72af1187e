/*
 * Robolectric tests for raising an indent. Before each test the stub is started, a Super Admin of
 * company 2, branch 3 signs in, and the screen is built and awaited until its four spinners hold
 * their loaded entries. addItem picks an item, types a quantity and a rate, and clicks Add. Next
 * posts the indent, which the stub records in IndentCalls.INDENTS. Each test takes the record
 * count first and reads only records added after it, so records left by other tests do not matter.
 */
package com.exam.user.accountapp.indent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.indent.NewIndent;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stub.IndentCalls;

/** A Super Admin raises an indent (seed users.json 301, compid 2; seed indent.json). */
@RunWith(RobolectricTestRunner.class)
public class NewIndentTest {

    /**
     * A new screen is built for every test in openIndentScreen.
     */
    private NewIndent activity;

    @Before
    public void openIndentScreen() {
        TestSupport.startStub();
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "Super Admin", 301, 2, 3, "Sunil Super");
        activity = Robolectric.buildActivity(NewIndent.class).setup().get();
        // Waits for all four spinner counts (2, 2, 3, 3), so the positions chosen in the tests
        // exist before any selection.
        TestSupport.waitFor(() -> TestSupport.count(activity, R.id.sp_reqby) == 2
                && TestSupport.count(activity, R.id.sp_indentfor) == 2
                && TestSupport.count(activity, R.id.sp_itemname) == 3
                && TestSupport.count(activity, R.id.sp_unit) == 3);
    }

    @Test
    public void indentIsPostedWithItsItemsAndDashboardOpens() throws Exception {
        // The count before this test; new indents are found by index from here.
        int before = IndentCalls.INDENTS.length();
        // Position 1 of each spinner is what makes the posted ids 22 for RequestBy and 42 for
        // IndentFor.
        TestSupport.select(activity, R.id.sp_reqby, 1);
        TestSupport.select(activity, R.id.sp_indentfor, 1);
        addItem(1, "4", "300");
        // An empty rate is sent as "0", as the last item's rate shows.
        addItem(0, "10", "");
        assertEquals(2, list().getAdapter().getCount());

        activity.findViewById(R.id.btnext).performClick();
        // Posting is asynchronous, so the wait needs both a new record and the screen finishing
        // before the started intent is read.
        TestSupport.waitFor(() -> IndentCalls.INDENTS.length() > before && activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewDashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("Indent Saved Successfully", ShadowToast.getTextOfLatestToast());
        JSONObject indent = IndentCalls.INDENTS.getJSONObject(IndentCalls.INDENTS.length() - 1);
        assertEquals("22", indent.getString("RequestBy"));
        assertEquals("42", indent.getString("IndentFor"));
        assertEquals("2", indent.getString("compid"));
        assertEquals("3", indent.getString("branchid"));
        assertEquals("301", indent.getString("userid"));
        // The indent date is today in dd/MM/yyyy with an English locale.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()),
                indent.getString("indentdate"));
        JSONArray items = indent.getJSONArray("items");
        assertEquals(2, items.length());
        // Items are posted in the order they were added: item position 1 is id 52, position 0 is
        // id 51.
        assertEquals("52", items.getJSONObject(0).getString("itemid"));
        assertEquals("4", items.getJSONObject(0).getString("quantity"));
        assertEquals("300", items.getJSONObject(0).getString("rate"));
        assertEquals("51", items.getJSONObject(1).getString("itemid"));
        assertEquals("10", items.getJSONObject(1).getString("quantity"));
        assertEquals("0", items.getJSONObject(1).getString("rate"));
    }

    @Test
    public void deletedItemIsNotPostedAndNextAgainPostsItemsOnce() throws Exception {
        int before = IndentCalls.INDENTS.length();
        addItem(0, "1", "5");
        addItem(1, "2", "6");
        // The rows must be laid out as children before one of their delete views can be clicked.
        TestSupport.waitFor(() -> list().getChildCount() == 2);
        // Deletes the first row, which holds item id 51.
        list().getChildAt(0).findViewById(R.id.txtdelete).performClick();
        // Next is pressed twice. Two records are expected, each holding only item 52, so the
        // second post does not repeat the items of the first.
        activity.findViewById(R.id.btnext).performClick();
        activity.findViewById(R.id.btnext).performClick();
        TestSupport.waitFor(() -> IndentCalls.INDENTS.length() == before + 2);
        for (int i = before; i < before + 2; i++) {
            JSONArray items = IndentCalls.INDENTS.getJSONObject(i).getJSONArray("items");
            assertEquals(1, items.length());
            assertEquals("52", items.getJSONObject(0).getString("itemid"));
        }
    }

    @Test
    public void itemAddedTwiceAndNextWithoutItemsAreRefused() {
        // Add, tapped where the company has no items to list, adds nothing.
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "Super Admin", 301, 9, 3, "Sunil Super");
        // Built after the new sign-in, this screen uses company 9 while the field activity keeps
        // company 2.
        NewIndent early = Robolectric.buildActivity(NewIndent.class).setup().get();
        ((EditText) early.findViewById(R.id.qty)).setText("1");
        early.findViewById(R.id.bt_add).performClick();
        assertEquals(0, ((ListView) early.findViewById(R.id.listview_item)).getAdapter().getCount());

        // From here the tests use the screen built in openIndentScreen again.
        int before = IndentCalls.INDENTS.length();
        addItem(2, "1", "");
        // The same item position is added again with a different quantity and rate, and it is
        // still refused, so duplicates are found by item alone.
        addItem(2, "5", "20");
        assertEquals("Item Already Exist", ShadowToast.getTextOfLatestToast());
        // The wait ensures the single row is laid out before its delete view is clicked.
        TestSupport.waitFor(() -> list().getChildCount() == 1);
        assertEquals(1, list().getAdapter().getCount());

        // The only item is removed from its row; Next, still shown, then asks for one.
        list().getChildAt(0).findViewById(R.id.txtdelete).performClick();
        assertEquals(0, list().getAdapter().getCount());
        // With no items left, Next only shows a snackbar: no screen starts and no indent is
        // posted.
        activity.findViewById(R.id.btnext).performClick();
        TestSupport.waitFor(() -> snackbar() != null);
        assertEquals("Please Add MIn 1 Item", snackbar().getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(before, IndentCalls.INDENTS.length());
    }

    private void addItem(int item, String qty, String rate) {
        // The item is chosen before the fields are filled, and Add is clicked last so it reads all
        // three.
        TestSupport.select(activity, R.id.sp_itemname, item);
        ((EditText) activity.findViewById(R.id.qty)).setText(qty);
        ((EditText) activity.findViewById(R.id.rate)).setText(rate);
        activity.findViewById(R.id.bt_add).performClick();
    }

    private ListView list() {
        return activity.findViewById(R.id.listview_item);
    }

    private TextView snackbar() {
        // Searches the whole window, since the snackbar is not inside the activity's content view.
        // It returns null until a snackbar is shown, so callers wait on it.
        View root = activity.getWindow().getDecorView();
        return root.findViewById(android.support.design.R.id.snackbar_text);
    }
}
