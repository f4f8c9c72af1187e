/*
 * Login screen for the app: it collects a user id and password, posts them as "userid" and
 * "Password" through Web_Json, stores the returned account details in UserInfo, and opens the next
 * screen according to the user type. onCreate calls setGui, which binds the views and delays
 * showing the form; the sign-in tap runs LoginData, whose success callback hands the response text
 * to parseLogin. parseLogin clears the DatabaseHelper item list, copies fields into UserInfo, then
 * either shows the server's error dialog or routes the user. Back presses follow a two-press exit
 * rule timed by a flag.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.loginSection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.Register_new1_2;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database.DatabaseHelper;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices.Base_url_service;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce.RequestCallbacks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login_new1 extends AppCompatActivity {
    UserInfo userInfo;
    RelativeLayout relativelayout;
    TextView txtRegister, txtforgotpass, txtRegisternew, help_text, login_bn,activity_name;
    EditText username, mpin;
    /**
     * strusername first holds the typed user id and is then replaced by the server's "name" field
     * once a success record is parsed.
     */
    String token, strpassword, strusername, stremail, str_user_type;
    DatabaseHelper db;
    ImageButton button_back;
    int compid, str_user_id, str_accountcode;
    RelativeLayout rellay1, rellay2;
    String namelist, classlist, sectionlist, isadminlist, Schoolnamelist, isparentlist, schoolidlist, studentidlist, isteacherlist, strparentid, yearidlist;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new1);
        // setGui must run before the click listener below is attached, because it is what assigns
        // login_bn.
        setGui();
        try {
            // If the token call throws, the error is only logged and token stays null.
            token = FirebaseInstanceId.getInstance().getToken();
        } catch (Exception e) {
            Log.e("token_throwes_exception", String.valueOf(e));
        }

        login_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginData();
            }
        });

    }

    Handler handler = new Handler();
    // Shows the login panels once the initial delay has passed
    Runnable runnable = new Runnable() {
        public void run() {
            rellay1.setVisibility(View.VISIBLE);
            rellay2.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Binds every view, builds UserInfo and DatabaseHelper, and posts the runnable so rellay1 and
     * rellay2 appear 2000 ms after creation; both are looked up before the post so the runnable
     * never meets unassigned fields.
     */
    public void setGui() {
        userInfo = new UserInfo(Login_new1.this);
        button_back = (ImageButton) findViewById(R.id.button_back);
        activity_name = (TextView) findViewById(R.id.activity_name);
        activity_name.setText("Login");
        txtRegister = (TextView) findViewById(R.id.txtRegister);
        rellay1 = findViewById(R.id.rellay1);
        rellay2 = findViewById(R.id.rellay2);
        handler.postDelayed(runnable, 2000);
        button_back.setVisibility(View.GONE);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed applies the two-press rule, but the finish call that follows
                // closes this screen on the first tap anyway.
                Login_new1.this.onBackPressed();
                finish();
            }
        });
        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Login_new1.this, Register_new1_2.class);
                startActivity(intent);
                // Finishing here removes the login screen, so backing out of registration does not
                // return to it.
                finish();
            }
        });
        button_back.setVisibility(View.GONE);
        db = new DatabaseHelper(this);
        mpin = (EditText) findViewById(R.id.textpassword);
        username = (EditText) findViewById(R.id.username);
        login_bn = (TextView) findViewById(R.id.signin_bn_tv);
        txtforgotpass = (TextView) findViewById(R.id.txtforgotpass);
        txtRegisternew = (TextView) findViewById(R.id.txtRegisternew);
        help_text = (TextView) findViewById(R.id.help_text);
        relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);

    }


    /**
     * Validates the two inputs, then sends them for login. Emptiness is tested on trimmed text,
     * but the values sent are untrimmed, so " bob " passes the check and is posted with its
     * spaces.
     */
    private void LoginData() {
        strusername = username.getText().toString();
        strpassword = mpin.getText().toString();
        if (username.getText().toString().trim().length() == 0) {
            Snackbar snackbar2 = Snackbar.make(relativelayout, "Please Enter UserId", Snackbar.LENGTH_SHORT);
            snackbar2.show();
        } else if (mpin.getText().toString().trim().length() == 0) {
            Snackbar snackbar2 = Snackbar.make(relativelayout, "Please Enter Password", Snackbar.LENGTH_SHORT);
            snackbar2.show();
        } else {
            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // The typed id is stored before any reply arrives; a successful parse later overwrites
            // it with the server's name.
            userInfo.setUsername(strusername);
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", strusername);
            params.put("Password", strpassword);

            new Web_Json(this, new RequestCallbacks() {

                @Override
                public void success(String response) {
                    // Every reply passed to success goes straight to parseLogin, which decides
                    // between the error dialog and navigation.
                    parseLogin(response);
                }
            }, params).execute(new String[]{Base_url_service.Erp_path + Base_url_service.wuserLogin_new});
        }

    }

    /**
     * Accepts only strings of exactly 10 characters; a null argument would throw
     * NullPointerException.
     */
    private boolean ismobilecheck(String mobile) {
        if (mobile.length() != 10) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Counts the digits of the int's decimal text: 1234 gives 4 and passes, a typed 0123 arrives
     * as 123 and fails, and -123 becomes "-123", which is 4 characters and passes.
     */
    private boolean ismpincheck(int mpin2) {
        int pinlength = String.valueOf(mpin2).trim().length();
        if (pinlength != 4) {
            return false;
        } else {

            return true;
        }
    }

    private void parseLogin(String response) {

        // A null response does nothing: no dialog, no navigation and no database change.
        if (response != null) {
            try {
                // The item list is cleared for any non-null reply, before the reply is known to be
                // a success or even valid JSON.
                db.deleteItemlist();
                JSONArray jsonArray = new JSONArray(response);
                String msg = "";
                String err = "";
                String msgresult = "";
                // err, msg and msgresult are overwritten on each element, so the last element
                // decides which branch runs after the loop. With an empty array err stays empty,
                // and the success branch routes by whatever user type UserInfo already holds.
                for (int i = 0; i < jsonArray.length(); i++) {


                    // Each element has its own catch, so a missing field stops only that element;
                    // err keeps the value already read, and any UserInfo setters called before the
                    // failure keep their effect.
                    try {
                        JSONObject object = jsonArray.getJSONObject(i);
                        err = object.getString("error");
                        // Uses contains, so any error text including "true" counts as a failure.
                        if (err.contains("true")) {
                            msg = object.getString("message");
                            msgresult = object.getString("result");
                        } else {
                            msg = object.getString("message");
                            msgresult = object.getString("result");
                            String usertype = object.getString("usertype");
                            userInfo.setuserType(usertype);
                            userInfo.getuserType();

                            String usertypeAgain = object.getString("usertype");
                            strusername = object.optString("name");
                            stremail = object.optString("login");
                            compid = object.getInt("compid");
                            str_user_id = object.getInt("id");
                            str_accountcode = object.getInt("accountcode");
                            userInfo.setuserType(usertypeAgain);
                            userInfo.setemail(stremail);
                            userInfo.setUsername(strusername);
                            userInfo.setCompid(compid);
                            userInfo.EmpId(str_user_id);
                            userInfo.setbranchid(object.getInt("BranchId"));
                            userInfo.setLogoutstate("LogIn");
                            userInfo.setaccountcode(str_accountcode);


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only JSONException from building the top-level array reaches the catch below;
                // per-element errors were already absorbed.
                if (err.contains("true")) {
                    new AlertDialog.Builder(this)
                            .setTitle(msg)
                            .setMessage(msgresult)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    username.setText("");
                                    mpin.setText("");
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                } else {
                    userInfo.setLogoutstate("LogIn");
                    String Usertype = userInfo.getuserType();
                    // The order of checks matters: "Super Admin" also contains "Admin", so the
                    // first branch excludes it. Admin sends no "strusertype" extra, while Super
                    // Admin and Executive do. A type matching none of the four branches leaves the
                    // user on this screen with no message.
                    if (Usertype.contains("Admin") && !Usertype.contains("Super Admin")) {

                        Intent intent = new Intent(this, DetailSelection.class);
                        // Here finish comes before startActivity, unlike the other branches; the
                        // screen is closed in both orders.
                        finish();
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
                    } else if (Usertype.contains("Super Admin")) {
                        Intent intent = new Intent(this, DetailSelection.class);
                        intent.putExtra("strusertype",Usertype);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
                    } else if (Usertype.contains("Customer")) {
                        // Customers go to NewDashboard rather than DetailSelection, and no
                        // transition animation is set.
                        Intent intent = new Intent(Login_new1.this, NewDashboard.class);
                        intent.putExtra("strusertype", Usertype);
                        startActivity(intent);
                        finish();
                    } else if (Usertype.contains("Executive")) {
                        Intent intent = new Intent(this, DetailSelection.class);
                        intent.putExtra("strusertype",Usertype);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
                    }
                }
            } catch (JSONException e) {
                // Reached when the response text is not a JSON array; the dialog's OK button only
                // dismisses it.
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage("OOpss somthing went wrong, please try again later")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms sets the flag and shows the toast; a second press at 1500 ms
        // exits, while one at 2500 ms finds the flag reset and shows the toast again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            AppExit();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit Multi Company Erp Apps", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    public void AppExit() {
        // finishAffinity closes every activity in this task, not only the login screen.
        finishAffinity();
        super.finish();
    }
}
