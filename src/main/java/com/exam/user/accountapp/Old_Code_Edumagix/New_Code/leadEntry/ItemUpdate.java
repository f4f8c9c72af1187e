/*
 * Records a follow-up for the lead whose id arrives in the leadid extra. onCreate shows that id
 * and checks that the date and remarks are both non-blank before saveFollowUp posts them with the
 * session's user, company and branch. parseFollowUp reads the first row of the answer and, on
 * success, returns to LeadDetails with the screens above it cleared.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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
 * The follow-up of one lead (the "leadid" extra from LeadDetails): the next follow-up date and
 * remarks are posted to the server, and the lead list then opens again with the new dates.
 */
public class ItemUpdate extends AppCompatActivity {

    ImageButton button_back;
    TextView activity_name, txt_leadid;
    EditText et_followupdate, et_remarks;
    Button bt_save;
    UserInfo userInfo;
    /**
     * Read from the intent. If the extra is missing this is null, so the title reads "Lead No.
     * null" and null is put into the request map.
     */
    String leadid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_update);
        userInfo = new UserInfo(this);
        leadid = getIntent().getStringExtra("leadid");

        button_back = (ImageButton) findViewById(R.id.button_back);
        activity_name = (TextView) findViewById(R.id.activity_name);
        activity_name.setText("Lead Follow-up");
        txt_leadid = (TextView) findViewById(R.id.txt_leadid);
        txt_leadid.setText("Lead No. " + leadid);
        et_followupdate = (EditText) findViewById(R.id.et_followupdate);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        bt_save = (Button) findViewById(R.id.bt_save);

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes, returning to the screen that started this one, and sends no
                // request.
                finish();
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is checked before the remarks, so only the first blank field is
                // reported; the date text is not checked against any format.
                if (et_followupdate.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ItemUpdate.this, "Please Enter Next Follow-up Date", Toast.LENGTH_SHORT).show();
                } else if (et_remarks.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ItemUpdate.this, "Please Enter Remarks", Toast.LENGTH_SHORT).show();
                } else {
                    saveFollowUp();
                }
            }
        });
    }

    public void saveFollowUp() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("leadid", leadid);
        map.put("followupdate", et_followupdate.getText().toString().trim());
        map.put("remarks", et_remarks.getText().toString().trim());
        map.put("userid", String.valueOf(userInfo.EmpId()));
        map.put("compid", String.valueOf(userInfo.getCompid()));
        map.put("branchid", String.valueOf(userInfo.getbranchid()));

        new Web_Json(ItemUpdate.this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                parseFollowUp(result);
            }
        }, map).execute(Base_url_service.Erp_path + Base_url_service.LeadFollowUp);
    }

    private void parseFollowUp(String response) {
        // A null answer is reported as an unreachable server, and the screen stays open with its
        // input for another try.
        if (response == null) {
            Toast.makeText(this, "Server not reachable, please try again later", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Only the first row is read; an empty array or a missing key throws JSONException and
            // shows the generic message.
            JSONObject jsonobj = new JSONArray(response).getJSONObject(0);
            // An error value containing "true" shows the server's result text and keeps the
            // entered date and remarks for editing.
            if (jsonobj.getString("error").contains("true")) {
                Toast.makeText(this, jsonobj.getString("result"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                // The lead list reads the leads again, so it shows the new follow-up dates.
                Intent intent = new Intent(ItemUpdate.this, LeadDetails.class);
                // With CLEAR_TOP, if LeadDetails is already on the stack, the screens above it are
                // closed and LeadDetails is started again instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // finish is still called so that this screen does not stay behind LeadDetails when
                // LeadDetails was not on the stack.
                finish();
            }
        } catch (JSONException e) {
            Toast.makeText(this, "OOpss somthing went wrong, please try again later", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
