/*
 * Shows the mobile number the code went to and compares the typed code with the one passed in the
 * starting intent. A match sends the user to the login screen and closes this one; a mismatch
 * keeps the user here with an error on the field.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.loginSection.Login_new1;
import com.exam.user.accountapp.R;

/**
 * After registering: the user types the code sent by SMS to the mobile number. The code the
 * registration carried (extra "otpno") lets the user go on to log in; another is refused.
 */
public class Otp extends AppCompatActivity {
    EditText otp_et;
    Button bt_verify;
    TextView txtmobile;
    String strmobile, strotp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        strmobile = getIntent().getStringExtra("mobileno");
        strotp = getIntent().getStringExtra("otpno");

        otp_et = (EditText) findViewById(R.id.otp_et);
        bt_verify = (Button) findViewById(R.id.bt_verify);
        txtmobile = (TextView) findViewById(R.id.txtmobile);
        txtmobile.setText(getString(R.string.otp_sent_to, strmobile));

        bt_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed and then compared exactly, case included. If the "otpno"
                // extra is missing, strotp is null and no input matches.
                if (otp_et.getText().toString().trim().equals(strotp)) {
                    Toast.makeText(Otp.this, "Mobile No verified, please login with your mPIN", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Otp.this, Login_new1.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The screen stays open, so the user can type the code again.
                    otp_et.setError("Please enter the OTP sent to " + strmobile);
                }
            }
        });
    }
}
