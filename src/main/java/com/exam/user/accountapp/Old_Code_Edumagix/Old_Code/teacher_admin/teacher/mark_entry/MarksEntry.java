/*
 * Guides a teacher through a chain of dependent choices (class, section, exam, subject and
 * marks-for) before opening the marks screen. The class names and ids come from intent extras.
 * Each later spinner is filled from a web-service reply: its parse method clears and refills a
 * pair of name and id lists, binds a new adapter and attaches the listener that sends the next
 * request. The choices build up in shared fields, and some are also stored in UserInfo. The submit
 * button checks that those fields are set, fetches the student rows, copies them into parallel
 * lists and starts EnterMarks with them, and onResume empties those lists.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher.mark_entry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices.Base_url_service;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce.RequestCallbacks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher_admin_model.Classmodel;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher_admin_model.Exammarks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher_admin_model.Sectionname;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher_admin_model.Studentdata;
import com.exam.user.accountapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields shared by the anonymous listeners and the parse methods, so each step
 * reads the values that earlier steps wrote. The per-student lists are filled by one submit reply
 * and emptied in onResume.
 */
public class MarksEntry extends AppCompatActivity {

    String userid;
    UserInfo userInfo;
    TextView user_name_ac,max_markes,min_markes;
    TextView schoolname_tv;
    ImageButton backbutton;
    int classids;
    /**
     * className, classid, sectionid, examid, subIds and typeoderby start as null and are set only
     * by the spinner listeners, while yearid and strschoolid come from UserInfo in onCreate;
     * submit refuses to send until all the ones it checks are non-null.
     */
    String sectionid, className, classid,classesqs, stryearid,yearid, examid, strstudentid, strstaffid, strschoolid, strschoolname, strusertype, remoteMessage, stradmno, strstudname,subIds,typeoderby;

