/*
 * Records a sales lead, either with a list of requested items or with contact details alone, and
 * sends it to ERP web services. Items come from a server list into a spinner. Each added item is
 * written to a local DatabaseHelper table and appended to three in-memory lists of codes,
 * quantities and rates, which must stay index-aligned with those rows. After at least one item,
 * the user either picks an existing buyer company, whose details are fetched to prefill the
 * contact form, or types a new company; both paths turn the items into one bracketed text value
 * and send it. Direct-user mode skips items and uses a separate endpoint. Each request runs
 * through Web_Json with a callback that parses a JSON array reply and, on success, moves to
 * NewDashboard and finishes this activity.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.SectionList.SectionModal;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database.DatabaseHelper;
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
 * Acts as its own click listener for most form buttons. The handlers move between steps only by
 * showing and hiding lay_first, lay_second, lay_third, lay_details and individual buttons; nothing
 * is cleared when a step changes unless a handler clears it explicitly.
 */
public class NewClient extends AppCompatActivity  implements View.OnClickListener{

    /**
     * Item entries parsed from the server, appended in step with itemlist_id and itemlist_Name.
     */
    ArrayList<SectionModal> add_itemlist;
    /**
     * Company entries parsed from the server, appended in step with compList_Id and compList_Name.
     */
    ArrayList<SectionModal> add_compList;
    /**
     * Index i of an _Id list and of its _Name list describe the same server entry. The spinner
     * position shown to the user indexes the _Id list, so both lists must always be appended
     * together.
     */
    ArrayList<String> compList_Name,compList_Id,itemlist_id,itemlist_Name;
    Spinner itemlist, companylist;
    EditText et_requirement,rate;
    EditText qty;
    /**
     * Values of the chosen spinner item and of the last row entered. strItemCode stays null until
     * the item spinner reports a selection, which updateitem checks. strItemRate starts at "0",
     * and updateitem resets a blank rate to "0".
     */
    String strItemCode, strItemName, strItemQty, strItemRate = "0",strItemsrno,str_spec;
    /**
     * strcompid is set by the company spinner and sent as buyerid for an existing-buyer lead.
     */
    String strcompName,strcompid;
    ListView listView;
    DatabaseHelper db;
    TextView activity_name;
    LinearLayout lay_item, lay_qty, lay_first, lay_second, lay_third,linearLayout;
    RadioGroup rg1;
    RadioButton rb_DirectUser, rb_ExistUser;
    int selectedId;
    ImageButton bt_back,button_back,txtdelete;
    LinearLayout txtsearch;
    Button bt_add, bt_direct_add;
    Button add_details,bt_add_details_new,save_existuser,save_without_comp;
    EditText et_companyname,et_ownername,et_companyaddress,et_Mobileno,et_req,et_emailAddress;
    /**
     * Hold the error, message and result texts of the last reply parsed by the lead-entry parsers.
     */
    String msg,result,error,msgs,results,errors;
    /**
     * Rebuilt from the three item lists before each item send; its toString output becomes the
     * json parameter.
     */
    ArrayList<UploadData> jsondata;
    LinearLayout lay_details;
    UserInfo userInfo;
    /**
     * Code, quantity and rate of each added item, in the order added. updateitem appends to all
     * three, and the row delete button removes the same index from all three, which keeps them
     * aligned with the rows in the local item table.
     */
    ArrayList<String> list_itemcode,list_qty,list_rate;
    Button bt_next;
    /**
     * jsonRaw and jsonText hold the item text while it is being reformatted; jsonText is the value
     * that gets sent.
     */
    String jsonRaw;
    String jsonText;

