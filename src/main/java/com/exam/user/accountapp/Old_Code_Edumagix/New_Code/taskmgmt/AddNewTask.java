/*
 * Collects a task's title, details and due date, posts them with the signed-in user's ids to the
 * AddTask call, and on success opens the task list. The save button checks the form first and only
 * then calls saveTask. Its callback reads the server's reply and either shows the error text or
 * moves on. The back button and a successful save both finish this screen, so it does not stay
 * beneath the next one.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.taskmgmt;

import android.content.Intent;
import android.os.Bundle;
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
import org.json.JSONObject;

/** A new task (title, details, due date) is posted; the task list then opens. */
public class AddNewTask extends AppCompatActivity {

    ImageButton button_back;
    TextView activity_name;
    EditText et_tasktitle, et_taskdetails, et_taskdue;
    Button bt_savetask;
    /**
     * Read when saving, for the user, company and branch ids sent with each task.
     */
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_task);
        userInfo = new UserInfo(this);

        button_back = (ImageButton) findViewById(R.id.button_back);
        activity_name = (TextView) findViewById(R.id.activity_name);
        activity_name.setText("Add New Task");
        et_tasktitle = (EditText) findViewById(R.id.et_tasktitle);
        et_taskdetails = (EditText) findViewById(R.id.et_taskdetails);
        et_taskdue = (EditText) findViewById(R.id.et_taskdue);
        bt_savetask = (Button) findViewById(R.id.bt_savetask);

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens the dashboard as a new screen rather than returning to whatever
                // opened this one; finish() then drops this form from the stack.
                startActivity(new Intent(AddNewTask.this, NewDashboard.class));
                finish();
            }
        });

        bt_savetask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title is checked before due date, so with both blank only the title message
                // shows. Details may be left empty and go as an empty string, and the due date is
                // free text with no format check.
                if (et_tasktitle.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AddNewTask.this, "Please Enter Task Title", Toast.LENGTH_SHORT).show();
                } else if (et_taskdue.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AddNewTask.this, "Please Enter Due Date", Toast.LENGTH_SHORT).show();
                } else {
                    saveTask();
                }
            }
        });
    }

    public void saveTask() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", et_tasktitle.getText().toString().trim());
        map.put("details", et_taskdetails.getText().toString().trim());
        map.put("duedate", et_taskdue.getText().toString().trim());
        map.put("userid", String.valueOf(userInfo.EmpId()));
        map.put("compid", String.valueOf(userInfo.getCompid()));
        map.put("branchid", String.valueOf(userInfo.getbranchid()));
        new Web_Json(this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    // Only the first object of the reply array is read. Its "error" field is
                    // matched with contains, so any value holding "true" counts as a failure and
                    // shows the server's "result" text.
                    JSONObject jsonobj = new JSONArray(result).getJSONObject(0);
                    if (jsonobj.getString("error").contains("true")) {
                        Toast.makeText(AddNewTask.this, jsonobj.getString("result"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AddNewTask.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(AddNewTask.this, TaskDetails.class));
                        finish();
                    }
                } catch (Exception e) {
                    // Any exception here, such as a reply that is not a JSON array or lacks a key
                    // that is read, ends in this general message and leaves the form filled so the
                    // user can retry.
                    Toast.makeText(AddNewTask.this, "OOpss somthing went wrong, please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, map).execute(Base_url_service.Erp_path + Base_url_service.AddTask);
    }
}