    /**
     * Per-student status values, kept index-aligned with snolist, admissionnolist, namelist,
     * rollnolist and markeslist, so position i in each list describes the same row of the student
     * reply.
     */
    ArrayList<String> attStautus;
    Classmodel classmodel;
    ArrayList<Exammarks> exammarkses;
    ArrayList<Studentdata> studentdata;
    TextView mDate_txt;
    SimpleDateFormat dateFormat;
    WebView w1;
    ArrayList<String> snolist, admissionnolist, namelist, rollnolist;
    /**
     * Every parsed section, exam, subject and marks-for entry is appended here and it is not
     * cleared; the spinners themselves read the separate string lists.
     */
    ArrayList<Sectionname> sections;
    /**
     * Name and id lists come in pairs filled side by side (sectionlist/sectionlistid,
     * ExamNamelist/ExamIDlist, subnamelist/subjectidlist, marksfornamelist/markesforidlist), so
     * the spinner position the user picks indexes straight into the matching id list.
     */
    ArrayList<String> sectionlist, sectionlistid, ExamNamelist, ExamIDlist, subnamelist, subjectidlist, classnamelist,marksfornamelist,markesforidlist, student,markeslist;
    Spinner spclass, spsection, spexamtype,spselectsubject,spoderby,marksfor;
    Button msubmit_bn;
    SharedPreferences pref;
    /**
     * Gets one entry for each valid row of every min/max reply.
     */
    ArrayList<MinMaxmarkes> maxminMarkes;
    MinMaxmarkes minMaxmarkes;
    /**
     * Only the class spinner is filled here, from intent extras; the later spinners get their
     * adapters inside the parse methods once each server reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marks_entry);
        Intent t = getIntent();
        remoteMessage = t.getStringExtra("remoteMessage");
        userInfo = new UserInfo(MarksEntry.this);
        // yearid is the copy sent in every request; stryearid holds the same UserInfo value.
        yearid=userInfo.YearId();

        SharedPreferences sp = getSharedPreferences("MyPref", MODE_PRIVATE);

        stryearid = userInfo.YearId();
        strschoolname = userInfo.schoolname();
        strschoolid = userInfo.SchoolID();
        strusertype = userInfo.getuserType();
        strstaffid = String.valueOf(userInfo.EmpId());
        strstudentid = String.valueOf(userInfo.EmpId());
        stradmno = userInfo.getmobileno();

        //init.........
        backbutton = findViewById(R.id.button_back);
        schoolname_tv = findViewById(R.id.txttoolbarschoolname);
        user_name_ac = findViewById(R.id.user_name_ac);
        user_name_ac.setText("Marks Entry");
        schoolname_tv.setText(userInfo.schoolname());
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        userInfo.SchoolID(String.valueOf(strschoolid));

        min_markes = (TextView) findViewById(R.id.min_markes);
        max_markes = (TextView) findViewById(R.id.max_markes);
        mDate_txt = (TextView) findViewById(R.id.mDate_txt);
        spclass = (Spinner) findViewById(R.id.spclass);
        spsection = (Spinner) findViewById(R.id.spsection);
        spexamtype = (Spinner) findViewById(R.id.spexamtype);
        spselectsubject = (Spinner) findViewById(R.id.spselectsubject);
        spoderby = (Spinner) findViewById(R.id.spoderby);
        marksfor = (Spinner) findViewById(R.id.marksfor);
        msubmit_bn = (Button) findViewById(R.id.msubmit_bn);

        // All lists are created here, before any listener is attached, because the parse methods
        // call clear and add on them without null checks.
        sectionlist = new ArrayList<>();
        sectionlistid = new ArrayList<>();
        ExamNamelist = new ArrayList<>();
        ExamIDlist = new ArrayList<>();

        subjectidlist = new ArrayList<>();
        subnamelist = new ArrayList<>();

        marksfornamelist = new ArrayList<>();
        markesforidlist = new ArrayList<>();
        snolist = new ArrayList<>();
        snolist.clear();
        admissionnolist = new ArrayList<>();
        admissionnolist.clear();
        namelist = new ArrayList<>();
        namelist.clear();
        rollnolist = new ArrayList<>();
        attStautus = new ArrayList<>();
        attStautus.clear();
        rollnolist.clear();
        markeslist = new ArrayList<>();
        markeslist.clear();
        maxminMarkes=new ArrayList<>();

        sections = new ArrayList<>();
        exammarkses = new ArrayList<>();
        exammarkses.clear();
        studentdata = new ArrayList<Studentdata>();

        classlist = new ArrayList<Classmodel>();
        classlist = new ArrayList<Classmodel>();

        classnamelist = new ArrayList<String>();

        student = new ArrayList<String>();

        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1; on the sixth day of month index 2 the
        // label reads 6-3-<year>, with no zero padding.
        int mMonth = c.get(Calendar.MONTH) + 1;
        mDate_txt.setText(c.get(Calendar.DAY_OF_MONTH) + "-" + (mMonth) + "-" + c.get(Calendar.YEAR));

        String date = mDate_txt.getText().toString();


        userid = String.valueOf(userInfo.EmpId());
        // sent with the section request when a class is chosen
        final HashMap<String, String> params = new HashMap<>();
        // The map is created once and captured by the class listener, so every section request
        // reuses these same two entries and does not include the chosen class.
        params.put("empid", "" + userid);
        params.put("Schoolid","" + strschoolid);

        // Class names and ids arrive as two parallel lists in the launching intent, where position
        // i of one matches position i of the other; this local classnamelist shadows the field of
        // the same name, so the field stays empty.
        final ArrayList<String> classnamelist = (ArrayList<String>) getIntent().getSerializableExtra("worldlist");
        final ArrayList<String> classidlist = (ArrayList<String>) getIntent().getSerializableExtra("ClassId");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MarksEntry.this, android.R.layout.simple_spinner_dropdown_item, classnamelist);
        spclass.setAdapter(dataAdapter);

        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Android's Spinner reports its initial item to this listener once the adapter is set,
            // so the first class starts a section request without any tap, and each later pick
            // reruns the chain from here down.
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                userInfo.classid(classidlist.get(i).toString());

                // The class name, not its id, is what the later exam, subject, min/max and student
                // requests send as ClassName.
                className=spclass.getSelectedItem().toString();

                // classid is taken from the id list at the same position as the chosen name and
                // saved to UserInfo.
                classid=classidlist.get(i).toString();
                userInfo.classid(classid);

                //Section
                Web_Json json1 = new Web_Json(MarksEntry.this, new RequestCallbacks() {
                    @Override
                    public void success(String jsonResponce) {
                        parseResponse(jsonResponce);
                    }
                }, params);

                // The reply goes to parseResponse, which rebuilds the section spinner and so
                // carries the chain on to exams.
                json1.execute(Base_url_service.BaseUrl + Base_url_service.wsections);

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        msubmit_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each value is set by a different step of the chain, so this passes only after a
                // class, section, exam and subject are chosen and the order-by spinner has
                // reported a label such as Admission no.
                if (strschoolid != null && yearid != null && className != null && sectionid != null && examid != null && subIds != null && typeoderby != null) {
                    // Carries the same seven values as the min/max request sent on a marks-for
                    // selection.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Schoolid", "" + strschoolid);
                    params.put("yearid", yearid);
                    params.put("ClassName", className);
                    params.put("sectionid", sectionid);
                    params.put("examid", examid);
                    params.put("subjectid", subIds);
                    params.put("type", typeoderby);

                    Web_Json json1 = new Web_Json(MarksEntry.this, new RequestCallbacks() {
                        @Override
                        public void success(String jsonResponce) {
                            parseResponsestudents(jsonResponce);
                        }
                    }, params);

                    // The reply is read as student rows by parseResponsestudents, which opens the
                    // marks screen.
                    json1.execute(Base_url_service.BaseUrl + Base_url_service.wmaxminmarkes);


                } else {
                    // Any null selection lands here, and nothing is sent.
                    new AlertDialog.Builder(MarksEntry.this)
                            .setTitle("")
                            .setMessage("Please select all the fields properly ,All fields are Mandatory,\n Or if you don't have permisson contact admin for permission")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        });


    }

    /**
     * Expects a JSON array of objects with SectionId and SectionName. The Sectionname constructor
     * uses getInt and getString, which throw when a key is missing, so the inner catch skips a bad
     * element before anything is added and the name and id lists stay aligned. A reply that is not
     * an array shows the error dialog, and a null reply leaves the lists as they were; in every
     * case the spinner is rebound below.
     */
    private void parseResponse(String jsonResponce) {

        if (jsonResponce != null) {

            try {
                JSONArray jsonArray = new JSONArray(jsonResponce);
                // Cleared so a newly chosen class shows only its own sections.
                sectionlist.clear();
                sectionlistid.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        Sectionname sectionname = new Sectionname(jsonArray.getJSONObject(i).getInt("SectionId"), jsonArray.getJSONObject(i).getString("SectionName"));

                        sectionname.setSections(obj.optString("SectionName"));
                        sectionname.setSectionid(obj.optInt("SectionId"));

                        sections.add(sectionname);

                        sectionlist.add(obj.optString("SectionName"));
                        // getString returns a numeric id as text, so 4 becomes "4", the form later
                        // sent as sectionid.
                        sectionlistid.add(obj.getString("SectionId"));


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            } catch (JSONException e) {
                // Only a reply that cannot be read as a JSON array reaches here; errors in single
                // elements are swallowed by the inner catch.
                new android.support.v7.app.AlertDialog.Builder(MarksEntry.this)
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
        // Looks the spinner up again; it is the same view already held in the field.
        spsection = (Spinner) findViewById(R.id.spsection);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MarksEntry.this, android.R.layout.simple_spinner_dropdown_item, sectionlist);
        spsection.setAdapter(dataAdapter);
        spsection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {

                // The id at the chosen position goes into UserInfo and into sectionid, which the
                // min/max and student requests send.
                userInfo.sectionid(sectionlistid.get(i));

                sectionid = sectionlistid.get(i);

                //ExamName.

                HashMap<String, String> params = new HashMap<>();
                // The exam list is requested with school, year and class name only; the section
                // chosen here does not filter it.
                params.put("Schoolid", "" + strschoolid);
                params.put("yearid", yearid);
                params.put("ClassName", className);

                Web_Json json = new Web_Json(MarksEntry.this, new RequestCallbacks() {
                    @Override
                    public void success(String jsonResponce) {
                        parseResponseexam(jsonResponce);
                    }
                }, params);

                json.execute(Base_url_service.BaseUrl + Base_url_service.getexam);


            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Follows the same pattern as parseResponse for rows keyed examid and Exam. Elements missing
     * either key are skipped, the name and id lists are refilled together, and the exam spinner is
     * rebound even when the reply is null or unreadable.
     */
    private void parseResponseexam(String jsonResponce) {
        if (jsonResponce != null) {

            try {
                JSONArray jsonArray = new JSONArray(jsonResponce);
                ExamNamelist.clear();
                ExamIDlist.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        Sectionname sectionname = new Sectionname(jsonArray.getJSONObject(i).getInt("examid"), jsonArray.getJSONObject(i).getString("Exam"));

                        sectionname.setSections(obj.optString("Exam"));
                        sectionname.setSectionid(obj.optInt("examid"));

                        sections.add(sectionname);

                        ExamNamelist.add(obj.optString("Exam"));
                        // getInt in the constructor has already proved that the key is numeric, so
                        // optInt cannot fall back to 0 here; a value of "12" or 12 both end up as
                        // "12".
                        ExamIDlist.add(String.valueOf(obj.optInt("examid")));


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            } catch (JSONException e) {
                new android.support.v7.app.AlertDialog.Builder(MarksEntry.this)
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


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MarksEntry.this, android.R.layout.simple_spinner_dropdown_item, ExamNamelist);
        spexamtype.setAdapter(dataAdapter);
        spexamtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {

                // examid is the id at the chosen position; it is also the only selection id put
                // into the intent for EnterMarks.
                examid=ExamIDlist.get(i).toString();

                //getsubject.

                HashMap<String, String> params = new HashMap<>();
                // Subjects are requested for the class and exam; the section is left out again.
                params.put("Schoolid", "" + strschoolid);
                params.put("yearid", yearid);
                params.put("ClassName", className);
                params.put("examid", examid);

                Web_Json json = new Web_Json(MarksEntry.this, new RequestCallbacks() {
                    @Override
                    public void success(String jsonResponce) {
                        parseResponssubject(jsonResponce);
                    }
                }, params);

                json.execute(Base_url_service.BaseUrl + Base_url_service.wsubject);

            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }


    /**
     * Fills the subject spinner from rows keyed subjectid and name, then builds the order-by
     * spinner. That spinner has no server data and is set up only after a subject reply, so until
     * then typeoderby stays null and submit is refused.
     */
    private void parseResponssubject(String jsonResponce) {
        if (jsonResponce != null) {

            try {
                JSONArray jsonArray = new JSONArray(jsonResponce);
                subnamelist.clear();
                subjectidlist.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        Sectionname sectionname = new Sectionname(jsonArray.getJSONObject(i).getInt("subjectid"), jsonArray.getJSONObject(i).getString("name"));

                        sectionname.setSections(obj.optString("name"));
                        sectionname.setSectionid(obj.optInt("subjectid"));

                        sections.add(sectionname);

                        subnamelist.add(obj.optString("name"));
                        subjectidlist.add(String.valueOf(obj.optInt("subjectid")));


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            } catch (JSONException e) {
                new android.support.v7.app.AlertDialog.Builder(MarksEntry.this)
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

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MarksEntry.this, android.R.layout.simple_spinner_dropdown_item, subnamelist);
        spselectsubject.setAdapter(dataAdapter);
        // Fixed labels whose text is sent unchanged as the type parameter, for example RollNo.
        List orderbylist = new ArrayList();
        orderbylist.add("Name");
        orderbylist.add("Admission no");
        orderbylist.add("RollNo");

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(MarksEntry.this, android.R.layout.simple_spinner_dropdown_item, orderbylist);
        spoderby.setAdapter(dataAdapter1);

        spoderby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {

                typeoderby =spoderby.getSelectedItem().toString();


            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spselectsubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {

                // subIds feeds the marks-for, min/max and student requests, and the same id is
                // saved to UserInfo; the first subject is reported as soon as the adapter above is
                // set.
                subIds = subjectidlist.get(i).toString();
                userInfo.subjectid(subjectidlist.get(i).toString());

                //marks for..

                HashMap<String, String> params = new HashMap<>();
                // Asks for the marks-for options of the chosen class, exam and subject.
                params.put("Schoolid", "" + strschoolid);
                params.put("yearid", yearid);
                params.put("ClassName", className);
                params.put("examid", examid);
                params.put("subjectid", subIds);


                Web_Json json = new Web_Json(MarksEntry.this, new RequestCallbacks() {
                    @Override
                    public void success(String jsonResponce) {
                        parseResponsmarkesfor(jsonResponce);
                    }
                }, params);

                json.execute(Base_url_service.BaseUrl + Base_url_service.wmarkesfor);

            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }


    /**
     * Reads rows keyed subjectid and name into the marks-for lists, skipping any element that
     * lacks either key, then rebinds the marks-for spinner, whose listener fetches the minimum and
     * maximum marks.
     */
    private void parseResponsmarkesfor(String jsonResponce) {
        if (jsonResponce != null) {

            try {
                JSONArray jsonArray = new JSONArray(jsonResponce);
                marksfornamelist.clear();
                markesforidlist.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        Sectionname sectionname = new Sectionname(jsonArray.getJSONObject(i).getInt("subjectid"), jsonArray.getJSONObject(i).getString("name"));

                        sectionname.setSections(obj.optString("name"));
                        sectionname.setSectionid(obj.optInt("subjectid"));

                        sections.add(sectionname);

                        marksfornamelist.add(obj.optString("name"));
                        markesforidlist.add(String.valueOf(obj.optInt("subjectid")));


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            } catch (JSONException e) {
                new android.support.v7.app.AlertDialog.Builder(MarksEntry.this)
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

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MarksEntry.this, android.R.layout.simple_spinner_dropdown_item, marksfornamelist);
        marksfor.setAdapter(dataAdapter);

        marksfor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {

                //minmax

                HashMap<String, String> params = new HashMap<>();
                // Each marks-for pick asks for the minimum and maximum marks again, sending the
                // full current selection, including section and order-by.
                params.put("Schoolid", "" + strschoolid);
                params.put("yearid", yearid);
                params.put("ClassName", className);
                params.put("sectionid", sectionid);
                params.put("examid", examid);
                params.put("subjectid", subIds);
                params.put("type", typeoderby);

                Web_Json json1 = new Web_Json(MarksEntry.this, new RequestCallbacks() {
                    @Override
                    public void success(String jsonResponce) {
                        parseResponsminmax(jsonResponce);
                    }
                }, params);

                json1.execute(Base_url_service.BaseUrl + Base_url_service.wgetminimax);

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Each row overwrites both labels and the UserInfo values, so with several rows the last valid
     * row is what the screen and UserInfo keep. For a row with minmarks 35 and maxmarks 100, the
     * labels read Min_marks and Max_marks, each followed by a line break and then 35 or 100. A row
     * missing minmarks, maxmarks or FLAG throws in the constructor and is skipped, and a null
     * reply changes nothing.
     */
    private void parseResponsminmax(String jsonResponce) {
        if (jsonResponce != null) {

            try {
                JSONArray jsonArray = new JSONArray(jsonResponce);
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject obj = jsonArray.getJSONObject(i);


                        MinMaxmarkes minMaxmarkes = new MinMaxmarkes(
                                jsonArray.getJSONObject(i).getString("minmarks"),
                                jsonArray.getJSONObject(i).getString("maxmarks"),
                                jsonArray.getJSONObject(i).getString("FLAG"));

                        min_markes.setText("Min_marks\n"+obj.optString("minmarks"));
                        max_markes.setText("Max_marks\n"+obj.optString("maxmarks"));
                        // Stored in UserInfo together with FLAG, outside this activity's own
                        // fields.
                        userInfo.minmarkes(obj.optString("minmarks"));
                        userInfo.maxmarkes(obj.optString("maxmarks"));
                        userInfo.flagmaxmarkes(obj.optString("FLAG"));

                        minMaxmarkes.setMinmarkes(obj.optString("minmarks"));
                        minMaxmarkes.setMaxmarkes(obj.optString("maxmarks"));
                        minMaxmarkes.setFlag(obj.optString("FLAG"));


                        maxminMarkes.add(minMaxmarkes);


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            } catch (JSONException e) {
                new android.support.v7.app.AlertDialog.Builder(MarksEntry.this)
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

    /**
     * Appends one entry per student to the six parallel lists. All six getString calls run before
     * any add, so a row missing a key is skipped whole and the lists stay the same length. The
     * lists are cleared not here but in onResume, and EnterMarks is started after the loop even
     * when the array is empty, in which case it gets empty lists.
     */
    private void parseResponsestudents(String jsonResponce) {
        if (jsonResponce != null) {

            try {
                JSONArray jsonArray = new JSONArray(jsonResponce);

                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        String sno = jsonArray.getJSONObject(i).getString("sno");
                        String admissionno = jsonArray.getJSONObject(i).getString("admissionno");
                        String name = jsonArray.getJSONObject(i).getString("name");
                        String rollNo = jsonArray.getJSONObject(i).getString("RollNo");
                        String marks = jsonArray.getJSONObject(i).getString("marks");
                        String status =  jsonArray.getJSONObject(i).getString("status");

                        Exammarks exammarks = new Exammarks(sno,admissionno,name,rollNo, marks,status);
                        exammarks.setSno(obj.optString("sno"));
                        exammarks.setAdmissionno(obj.optString("admissionno"));
                        exammarks.setName(obj.optString("name"));
                        exammarks.setRollNo(obj.optString("RollNo"));
                        exammarks.setStatus(obj.optString("status"));
                        exammarkses.add(exammarks);


                        snolist.add(obj.optString("sno"));
                        admissionnolist.add(obj.optString("admissionno"));
                        namelist.add(obj.optString("name"));
                        rollnolist.add(obj.optString("RollNo"));
                        markeslist.add(obj.optString("marks"));
                        attStautus.add(obj.getString("status"));


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                // The lists go through the intent as ArrayList<String> extras in server order; the
                // class, section and subject ids are not included and were only saved to UserInfo
                // by the earlier listeners.
                Intent in = new Intent(MarksEntry.this, EnterMarks.class);
                in.putExtra("examid", examid);
                in.putExtra("snolist", snolist);
                in.putExtra("admissionnolist", admissionnolist);
                in.putExtra("namelist", namelist);
                in.putExtra("rollnolist", rollnolist);
                in.putExtra("markeslist", markeslist);
                in.putExtra("attStautus", attStautus);
                startActivity(in);


            } catch (JSONException e) {
                new android.support.v7.app.AlertDialog.Builder(MarksEntry.this)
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
    /**
     * Empties the per-student lists each time the screen comes back, so a second submit after
     * returning from EnterMarks starts with no rows instead of appending to the first batch. It
     * also runs right after onCreate, which is why the lists must already exist by then. The
     * spinner lists and the current selection are kept.
     */
    @Override
    protected void onResume() {
        super.onResume();


        snolist.clear();

        admissionnolist.clear();

        namelist.clear();

        rollnolist.clear();

        markeslist.clear();

        attStautus.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }


    ArrayList<Classmodel> classlist;



}
