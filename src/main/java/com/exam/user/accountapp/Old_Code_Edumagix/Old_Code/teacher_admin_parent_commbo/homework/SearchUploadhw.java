/*
 * Lists uploaded homework and starts the upload flow. When launched with listresponse 1, onCreate
 * rebuilds Homeworkmodel rows from parallel ArrayList extras and shows them through the inner
 * ListAdapter. A row tap opens Homwworkreadactivity with that row's fields, and a row's delete
 * button posts to the delete service and removes the row on success. The floating button requests
 * the teacher's classes, and parseResponse forwards the class names and ids to UploadHomework and
 * closes this screen. The delete callbacks share the error, msg and results fields of the
 * activity, and downloadhomework is the single list that both adapters and deletions work on.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin_parent_commbo.homework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Connectionclass;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database.DatabaseHelper;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices.Base_url_service;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.conectivity_reciver.ConnectivityReceiver;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce.RequestCallbacks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.main_dashboard.Homeworkmodel;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin.teacher_admin_model.Classmodel;
import com.exam.user.accountapp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUploadhw extends AppCompatActivity {
    UserInfo userInfo;
    SharedPreferences pref;
    TextView txttoolbarschoolname;
    String stryearid, strusertype, strstaffid, strschoolname, strschoolid;
    ImageButton button_back;
    /**
     * The list extras are parallel: index f in every list describes the same homework entry, and
     * each must have at least as many elements as entrydatelist.
     */
    ArrayList<String> classnamelist, teachernamelist, classidlist, TeacherId, Sno, entrydatelist, classlist, sectionlist, periodlist, subjectlist,
           classworklist, homeworklist, descriptionlist, homeworktiminglist, homeworkimagelist;
    ListView lstsearchhw;
    ArrayList<Homeworkmodel> downloadhomework;
    ConnectivityReceiver connectivityReceiver;
    /**
     * Written by the delete callback; they keep the values from the last element of the most
     * recent delete response.
     */
    String error, msg, results;
    int listresponse;
    Connectionclass connectionclass;
    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_uploadhw);
        connectivityReceiver = new ConnectivityReceiver();
        // Calls the receiver directly with the launching intent rather than registering it for
        // broadcasts.
        connectivityReceiver.onReceive(this, getIntent());
        userInfo = new UserInfo(this);
        db = new DatabaseHelper(SearchUploadhw.this);
        getSharedPreferences("MyPref", MODE_PRIVATE);
        connectionclass = new Connectionclass();
        //get data frome share preffarence
        stryearid   = userInfo.YearId();
        strschoolname=userInfo.schoolname();
        strschoolid =userInfo.SchoolID();
        classnamelist=new ArrayList<String>();
        classidlist=new ArrayList<String>();
        strusertype = userInfo.getuserType();
        // Any user type containing "Parent" uses the student id; all others use the employee id,
        // both turned into strings.
        if (strusertype.contains("Parent"))
        {
            strstaffid  =String.valueOf(userInfo.getStudentid());
        }
        else
        {
            strstaffid=  String.valueOf(userInfo.EmpId());
        }


        ///// defiling the toolbar///////////////////////////////////////
        txttoolbarschoolname = (TextView) findViewById(R.id.txttoolbarschoolname);//toolbar title
        button_back = (ImageButton) findViewById(R.id.button_back);//toolbar back button
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txttoolbarschoolname.setText(strschoolname);



        lstsearchhw=(ListView)findViewById(R.id.lstsearchhw);
        // Defaults to 0 when the extra is absent, and then no list is built; any other value also
        // leaves the list empty.
        listresponse=getIntent().getIntExtra("listresponse",0);
        if(listresponse==1)
        {
            // Unchecked casts: each extra must be an ArrayList of strings put with putExtra, or
            // the cast fails at runtime.
            TeacherId           = (ArrayList<String>) getIntent().getSerializableExtra("TeacherId");
            Sno                 = (ArrayList<String>) getIntent().getSerializableExtra("Sno");
            entrydatelist       = (ArrayList<String>) getIntent().getSerializableExtra("entrydatelist");
            classlist           = (ArrayList<String>) getIntent().getSerializableExtra("classlist");
            sectionlist         = (ArrayList<String>) getIntent().getSerializableExtra("sectionlist");
            periodlist          = (ArrayList<String>) getIntent().getSerializableExtra("periodlist");
            subjectlist         = (ArrayList<String>) getIntent().getSerializableExtra("subjectlist");
            teachernamelist     = (ArrayList<String>) getIntent().getSerializableExtra("teachernamelist");
            classworklist       = (ArrayList<String>) getIntent().getSerializableExtra("classworklist");
            homeworklist        = (ArrayList<String>) getIntent().getSerializableExtra("homeworklist");
            descriptionlist     = (ArrayList<String>) getIntent().getSerializableExtra("descriptionlist");
            homeworktiminglist  = (ArrayList<String>) getIntent().getSerializableExtra("homeworktiminglist");
            homeworkimagelist   = (ArrayList<String>) getIntent().getSerializableExtra("homeworkimagelist");
            Log.e("homework_image",String.valueOf(homeworkimagelist));
            downloadhomework= new ArrayList<Homeworkmodel>();
            downloadhomework.clear();
            // entrydatelist drives the loop; e.g. with 3 dates and 3 entries in every other list,
            // rows 0..2 are built, but a shorter list (say Sno of size 2) throws
            // IndexOutOfBoundsException at f = 2.
            for(int f=0;f<entrydatelist.size();f++) {
                Homeworkmodel item = new Homeworkmodel();
                item.setHomworkid(Sno.get(f));
                item.setTeacherId(TeacherId.get(f));
                item.setEntrydatelist(entrydatelist.get(f));
                item.setClasslist(classlist.get(f));
                item.setSectionlist(sectionlist.get(f));
                item.setPeriodlist(periodlist.get(f));
                item.setSubjectlist(subjectlist.get(f));
                item.setTeachernamelist(teachernamelist.get(f));
                item.setClassworklist(classworklist.get(f));
                item.setHomeworklist(homeworklist.get(f));
                item.setDescriptionlist(descriptionlist.get(f));
                item.setHomeworktimiglist(homeworktiminglist.get(f));
                item.setHomeworkimage(homeworkimagelist.get(f));
                downloadhomework.add(item);


            }
            // Uses the application context, which is why the row click later adds
            // FLAG_ACTIVITY_NEW_TASK when starting an activity.
            lstsearchhw.setAdapter(new ListAdapter(getApplicationContext(), downloadhomework));

        }
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the names gathered by an earlier tap so parseResponse starts from an
                // empty name list.
                classnamelist.clear();
                classnamelist.clear();
                final HashMap<String, String> hashMap=new HashMap<>();
                // The class request is keyed by the employee id and school id, whatever the user
                // type chosen above.
                hashMap.put("empid",""+userInfo.EmpId());
                hashMap.put("Schoolid",""+userInfo.SchoolID());
                    final Web_Json web_json=new Web_Json(SearchUploadhw.this, new RequestCallbacks() {
                        @Override
                        public void success(String res) {
                            parseResponse(res);
                        }
                    },hashMap);
                    // The request runs asynchronously; parseResponse is called from success once
                    // the class list arrives.
                    web_json.execute(new String[]{Base_url_service.BaseUrl+Base_url_service.wclasses});
                }

        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every menu item, including the home/up arrow, acts as back and is reported as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate as well as on return from other screens, replacing the adapter with
        // one that uses the activity context. Because it wraps the same downloadhomework list,
        // rows deleted earlier stay deleted.
        if(listresponse==1)
        {

            lstsearchhw.setAdapter(new ListAdapter(SearchUploadhw.this, downloadhomework));

        }
    }
    /**
     * Adapts a list of Homeworkmodel to uploadhwlist rows; it holds the caller's list itself, so
     * removals here change downloadhomework too. The item id is just the position.
     */
    public class ListAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<Homeworkmodel> itemlist;
        public ListAdapter(Context c, ArrayList<Homeworkmodel> list) {
            mContext = c;
            itemlist = list;
        }
        public int getCount() {
            return itemlist.size();
        }
        public Object getItem(int i) {
            return itemlist.get(i);
        }
        public long getItemId(int i) {
            return i;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;
            rowView = new View(mContext);
            // Reuses the recycled row when the ListView offers one, and inflates a fresh
            // uploadhwlist layout only when convertView is null.
            rowView = convertView;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.uploadhwlist, null);
            }
            RelativeLayout hw_layout=(RelativeLayout)rowView.findViewById(R.id.hw_layout);
            final Homeworkmodel item = itemlist.get(position);
            TextView txthwdate = (TextView)rowView.findViewById(R.id.txthwdate);
            txthwdate.setText(item.getEntrydatelist());
            TextView txtsearchuphwclass = (TextView)rowView.findViewById(R.id.txtsearchuphwclass);
            // Class and section are joined with a dash, e.g. class "5" and section "A" show as
            // "Class :5-A".
            txtsearchuphwclass.setText("Class :"+item.getClasslist()+"-"+item.getSectionlist());
            TextView txtsearchuphwsubject = (TextView)rowView.findViewById(R.id.txtsearchuphwsubject);
            txtsearchuphwsubject.setText(item.getSubjectlist());
            TextView txtsearchhw = (TextView)rowView.findViewById(R.id.txtsearchhw);
            txtsearchhw.setText(item.getHomeworklist());
            TextView txtsearchcw = (TextView)rowView.findViewById(R.id.txtsearchcw);
            txtsearchcw.setText(item.getClassworklist());
            ImageButton delete_bn = (ImageButton)rowView.findViewById(R.id.delete_bn);
            // Listeners are set again on every bind, so each click acts on the item and position
            // captured in this call.
            delete_bn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request identifies the entry by school, year, the entry's teacher
                    // id and its Sno id.
                    HashMap<String, String> hashMap=new HashMap<>();
                    hashMap.put("schoolid",userInfo.SchoolID());
                    hashMap.put("yearid",userInfo.YearId());
                    hashMap.put("teacherid",item.getTeacherId());
                    hashMap.put("id",item.getHomworkid());
                    final Web_Json web_json=new Web_Json(mContext, new RequestCallbacks() {
                        @Override
                        public void success(String res) {
                            parseResponsefordelete(res);
                        }

                        private void parseResponsefordelete(String response) {
                            if (response != null) {
                                JSONArray jarry;
                                try {
                                    jarry = new JSONArray(response);
                                    //getting items
                                    JSONObject jobject;
                                    // Reset so that an empty response array leaves error null and
                                    // the row is kept.
                                    error = null;
                                    // Only the last element's error, message and result survive
                                    // the loop; an element missing one of these keys is logged and
                                    // skipped.
                                    for (int i = 0; i < jarry.length(); i++) {
                                        try {
                                            jobject = jarry.getJSONObject(i);
                                            error = jobject.getString("error");
                                            if (error.contains("true")) {
                                                msg = jobject.getString("message");
                                                results = jobject.getString("result");
                                            } else {
                                                msg = jobject.getString("message");
                                                results = jobject.getString("result");
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Success means the error text contains "false"; e.g.
                                    // [{"error":"false","message":"ok","result":"Deleted"}] shows
                                    // "Deleted" and removes the row, while "true" leaves it in
                                    // place with no message.
                                    if (error != null && error.contains("false")) {
                                        Toast.makeText(mContext, results, Toast.LENGTH_SHORT).show();
                                        // Removes by the position captured when the row was bound,
                                        // then notifyDataSetChanged redraws the list without it.
                                        itemlist.remove(position);
                                        notifyDataSetChanged();
                                    }

                                } catch (JSONException e) {
                                    // Reached when the response is not a JSON array; the list is
                                    // left unchanged and the OK button only closes the dialog.
                                    new AlertDialog.Builder(mContext).setTitle("")
                                            .setMessage("OOpss something went wrong, please try again later")
                                                                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog, int id) {
                                                                                        }
                                                                                    })

                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .show();
                                    e.printStackTrace();
                                }

                            }



                        }

                    },hashMap);
                    web_json.execute(new String[]{Base_url_service.BaseUrl+Base_url_service.Deleteworksheet});

                }
            });

            // Tapping anywhere on the row opens the read-only screen; every string extra that
            // screen reads is put here, so changing a key name must be done in both classes.
            hw_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext,Homwworkreadactivity.class);
                    intent.putExtra("hwentrydate",item.getEntrydatelist());
                    intent.putExtra("teachernamelist",item.getTeachernamelist());
                    intent.putExtra("homeworklist",item.getHomeworklist());
                    intent.putExtra("classworklist",item.getClassworklist());
                    intent.putExtra("description",item.getDescriptionlist());
                    intent.putExtra("hw_timing",item.getHomeworktimiglist());
                    intent.putExtra("subject_name",item.getSubjectlist());
                    intent.putExtra("homework_image",item.getHomeworkimage());
                    intent.putExtra("homework_image",item.getHomeworkimage());
                    // Needed because mContext can be the application context passed in onCreate,
                    // and starting an activity from a non-activity context requires a new task
                    // flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                }
            });

            return rowView;
        }
    }
