/*
 * Opens the app on a branded screen that picks an icon from the stored user type. After 5000 ms it
 * either routes a logged-in user to NewDashboard in a fresh task, or, when the stored logout state
 * is empty or "Logout", requests runtime permissions and reveals the existing-user and new-user
 * buttons. The buttons lead to login or Register_new1_2 and also clear the task; they stay hidden
 * until the delayed runnable shows them. onDestroy removes the pending runnable so it cannot fire
 * after the activity is gone.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.loginSection.Login_new1;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database.DatabaseHelper;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;

public class Splash_new extends AppCompatActivity {
    DatabaseHelper db;
    UserInfo userInfo;
    Button exist_user,new_user;
    ImageView imageView;
    Handler handler;
    LinearLayout button_layout;
    String strlogin,strusertype;
    /**
     * ALL_PERMISSIONS is the request code passed with the permission request.
     */
    int countusertype = 0,ALL_PERMISSIONS = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        setGui();
        strlogin = userInfo.getlogoutstate();
        strusertype = userInfo.getuserType();
        //iconset
        if (strusertype.equals("Admin")){
            // Exact matches set the icon at once, before the delay; the runnable below may set it
            // again by a substring match.
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_symbio));
        }
        if (strusertype.equals("Super Admin")){
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_acmeindia));
        }
        if (strusertype.equals("Customer")){
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.tyagi_builder));
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The logged-out branch is checked first, so a stored user type is ignored
                // whenever the state is empty or "Logout".
                if (strlogin == "" || strlogin.equals("Logout") || strlogin.isEmpty() || strlogin.equals(null)){
                    String[] permissions = new String[]{
                            Manifest.permission.READ_SMS,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_CONTACTS};

                    // The result comes back with request code 101; the buttons are shown without
                    // waiting for it.
                    ActivityCompat.requestPermissions(Splash_new.this, permissions, ALL_PERMISSIONS);

                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.app_iconss));
                    button_layout.setVisibility(View.VISIBLE);
                }else if (strusertype.contains("Super Admin")){
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_acmeindia));
                    Intent dashintent = new Intent(Splash_new.this.getBaseContext(), NewDashboard.class);
                    // CLEAR_TASK with NEW_TASK empties the existing task, so Back from the
                    // dashboard does not return to the splash.
                    dashintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    dashintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dashintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dashintent);
                    finish();
                }else if (strusertype.contains("Admin") || strusertype.contains("Executive")){
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_symbio));
                    Intent dashintent = new Intent(Splash_new.this.getBaseContext(), NewDashboard.class);
                    dashintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    dashintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dashintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dashintent);
                    finish();
                }else if (strusertype.contains("Customer")){
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.tyagi_builder));
                    Intent dashintent = new Intent(Splash_new.this.getBaseContext(), NewDashboard.class);
                    dashintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    dashintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    dashintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(dashintent);
                    finish();
                }

            }
        }, 5000);

        exist_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Splash_new.this, Login_new1.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });

        new_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Splash_new.this, Register_new1_2.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the pending 5000 ms runnable, e.g. when the activity is destroyed before it
        // fires.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void setGui(){
        userInfo = new UserInfo(this);
        db = new DatabaseHelper(this);
        handler = new Handler();
        button_layout = (LinearLayout)findViewById(R.id.button_layout);
        exist_user = (Button)findViewById(R.id.exist_user);
        new_user = (Button)findViewById(R.id.new_user);
        imageView = (ImageView)findViewById(R.id.imageView);
        // Buttons start hidden; only the logged-out branch of the delayed runnable shows them.
        button_layout.setVisibility(View.GONE);
    }
}
