/*
 * Fills four spinners: class from the Intent lists, section and period from one request each at
 * creation, and subject from a request sent each time a class is selected. Each spinner shows a
 * names list while the matching ids list is kept at the same index, so one selected position picks
 * both. loadList is the shared loader: it posts through Web_Json and, on a reply, refills both
 * lists and sets a new adapter. Next reads the four positions, checks them and passes the names
 * and ids to Edit_upload_homework.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin_parent_commbo.homework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * The teacher picks the class (from the list SearchUploadhw fetched), section, subject and period
 * of the homework; Next opens Edit_upload_homework for that choice.
 */
public class UploadHomework extends AppCompatActivity {
    UserInfo userInfo;
    ImageButton button_back;
    TextView txttoolbarschoolname, user_name_ac;
    Spinner spclass, spsection, spsubject, spperiod;
    Button btnnext;
    ArrayList<String> classnamelist, classidlist;
    /**
     * These lists are created once and refilled in place by loadList, whose callbacks capture
     * them; assigning new lists here would leave those callbacks filling the old ones.
     */
    ArrayList<String> sectionnamelist = new ArrayList<>(), sectionidlist = new ArrayList<>(),
            subjectnamelist = new ArrayList<>(), subjectidlist = new ArrayList<>(),
            periodnamelist = new ArrayList<>(), periodidlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_homework);
        userInfo = new UserInfo(this);

        button_back = (ImageButton) findViewById(R.id.button_back);
        txttoolbarschoolname = (TextView) findViewById(R.id.txttoolbarschoolname);
        user_name_ac = (TextView) findViewById(R.id.user_name_ac);
        spclass = (Spinner) findViewById(R.id.spclass);
        spsection = (Spinner) findViewById(R.id.spsection);
        spsubject = (Spinner) findViewById(R.id.spsubject);
        spperiod = (Spinner) findViewById(R.id.spperiod);
        btnnext = (Button) findViewById(R.id.btnnext);

        user_name_ac.setText("Upload Homework");
        txttoolbarschoolname.setText(userInfo.schoolname());
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The two class lists must be the same length and aligned, since a spinner position
        // indexes classidlist directly.
        classnamelist = (ArrayList<String>) getIntent().getSerializableExtra("classnamelist");
        classidlist = (ArrayList<String>) getIntent().getSerializableExtra("classidlist");
        spclass.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, classnamelist));
        // the subjects are those taught in the chosen class
        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner also reports the initial selection once the adapter is set, so the first
                // class's subjects load without a tap.
                HashMap<String, String> params = new HashMap<>();
                params.put("Schoolid", userInfo.SchoolID());
                params.put("ClassId", classidlist.get(i));
                // Each new class selection refetches the subjects, and loadList then replaces
                // subjectidlist and subjectnamelist with that class's rows.
                loadList(Base_url_service.wclasssubjects, params, "SubjectId", "SubjectName", subjectidlist, subjectnamelist, spsubject);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Sections are requested by employee and school; periods below need only the school.
        HashMap<String, String> sectionparams = new HashMap<>();
        sectionparams.put("empid", "" + userInfo.EmpId());
        sectionparams.put("Schoolid", userInfo.SchoolID());
        loadList(Base_url_service.wsections, sectionparams, "SectionId", "SectionName", sectionidlist, sectionnamelist, spsection);

        HashMap<String, String> periodparams = new HashMap<>();
        periodparams.put("Schoolid", userInfo.SchoolID());
        loadList(Base_url_service.wperiods, periodparams, "PeriodId", "PeriodName", periodidlist, periodnamelist, spperiod);

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedItemPosition gives -1 when a spinner has nothing selected, for
                // example while its list is still empty before the reply arrives.
                int classpos = spclass.getSelectedItemPosition();
                int sectionpos = spsection.getSelectedItemPosition();
                int subjectpos = spsubject.getSelectedItemPosition();
                int periodpos = spperiod.getSelectedItemPosition();
                // The subject size check rejects a position beyond the current ids list; for
                // example, position 3 with two subjects loaded shows the toast.
                if (classpos < 0 || sectionpos < 0 || subjectpos < 0 || periodpos < 0
                        || subjectpos >= subjectidlist.size()) {
                    Toast.makeText(UploadHomework.this, "Please select class, section, subject and period", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(UploadHomework.this, Edit_upload_homework.class);
                intent.putExtra("strclassName", classnamelist.get(classpos));
                intent.putExtra("strclassid", classidlist.get(classpos));
                intent.putExtra("sectionname", sectionnamelist.get(sectionpos));
                // Section, subject and period ids are sent as ints, so each must be integer text;
                // the class id is passed as the string it arrived as.
                intent.putExtra("sectionid", Integer.parseInt(sectionidlist.get(sectionpos)));
                intent.putExtra("subjectname", subjectnamelist.get(subjectpos));
                intent.putExtra("subjectid", Integer.parseInt(subjectidlist.get(subjectpos)));
                intent.putExtra("periodname", periodnamelist.get(periodpos));
                intent.putExtra("periodid", Integer.parseInt(periodidlist.get(periodpos)));
                startActivity(intent);
            }
        });
    }

    /** Fetches the call's rows into the id and name lists and shows the names in the spinner. */
    private void loadList(String call, HashMap<String, String> params, final String idKey, final String nameKey,
                          final ArrayList<String> ids, final ArrayList<String> names, final Spinner spinner) {
        // A new Web_Json is made per call because an AsyncTask runs once; the URL is BaseUrl
        // followed by call.
        new Web_Json(this, new RequestCallbacks() {
            @Override
            public void success(String response) {
                // A failed request leaves the previous lists and adapter unchanged and shows
                // nothing.
                if (response == null) {
                    return;
                }
                try {
                    JSONArray jarry = new JSONArray(response);
                    // Clearing first makes a reload replace the rows rather than append to them,
                    // in the same list objects the Next handler reads.
                    ids.clear();
                    names.clear();
                    for (int i = 0; i < jarry.length(); i++) {
                        JSONObject jobject = jarry.getJSONObject(i);
                        ids.add(jobject.getString(idKey));
                        names.add(jobject.getString(nameKey));
                    }
                    // The adapter wraps the names list itself, and a new adapter is set after each
                    // load.
                    spinner.setAdapter(new ArrayAdapter<String>(UploadHomework.this, android.R.layout.simple_spinner_dropdown_item, names));
                } catch (JSONException e) {
                    // A reply that is not an array of objects with idKey and nameKey shows this
                    // alert; its OK button only closes it.
                    new AlertDialog.Builder(UploadHomework.this)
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
        }, params).execute(Base_url_service.BaseUrl + call);
    }
}
