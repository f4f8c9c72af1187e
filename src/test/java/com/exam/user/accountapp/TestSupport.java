package com.exam.user.accountapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Spinner;

import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;

import java.util.function.BooleanSupplier;

import stub.StubServer;

/** What the tests share: the stub web service, waiting for its answers, a signed-in session. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub web service (once per run) at the address the build points the app at. */
    public static void startStub() {
        StubServer.start(java.net.URI.create(System.getProperty("erp.server", "http://127.0.0.1:18089")).getPort());
    }

    /**
     * Runs the main looper until the condition holds: Web_Json calls the server on a real
     * thread and answers on the main looper. Fails after 30 seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** How many rows the spinner holds: 0 until its answer has filled it. */
    public static int count(Activity activity, int spinner) {
        Spinner sp = activity.findViewById(spinner);
        return sp.getAdapter() == null ? 0 : sp.getAdapter().getCount();
    }

    /** Selects the spinner's row and lets the screen act on the choice. */
    public static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        waitFor(() -> true);
    }

    /** Stores the session Login_new1 and DetailSelection store for a seed user (stubs/seed/users.json). */
    public static UserInfo signIn(Context context, String usertype, int id, int compid, int branchid, String name) {
        UserInfo userInfo = new UserInfo(context);
        userInfo.clearAll();
        userInfo.setuserType(usertype);
        userInfo.setUsername(name);
        userInfo.EmpId(id);
        userInfo.setCompid(compid);
        userInfo.setbranchid(branchid);
        userInfo.YearId("1");
        userInfo.setLogoutstate("LogIn");
        return userInfo;
    }
}
