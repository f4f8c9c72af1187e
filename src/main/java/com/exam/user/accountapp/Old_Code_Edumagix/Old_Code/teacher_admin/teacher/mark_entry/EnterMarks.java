/*
 * The screen is built from six parallel lists in the launching Intent: one Exammarks per student
 * and one inflated row per Exammarks, with each row's EditText kept in marksedits at the same
 * index. saveMarks checks the rows in order and stops at the first bad one; if all pass it writes
 * the marks into the Exammarks objects, assembles an array text and posts it with the ids from
 * userInfo through Web_Json. parseResponsesave then reports the server's answer and closes the
 * screen on success.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher.mark_entry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices.Base_url_service;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce.RequestCallbacks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher_admin_model.Exammarks;
import com.exam.user.accountapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Marks of one exam subject for the students MarksEntry found: a row per student with the marks
 * editable. Save posts every row's marks in one request; class, section and subject are the ones
 * MarksEntry stored in userInfo.
 */
public class EnterMarks extends AppCompatActivity {

    UserInfo userInfo;
    String examid;
    /**
     * exammarkses and marksedits are index-aligned: entry i of each is the same student, and
     * saveMarks relies on that.
     */
    ArrayList<Exammarks> exammarkses;
    ArrayList<EditText> marksedits;
    LinearLayout students_list;
    TextView marks_range;
    ImageButton backbutton;
    Button save_marks_bn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_marks);
        userInfo = new UserInfo(EnterMarks.this);

        // The six lists are parallel: entry i of each belongs to the same student.
        Intent t = getIntent();
        examid = t.getStringExtra("examid");
        // snolist sets the student count; each of the other five lists must hold at least as many
        // entries, or get(i) in the loop below throws.
        ArrayList<String> snolist = (ArrayList<String>) t.getSerializableExtra("snolist");
        ArrayList<String> admissionnolist = (ArrayList<String>) t.getSerializableExtra("admissionnolist");
        ArrayList<String> namelist = (ArrayList<String>) t.getSerializableExtra("namelist");
        ArrayList<String> rollnolist = (ArrayList<String>) t.getSerializableExtra("rollnolist");
        ArrayList<String> markeslist = (ArrayList<String>) t.getSerializableExtra("markeslist");
        ArrayList<String> attStautus = (ArrayList<String>) t.getSerializableExtra("attStautus");

        exammarkses = new ArrayList<>();
        for (int i = 0; i < snolist.size(); i++) {
            exammarkses.add(new Exammarks(snolist.get(i), admissionnolist.get(i), namelist.get(i),
                    rollnolist.get(i), markeslist.get(i), attStautus.get(i)));
        }

        backbutton = findViewById(R.id.button_back);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        marks_range = (TextView) findViewById(R.id.marks_range);
        // Shows whatever range is stored in userInfo; an unset value shows as empty text after the
        // label.
        marks_range.setText("Min_marks " + userInfo.minmarkes() + "    Max_marks " + userInfo.maxmarkes());

        students_list = (LinearLayout) findViewById(R.id.students_list);
        marksedits = new ArrayList<>();
        for (Exammarks exammarks : exammarkses) {
            // The row takes its layout params from students_list but is not attached yet; addView
            // below attaches it, in list order.
            View row = getLayoutInflater().inflate(R.layout.enter_marks_row, students_list, false);
            ((TextView) row.findViewById(R.id.row_rollno)).setText(exammarks.getRollNo());
            ((TextView) row.findViewById(R.id.row_name)).setText(exammarks.getName());
            ((TextView) row.findViewById(R.id.row_admission)).setText(exammarks.getAdmissionno() + "    " + exammarks.getStatus());
            EditText marks = (EditText) row.findViewById(R.id.row_marks);
            marks.setText(exammarks.getMarks());
            // Added in the same order as exammarkses, which keeps both lists at the same index.
            marksedits.add(marks);
            students_list.addView(row);
        }

        save_marks_bn = (Button) findViewById(R.id.save_marks_bn);
        save_marks_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveMarks();
            }
        });
    }

    /** Checks every row's marks against the max marks, then posts them all in one request. */
    private void saveMarks() {
        // Read once per save, so every row is checked against the same limit.
        String maxmarkes = userInfo.maxmarkes();
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < exammarkses.size(); i++) {
            Exammarks exammarks = exammarkses.get(i);
            // Trimming means a row holding only spaces counts as blank.
            String marks = marksedits.get(i).getText().toString().trim();
            // A blank row is left without marks; anything else must be a number up to the max.
            if (!marks.isEmpty() && (!marks.matches("\\d+(\\.\\d+)?")
                    || (!maxmarkes.isEmpty() && Double.parseDouble(marks) > Double.parseDouble(maxmarkes)))) {
                // With max "50": "45.5" passes, "51" fails the limit, and "-3" or "4e1" fail the
                // pattern. The first failing row shows this toast and nothing is posted.
                Toast.makeText(EnterMarks.this, "Enter marks of " + exammarks.getName() + " from 0 to " + maxmarkes, Toast.LENGTH_LONG).show();
                return;
            }
            // Marks are written as each row passes, so rows before a failing one keep their new
            // marks in memory even though no request is sent.
            exammarks.setMarks(marks);
            if (i > 0) json.append(",");
            // Values are inserted as raw text; two rows with sno 7 and 8 and marks 45 and 38 give
            // [{sno:7,marks:45},{sno:8,marks:38}], and the server receives exactly this text.
            json.append("{sno:").append(exammarks.getSno()).append(",marks:").append(marks).append("}");
        }
        json.append("]");

        // Only examid comes from the Intent; school, year, class, section, subject and employee
        // all come from userInfo.
        HashMap<String, String> params = new HashMap<>();
        params.put("Schoolid", userInfo.SchoolID());
        params.put("yearid", userInfo.YearId());
        params.put("ClassId", userInfo.classid());
        params.put("sectionid", userInfo.sectionid());
        params.put("examid", examid);
        params.put("subjectid", userInfo.subjectid());
        params.put("empid", String.valueOf(userInfo.EmpId()));
        params.put("json", json.toString());

        Web_Json json1 = new Web_Json(EnterMarks.this, new RequestCallbacks() {
            @Override
            public void success(String jsonResponce) {
                parseResponsesave(jsonResponce);
            }
        }, params);
        // The endpoint is the two Base_url_service strings joined with nothing between them.
        json1.execute(Base_url_service.BaseUrl + Base_url_service.Insertmarks);
    }

    /** Shows the server's answer; once the marks are saved the screen closes. */
    private void parseResponsesave(String jsonResponce) {
        // Web_Json passes null after a network error, a timeout or a status other than 200.
        if (jsonResponce == null) {
            Toast.makeText(EnterMarks.this, "OOpss somthing went wrong, please try again later", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // The reply must be a JSON array whose first object has an error field compared as the
            // text "false"; anything else takes the message branch or the catch.
            JSONObject obj = new JSONArray(jsonResponce).getJSONObject(0);
            if (obj.getString("error").equals("false")) {
                Toast.makeText(EnterMarks.this, obj.getString("result"), Toast.LENGTH_LONG).show();
                // The screen closes only on success; after an error message it stays open so the
                // marks can be corrected and saved again.
                finish();
            } else {
                Toast.makeText(EnterMarks.this, obj.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not the expected array, or lacks these fields, gets the same message
            // as a failed call.
            Toast.makeText(EnterMarks.this, "OOpss somthing went wrong, please try again later", Toast.LENGTH_LONG).show();
        }
    }
}
