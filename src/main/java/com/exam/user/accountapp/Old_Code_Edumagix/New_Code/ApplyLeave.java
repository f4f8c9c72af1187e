/*
 * Screen that collects a leave date range and a reason, sends them with the stored user and school
 * details to a server endpoint, and acts on the JSON reply. onCreate binds the views and wires the
 * clicks. The two date fields open date pickers that write the chosen day back as dd-MM-yyyy text.
 * The submit button checks the from date and the reason, then builds the request map and passes it
 * to Web_Json, whose success callback hands the reply string to parseResponses. A reply whose
 * "error" value is "false" returns to NewDashboard; any other reply shows the server's result text
 * or a generic failure in a dialog.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices.Base_url_service;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce.RequestCallbacks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyLeave extends AppCompatActivity {
    ImageButton backbutton;
    TextView schoolname_tv;
    TextView user_name_ac;
    EditText leave_reason;
    Button msubmit_bn;
    TextView fromdate_txt;
    TextView todate_txt;
    UserInfo userInfo;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * Both pickers share this format, so both dates are written, and later sent, with the day and
     * month zero-padded to two digits and a four-digit year.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
    int mYear, mMonth, mDay;
    Date date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        userInfo = new UserInfo(ApplyLeave.this);
        backbutton = (ImageButton) findViewById(R.id.button_back);
        schoolname_tv = (TextView) findViewById(R.id.txttoolbarschoolname);
        user_name_ac = (TextView) findViewById(R.id.user_name_ac);
        leave_reason = (EditText) findViewById(R.id.leave_reason);
        msubmit_bn = (Button) findViewById(R.id.msubmit_bn);
        fromdate_txt = (TextView) findViewById(R.id.fromdate_txt);
        todate_txt = (TextView) findViewById(R.id.todate_txt);


        user_name_ac.setText("Apply Leave");
        schoolname_tv.setText(userInfo.schoolname());
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fromdate_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setfromDatePickerDialog();

            }
        });
        todate_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settoDatePickerDialog();

            }
        });
        msubmit_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the from date is validated: it must not be the "---" placeholder or empty.
                // The to date is sent as whatever text its field holds.
                if (!fromdate_txt.getText().toString().equals("---") && (!fromdate_txt.getText().toString().equals("")) && (!fromdate_txt.getText().equals(null))&&(!fromdate_txt.getText().toString().isEmpty())){
                    // Only an empty reason is rejected; text made only of spaces still passes.
                    if (!leave_reason.getText().toString().isEmpty()&&(!leave_reason.getText().toString().equals(null))&&(!leave_reason.getText().toString().equals(""))){
                        // The dates and reason come from the screen, and the user, type, school
                        // and year values are read from UserInfo when the button is pressed.
                        HashMap<String, String> ht = new HashMap<>();
                        ht.put("userid", String.valueOf(userInfo.getStudentid()));
                        ht.put("usertype", userInfo.getuserType());
                        ht.put("fromdate",fromdate_txt.getText().toString());
                        ht.put("todate",todate_txt.getText().toString());
                        ht.put("reasons",leave_reason.getText().toString());
                        ht.put("schoolid",userInfo.SchoolID());
                        ht.put("yearid",userInfo.YearId());
                        // The URL is the upload base joined with the leave-insert path. The reply
                        // string reaches parseResponses through success.
                        new Web_Json(ApplyLeave.this, new RequestCallbacks() {
                            @Override
                            public void success(String response) {
                                parseResponses(response);
                            }
                        }, ht).execute(Base_url_service.BaseUrlupload + Base_url_service.Insertleave);

                    }else{
                        // setError marks the field with this message, and no request is sent.
                        leave_reason.setError("Mention the reason of leave");
                    }
                }else{
                    // No request is sent while the from date is missing.
                    fromdate_txt.setError("Enter date");
                }

            }
        });

    }

    /**
     * This method is to set the from date
     */
    private void setfromDatePickerDialog(){
        // The picker opens on the device's current year, month and day.
        final Calendar c = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, the same as Calendar's month, so it is passed through
                // unchanged: picking March gives 2, and Calendar also reads 2 as March.
                newDate.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat new_format = new SimpleDateFormat("dd/MM/yyyy");
                // The from field shows the dd-MM-yyyy form, which is the exact text that submit
                // later sends.
                fromdate_txt.setText(dateFormatter.format(newDate.getTime()));

            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        fromDatePickerDialog.show();

    }
    /**
     * This method is to set the to date
     */
    private void settoDatePickerDialog(){

        final Calendar c = Calendar.getInstance();
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // This mirrors the from picker, but writes into the to field.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                todate_txt.setText(dateFormatter.format(newDate.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog.show();

    }
    /**
     * This method parses the response of the leave request
     *
     * @param response JSON array returned by the server
     */
    private void parseResponses(String response) {

        // A null reply does nothing: no dialog is shown and the form stays open.
        if (response != null) {
            try {
                JSONArray jAry = new JSONArray(response);
                JSONObject json_data;
                String error = null;
                String result = null;

                // Each element overwrites error and result, so the last element decides the
                // outcome. A missing key throws and is logged, and error and result keep whatever
                // was read before it.
                for (int i = 0; i < jAry.length(); i++) {
                    try {
                        json_data = jAry.getJSONObject(i);
                        error = json_data.getString("error");
                        String message = json_data.getString("message");
                        result = json_data.getString("result");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only the exact string "false" counts as success. An empty array leaves error
                // null and falls through to the dialog, which then shows a null result.
                if ("false".equals(error)) {
                    Intent intent=new Intent(ApplyLeave.this,NewDashboard.class);
                    // Clears activities above an existing NewDashboard.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // finish removes this form, so pressing back from the dashboard does not
                    // return to the submitted request.
                    finish();

                } else {
                    // The server's result text becomes the message, and OK only dismisses the
                    // dialog.
                    new AlertDialog.Builder(ApplyLeave.this)
                            .setTitle("")
                            .setMessage(result)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }
            } catch (JSONException e) {
                // This branch is reached when the reply is not a JSON array.
                new AlertDialog.Builder(ApplyLeave.this)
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


}
