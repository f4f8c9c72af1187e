/*
 * Runs new-user registration in two server round trips: a sign-in button press validates the
 * mobile number, mPIN, confirmation and terms checkbox, then posts the number to a verify
 * endpoint. The verify reply is parsed in response_mobileno, which either stops with a message,
 * opens the login screen, or calls RegisterData. RegisterData validates again and posts the
 * number, a locally drawn OTP, the mPIN and the device id to the registration endpoint.
 * parseregistrationresponse then either shows the server's error in a dialog or hands the number,
 * OTP, device id and mPIN to the Otp screen.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.loginSection.Login_new1;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Otp;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.TermsPrivacy;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices.Base_url_service;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce.RequestCallbacks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Register_new1_2 extends AppCompatActivity {
    EditText phone_no_et, mpin_et, confirm_mpin_et, name_et, email_et;
    CheckBox  chkiagree;
    Button b_signIn;
    /**
     * strrand and str_mobile_no are set in RegisterData just before the registration request and
     * read back in parseregistrationresponse, so nothing may change them between the two;
     * device_id is filled once in onCreate.
     */
    String strrand,device_id,str_mobile_no,str_school_id,str_school_name,str_year_id,str_user_id,
            token_id;
    TextView login_tv,txtschool,txtterms,activity_name,loging_txt;
    UserInfo userInfo;
    ImageButton button_back;
    LinearLayout linearlayout;
    ProgressBar progressBar;
    /**
     * True only during the two seconds after a first Back press; onBackPressed uses it to require
     * a second press within that window.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setGui must run right after setContentView, because every listener registered below
        // assumes the view fields it looks up are already assigned.
        setContentView(R.layout.activity_register_new1_2);
        setGui();
        button_back.setVisibility(View.INVISIBLE);
        txtterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),TermsPrivacy.class);
                startActivity(i);
            }
        });
        // device_id is captured here and later sent both in the registration header and in the
        // extras for the Otp screen.
        device_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Any failure getting the messaging token is only logged, leaving token_id null.
        try {
            token_id = FirebaseInstanceId.getInstance().getToken();
        }catch (Exception e){
            Log.e("Registration_new_1_2","Token_id_throw_exception"+e);
        }

        b_signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   verify_mobileno();
            }
        });

        // Checks the confirmation against the mPIN on every edit, so the error mark appears as
        // soon as the two differ, e.g. after typing "1234" into the confirmation while the mPIN is
        // "12345678".
        confirm_mpin_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String mpin = mpin_et.getText().toString().equals("") ? "" :mpin_et.getText().toString();
                String cmpin = confirm_mpin_et.getText().toString().equals("") ? "" : confirm_mpin_et.getText().toString();
                boolean confirmmpin = isconfirmmpincheck(mpin, cmpin);
                if (!confirmmpin){
                    confirm_mpin_et.setError("Please enter the same mPIN which you have created above");
                }
            }
        });


    }

    /**
     * Binds the view fields and wires the back and login-link handlers; the phone field comes from
     * R.id.name_ett, and both loging_txt and login_tv come from R.id.login_tv.
     */
    public void setGui(){
        userInfo = new UserInfo(this);
        linearlayout = (LinearLayout)findViewById(R.id.linearlayout);
        button_back = (ImageButton)findViewById(R.id.button_back);
        activity_name = (TextView)findViewById(R.id.activity_name);
        phone_no_et = (EditText)findViewById(R.id.name_ett);
        loging_txt = (TextView)findViewById(R.id.login_tv);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        activity_name.setText("Registration");
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loging_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(Register_new1_2.this,Login_new1.class);
                startActivity(i);
                // Finishing here drops registration from the back stack, so Back from the login
                // screen does not return to it.
                finish();
            }
        });
        confirm_mpin_et = (EditText)findViewById(R.id.confirm_mpin_et);
        mpin_et = (EditText)findViewById(R.id.mpin_et);
        chkiagree = (CheckBox)findViewById(R.id.chkiagree);
        b_signIn = (Button)findViewById(R.id.b_signIn);
        login_tv =  (TextView)findViewById(R.id.login_tv);
        txtschool =   (TextView)findViewById(R.id.txtschool);
        txtterms = (TextView)findViewById(R.id.txtterms);
    }

    /**
     * First step of registration; the checks run in a fixed order and stop at the first failure,
     * so the user sees one message at a time. For the mobile number only an empty field is
     * rejected; its length is not checked here. Only when all checks pass is the number sent as
     * the MobileNo header, with the progress bar shown until the success callback hides it and
     * forwards the reply to response_mobileno.
     */
    public void verify_mobileno(){
        String str_password,str_confirm_password;
        str_password = mpin_et.getText().toString().equals("") ? "" :mpin_et.getText().toString();
        str_confirm_password = confirm_mpin_et.getText().toString().equals("") ? "" : confirm_mpin_et.getText().toString();

        if (phone_no_et.getText().toString().equals("")){
            Snackbar snackbar = Snackbar
                    .make(linearlayout, "Please provide 10 digit Mobile Number", Snackbar.LENGTH_SHORT);
            View sbarView = snackbar.getView();
            sbarView.setBackgroundColor(getResources().getColor(R.color.new_header_footer_color));
            snackbar.show();

        } else if (!ismpincheck(str_password)){
            Snackbar snackbar = Snackbar
                    .make(linearlayout, "Please create a valid minimum 8 digit mPIN", Snackbar.LENGTH_SHORT);
            View sbarView = snackbar.getView();
            sbarView.setBackgroundColor(getResources().getColor(R.color.new_header_footer_color));
            snackbar.show();

        }else if(!isconfirmmpincheck(str_password,str_confirm_password)) {
            Snackbar snackbar = Snackbar
                    .make(linearlayout, "Please enter the same mPIN which you have created above", Snackbar.LENGTH_SHORT);
            View sbarView = snackbar.getView();
            sbarView.setBackgroundColor(getResources().getColor(R.color.new_header_footer_color));
            snackbar.show();
        }
        else if (!chkiagree.isChecked()){
            Toast toast = Toast.makeText(getApplicationContext(), "Please agree Terms to continue Registration..", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else{
            str_mobile_no = phone_no_et.getText().toString();
            HashMap<String, String> header = new HashMap<>();
            header.put("MobileNo", str_mobile_no);
            progressBar.setVisibility(View.VISIBLE);

            new Web_Json(this, new RequestCallbacks() {
                @Override
                public void success(String response) {
                    progressBar.setVisibility(View.GONE);
                    response_mobileno(response);
                }
            }, header).execute(Base_url_service.Erp_path+Base_url_service.veryfymobile);
        }

    }

    /**
     * Second step, reached only from response_mobileno. It repeats the same checks because the
     * fields may have been edited while the verify request was pending, then draws an OTP and
     * posts it with the number, mPIN and device id; the reply goes to parseregistrationresponse.
     */
    private void RegisterData() {

        String str_password,str_confirm_password;

        str_password = mpin_et.getText().toString().equals("") ? "" :mpin_et.getText().toString();
        str_confirm_password = confirm_mpin_et.getText().toString().equals("") ? "" : confirm_mpin_et.getText().toString();

        if (phone_no_et.getText().toString().equals("")){
            Snackbar snackbar = Snackbar
                    .make(linearlayout, "Please provide 10 digit Mobile Number", Snackbar.LENGTH_SHORT);
            View sbarView = snackbar.getView();
            sbarView.setBackgroundColor(getResources().getColor(R.color.new_header_footer_color));
            snackbar.show();

        } else if (!ismpincheck(str_password)){
            Snackbar snackbar = Snackbar
                    .make(linearlayout, "Please create a valid minimum 8 digit mPIN", Snackbar.LENGTH_SHORT);
            View sbarView = snackbar.getView();
            sbarView.setBackgroundColor(getResources().getColor(R.color.new_header_footer_color));
            snackbar.show();

        }else if(!isconfirmmpincheck(str_password,str_confirm_password)) {
            Snackbar snackbar = Snackbar
                    .make(linearlayout, "Please enter the same mPIN which you have created above", Snackbar.LENGTH_SHORT);
            View sbarView = snackbar.getView();
            sbarView.setBackgroundColor(getResources().getColor(R.color.new_header_footer_color));
            snackbar.show();
        }else if (!chkiagree.isChecked()){
            Toast toast = Toast.makeText(getApplicationContext(), "Please agree Terms to continue Registration..", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            SecureRandom rand = new SecureRandom();
             // nextInt(8765) returns 0 to 8764, so the OTP is a four-digit value from 1234 to
             // 9998; it is kept in strrand to be passed on to the Otp screen.
             strrand = String.valueOf(rand.nextInt(8765) + 1234);
            str_mobile_no = phone_no_et.getText().toString();

            HashMap<String, String> header = new HashMap<>();
            header.put("MobileNo", str_mobile_no);
            header.put("OTP", strrand);
            header.put("Password", String.valueOf(str_password));
            header.put("Deviceid",device_id);
            progressBar.setVisibility(View.VISIBLE);
            new Web_Json(this, new RequestCallbacks() {
                @Override
                public void success(String response) {
                    progressBar.setVisibility(View.GONE);

                    parseregistrationresponse(response);
                }
            }, header).execute(Base_url_service.Erp_path + Base_url_service.registration);
        }
    }


    /**
     * Returns true for any non-empty string, including one made only of spaces.
     */
    private boolean isnamecheck(String name){
        if (!name.equals("")){
            return true;
        }else {
            return false;
        }
    }

    private boolean isemailcheck(String email){
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    /**
     * Length is taken after trimming, so "1234567 " counts as 7 and fails; any characters count,
     * not only digits.
     */
    private boolean ismpincheck(String mpin){
        if (String.valueOf(mpin).trim().length() >= 8){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Both values are trimmed before comparing, so "12345678 " and "12345678" are treated as
     * equal.
     */
    private boolean isconfirmmpincheck(String cpin, String confirmcpin){
        if (String.valueOf(confirmcpin).trim().equals(String.valueOf(cpin).trim())){
            return  true;
        }else {
            return false;
        }
    }




    /**
     * Expects a JSON array of objects with error, message and result keys. Each object overwrites
     * the three values, so the last one wins; if an object lacks a key, the keys read from it
     * before the failure stay set. With an empty array error stays "", which does not contain
     * "true", so the flow continues to the Otp screen. A null response does nothing.
     */
    private void parseregistrationresponse(String response) {
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                String error = "", message = "", result = "";

                for (int x = 0; x < jsonArray.length(); x++) {
                    try {
                        JSONObject job = jsonArray.getJSONObject(x);
                        error = job.getString("error");
                        message = job.getString("message");
                        result = job.getString("result");


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                // contains is case sensitive, so "true" or "istrue" trigger the dialog but "True"
                // does not.
                if (error.contains("true")) {

                    new AlertDialog.Builder(this)
                            .setTitle(message)
                            .setMessage(result)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                } else {
                    Intent mainIntent = new Intent(this, Otp.class);
                    mainIntent.putExtra("mobileno",str_mobile_no);
                    mainIntent.putExtra("otpno", strrand);
                    mainIntent.putExtra("device_id",device_id);
                    // The mPIN is read from the confirmation field at this point, which the
                    // earlier check required to match the mPIN after trimming.
                    mainIntent.putExtra("mpin",confirm_mpin_et.getText().toString());
                    // NO_HISTORY keeps the Otp screen out of the back stack once the user leaves
                    // it, and this activity is finished right after.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(mainIntent);
                    finish();
                }
            } catch (JSONException e) {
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

    /**
     * Reads the verify reply the same way as parseregistrationresponse, with the last array object
     * winning. An error flag stops with a toast of the message; the two known result texts,
     * compared ignoring case, either stop or open the login screen; any other result, including ""
     * from an empty array, is shown and starts RegisterData.
     */
    private void response_mobileno(String response) {
        if (response != null) {
            try {
                JSONArray jsonarray = new JSONArray(response);
                String error = "", result_strr = "", message = "";
                for (int i = 0; i < jsonarray.length(); i++) {
                    try {
                        JSONObject obj = jsonarray.getJSONObject(i);
                        error = obj.getString("error");
                        message = obj.getString("message");
                        result_strr = obj.getString("result");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (error.contains("true")) {
                    Toast.makeText(Register_new1_2.this, message, Toast.LENGTH_SHORT).show();
                }else {
                    if (result_strr.equalsIgnoreCase("This MobileNo Not Exists...")){
                        Toast.makeText(Register_new1_2.this, result_strr, Toast.LENGTH_SHORT).show();
                    }else if (result_strr.equalsIgnoreCase("You Are Allready Register Please Login")){
                        Toast.makeText(Register_new1_2.this, result_strr, Toast.LENGTH_SHORT).show();
                        // Unlike the login link, this path does not finish the activity, so Back
                        // from the login screen returns here.
                        Intent intent = new Intent(Register_new1_2.this, Login_new1.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(Register_new1_2.this, result_strr, Toast.LENGTH_SHORT).show();
                        RegisterData();
                    }
                }
            }catch (JSONException e) {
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

    /**
     * A second Back press within 2000 ms of the first calls the default handling and then AppExit;
     * the delayed runnable clears the flag so a later press starts over.
     */
    @Override
    public void onBackPressed() {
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
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);

    }
    /**
     * finishAffinity closes this activity and those below it in the same task that share its
     * affinity.
     */
    public void AppExit() {
        finishAffinity();
        super.finish();
    }
}
