/*
 * Lists the signed-in user's tasks. onCreate sends the user, company and branch ids to the
 * TaskList call, and the reply goes to parseTasks, which turns each task object into a row map and
 * shows the maps in the list. The new-task button hands over to AddNewTask and closes this screen.
 * AddNewTask opens a fresh TaskDetails after a save, so the list is loaded anew each time.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.taskmgmt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices.Base_url_service;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce.RequestCallbacks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The user's tasks, from the server; the button opens AddNewTask. */
public class TaskDetails extends AppCompatActivity {

    ImageButton button_back;
    TextView activity_name;
    ListView list_task;
    Button bt_newtask;
    UserInfo userInfo;
    /**
     * Row maps for the list, keyed title, duedate and details; only parseTasks adds to it.
     */
    ArrayList<HashMap<String, String>> tasks = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details);
        userInfo = new UserInfo(this);

        button_back = (ImageButton) findViewById(R.id.button_back);
        activity_name = (TextView) findViewById(R.id.activity_name);
        activity_name.setText("Task Details");
        list_task = (ListView) findViewById(R.id.list_task);
        bt_newtask = (Button) findViewById(R.id.bt_newtask);

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TaskDetails.this, NewDashboard.class));
                finish();
            }
        });

        bt_newtask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddNewTask opens a fresh list once the task is saved.
                startActivity(new Intent(TaskDetails.this, AddNewTask.class));
                finish();
            }
        });

        // The request starts as soon as the screen is built, and the list stays empty until the
        // reply arrives.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", String.valueOf(userInfo.EmpId()));
        map.put("compid", String.valueOf(userInfo.getCompid()));
        map.put("branchid", String.valueOf(userInfo.getbranchid()));
        new Web_Json(this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                parseTasks(result);
            }
        }, map).execute(Base_url_service.Erp_path + Base_url_service.TaskList);
    }

    /** A list of tasks, or one error row when the user has none. */
    private void parseTasks(String response) {
        // With a null reply the method returns before any adapter is set, which leaves the list
        // blank.
        if (response == null) return;
        try {
            JSONArray jsonarr = new JSONArray(response);
            for (int i = 0; i < jsonarr.length(); i++) {
                JSONObject jsonobj = jsonarr.getJSONObject(i);
                // Objects whose "error" contains "true" are skipped, so a reply holding only the
                // error row gives an empty list rather than a bogus task.
                if (jsonobj.getString("error").contains("true")) continue;
                HashMap<String, String> task = new HashMap<String, String>();
                task.put("title", jsonobj.getString("title"));
                // The due value is shown with a prefix: a server value of "Friday" appears as "Due
                // Friday".
                task.put("duedate", "Due " + jsonobj.getString("duedate"));
                task.put("details", jsonobj.getString("details"));
                tasks.add(task);
            }
        } catch (JSONException e) {
            // On malformed JSON the loop stops at that point. Tasks already added are still shown,
            // because the adapter is set after the catch.
            e.printStackTrace();
        }
        // Title, due date and details map, in that order, onto the title, date and detail views of
        // admin_list_row.
        list_task.setAdapter(new SimpleAdapter(this, tasks, R.layout.admin_list_row,
                new String[]{"title", "duedate", "details"},
                new int[]{R.id.row_title, R.id.row_date, R.id.row_detail}));
    }
}
