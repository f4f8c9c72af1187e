/*
 * Records a visit and lists the user's visits on one screen. onCreate wires the form and calls
 * getVisits. The save button checks the company and date, and then saveVisit posts the form with
 * the session ids to CreateVisit; on success it empties the form and calls getVisits again.
 * getVisits posts the session ids to VisitList and passes the reply to parseVisits, which rebuilds
 * the visits list and sets a new adapter.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.visitmgmt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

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

/** Visits: a new visit (company, date, remarks) is posted, and the user's visits are listed below. */
public class VisitDetails extends AppCompatActivity {

    ImageButton button_back;
    TextView activity_name;
    EditText et_visitcompany, et_visitdate, et_visitremarks;
    Button bt_savevisit;
    ListView list_visit;
    UserInfo userInfo;
    /**
     * Row maps for the list. parseVisits empties it before each refill, so reloading after a save
     * does not repeat rows.
     */
    ArrayList<HashMap<String, String>> visits = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_details);
        userInfo = new UserInfo(this);

        button_back = (ImageButton) findViewById(R.id.button_back);
        activity_name = (TextView) findViewById(R.id.activity_name);
        activity_name.setText("Visit Details");
        et_visitcompany = (EditText) findViewById(R.id.et_visitcompany);
        et_visitdate = (EditText) findViewById(R.id.et_visitdate);
        et_visitremarks = (EditText) findViewById(R.id.et_visitremarks);
        bt_savevisit = (Button) findViewById(R.id.bt_savevisit);
        list_visit = (ListView) findViewById(R.id.list_visit);

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VisitDetails.this, NewDashboard.class));
                finish();
            }
        });

        bt_savevisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Company is checked before date, so with both blank only the company message
                // shows. Remarks are optional and go as an empty string.
                if (et_visitcompany.getText().toString().trim().isEmpty()) {
                    Toast.makeText(VisitDetails.this, "Please Enter Company Name", Toast.LENGTH_SHORT).show();
                } else if (et_visitdate.getText().toString().trim().isEmpty()) {
                    Toast.makeText(VisitDetails.this, "Please Enter Visit Date", Toast.LENGTH_SHORT).show();
                } else {
                    saveVisit();
                }
            }
        });

        // The list loads right away, independent of the form, and is refreshed after each
        // successful save.
        getVisits();
    }

    public void saveVisit() {
        // Starts from a fresh session map, so the visit fields added here never reach the
        // VisitList request, which builds its own.
        HashMap<String, String> map = session();
        map.put("companyname", et_visitcompany.getText().toString().trim());
        map.put("visitdate", et_visitdate.getText().toString().trim());
        map.put("remarks", et_visitremarks.getText().toString().trim());
        new Web_Json(this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    // Only the first object of the reply is read. An "error" value containing
                    // "true" shows the server's "result" text and keeps the form as typed.
                    JSONObject jsonobj = new JSONArray(result).getJSONObject(0);
                    if (jsonobj.getString("error").contains("true")) {
                        Toast.makeText(VisitDetails.this, jsonobj.getString("result"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VisitDetails.this, jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
                        // The fields are cleared before getVisits, so the form is ready for the
                        // next entry while the list reloads with the new visit.
                        et_visitcompany.setText("");
                        et_visitdate.setText("");
                        et_visitremarks.setText("");
                        getVisits();
                    }
                } catch (Exception e) {
                    // Any exception, such as a reply that is not a JSON array or lacks "message",
                    // ends here with the form left filled.
                    Toast.makeText(VisitDetails.this, "OOpss somthing went wrong, please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }, map).execute(Base_url_service.Erp_path + Base_url_service.CreateVisit);
    }

    public void getVisits() {
        new Web_Json(this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                parseVisits(result);
            }
        }, session()).execute(Base_url_service.Erp_path + Base_url_service.VisitList);
    }

    /**
     * Builds a new map on each call, holding the UserInfo ids turned into strings with
     * String.valueOf, so no caller's additions carry over to another request.
     */
    private HashMap<String, String> session() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", String.valueOf(userInfo.EmpId()));
        map.put("compid", String.valueOf(userInfo.getCompid()));
        map.put("branchid", String.valueOf(userInfo.getbranchid()));
        return map;
    }

    /** A list of visits, or one error row when the user has none. */
    private void parseVisits(String response) {
        // A null reply returns before the clear, so the visits already shown stay from the
        // previous load.
        if (response == null) return;
        visits.clear();
        try {
            JSONArray jsonarr = new JSONArray(response);
            for (int i = 0; i < jsonarr.length(); i++) {
                JSONObject jsonobj = jsonarr.getJSONObject(i);
                // Error rows are skipped, so a user with no visits gets an empty list.
                if (jsonobj.getString("error").contains("true")) continue;
                HashMap<String, String> visit = new HashMap<String, String>();
                visit.put("companyname", jsonobj.getString("companyname"));
                visit.put("visitdate", jsonobj.getString("visitdate"));
                visit.put("remarks", jsonobj.getString("remarks"));
                visits.add(visit);
            }
        } catch (JSONException e) {
            // On malformed JSON the rows read before the fault are still shown, because the
            // adapter is set after the catch.
            e.printStackTrace();
        }
        list_visit.setAdapter(new SimpleAdapter(this, visits, R.layout.admin_list_row,
                new String[]{"companyname", "visitdate", "remarks"},
                new int[]{R.id.row_title, R.id.row_date, R.id.row_detail}));
    }
}
