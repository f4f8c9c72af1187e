/*
 * Takes a Customer's session through AccountUpdate. The fields shown must match the account the
 * server holds. A save with a blank name is refused and opens nothing. A valid save finishes the
 * screen, starts NewDashboard and stores the new email in the session. A second AccountUpdate,
 * loaded again from the server, shows the saved values. open() waits until the mobile field is
 * filled, since all fields arrive with the server's answer.
 */
package com.exam.user.accountapp.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.account_details.AccountUpdate;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;
import com.exam.user.accountapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The customer customer1 (seed users.json 101, customer.json account) sees and updates the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountUpdateTest {

    @Test
    public void accountDetailsAreShownEditedSavedAndShownAgain() {
        TestSupport.startStub();
        // The UserInfo is kept so the session's email can be checked after the save.
        UserInfo userInfo = TestSupport.signIn(RuntimeEnvironment.getApplication(), "Customer", 101, 1, 1, "Ravi Builders");
        AccountUpdate screen = open();
        assertEquals("Ravi Builders", field(screen, R.id.et_name));
        assertEquals("9876500001", field(screen, R.id.et_mobile));
        assertEquals("ravi@example.com", field(screen, R.id.et_email));
        assertEquals("14 Station Road, Pune", field(screen, R.id.et_address));

        // A blank name is refused by the server and nothing opens.
        type(screen, R.id.et_name, "");
        screen.findViewById(R.id.bt_save).performClick();
        // The refusal arrives only with the server's answer, so the toast must be polled for
        // instead of read once.
        TestSupport.waitFor(() -> "Please enter name and mobile no".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // With nothing started, the screen stays open for a corrected entry.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The name stays (the order list shows it); email and address change.
        type(screen, R.id.et_name, "Ravi Builders");
        type(screen, R.id.et_email, "orders@ravi.example.com");
        type(screen, R.id.et_address, "22 Hill Road, Pune");
        screen.findViewById(R.id.bt_save).performClick();
        // The screen finishes only after a successful answer, so finishing marks the save as done.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("Account Updated Successfully", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewDashboard.class.getName(), next.getComponent().getClassName());
        // The session is updated from the form, not only the server's record.
        assertEquals("orders@ravi.example.com", userInfo.getemail());

        AccountUpdate again = open();
        assertEquals("Ravi Builders", field(again, R.id.et_name));
        assertEquals("orders@ravi.example.com", field(again, R.id.et_email));
        assertEquals("9876500001", field(again, R.id.et_mobile));
        assertEquals("22 Hill Road, Pune", field(again, R.id.et_address));
    }

    private static AccountUpdate open() {
        AccountUpdate screen = Robolectric.buildActivity(AccountUpdate.class).setup().get();
        // The mobile number is never blanked by the test, so its filling marks the account answer
        // as loaded, even after edits.
        TestSupport.waitFor(() -> !field(screen, R.id.et_mobile).isEmpty());
        return screen;
    }

    private static String field(AccountUpdate screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static void type(AccountUpdate screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
