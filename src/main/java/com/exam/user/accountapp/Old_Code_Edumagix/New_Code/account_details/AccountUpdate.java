/*
 * Loads and saves the logged-in user's profile. onCreate binds the views and wires the back and
 * save buttons, then calls getdetails. getdetails and updateDetails both send account()'s user and
 * company ids, and both pass the answer through parse, which returns the first row only when it is
 * not an error. A successful save also writes the new name and email into the session through
 * userInfo before returning to the dashboard.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.account_details;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices.Base_url_service;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce.RequestCallbacks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in account's details (name, mobile, email, address) from the server, editable and
 * saved back; after a save the dashboard opens.
 */
public class AccountUpdate extends AppCompatActivity {
    /**
     * Session holding the ids sent with each request; updateDetails writes the name and email back
     * into it.
     */
    UserInfo userInfo;
    ImageButton button_back;
    TextView activity_name;
    EditText et_name, et_mobile, et_email, et_address;
    Button bt_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_update);
        userInfo = new UserInfo(AccountUpdate.this);
        button_back = (ImageButton) findViewById(R.id.button_back);
        activity_name = (TextView) findViewById(R.id.activity_name);
        activity_name.setText("Account Details");
        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_email = (EditText) findViewById(R.id.et_email);
        et_address = (EditText) findViewById(R.id.et_address);
        bt_save = (Button) findViewById(R.id.bt_save);

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountUpdate.this, NewDashboard.class));
                finish();
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDetails();
            }
        });

        // Called after the views are bound, because its callback writes into the four fields.
        getdetails();
    }

    /**
     * A new map on every call, so updateDetails can add its fields without touching the map used
     * for loading.
     */
    private HashMap<String, String> account() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", String.valueOf(userInfo.EmpId()));
        param.put("Compid", String.valueOf(userInfo.getCompid()));
        return param;
    }

    /**
     * Fills the fields from the account's row; an error row's "result" is shown instead.
     */
    public void getdetails() {
        new Web_Json(AccountUpdate.this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                JSONObject row = parse(result);
                if (row != null) {
                    // optString gives an empty string for a missing key, so an absent field clears
                    // its box instead of throwing.
                    et_name.setText(row.optString("name"));
                    et_mobile.setText(row.optString("mobileno"));
                    et_email.setText(row.optString("email"));
                    et_address.setText(row.optString("address"));
                }
            }
        }, account()).execute(Base_url_service.Erp_path + Base_url_service.AccountDetails);
    }

    /**
     * Posts the fields as they stand. On success the session's name and email follow them, the
     * server's message is shown and the dashboard opens; an error row's "result" is shown.
     */
    public void updateDetails() {
        // Final so the callback reads the same values that were posted, even if the boxes are
        // edited while the request is out.
        final HashMap<String, String> param = account();
        param.put("name", et_name.getText().toString().trim());
        param.put("mobileno", et_mobile.getText().toString().trim());
        param.put("email", et_email.getText().toString().trim());
        param.put("address", et_address.getText().toString().trim());
        new Web_Json(AccountUpdate.this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                JSONObject row = parse(result);
                if (row != null) {
                    // The session takes the values that were posted, not any values returned by
                    // the server.
                    userInfo.setUsername(param.get("name"));
                    userInfo.setemail(param.get("email"));
                    Toast.makeText(AccountUpdate.this, row.optString("message"), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(AccountUpdate.this, NewDashboard.class));
                    finish();
                }
            }
        }, param).execute(Base_url_service.Erp_path + Base_url_service.UpdateAccount);
    }

    /**
     * The answer's first row when its "error" does not contain "true", else null: an error row's
     * "result" is shown as a toast, and an answer that is not a JSON array opens a dialog.
     */
    private JSONObject parse(String response) {
        // A null answer returns null with no message, so neither caller changes anything.
        if (response == null) {
            return null;
        }
        try {
            // Only the first row is read; an empty array throws JSONException here and leads to
            // the dialog below.
            JSONObject row = new JSONArray(response).getJSONObject(0);
            // getString throws when "error" is absent, which also leads to the dialog. A value
            // containing "true" counts as an error, for example "true".
            if (row.getString("error").contains("true")) {
                Toast.makeText(this, row.getString("result"), Toast.LENGTH_SHORT).show();
                return null;
            }
            // Each caller then reads its own keys from this row with optString.
            return row;
        } catch (JSONException e) {
            new AlertDialog.Builder(this).setTitle("")
                    .setMessage("Uh-Oh something went wrong, please try again later")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            e.printStackTrace();
            return null;
        }
    }
}
