/*
 * Loads the lead list for the company, branch and user ids kept in UserInfo, and shows it as a
 * scrolling list. setGui binds the views and starts the request through Web_Json; the response
 * text goes to parseLeadList, which turns each JSON element into a LeadDetailModel in listitem.
 * Only then is the inner ListAdapter attached. Each row has an update button that opens ItemUpdate
 * with the lead id, and a call button that opens the dialer. The header back button returns to
 * NewDashboard, while the system back key must be pressed twice within two seconds before the
 * app's task is closed.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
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

/**
 * Registered as a SearchView query listener, but both query callbacks return false and change
 * nothing.
 */
public class LeadDetails extends AppCompatActivity implements SearchView.OnQueryTextListener {

    ImageButton button_back;
    TextView activity_name;
    ListView listView;
    /**
     * Created empty in setGui; the parsed rows go into listitem, not here.
     */
    ArrayList<LeadDetailModel> leadDetails;
    LeadDetailModel leadDetailModel;
    /**
     * Rows shown on screen; parseLeadList appends to this list and the adapter is handed this same
     * reference.
     */
    ArrayList<LeadDetailModel> listitem;
    LeadDetails.ListAdapter listadapter;
    FloatingActionButton floatingActionButton;
    UserInfo userInfo;
    EditText editsearch;
    /**
     * True only during the two seconds after a first back press; onBackPressed sets it and a
     * delayed runnable clears it.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Hold the error, message and result text of the most recently parsed array element; each
     * element overwrites them.
     */
    String results, msg,error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_details);

        // Must run before the listeners below are attached, because it assigns the view fields
        // they use; it also starts the network request.
        setGui();

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dashboard and finishes this screen, so back from the dashboard does
                // not return here.
                Intent i=new Intent(LeadDetails.this,NewDashboard.class);
                startActivity(i);
                finish();
            }
        });


        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LeadDetails.this, NewClient.class);
                startActivity(i);
            }
        });

        // The search field is hidden and its text watcher has empty callbacks, so typing filters
        // nothing.
        editsearch.setVisibility(View.GONE);

        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setGui() {

        // Created first because getdetails reads the company, branch and employee ids from it.
        userInfo = new UserInfo(this);

        listView=(ListView)findViewById(R.id.list_view_lead);
        activity_name=(TextView)findViewById(R.id.activity_name);
        activity_name.setText("Lead Details");

        button_back=(ImageButton)findViewById(R.id.button_back);

        editsearch=(EditText)findViewById(R.id.search);

        floatingActionButton=(FloatingActionButton)findViewById(R.id.fab);

        leadDetails=new ArrayList<>();
        leadDetails.clear();

        listitem=new ArrayList<>();
        listitem.clear();

        // Started after listView is bound, because the response handler sets the adapter on
        // listView.
        getdetails();
    }

    public void getdetails() {
        String strComId = String.valueOf(userInfo.getCompid());
        String strBracId = String.valueOf(userInfo.getbranchid());

        // Request parameters are sent as text, e.g. company 3 becomes "3" under key "compid".
        HashMap<String, String> hash_map = new HashMap<String, String>();
        hash_map.put("compid",String.valueOf(userInfo.getCompid()));
        hash_map.put("branchid",String.valueOf(userInfo.getbranchid()));
        hash_map.put("Userid",String.valueOf(userInfo.EmpId()));

        // The callback gets the response text; any exception from parsing is caught here and
        // dropped, so a failure leaves the screen without an adapter.
        new Web_Json(LeadDetails.this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    parseLeadList(result);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }, hash_map).execute(Base_url_service.Erp_path + Base_url_service.LeadEntryDetails);
    }

    /**
     * Expects a JSON array of lead objects; a null result skips parsing, but an adapter over
     * listitem is still attached, so the list simply stays empty.
     */
    private void parseLeadList(String result){

        if (result != null) {
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {

                    try {
                        Log.d("length", "length" + array.length());
                        JSONObject jsonObject=array.getJSONObject(i);
                        error = jsonObject.getString("error");
                        // Any error text containing "true" marks the element as a status entry,
                        // and no row is built for it. For example, in three elements where only
                        // the first says "true", two rows are built.
                        boolean  check = error.contains("true");
                        if (check)
                        {
                            msg = jsonObject.getString("message");
                            results = jsonObject.getString("result");
                        }
                        else
                        {
                            msg = jsonObject.getString("message");
                            results = jsonObject.getString("result");

                            // A fresh model per element, so rows never share state; it is added
                            // only after every field below was read.
                            leadDetailModel = new LeadDetailModel();

                            leadDetailModel.setLeadtype(jsonObject.getString("entrytype"));
                            leadDetailModel.setCompname(jsonObject.getString("companyname"));
                            leadDetailModel.setCompmobileno(jsonObject.getString("mobileno"));
                            leadDetailModel.setEmailid(jsonObject.getString("emailid"));
                            leadDetailModel.setContactPerson(jsonObject.getString("contactperson"));
                            leadDetailModel.setFollowupdate(jsonObject.getString("FollowUp_date"));
                            leadDetailModel.setLastFollowup(jsonObject.getString("Lastupdate"));
                            leadDetailModel.setLeadid(jsonObject.getString("LeadEntryId"));
                            leadDetailModel.setSpecification(jsonObject.getString("Specification"));

                            listitem.add(leadDetailModel);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // Reached when the text is not a JSON array at all; this dialog cannot be
                // dismissed by tapping outside, only by OK. The adapter is still set afterwards.
                new AlertDialog.Builder(LeadDetails.this)
                        .setTitle("")
                        .setMessage("Uh-Oh something went wrong, please try again later")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .show();
                e.printStackTrace();
            }
        }
        // Built once per response over listitem, so getCount reflects exactly what parsing added.
        listadapter = new ListAdapter(LeadDetails.this,listitem);
        listView.setAdapter(listadapter);
    }

    /**
     * Binds each LeadDetailModel to a lead_item_list row and wires its update and call buttons to
     * that row's item.
     */
    public class ListAdapter extends BaseAdapter {

        Context mContext;
        ArrayList<LeadDetailModel> itemlist;

        public ListAdapter(Context mContext, ArrayList<LeadDetailModel> itemlist) {
            this.mContext = mContext;
            this.itemlist = itemlist;
        }

        @Override
        public int getCount() {
            return itemlist.size();
        }

        @Override
        public Object getItem(int position) {
            return itemlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, so ids change if the list order changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View views=new View(mContext);
            LayoutInflater layoutInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Reuses a recycled row when the ListView supplies one, and inflates a new one only
            // otherwise.
            if (convertView==null)
            {
                views=layoutInflater.inflate(R.layout.lead_item_list,null);
            }

            else
            {
                views=convertView;
            }

            // Final so the click listeners below capture the item for this position.
            final LeadDetailModel item=itemlist.get(position);

            TextView txtleadtype=(TextView)views.findViewById(R.id.txtleadtype);
            txtleadtype.setText(item.getLeadtype());
            txtleadtype.setVisibility(View.VISIBLE);

            TextView txtcompname=(TextView)views.findViewById(R.id.txtcompanyname);
            txtcompname.setText(item.getCompname());

            TextView txtmobileno=(TextView)views.findViewById(R.id.txtmobileno);
            txtmobileno.setText(item.getCompmobileno());

            TextView txtemailid=(TextView)views.findViewById(R.id.txtemailid);
            txtemailid.setVisibility(View.VISIBLE);
            txtemailid.setText(item.getEmailid());

            TextView txtcontactperson=(TextView)views.findViewById(R.id.txt_contactperson);
            txtcontactperson.setText(item.getContactPerson());

            TextView txtfollowupdate=(TextView)views.findViewById(R.id.txtFollowUp_date);
            // The suffix marks which date this is, e.g. "12-05 (Start Followup)".
            txtfollowupdate.setText(item.getFollowupdate()+" (Start Followup)");

            TextView txtlastupdate=(TextView)views.findViewById(R.id.txtLastupdate);
            txtlastupdate.setText(item.getLastFollowup()+" (Last Followup)");

            Button bt_detail=(Button)views.findViewById(R.id.bt_update);
            // Listeners are set on every call because a recycled row still carries listeners bound
            // to the item it showed before.
            bt_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(LeadDetails.this,ItemUpdate.class);
                    // ItemUpdate receives the lead id under the key "leadid".
                    i.putExtra("leadid",item.getLeadid());
                    Log.d("leadid",item.getLeadid());
                    startActivity(i);
                }
            });

            ImageButton bt_call=(ImageButton)views.findViewById(R.id.bt_call);
            bt_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mobileno=item.getCompmobileno();
                    // An empty number shows a toast instead of opening the dialer.
                    if (mobileno.equals("")) {
                        Toast.makeText(mContext, "Contact Not Found", Toast.LENGTH_SHORT).show();
                    } else {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mobileno, null));
                        startActivity(intent);
                    }
                }
            });

            return views;
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within the window closes this screen and, through AppExit, the rest of
        // the task.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            LeadDetails.this.AppExit();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit Multi Company Erp Apps", Toast.LENGTH_SHORT).show();
        // Clears the flag after 2000 ms, so a press after that counts as a first press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    public void AppExit() {
        // finishAffinity finishes this activity and those below it in the task that share its
        // affinity.
        this.finishAffinity();
        super.finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
