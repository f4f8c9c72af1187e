/*
 * Covers the sign-in path with Robolectric and the stub server. It tests the splash screen's
 * delayed choice between its buttons and the dashboard, and registration through the OTP screen to
 * a login with the new mPIN. It also covers login for each user type, the company, branch and year
 * selection that follows, and the messages shown for bad input or a bad server answer. Each test
 * starts with the stub running and the stored UserInfo cleared, so it begins signed out; tests
 * that need a session call signIn themselves. The register and login helpers only fill and submit
 * their forms, leaving the waits and assertions to each test.
 */
package com.exam.user.accountapp.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.Register_new1_2;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.Splash_new;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.loginSection.DetailSelection;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.loginSection.Login_new1;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Otp;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.TermsPrivacy;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startStub();
        // Clearing the stored user makes each test start signed out, which the splash test relies
        // on to see the buttons.
        new UserInfo(context).clearAll();
    }

    @Test
    public void splashShowsTheButtonsLoggedOutAndOpensTheDashboardLoggedIn() {
        Splash_new splash = Robolectric.buildActivity(Splash_new.class).setup().get();
        View buttons = splash.findViewById(R.id.button_layout);
        // The buttons stay hidden until the splash delay has passed; idling the main looper for
        // 5000 ms runs the posted step that reveals them when no one is signed in.
        assertEquals(View.GONE, buttons.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.VISIBLE, buttons.getVisibility());
        splash.findViewById(R.id.exist_user).performClick();
        // next consumes the started intent, so the following click's launch is read on its own.
        assertEquals(Login_new1.class.getName(), next(splash).getComponent().getClassName());
        splash.findViewById(R.id.new_user).performClick();
        assertEquals(Register_new1_2.class.getName(), next(splash).getComponent().getClassName());

        // For every user type with a stored session, the splash goes straight to the dashboard and
        // keeps the buttons hidden.
        for (String usertype : new String[]{"Admin", "Super Admin", "Executive", "Customer"}) {
            TestSupport.signIn(context, usertype, 1, 1, 1, usertype);
            Splash_new loggedIn = Robolectric.buildActivity(Splash_new.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertEquals(usertype, NewDashboard.class.getName(), next(loggedIn).getComponent().getClassName());
            assertEquals(View.GONE, loggedIn.findViewById(R.id.button_layout).getVisibility());
        }

        // closed before its five seconds: the pending dashboard launch goes with it
        ActivityController<Splash_new> closed = Robolectric.buildActivity(Splash_new.class).setup();
        // Drops intents already queued for this instance, so only a launch that fires after
        // destroy could show up below.
        shadowOf(closed.get()).clearNextStartedActivities();
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(next(closed.get()));
    }

    @Test
    public void registerSendsTheOtpAndTheMobileThenLogsInWithItsMpin() {
        Register_new1_2 register = register("9876500099", "12345678", "12345678", true);
        // An unknown mobile number is refused by the stub with a toast; waiting on that exact text
        // confirms the round trip finished.
        TestSupport.waitFor(() -> "This MobileNo Not Exists...".equals(ShadowToast.getTextOfLatestToast()));

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The OTP text is printed to standard output, so System.out is redirected into an
        // autoflushing buffer to compare it with the code handed to the OTP screen.
        System.setOut(new PrintStream(printed, true));
        try {
            register = register("9876500010", "24681357", "24681357", true);
            // An effectively final copy for the lambda, since register is reassigned.
            Register_new1_2 registering = register;
            TestSupport.waitFor(() -> shadowOf(registering).peekNextStartedActivity() != null);
        } finally {
            // Restored in finally so a timed-out wait cannot leave System.out redirected for later
            // tests.
            System.setOut(out);
        }
        Intent otp = next(register);
        assertEquals(Otp.class.getName(), otp.getComponent().getClassName());
        assertEquals("9876500010", otp.getStringExtra("mobileno"));
        assertEquals("24681357", otp.getStringExtra("mpin"));
        assertTrue(printed.toString().contains("SMS to 9876500010: Your OTP is " + otp.getStringExtra("otpno")));

        // The new account logs in with its mobile number as user id and its mPIN as password, and
        // is stored as a Customer.
        Login_new1 login = login("9876500010", "24681357");
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(NewDashboard.class.getName(), next(login).getComponent().getClassName());
        assertEquals("Customer", new UserInfo(context).getuserType());
        assertEquals("Neha Traders", new UserInfo(context).getusername());

        // Registering the same mobile again is turned away with a toast and sent to the login
        // screen.
        Register_new1_2 again = register("9876500010", "24681357", "24681357", true);
        TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals("You Are Allready Register Please Login", ShadowToast.getTextOfLatestToast());
        assertEquals(Login_new1.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void otpGoesOnToLoginOnlyWithTheCodeSent() {
        Intent intent = new Intent(context, Otp.class).putExtra("mobileno", "9876500010").putExtra("otpno", "4321")
                .putExtra("device_id", "device").putExtra("mpin", "24681357");
        Otp otp = Robolectric.buildActivity(Otp.class, intent).setup().get();
        EditText code = otp.findViewById(R.id.otp_et);
        // Any code other than the otpno extra marks the field with an error and starts nothing.
        code.setText("1234");
        otp.findViewById(R.id.bt_verify).performClick();
        assertEquals("Please enter the OTP sent to 9876500010", code.getError().toString());
        assertNull(shadowOf(otp).getNextStartedActivity());

        code.setText("4321");
        otp.findViewById(R.id.bt_verify).performClick();
        assertEquals(Login_new1.class.getName(), next(otp).getComponent().getClassName());
    }

    @Test
    public void termsLinkShowsTheTermsText() {
        Register_new1_2 register = Robolectric.buildActivity(Register_new1_2.class).setup().get();
        register.findViewById(R.id.txtterms).performClick();
        Intent terms = next(register);
        assertEquals(TermsPrivacy.class.getName(), terms.getComponent().getClassName());
        TermsPrivacy screen = Robolectric.buildActivity(TermsPrivacy.class, terms).setup().get();
        TextView text = screen.findViewById(R.id.terms_text);
        assertEquals(context.getString(R.string.terms_text), text.getText().toString());
        assertTrue(text.getText().toString().contains("mPIN"));
    }

    @Test
    public void loginOpensTheScreenOfEachUserType() {
        // Each row holds the user id, the password, the expected user type and the simple class
        // name of the next screen; only Customer skips detail selection.
        String[][] users = {{"admin1", "admin12345", "Admin", "DetailSelection"}, {"super1", "super12345", "Super Admin", "DetailSelection"},
                {"exec1", "exec12345", "Executive", "DetailSelection"}, {"customer1", "cust12345", "Customer", "NewDashboard"}};
        for (String[] user : users) {
            Login_new1 login = login(user[0], user[1]);
            TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            // Matching on a leading dot keeps a longer class name that merely ends in the same
            // text from passing.
            assertTrue(user[0], next(login).getComponent().getClassName().endsWith("." + user[3]));
            assertEquals(user[2], new UserInfo(context).getuserType());
            assertEquals("LogIn", new UserInfo(context).getlogoutstate());
        }
        // These read the values left by the last login in the loop.
        assertEquals(1, new UserInfo(context).getCompid());
        assertEquals(101, new UserInfo(context).EmpId());
    }

    @Test
    public void detailSelectionStoresTheChosenCompanyBranchAndYear() {
        TestSupport.signIn(context, "Super Admin", 301, 2, 3, "Sunil Super");
        DetailSelection screen = Robolectric.buildActivity(DetailSelection.class).setup().get();
        Spinner company = screen.findViewById(R.id.sp_org);
        Spinner branch = screen.findViewById(R.id.sp_branch);
        Spinner year = screen.findViewById(R.id.sp_finceyear);
        // All three spinners are filled from the stub; waiting for two entries each avoids reading
        // empty adapters.
        TestSupport.waitFor(() -> company.getCount() == 2 && year.getCount() == 2 && branch.getCount() == 2);
        assertEquals("Eastern Steel Works", company.getSelectedItem());
        assertEquals("Main Plant", branch.getItemAtPosition(0));

        // Changing the company reloads the branch list, so the test waits until its first entry
        // becomes Head Office.
        company.setSelection(1, false);
        TestSupport.waitFor(() -> "Head Office".equals(branch.getItemAtPosition(0)));
        branch.setSelection(1, false);
        year.setSelection(1, false);
        // Idling lets the selection listeners run before submit reads the choices.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.signin_bn_tv).performClick();

        Intent dashboard = next(screen);
        assertEquals(NewDashboard.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("Super Admin", dashboard.getStringExtra("strusertype"));
        UserInfo userInfo = new UserInfo(context);
        assertEquals(1, userInfo.getCompid());
        assertEquals(2, userInfo.getbranchid());
        // The year id is kept as a string, unlike the numeric company and branch ids.
        assertEquals("2", userInfo.YearId());
    }

    @Test
    public void registerRefusesAMissingMobileAShortOrUnconfirmedMpinAndUntickedTerms() {
        // Each refusal shows a snackbar, read back by the snackbar helper; the mPIN check rejects
        // seven digits.
        assertEquals("Please provide 10 digit Mobile Number", snackbar(register("", "12345678", "12345678", true)));
        assertEquals("Please create a valid minimum 8 digit mPIN", snackbar(register("9876500010", "1234567", "1234567", true)));
        Register_new1_2 differ = register("9876500010", "12345678", "12345679", true);
        assertEquals("Please enter the same mPIN which you have created above", snackbar(differ));
        assertEquals("Please enter the same mPIN which you have created above",
                ((EditText) differ.findViewById(R.id.confirm_mpin_et)).getError().toString());
        Register_new1_2 unticked = register("9876500010", "12345678", "12345678", false);
        // Unticked terms are reported with a toast rather than a snackbar, and nothing is started.
        assertEquals("Please agree Terms to continue Registration..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unticked).getNextStartedActivity());
    }

    @Test
    public void loginShowsAnEmptyUserIdTheServersErrorRowAndAnAnswerThatIsNotJson() throws Exception {
        // A user id of a single space is treated as missing.
        assertEquals("Please Enter UserId", snackbar(login(" ", "admin12345")));

        Login_new1 wrong = login("admin1", "wrong");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid UserId or Password", shadowOf(dialog).getMessage().toString());
        assertEquals("Login Failed", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(wrong).getNextStartedActivity());

        String path = "/ErpWebService/ErpService.asmx/wuserLogin_new";
        // The replacement handler returns an array whose toString gives HTML, so the login answer
        // is not JSON.
        StubServer.Call real = StubServer.on(path, form -> new JSONArray() {
            @Override
            public String toString() {
                return "<html><body>Service Unavailable</body></html>";
            }
        });
        try {
            login("admin1", "admin12345");
            // Waits for an alert other than the earlier failed-login one.
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        } finally {
            StubServer.on(path, real);
        }
        assertEquals("OOpss somthing went wrong, please try again later",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the following
     * launch, or null when none is left.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds a fresh register screen, fills the mobile, both mPIN fields and the terms box, then
     * taps register; the outcome arrives later, so callers wait for it.
     */
    private static Register_new1_2 register(String mobile, String mpin, String confirm, boolean agree) {
        Register_new1_2 register = Robolectric.buildActivity(Register_new1_2.class).setup().get();
        ((EditText) register.findViewById(R.id.name_ett)).setText(mobile);
        ((EditText) register.findViewById(R.id.mpin_et)).setText(mpin);
        ((EditText) register.findViewById(R.id.confirm_mpin_et)).setText(confirm);
        ((CheckBox) register.findViewById(R.id.chkiagree)).setChecked(agree);
        register.findViewById(R.id.b_signIn).performClick();
        return register;
    }

    private static Login_new1 login(String userid, String password) {
        Login_new1 login = Robolectric.buildActivity(Login_new1.class).setup().get();
        // Advances the main looper 2000 ms after setup so anything the screen posts at start has
        // run before the fields are filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ((EditText) login.findViewById(R.id.username)).setText(userid);
        ((EditText) login.findViewById(R.id.textpassword)).setText(password);
        login.findViewById(R.id.signin_bn_tv).performClick();
        return login;
    }

    /**
     * Idles the looper so a pending snackbar is attached, then finds its text by the design
     * library's id; returns null when no snackbar is shown.
     */
    private static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