    // exit App
    boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_client);
        // Created before listItem runs because that request reads the user's company id from it.
        userInfo = new UserInfo(this);
        // Must run before the listener setup below: it assigns every view field and also creates
        // db, so any click wiring or db call made before it would hit null fields.
        setGui();
        add_itemlist = new ArrayList<SectionModal>();
        add_itemlist.clear();

        add_compList= new ArrayList<SectionModal>();
        add_compList.clear();

        compList_Id= new ArrayList<String>();
        compList_Id.clear();

        compList_Name= new ArrayList<String>();
        compList_Name.clear();


        itemlist_id= new ArrayList<String>();
        itemlist_id.clear();

        itemlist_Name= new ArrayList<String>();
        itemlist_Name.clear();

        jsondata= new ArrayList<UploadData>();
        jsondata.clear();

        list_qty= new ArrayList<String>();
        list_qty.clear();

        list_rate= new ArrayList<String>();
        list_rate.clear();

        list_itemcode= new ArrayList<String>();
        list_itemcode.clear();

        // Looked up here rather than in setGui. save() binds its adapter, first from onResume.
        listView = (ListView) findViewById(R.id.listview_item);
        // These buttons route to the onClick switch below.
        bt_add_details_new.setOnClickListener(this);
        add_details.setOnClickListener(this);
        bt_add.setOnClickListener(this);
        bt_direct_add.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        save_existuser.setOnClickListener(this);
        save_without_comp.setOnClickListener(this);
        // Only sends the request. The item spinner is filled later, when parseItemList receives
        // the reply.
        listItem();

        // clear All TempraryData
        db.deleteItemlist();
        // A new listener replaces the activity listener assigned above. bt_add therefore runs this
        // handler: it shows lay_third and tries to add the entered item through updateitem.
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_third.setVisibility(View.VISIBLE);
                updateitem();
            }
        });
        // Also replaces the earlier listener. In direct-user mode it opens the contact form and
        // hides the item step and the Next button.
        bt_direct_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_second.setVisibility(View.GONE);
                lay_details.setVisibility(View.VISIBLE);
                lay_first.setVisibility(View.GONE);
                bt_next.setVisibility(View.GONE);
            }
        });


        // bt_back is hidden in setGui. When it is shown and tapped, it returns from the company
        // step to item entry. It also checks rb_ExistUser, which setGui set to whichever radio
        // button was checked at startup.
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_second.setVisibility(View.GONE);
                lay_first.setVisibility(View.VISIBLE);
                lay_third.setVisibility(View.VISIBLE);
                rb_ExistUser.setChecked(true);
            }
        });

        // Leaves for NewDashboard. finish() removes this activity from the back stack, so Back
        // from the dashboard does not return here.
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewClient.this,NewDashboard.class);
                startActivity(intent);
                finish();
            }
        });

    }

    //Store List button
    public void save() {
        // Binds a fresh adapter over the rows currently in the local table, so the list shows the
        // database contents rather than the in-memory lists. It also stores str_spec, the
        // requirement text of the last added item, in UserInfo; on the first onResume that value
        // is still null.
        listView.setAdapter(new ListAdapter(this, db.getItemlist()));
        userInfo.setSpec(str_spec);
    }

    /**
     * Switches between the two lead modes by visibility alone, without clearing any input. Direct
     * mode hides item entry, the item list, search and the with-company save button, and shows the
     * direct add and direct save buttons. Item mode reverses each of these. Ids other than the two
     * handled here change nothing.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.direct_user:
                lay_item.setVisibility(View.GONE);
                lay_qty.setVisibility(View.GONE);
                bt_direct_add.setVisibility(View.VISIBLE);
                bt_add.setVisibility(View.GONE);
                lay_details.setVisibility(View.GONE);
                txtsearch.setVisibility(View.GONE);
                lay_third.setVisibility(View.GONE);
                save_without_comp.setVisibility(View.GONE);
                bt_add_details_new.setVisibility(View.VISIBLE);
                break;
            case R.id.item_user:
                lay_item.setVisibility(View.VISIBLE);
                lay_qty.setVisibility(View.VISIBLE);
                bt_direct_add.setVisibility(View.GONE);
                bt_add.setVisibility(View.VISIBLE);
                lay_details.setVisibility(View.GONE);
                txtsearch.setVisibility(View.VISIBLE);
                lay_third.setVisibility(View.VISIBLE);
                save_without_comp.setVisibility(View.VISIBLE);
                bt_add_details_new.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches the clicks of the buttons that still have this activity as their listener.
        // Each validation failure shows a Snackbar anchored on linearLayout and sends nothing.
        switch (view.getId()){
            case R.id.btnext:
                // Next needs at least one row in the local item table. The count comes from the
                // database, not from list_itemcode.
                if (db.getItemlist().size() == 0)
                {
                    Snackbar.make(linearLayout, "Please Add MIn 1 Item", Snackbar.LENGTH_SHORT).show();
                }
                else
                {
                    lay_second.setVisibility(View.VISIBLE);
                    lay_first.setVisibility(View.GONE);
                    lay_third.setVisibility(View.GONE);
                    // Fetches the companies each time this step opens. parsecompany fills the
                    // company spinner when the reply arrives.
                    companyListItem();
                    bt_next.setVisibility(View.GONE);
                    save_existuser.setVisibility(View.VISIBLE);
                    save_without_comp.setVisibility(View.GONE);
                }
                break;
            case R.id.direct_bt_add:
                lay_second.setVisibility(View.GONE);
                lay_details.setVisibility(View.VISIBLE);
                lay_first.setVisibility(View.GONE);
                break;
            case R.id.save_bn_tv:
                // The save goes ahead unless the spinner's current text equals "Select Company",
                // compared ignoring case.
                if (companylist.getSelectedItem().toString().equalsIgnoreCase("Select Company")){
                    Snackbar.make(linearLayout, "Please Select Company", Snackbar.LENGTH_SHORT).show();
                }
                else {
                    save_existuser_details();
                }
                break;
            case R.id.signin_bn_tv:
                // Fields are checked in the order company name, address, mobile number; the first
                // blank one is reported and no request is sent. Owner name, email and requirement
                // may be left empty.
                if (et_companyname.getText().toString().isEmpty()){
                    Snackbar.make(linearLayout, "Please Enter CompanyName", Snackbar.LENGTH_SHORT).show();
                }
                else if(et_companyaddress.getText().toString().isEmpty()) {
                    Snackbar.make(linearLayout, "Please Enter Address", Snackbar.LENGTH_SHORT).show();
                }
                else if (et_Mobileno.getText().toString().isEmpty()){
                    Snackbar.make(linearLayout, "Please Enter Mobile No", Snackbar.LENGTH_SHORT).show();
                }else {
                    // Sends the typed company together with the added items as a Direct lead.
                    save_without_comp_details();
                }
                break;
            case R.id.bt_add_details_new:
                if (et_companyname.getText().toString().isEmpty()){
                    Snackbar.make(linearLayout, "Please Enter CompanyName", Snackbar.LENGTH_SHORT).show();
                }
                else if(et_companyaddress.getText().toString().isEmpty()) {
                    Snackbar.make(linearLayout, "Please Enter Address", Snackbar.LENGTH_SHORT).show();
                }
                else if (et_Mobileno.getText().toString().isEmpty()){
                    Snackbar.make(linearLayout, "Please Enter Mobile No", Snackbar.LENGTH_SHORT).show();
                }
                else {
                    // Sends a lead with no items. The button is then hidden, so it cannot send the
                    // same details a second time.
                    saveDirect_user();
                    bt_add_details_new.setVisibility(View.GONE);
                }
                break;
            case R.id.add_details:
                // Clears the contact form, including the rate field, so that a new company is
                // typed instead of the details prefilled from a picked company. It then swaps the
                // existing-buyer save button for the one that saves without a picked company.
                et_emailAddress.setText("");
                et_Mobileno.setText("");
                et_companyname.setText("");
                et_companyaddress.setText("");
                et_ownername.setText("");
                et_req.setText("");
                rate.setText("");

                save_existuser.setVisibility(View.GONE);
                save_without_comp.setVisibility(View.VISIBLE);
                lay_second.setVisibility(View.GONE);
                lay_details.setVisibility(View.VISIBLE);
                lay_first.setVisibility(View.GONE);
                break;
            case R.id.bt_add:
                lay_second.setVisibility(View.VISIBLE);
                lay_first.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Requests the item catalogue for the user's company from the listItem endpoint. The callback
     * hands the reply to parseItemList; an exception thrown while parsing is caught there and goes
     * no further.
     */
    public void listItem() {
        HashMap<String, String> map = new HashMap<String, String>();
        Log.d("compid", String.valueOf(userInfo.getCompid()));
        // The CompanyID sent is the user's company, the userInfo value logged on the line above.
        map.put("CompanyID",String.valueOf(userInfo.getCompid()));
        RequestCallbacks changesCallback = new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    parseItemList(result);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
        // Web_Json is given the activity, the callback and the parameters. The URL is the ERP base
        // path followed by the endpoint name.
        Web_Json taskweb = new Web_Json(NewClient.this, changesCallback, map);
        taskweb.execute(Base_url_service.Erp_path + Base_url_service.listItem);
    }

    /**
     * Expects a JSON array of objects with itemid and itemname. A null reply does nothing, and a
     * reply that is not an array shows an alert. Each element is appended to the item lists, with
     * every "~" in its name turned into ",".
     */
    private void parseItemList(String response) {
        if (response != null) {
            try {
                JSONArray jsonarr = new JSONArray(response);
                Log.d("response",response);
                for (int i = 0; i < jsonarr.length(); i++) {
                    try {
                        JSONObject jsonobj = jsonarr.getJSONObject(i);
                        // getInt and getString throw when a key is missing, which sends that
                        // element to the catch below before anything is appended, so itemlist_id
                        // and itemlist_Name stay aligned. Example: [{"itemid":3,"itemname":"A~B"}]
                        // yields id "3" and name "A,B".
                        SectionModal sectionModal = new SectionModal(jsonobj.getInt("itemid"), jsonobj.getString("itemname"));
                        sectionModal.setId(jsonobj.optInt("itemid"));
                        sectionModal.setName(jsonobj.optString("itemname").replace("~", ","));
                        add_itemlist.add(sectionModal);

                        itemlist_id.add(jsonobj.optString("itemid"));
                        itemlist_Name.add(jsonobj.optString("itemname").replace("~", ","));

                        // A new adapter and listener are set for every element. After the loop,
                        // the last adapter set covers the whole name list.
                        ArrayAdapter<String> spinnerAdapter= new ArrayAdapter<String>(NewClient.this, android.R.layout.simple_spinner_dropdown_item, itemlist_Name);
                        itemlist.setAdapter(spinnerAdapter);
                        itemlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                // The position indexes itemlist_id, which is aligned with the
                                // shown names, so the code matches the visible name. The name is
                                // also stored in UserInfo.
                                strItemCode  = String.valueOf(itemlist_id.get(position));
                                Log.d("ItemCode", strItemCode);
                                strItemName  = itemlist.getSelectedItem().toString();
                                userInfo.setItemname(strItemName);
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                // Reached when the reply cannot be parsed as a JSON array at all. Nothing has been
                // appended at that point, and the user only sees a generic alert.
                new AlertDialog.Builder(this)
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
    @Override
    protected void onResume() {

        super.onResume();
        // Redraws the item list whenever the activity comes to the foreground. Because onCreate
        // has already run deleteItemlist, the first call shows an empty list.
        save();
    }

    /**
     * Validates the entered item and, if its code is new, records it both in the local table and
     * in the three lists, then redraws and clears the inputs. Checks run in order: blank quantity,
     * quantity text exactly "0" or "00", no spinner selection yet. The quantity is compared as
     * text, so only those two strings are refused as zero.
     */
    public void updateitem() {
        if (qty.getText().toString().isEmpty()) {
            Snackbar.make(linearLayout, "Please Enter Quantity", Snackbar.LENGTH_SHORT).show();
        }
        else if (qty.getText().toString().equals("0") || qty.getText().toString().equals("00")) {
            Snackbar.make(linearLayout, "Please Enter Quantity greater then 0", Snackbar.LENGTH_SHORT).show();
        } else if (strItemCode == null) {
            Snackbar.make(linearLayout, "Please Select Item", Snackbar.LENGTH_SHORT).show();
        } else {
            // Every row is stored with serial number "1".
            strItemsrno = String.valueOf(1);
            strItemQty = qty.getText().toString();
            str_spec = et_requirement.getText().toString();
            strItemRate = rate.getText().toString();
            // A blank rate becomes "0"; any other text is kept as typed.
            if(strItemRate.equals("")){
                strItemRate = "0";
            }else {
                strItemRate = rate.getText().toString();
            }
            db.hasObject(strItemCode);
            // An item code already in the table is refused with a toast, so each code appears at
            // most once. This is what lets the delete handler find a row's list index by its code.
            if (db.hasObject(strItemCode)) {
                Toast.makeText(this, "Item Already Exist", Toast.LENGTH_SHORT).show();
            } else {
                list_itemcode.add(strItemCode);
                list_qty.add(qty.getText().toString().trim());
                // list_rate, like the database row, gets the "0" that strItemRate was given above
                // for a blank rate.
                list_rate.add(strItemRate.trim());
                lay_second.setVisibility(View.GONE);
                // Integer.parseInt requires the item code to be numeric. The remaining five values
                // are stored as "0". The quantity stored here is untrimmed, while list_qty holds
                // the trimmed text.
                db.InsertItemlist(Integer.parseInt(strItemCode), strItemsrno, strItemCode, strItemQty, strItemName, strItemRate, "0", "0", "0", "0", "0");
                save();
                qty.setText("");
                rate.setText("");
                et_requirement.setText("");
                // Next becomes available once an item has been added.
                bt_next.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the company list for the user's company. parsecompany fills the company spinner
     * from the reply.
     */
    public void companyListItem() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("compid", String.valueOf(userInfo.getCompid()));
        RequestCallbacks changesCallback = new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    parsecompany(result);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
        Web_Json taskweb = new Web_Json(NewClient.this, changesCallback, map);
        taskweb.execute(Base_url_service.Erp_path + Base_url_service.CompanyName);
    }

    /**
     * Expects an array of objects with Id and LGName and parses them the same way as the item
     * list. Entries are appended to whatever the company lists already hold.
     */
    private void parsecompany(String response) {
        if (response != null) {
            try {
                JSONArray jsonarr = new JSONArray(response);
                for (int i = 0; i < jsonarr.length(); i++) {
                    try {
                        JSONObject jsonobj = jsonarr.getJSONObject(i);
                        SectionModal sectionModal = new SectionModal(jsonobj.getInt("Id"), jsonobj.getString("LGName"));
                        sectionModal.setId(jsonobj.optInt("Id"));
                        sectionModal.setName(jsonobj.optString("LGName"));
                        add_compList.add(sectionModal);

                        compList_Id.add(jsonobj.optString("Id"));
                        compList_Name.add(jsonobj.optString("LGName"));

                        ArrayAdapter<String> spinnerAdapter= new ArrayAdapter<String>(NewClient.this, android.R.layout.simple_spinner_dropdown_item, compList_Name);
                        companylist.setAdapter(spinnerAdapter);

                        // Choosing a company shows the contact form, records its id as strcompid,
                        // and requests its details with buyerid set to that id;
                        // parsecompanydetails then fills the form. An Android spinner also reports
                        // its initial selection once an adapter is set, so the first entry's
                        // details are requested without a tap.
                        companylist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                                lay_details.setVisibility(View.VISIBLE);
                                strcompid= String.valueOf(compList_Id.get(position));
                                Log.d("companyCode", strcompid);
                                strcompName  = companylist.getSelectedItem().toString();
                                HashMap<String, String> map = new HashMap<String, String>();
                                String compId = String.valueOf(userInfo.getCompid());
                                map.put("buyerid", strcompid);
                                // As in listItem, compid is the user's company, read from userInfo
                                // just above.
                                map.put("compid", compId);
                                RequestCallbacks changesCallback = new RequestCallbacks() {
                                    @Override
                                    public void success(String result) {
                                        try {
                                            parsecompanydetails(result);
                                        } catch (Exception e) {
                                            e.getMessage();
                                        }
                                    }
                                };
                                Web_Json taskweb = new Web_Json(NewClient.this, changesCallback, map);
                                taskweb.execute(Base_url_service.Erp_path + Base_url_service.FollowLeadCompanyDetailsFill);
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                new AlertDialog.Builder(this)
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
     * Sends an Existing Buyer lead to LeadEntry. It includes the item text, the picked company as
     * buyerid, the user's company, branch, year and employee ids, and the current contact fields.
     * Those fields were prefilled from the picked company but may have been edited.
     */
    public void save_existuser_details() {
        HashMap<String, String> map = new HashMap<String, String>();
        String compId = String.valueOf(userInfo.getCompid());

        // rebuild the item list from scratch so a retry does not send duplicates
        jsondata.clear();
        // The loop runs once per row in the local table but reads list_itemcode, list_qty and
        // list_rate at the same index, so those lists must hold at least as many entries as the
        // table has rows.
        for (int i = 0; i < db.getItemlist().size(); i++) {
            jsondata.add(new UploadData(list_itemcode.get(i),list_qty.get(i),list_rate.get(i)));
            // Example with items 5 and 7, quantities 2 and 1, rates 0 and 10: the list text is
            // "[{itemid:5,\nquantity:2,\nrate:0}, {itemid:7,\nquantity:1,\nrate:10}]". Dropping
            // newlines gives "...rate:0}, {itemid:7...", and the next line turns ", " into "," to
            // give "[{itemid:5,quantity:2,rate:0},{itemid:7,quantity:1,rate:10}]".
            jsonRaw = String.valueOf(jsondata).replace("\n", "").trim();
            jsonText = jsonRaw.replace(", ", ",");
        }
            // jsonText is set only inside the loop. With no rows, it keeps its earlier value,
            // which is null on first use.
            Log.d("jsondata",jsonText);
            map.put("json",jsonText);
            map.put("leadtype","Existing Buyer");
            map.put("buyerid",strcompid);
            map.put("compid", String.valueOf(userInfo.getCompid()));
            map.put("branchid",String.valueOf(userInfo.getbranchid()));
            map.put("yearid",userInfo.YearId());
            map.put("userid", String.valueOf(userInfo.EmpId()));
            map.put("email",et_emailAddress.getText().toString());
            map.put("mobileno",et_Mobileno.getText().toString());
            map.put("requiredspec",et_req.getText().toString());
            map.put("address",et_companyaddress.getText().toString());
            map.put("ownername",et_ownername.getText().toString());
            map.put("companyname",et_companyname.getText().toString());

        RequestCallbacks changesCallback = new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    parseLeadEntry(result);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
        Web_Json taskweb = new Web_Json(NewClient.this, changesCallback, map);
        taskweb.execute(Base_url_service.Erp_path + Base_url_service.LeadEntry);
    }

    /**
     * Reads each element's error text. If it contains "true", the message is toasted and the form
     * stays open. Otherwise the message is toasted, the form is cleared, and the app moves to
     * NewDashboard and finishes this activity. A missing key throws into the inner catch, and that
     * element is skipped.
     */
    private void parseLeadEntry(String response) {
        if (response != null) {
            try {
                JSONArray jsonarr = new JSONArray(response);
                for (int i = 0; i < jsonarr.length(); i++) {
                    try {
                        JSONObject jsonobj = jsonarr.getJSONObject(i);
                        error = jsonobj.getString("error");
                        if (error.contains("true")) {
                            msg = jsonobj.getString("message");
                            result = jsonobj.getString("result");
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            msg = jsonobj.getString("message");
                            result = jsonobj.getString("result");
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                            et_emailAddress.setText("");
                            et_Mobileno.setText("");
                            et_companyname.setText("");
                            et_companyaddress.setText("");
                            et_ownername.setText("");
                            et_req.setText("");
                            rate.setText("");
                            startActivity(new Intent(NewClient.this, NewDashboard.class));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                new android.app.AlertDialog.Builder(this)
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
     * Sends the items with a typed-in company to LeadEntry. Unlike save_existuser_details, the
     * loop is bounded by the size of list_itemcode rather than the table's row count.
     */
    public void save_without_comp_details() {
        HashMap<String, String> map = new HashMap<String, String>();
        String compId = String.valueOf(userInfo.getCompid());

            // rebuild the item list from scratch so a retry does not send duplicates
            jsondata.clear();
            for (int i = 0; i < list_itemcode.size(); i++) {
                jsondata.add(new UploadData(list_itemcode.get(i),list_qty.get(i),list_rate.get(i)));
                jsonRaw = String.valueOf(jsondata).replace("\n", "").trim();
                jsonText = jsonRaw.replace(", ", ",");
            }
                // Same text format as in save_existuser_details: {itemid,quantity,rate} groups
                // inside brackets, with no spaces between the groups.
                Log.d("jsondata",jsonText);
                map.put("json",jsonText);
                // The company is typed in here, not picked, as for a direct lead: the same lead
                // type, and buyerid is the user's own company id, not a company picked earlier.
                map.put("leadtype","Direct");
                map.put("buyerid",compId);
                map.put("compid", String.valueOf(userInfo.getCompid()));
                map.put("branchid",String.valueOf(userInfo.getbranchid()));
                map.put("yearid",userInfo.YearId());
                map.put("userid", String.valueOf(userInfo.EmpId()));
                map.put("email",et_emailAddress.getText().toString());
                map.put("mobileno",et_Mobileno.getText().toString());
                map.put("requiredspec",et_req.getText().toString());
                map.put("address",et_companyaddress.getText().toString());
                map.put("ownername",et_ownername.getText().toString());
                map.put("companyname",et_companyname.getText().toString());


        RequestCallbacks changesCallback = new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    parseLeadEntryWithoutComp(result);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
        Web_Json taskweb = new Web_Json(NewClient.this, changesCallback, map);
        taskweb.execute(Base_url_service.Erp_path + Base_url_service.LeadEntry);
    }

    /**
     * Handles replies like parseLeadEntry, with two differences: on error it toasts the result
     * text rather than the message, and on success it does not clear the form before finishing.
     */
    private void parseLeadEntryWithoutComp(String response) {
        if (response != null) {
            try {
                JSONArray jsonarr = new JSONArray(response);
                for (int i = 0; i < jsonarr.length(); i++) {
                    try {
                        JSONObject jsonobj = jsonarr.getJSONObject(i);
                        errors = jsonobj.getString("error");
                        if (errors.contains("true")) {
                            msgs = jsonobj.getString("message");
                            results = jsonobj.getString("result");
                            Toast.makeText(this, results, Toast.LENGTH_SHORT).show();

                        } else {
                            msg = jsonobj.getString("message");
                            result = jsonobj.getString("result");
                            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(NewClient.this, NewDashboard.class));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                new android.app.AlertDialog.Builder(this)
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
     * Sends a contact-only lead to LeadEntryDirect, with json set to the literal "no item".
     * buyerid and compid are both the user's own company id. No item list is read, so it works in
     * direct mode, where none has been filled.
     */
    public void saveDirect_user() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("json","no item");
        map.put("leadtype","Direct");
        map.put("buyerid", String.valueOf(userInfo.getCompid()));
        map.put("compid",String.valueOf(userInfo.getCompid()));
        map.put("branchid",String.valueOf(userInfo.getbranchid()));
        map.put("yearid",userInfo.YearId());
        map.put("userid", String.valueOf(userInfo.EmpId()));
        map.put("email",et_emailAddress.getText().toString());
        map.put("mobileno",et_Mobileno.getText().toString());
        map.put("requiredspec",et_req.getText().toString());
        map.put("address",et_companyaddress.getText().toString());
        map.put("ownername",et_ownername.getText().toString());
        map.put("companyname",et_companyname.getText().toString());

        RequestCallbacks changesCallback = new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    parseLead_direct(result);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        };
        Web_Json taskweb = new Web_Json(NewClient.this, changesCallback, map);
        taskweb.execute(Base_url_service.Erp_path + Base_url_service.LeadEntryDirect);
    }

    /**
     * On error, toasts the result text and stays open. On success, toasts the message, clears the
     * contact fields, moves to NewDashboard and finishes.
     */
    private void parseLead_direct(String response) {
        if (response != null) {
            try {
                JSONArray jsonarr = new JSONArray(response);
                for (int i = 0; i < jsonarr.length(); i++) {
                    try {
                        JSONObject jsonobj = jsonarr.getJSONObject(i);
                        if (jsonobj.getString("error").contains("true")) {
                            jsonobj.getString("message");
                            Toast.makeText(this, jsonobj.getString("result"), Toast.LENGTH_SHORT).show();

                        } else {
                            msgs = jsonobj.getString("message");
                            results = jsonobj.getString("result");
                            Toast.makeText(this, msgs, Toast.LENGTH_SHORT).show();
                            et_emailAddress.setText("");
                            et_Mobileno.setText("");
                            et_companyname.setText("");
                            et_companyaddress.setText("");
                            et_ownername.setText("");
                            et_req.setText("");

                            startActivity(new Intent(NewClient.this, NewDashboard.class));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                new android.app.AlertDialog.Builder(this)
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

    //Store List
    public class ListAdapter extends BaseAdapter {

        /**
         * Used only to get the layout inflater for rows.
         */
        private Context mContext;

        /**
         * Rows read from the local table by save(). The adapter keeps this list as given and never
         * reloads it.
         */
        private ArrayList<ItemListModel> itemlist;

        public ListAdapter(Context context, ArrayList<ItemListModel> itemlist) {
            mContext = context;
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
            // The position serves as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Get the data item for this position
            View view = new View(mContext);

            // A recycled row view is reused, and only a missing one is inflated from
            // R.layout.itemlist. Every field below must therefore be set on each call, so the
            // previous row's text is overwritten.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.itemlist, null);
            }

            final ItemListModel item = itemlist.get(position);


            // Serial number
            TextView txtsrno = (TextView) convertView.findViewById(R.id.txtsrno);
            // Filled with the 1-based position but hidden.
            txtsrno.setText("" + (position + 1));
            txtsrno.setVisibility(View.GONE);
            // Item name and quantity
            TextView txtitemname = (TextView) convertView.findViewById(R.id.txtitemname);
            txtitemname.setText("" + "Name -" + item.getItemName());
            TextView txtvalue = (TextView) convertView.findViewById(R.id.txtvalue);
            txtvalue.setText("" + "Qty -" + item.getItemQty());

            TextView txtrate = (TextView) convertView.findViewById(R.id.txtrate);
            txtrate.setVisibility(View.VISIBLE);
            txtrate.setText("" + "Rate -" + item.getSaleprice());

            TextView txtitemcode = (TextView) convertView.findViewById(R.id.txtitemcode);
            txtitemcode.setText("Code -" + item.getItemCode());

            //delete from cart

            ImageButton txtdelete = (ImageButton) convertView.findViewById(R.id.txtdelete);
            txtdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored row and its entries in the three parallel lists are removed here.
                    // save() then rebinds a new adapter, so this adapter's own list is left as it
                    // was.
                    db.delete(item.getItemCode());
                    // One index serves all three lists because updateitem appends to them together
                    // and refuses duplicate codes, so indexOf finds the single matching entry.
                    int index = list_itemcode.indexOf(item.getItemCode());
                    list_itemcode.remove(index);
                    list_qty.remove(index);
                    list_rate.remove(index);
                    notifyDataSetChanged();
                    save();
                }
            });


            // Return the completed view to render on screen
            return convertView;
        }
    }

    /**
     * Looks up every view field and creates db; onCreate relies on it running first. It also hides
     * bt_back and sets the title text to "Lead Entry".
     */
    public void setGui() {
        rg1 = (RadioGroup) findViewById(R.id.radioGroup);
        // Reads which radio button is checked in the layout at startup. rb_DirectUser and
        // rb_ExistUser are then both assigned that same view.
        selectedId = rg1.getCheckedRadioButtonId();
        // db is created here, so deleteItemlist, save and every later db call depend on setGui
        // having run.
        db = new DatabaseHelper(this);
        qty = (EditText) findViewById(R.id.qty);
        rate = (EditText) findViewById(R.id.rate);
        rb_DirectUser = (RadioButton) findViewById(selectedId);
        rb_ExistUser = (RadioButton) findViewById(selectedId);
        lay_item = (LinearLayout) findViewById(R.id.lay_item);
        lay_qty = (LinearLayout) findViewById(R.id.lay_qty);
        lay_first = (LinearLayout) findViewById(R.id.lay_first);
        lay_second = (LinearLayout) findViewById(R.id.lay_second);
        lay_third = (LinearLayout) findViewById(R.id.lay_third);
        bt_add = (Button) findViewById(R.id.bt_add);
        bt_direct_add = (Button) findViewById(R.id.direct_bt_add);
        //back button
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setVisibility(View.GONE);
        lay_details = (LinearLayout) findViewById(R.id.lay_details);
        add_details = (Button) findViewById(R.id.add_details);
        bt_add_details_new =(Button)findViewById(R.id.bt_add_details_new);

        //app back button
        button_back = (ImageButton) findViewById(R.id.button_back);
        itemlist=(Spinner)findViewById(R.id.sp_item);
        companylist=(Spinner)findViewById(R.id.sp_companylist);
        txtsearch=(LinearLayout)findViewById(R.id.txtsearch);
        et_requirement=(EditText)findViewById(R.id.et_enterLead);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        activity_name = (TextView) findViewById(R.id.activity_name);
        activity_name.setText("Lead Entry");

        bt_next =(Button)findViewById(R.id.btnext);
        save_existuser=(Button)findViewById(R.id.save_bn_tv);
        et_companyname =(EditText)findViewById(R.id.et_companyname);
        et_ownername =(EditText)findViewById(R.id.et_ownername);
        et_companyaddress =(EditText)findViewById(R.id.et_companyAddress);
        et_Mobileno =(EditText)findViewById(R.id.et_Mobileno);
        et_req =(EditText)findViewById(R.id.et_req);
        et_emailAddress =(EditText)findViewById(R.id.et_emailAddress);
        save_without_comp=(Button)findViewById(R.id.signin_bn_tv);
    }

    /**
     * Fills the contact form from the picked company's details: email, mobile, lgname, address and
     * ContactPerson. On error, only the result text is toasted and the fields keep their earlier
     * values. If a key is missing partway through, getString throws, and the fields set before it
     * keep their new values.
     */
    private void parsecompanydetails(String response) {
        if (response != null) {
            try {
                JSONArray jsonarr = new JSONArray(response);
                for (int i = 0; i < jsonarr.length(); i++) {
                    try {
                        JSONObject jsonobj = jsonarr.getJSONObject(i);
                        if (jsonobj.getString("error").contains("true")) {
                            jsonobj.getString("message");
                            Toast.makeText(this, jsonobj.getString("result"), Toast.LENGTH_SHORT).show();

                        } else {
                            msgs = jsonobj.getString("message");
                            results = jsonobj.getString("result");
                            Toast.makeText(this, msgs, Toast.LENGTH_SHORT).show();
                            et_emailAddress.setText(jsonobj.getString("email"));
                            et_Mobileno.setText(jsonobj.getString("mobile"));
                            et_companyname.setText(jsonobj.getString("lgname"));
                            et_companyaddress.setText(jsonobj.getString("address"));
                            et_ownername.setText(jsonobj.getString("ContactPerson"));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                new android.app.AlertDialog.Builder(this)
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
    @Override
    public void onBackPressed() {
        // Exits only on a second Back within 2000 ms. The first press sets the flag and shows a
        // toast, and a delayed task clears the flag. For example, presses at 0 s and 1.5 s exit;
        // presses at 0 s and 2.5 s each count as a first press.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            // After the normal Back handling, AppExit also closes the activities beneath this one
            // that share its affinity.
            AppExit();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit Multi Company Erp Apps", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    public void AppExit() {
        // finishAffinity finishes this activity and those below it in the current task that share
        // its affinity.
        finishAffinity();
        super.finish();
    }






    /**
     * One item of the json parameter: code, quantity and rate as entered.
     */
    class UploadData{
        String itemid;
        String itemqty;
        String itemrate;

        public UploadData(String itemid, String itemqty, String itemrate) {
            this.itemid = itemid;
            this.itemqty = itemqty;
            this.itemrate = itemrate;
        }

        @Override
        public String toString() {
            // Produces text such as {itemid:5,\nquantity:2,\nrate:0}, with unquoted keys. The
            // senders strip the newlines afterwards.
            return "{"+"itemid:"+itemid+",\n"+"quantity:"+itemqty+",\n"+"rate:"+itemrate+"}";
        }


    }
}
