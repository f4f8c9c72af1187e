/*
 * Post-login screen where the user picks an organisation, branch and financial year from three
 * spinners, each filled from a server list fetched through Web_Json. Companies and years are
 * requested at start; branches are requested only when a company is selected, so they depend on
 * the company id just written to UserInfo. Each spinner selection stores its id in UserInfo, which
 * is where later screens read it. The submit button checks that all three lists were loaded, then
 * opens NewDashboard with the user type and finishes this screen.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.loginSection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.SectionList.SectionModal;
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

public class DetailSelection extends AppCompatActivity implements View.OnClickListener{

    /**
     * Spinners for company, branch and financial year; their adapters are built over the matching
     * name lists.
     */
    Spinner sp_organisation,sp_branch,sp_finYear;
    String strbranchName,strOrgName,strOrgidx,strbranchId,strYearid,strYearName;
    LinearLayout linearLayout;
    Button bt_submit;

    ArrayList<SectionModal> addOrganisation,addBranch,addYear;

    /**
     * Parallel id and name lists; index i of a name list and of the matching id list describe the
     * same server entry, which the selection listeners rely on.
     */
    ArrayList<String> orgidList,orgnameList,branchidList,branchnameList,yearidList,yearnameList;

    UserInfo userInfo;

    /**
     * Read from UserInfo in updateOrganisation and passed to the dashboard on submit.
     */
    private String strusertype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_selection);

        // Binds the views, creates the lists and starts the company and year requests.
        initializer();
    }

    public void initializer()
    {
        userInfo=new UserInfo(this);

        sp_organisation=(Spinner)findViewById(R.id.sp_org);
        sp_branch=(Spinner)findViewById(R.id.sp_branch);
        sp_finYear=(Spinner)findViewById(R.id.sp_finceyear);

        bt_submit=(Button)findViewById(R.id.signin_bn_tv);

        linearLayout=(LinearLayout)findViewById(R.id.linearLayout);

        bt_submit.setOnClickListener(DetailSelection.this);

        orgidList=new ArrayList<>();
        orgnameList = new ArrayList<>();
        branchidList = new ArrayList<>();
        branchnameList = new ArrayList<>();
        yearidList = new ArrayList<>() ;
        yearnameList = new ArrayList<>();

        orgidList.clear();
        orgnameList.clear();
        branchidList.clear();
        branchnameList.clear();
        yearidList.clear() ;
        yearnameList.clear();

        addOrganisation = new ArrayList<>();
        addOrganisation.clear();
        addBranch = new ArrayList<>();
        addBranch.clear();
        addYear = new ArrayList<>();
        addYear.clear();

        // The company and year requests run independently; the branch request waits for a company
        // selection.
        updateOrganisation();
        updateYear();
    }

    public void updateOrganisation()
    {
        strusertype = userInfo.getuserType();

        HashMap<String,String> hash_map = new HashMap<String, String>();
        // The company list is requested for the current user, company id and user type.
        hash_map.put("userid",String.valueOf(userInfo.EmpId()));
        hash_map.put("compid",String.valueOf(userInfo.getCompid()));
        hash_map.put("usertype",userInfo.getuserType());


        new Web_Json(DetailSelection.this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    parsecompanydetail(result);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }, hash_map).execute(Base_url_service.Erp_path + Base_url_service.companydetail);
    }

    /**
     * Turns the company JSON array into spinner entries and attaches a listener that saves the
     * chosen company and reloads branches.
     */
    private void parsecompanydetail(String result) {
        if (result != null) {
            try {
                JSONArray array = new JSONArray(result);
                // Cleared so that a repeated response replaces earlier names instead of appending
                // to them.
                orgnameList.clear();
                orgidList.clear();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject jsonObject = array.getJSONObject(i);

                        // getInt throws for an element without an integer "companyid", so such an
                        // element is skipped before anything is added, and the id and name lists
                        // stay aligned.
                        SectionModal organizationmodel = new SectionModal(jsonObject.getInt("companyid"),jsonObject.getString("companyname"));
                        organizationmodel.setId(jsonObject.getInt("companyid"));
                        organizationmodel.setName(jsonObject.getString("companyname"));

                        addOrganisation.add(organizationmodel);
                        // optString turns the integer id into text, e.g. 12 becomes "12", which
                        // the listener parses back to 12.
                        orgidList.add(jsonObject.optString("companyid"));
                        orgnameList.add(jsonObject.optString("companyname"));

                        // The adapter wraps the shared orgnameList, so the one set on the last
                        // pass shows every name.
                        sp_organisation.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, orgnameList));
                        sp_organisation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                                // Position i picks the id from orgidList at the same index as the
                                // shown name.
                                strOrgName = sp_organisation.getSelectedItem().toString();
                                strOrgidx =  String.valueOf(orgidList.get(i));
                                Log.d("orgname",strOrgidx);
                                userInfo.setCompid(Integer.parseInt(strOrgidx));
                                // A Spinner reports its initial selection once laid out, so the
                                // first company's branches load without a tap; each later change
                                // reloads them.
                                updateBranch();
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) { }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                new AlertDialog.Builder(DetailSelection.this)
                        .setTitle("")

                        .setMessage("OOpss somthing went wrong, please try again later")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) { }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the branches for the company id now stored in UserInfo; parseBranch fills
     * sp_branch.
     */
    public void updateBranch()
    {
        HashMap<String, String> hash_map = new HashMap<String, String>();
        hash_map.put("compid",String.valueOf(userInfo.getCompid()));
        hash_map.put("usertype",userInfo.getuserType());

        new Web_Json(DetailSelection.this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    parseBranch(result);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }, hash_map).execute(Base_url_service.Erp_path + Base_url_service.branchdetail);
    }

    private void parseBranch(String result) {
        if (result != null) {
            try {
                JSONArray array = new JSONArray(result);
                // Cleared so that a new company's branches replace the previous company's.
                branchidList.clear();
                branchnameList.clear();

                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject jsonObject = array.getJSONObject(i);
                        SectionModal branchmodel = new SectionModal(jsonObject.getInt("Branchid"),jsonObject.getString("BranchName"));
                        branchmodel.setId(jsonObject.getInt("Branchid"));
                        branchmodel.setName(jsonObject.getString("BranchName"));
                        // Stores whatever strbranchId holds at this moment, which is the last
                        // branch chosen in the spinner, not this element's id.
                        userInfo.sectionid((strbranchId));

                        addBranch.add(branchmodel);
                        branchidList.add(jsonObject.optString("Branchid"));
                        branchnameList.add(jsonObject.optString("BranchName"));

                        sp_branch.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, branchnameList));
                        sp_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                                // Parsed to an int for UserInfo, so the id text must be a decimal
                                // number, as getInt above already required.
                                strbranchId = branchidList.get(i);
                                strbranchName = sp_branch.getSelectedItem().toString();
                                userInfo.setbranchid(Integer.parseInt(strbranchId));
                                Log.d("branchName",strbranchName);
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) { }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                new AlertDialog.Builder(DetailSelection.this)
                        .setTitle("")
                        .setMessage("OOpss somthing went wrong, please try again later")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) { }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                e.printStackTrace();
            }
        }
    }

    public void updateYear()
    {
        // The year list depends only on the user id.
        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("userid",String.valueOf(userInfo.EmpId()));

        new Web_Json(DetailSelection.this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    parseFinancialyear(result);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        },hashMap).execute(Base_url_service.Erp_path +Base_url_service.FinancialYear);
    }

    /**
     * Builds the financial year spinner the same way as the company spinner, from "FYearId" and
     * "fname".
     */
    private void parseFinancialyear(String result) {
        if (result != null) {
            try {
                JSONArray array = new JSONArray(result);
                yearidList.clear();
                yearnameList.clear();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject jsonObject = array.getJSONObject(i);
                        SectionModal yearmodel = new SectionModal(jsonObject.getInt("FYearId"),jsonObject.getString("fname"));
                        yearmodel.setId(jsonObject.getInt("FYearId"));
                        yearmodel.setName(jsonObject.getString("fname"));

                        addYear.add(yearmodel);
                        yearidList.add(jsonObject.optString("FYearId"));
                        yearnameList.add(jsonObject.optString("fname"));

                        sp_finYear.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, yearnameList));
                        sp_finYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                                strYearName = sp_finYear.getSelectedItem().toString();
                                // The year id is stored as the string taken from yearidList.
                                userInfo.YearId(yearidList.get(i));
                                Log.d("yearid",strYearName);
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) { }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                new AlertDialog.Builder(DetailSelection.this)
                        .setTitle("")

                        .setMessage("OOpss somthing went wrong, please try again later")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) { }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The checks confirm that each list was loaded, not which item is chosen: a non-empty
        // spinner always has a selection. They run in the order company, year, branch.
        if (orgnameList.size() == 0) {
            Snackbar.make(linearLayout, "Please select Vendor", Snackbar.LENGTH_SHORT).show();
            return;
        }

        if (yearnameList.size() == 0) {
            Snackbar.make(linearLayout, "Please select Vendor", Snackbar.LENGTH_SHORT).show();
            return;
        }

        if (branchnameList.size() == 0) {
            Snackbar.make(linearLayout, "Please select Vendor", Snackbar.LENGTH_SHORT).show();
            return;
        }

        submit_details();
    }

    public void submit_details() {
        Intent i = new Intent(getApplicationContext(), NewDashboard.class);
        i.putExtra("strusertype",strusertype);
        // Finishing here removes this screen from the back stack, so back from the dashboard does
        // not return to it.
        DetailSelection.this.finish();
        startActivity(i);
    }
}