//services download the  class and section

    private void parseResponse(String response) {
        // A null response does nothing at all, so no screen change or dialog follows.
        if (response != null) {
            JSONArray jarry;

            try {
                jarry = new JSONArray(response);
                //getting items
                JSONObject jobject;
                // Each element must carry an int ClassId and a string ClassName; an element
                // lacking them throws in the Classmodel constructor, is logged and skipped, and
                // neither list gets an entry, so names and ids stay aligned.
                for (int i = 0; i < jarry.length(); i++) {
                    try {
                        jobject = jarry.getJSONObject(i);
                        Classmodel classmodel = new Classmodel(jarry.getJSONObject(i).getInt("ClassId"), jarry.getJSONObject(i).getString("ClassName"));
                        classmodel.setClassname(jobject.optString("ClassName"));
                        classmodel.setClassid(jobject.optInt("ClassId"));
                        classnamelist.add(jobject.optString("ClassName"));
                        classidlist.add(jobject.optString("ClassId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs even when the array is empty, opening UploadHomework with empty lists.
                Intent intent = new Intent(getApplicationContext(), UploadHomework.class);
                intent.putExtra("classnamelist", classnamelist);
                intent.putExtra("classidlist", classidlist);
                startActivity(intent);
                // finish removes this screen from the back stack, so leaving UploadHomework does
                // not return here.
                finish();
            } catch (JSONException e) {

                // Reached only when the whole response is not a JSON array; this screen stays open
                // and no navigation happens.
                new AlertDialog.Builder(SearchUploadhw.this)
                        .setTitle("")
                        .setMessage("Opps somthing went wrong , User details not found")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })

                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                e.printStackTrace();
            }

        }
    }

}
