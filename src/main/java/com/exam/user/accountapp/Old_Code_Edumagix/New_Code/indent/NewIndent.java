/*
 * Collects the items of one request, each with a quantity and a rate, and posts them to a web
 * service together with a requester, an "indent for" choice and a date. onCreate calls setGui to
 * create the views and helpers, then empties the local item table. It then sends four dropdown
 * requests. Each reply fills a pair of parallel id and name lists and a spinner, and the spinner's
 * listener copies the selected id into a field. The add button calls updateitem, which writes a
 * row to db and appends to three parallel lists, and save() redraws the ListView from db. The next
 * button leads to saveIndent, which turns those lists into compact text and posts it;
 * parseIndentEntry then reports the reply. The db rows and list_itemcode, list_qty and list_rate
 * must stay the same length and in the same order.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.indent;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewDashboard;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry.ItemListModel;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database.DatabaseHelper;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Webservices.Base_url_service;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.interfce.RequestCallbacks;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json.Web_Json;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold view references, the codes picked in spinners, and the id and name lists filled from
 * each dropdown reply. The activity itself serves as the click listener for bt_next.
 */
public class NewIndent extends AppCompatActivity implements View.OnClickListener {
    LinearLayout lay_second, lay_qty,lay_first, lay_details, lay_third;
    TextView followup_date,activity_name;
    EditText et_requirement, qty,rate;
    ImageButton button_back;
    Button bt_add, bt_next;
    Spinner  sp_reqby, sp_indentfor, sp_itemlist, sp_unit;
    LinearLayout linearlayout, linearLayout, lay_item;
    UserInfo userInfo;
    ListView listView;
    DatabaseHelper db;
    /**
     * Start values for the date picker. They are reset to today on each click of followup_date, so
     * the values stored in onDateSet do not carry over to the next opening.
     */
    int mYear, mMonth, mDay;
    /**
     * str_indentdate is set by the picker. jsonTrimmed and jsonCompact hold the item text that
     * saveIndent builds, before and after the ", " spaces are removed.
     */
    String str_spec, str_indentdate,jsonTrimmed,jsonCompact;

    /**
     * The current spinner selections and the item being added. strItemCode stays null until the
     * item spinner reports a selection, which updateitem checks. strItemRate starts as "0".
     */
    String  strItemName, strItemCode, strItemsrno, strItemQty,
            strreqCode, strreqName,strqtycode, strqtyName, strindentforname, strindentforcode,strItemRate="0";

    ArrayList<String> unitlist;
    /**
     * Models built from each dropdown reply, added in the same step as the matching _Id and _Name
     * entries.
     */
    ArrayList<IndentModel> add_reqlist, add_unit, add_itemlist, add_indentforlist;
    ArrayList<String>  reqlist_Id,  itemlist_Id,itemlist_Name, indentforitemlist_Id,indentforlist_Name,unit_id,unit_Name, reqlist_Name;
    /**
     * Parallel lists: entry i of each describes the same added item, in the order its row was
     * inserted into db.
     */
    ArrayList<String> list_qty,list_itemcode,list_rate;
    /**
     * Upload rows that saveIndent rebuilds from the three parallel lists.
     */
    ArrayList<UploadData> jsondata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_indent);
        setGui();
        // setGui must run first because it creates db and userInfo. The btnext check counts
        // db.getItemlist(), so any rows still held there count toward the one-item minimum.
        db.deleteItemlist();

        // Each id and name pair must start empty, because every spinner listener maps a selected
        // position straight to the same index in its id list.
        reqlist_Id = new ArrayList<String>();
        reqlist_Id.clear();

        reqlist_Name = new ArrayList<String>();
        reqlist_Name.clear();

        add_reqlist = new ArrayList<IndentModel>();
        add_reqlist.clear();

        itemlist_Id = new ArrayList<String>();
        itemlist_Id.clear();

        itemlist_Name = new ArrayList<String>();
        itemlist_Name.clear();

        add_itemlist = new ArrayList<IndentModel>();
        add_itemlist.clear();

        add_indentforlist = new ArrayList<IndentModel>();
        add_indentforlist.clear();

        indentforitemlist_Id = new ArrayList<String>();
        indentforitemlist_Id.clear();

        indentforlist_Name = new ArrayList<String>();
        indentforlist_Name.clear();

        add_unit = new ArrayList<IndentModel>();
        add_unit.clear();

        unit_id = new ArrayList<String>();
        unit_id.clear();

        unit_Name = new ArrayList<String>();
        unit_Name.clear();

        // One request per dropdown, each sending only compid. Each reply is handled by its own
        // parser, independent of the others.
        req_listItem();
        IndentlistItem();
        ItemNamelistItem();
        quantity_listItem();


        // The parsers don't touch these lists. updateitem, the row delete button and saveIndent
        // do.
        jsondata = new ArrayList<UploadData>();
        jsondata.clear();
        list_qty = new ArrayList<String>();
        list_qty.clear();

        list_rate = new ArrayList<String>();
        list_rate.clear();

        list_itemcode = new ArrayList<String>();
        list_itemcode.clear();

        // bt_add has its own listener rather than the activity's onClick. It shows lay_third and
        // then tries to add the current item.
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_third.setVisibility(View.VISIBLE);
                updateitem();
            }
        });

        // Next goes through this activity's onClick, case R.id.btnext.
        bt_next.setOnClickListener(this);

        // This is the only value the upload reads for indentdate, because
        // saveIndent reads followup_date's text and not str_indentdate.
        // The default, like a picked date, uses Locale.ENGLISH and the dd/MM/yyyy pattern.
        followup_date.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()));

        followup_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date each time, whatever was picked before.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog datePickerDialog = new DatePickerDialog(NewIndent.this,

                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int years,
                                                  int monthOfYear, int dayOfMonth) {
                                // A fresh Calendar keeps today's time of day; only the year, month
                                // and day are replaced before formatting. monthOfYear is
                                // zero-based like Calendar.MONTH, so day 5 with monthOfYear 2
                                // formats as 05/03/ followed by the year.
                                final Calendar c = Calendar.getInstance();
                                c.set(Calendar.YEAR, years);
                                c.set(Calendar.MONTH, monthOfYear);
                                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

                                followup_date.setText(df.format(c.getTime()));
                                str_indentdate = df.format(c.getTime());

                                mDay = dayOfMonth;
                                mMonth = monthOfYear;
                                mYear = years;

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("e");

                datePickerDialog.show();
            }
        });


    }

    /**
     * Adds the selected item with the typed quantity and rate. An empty quantity, or no selected
     * item, is rejected. An item code already held in db is rejected as a duplicate.
     */
    public void updateitem() {
        if (qty.getText().toString().isEmpty()) {
            Snackbar.make(linearLayout, "Please Enter Quantity", Snackbar.LENGTH_SHORT).show();
        } else if (strItemCode == null) {
            Snackbar.make(linearLayout, "Please Select Item", Snackbar.LENGTH_SHORT).show();
        }else {
            // Every row is stored with serial "1". The adapter numbers rows by position instead.
            strItemsrno = String.valueOf(1);
            strItemQty = qty.getText().toString();
            strItemRate=rate.getText().toString();
            // A blank rate becomes "0", both in the db row and in list_rate below.
            if (strItemRate.equals("")){
                strItemRate ="0";
            }else {
                strItemRate=rate.getText().toString();
            }

            db.hasObject(strItemCode);

            // The check reads db, not list_itemcode. Both hold the same codes as long as additions
            // and removals go only through updateitem and the row delete button.
            if (db.hasObject(strItemCode)) {
                Toast.makeText(NewIndent.this, "Item Already Exist", Toast.LENGTH_SHORT).show();
            } else {
                // These three lists grow together, one index per added item. The upload reads them
                // by index, so their order must match the order of db.getItemlist().
                list_itemcode.add(strItemCode);
                list_qty.add(qty.getText().toString().trim());
                list_rate.add(strItemRate.trim());
                // Integer.parseInt needs strItemCode to be decimal digits; it comes from the
                // itemid field of the item reply. The trailing five "0" arguments fill values this
                // screen does not collect.
                db.InsertItemlist(Integer.parseInt(strItemCode), strItemsrno, strItemCode, strItemQty
                        , strItemName, strItemRate, "0", "0", "0", "0", "0");
                // save() rebuilds the ListView from db so the new row shows. Quantity and rate are
                // then cleared for the next item, while the spinner choices stay as they are.
                save();
                qty.setText("");
                rate.setText("");
                // Next appears once an item is added, but onClick still checks that db has at
                // least one row.
                bt_next.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the requester dropdown for the user's company, and the reply text goes to
     * parseReqList. Any exception thrown while parsing is caught here and dropped, so a failure
     * leaves the spinner as it was.
     */
    public void req_listItem() {
        HashMap data = new HashMap();
        data.put("compid", String.valueOf(userInfo.getCompid()));
        new Web_Json(NewIndent.this, new RequestCallbacks() {
            @Override
            public void success(final String innerresult) {
                try {

                    parseReqList(innerresult);
                } catch (final Exception e) {
                    e.getMessage();
                }
            }
        }, data).execute(Base_url_service.Erp_Acme + Base_url_service.RequestByDropdown);
    }

    /**
     * Expects a JSON array of objects with Id and LGName. A null reply does nothing. Text that
     * isn't a JSON array shows the error dialog. A row without Id or LGName throws in the
     * IndentModel constructor before anything is added, so that row is skipped and the Id and Name
     * lists stay aligned.
     */
    private void parseReqList(final String result) {
        if (result != null) {
            try {

                JSONArray jsonObjMain = new JSONArray(result);
                    for (int i = 0; i < jsonObjMain.length(); i++) {
                        try {
                            final JSONObject jsonObject = jsonObjMain.getJSONObject(i);
                            IndentModel indentModel = new IndentModel(jsonObject.getInt("Id"), jsonObject.getString("LGName"));
                            indentModel.setItemid(jsonObject.optInt("Id"));
                            indentModel.setItemname(jsonObject.optString("LGName"));
                            add_reqlist.add(indentModel);
                            reqlist_Id.add(jsonObject.optString("Id"));
                            reqlist_Name.add(jsonObject.optString("LGName"));

                            // The adapter and listener are set again for each row, so after the
                            // last row the spinner lists every parsed name. An empty array leaves
                            // the spinner without an adapter and strreqCode stays null.
                            sp_reqby.setAdapter(new ArrayAdapter<String>(NewIndent.this,
                                    android.R.layout.simple_spinner_dropdown_item, reqlist_Name));

                            sp_reqby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                                    // pos indexes reqlist_Name. reqlist_Id was appended in the
                                    // same step, so the same index gives that row's Id as text,
                                    // sent later as RequestBy.
                                    strreqCode = String.valueOf(reqlist_Id.get(pos));
                                    Log.d("reqCode", strreqCode);
                                    strreqName = sp_reqby.getSelectedItem().toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
            } catch (final JSONException e) {
                // Reached only when result isn't a JSON array, because each row's errors are
                // caught inside the loop.
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage("OOpss somthing went wrong, please try again later")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                            }

                        })

                        .setIcon(android.R.drawable.ic_dialog_alert).show();

                e.printStackTrace();
            }
        }
    }

    /**
     * Same request pattern as req_listItem, for the indent-for dropdown.
     */
    public void IndentlistItem() {
        HashMap data = new HashMap();
        data.put("compid", String.valueOf(userInfo.getCompid()));
        new Web_Json(NewIndent.this, new RequestCallbacks() {
            @Override
            public void success(final String innerresult) {
                try {

                    parseindentlist(innerresult);
                } catch (final Exception e) {
                    e.getMessage();
                }
            }
        }, data).execute(Base_url_service.Erp_Acme + Base_url_service.indentforDropdown);

    }

    /**
     * Rows use Id and Name. The chosen Id becomes strindentforcode, which saveIndent sends as
     * IndentFor. Null and malformed input are handled as in parseReqList.
     */
    private void parseindentlist(final String result) {
        if (result != null) {
            try {

                JSONArray jsonObjMain = new JSONArray(result);
                    for (int i = 0; i < jsonObjMain.length(); i++) {
                        try {
                            final JSONObject jsonObject = jsonObjMain.getJSONObject(i);
                            IndentModel indentModel = new IndentModel(jsonObject.getInt("Id"), jsonObject.getString("Name"));
                            indentModel.setItemid(jsonObject.optInt("Id"));
                            indentModel.setItemname(jsonObject.optString("Name"));
                            add_indentforlist.add(indentModel);
                            indentforitemlist_Id.add(jsonObject.optString("Id"));
                            indentforlist_Name.add(jsonObject.optString("Name"));

                            sp_indentfor.setAdapter(new ArrayAdapter<String>(NewIndent.this,
                                    android.R.layout.simple_spinner_dropdown_item, indentforlist_Name));

                            sp_indentfor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                                    // Same index mapping as the requester spinner: the position in
                                    // indentforlist_Name picks the Id at that index.
                                    strindentforcode = String.valueOf(indentforitemlist_Id.get(pos));
                                    Log.d("ItemCode", strindentforcode);
                                    strindentforname = sp_indentfor.getSelectedItem().toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
            } catch (final JSONException e) {
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage("OOpss somthing went wrong, please try again later")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                            }

                        })

                        .setIcon(android.R.drawable.ic_dialog_alert).show();

                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the item catalogue. parseItemList fills sp_itemlist, and its selection feeds
     * updateitem.
     */
    public void ItemNamelistItem() {
        HashMap data = new HashMap();
        data.put("compid", String.valueOf(userInfo.getCompid()));
        new Web_Json(NewIndent.this, new RequestCallbacks() {
            @Override
            public void success(final String innerresult) {
                try {

                    parseItemList(innerresult);
                } catch (final Exception e) {
                    e.getMessage();
                }
            }
        }, data).execute(Base_url_service.Erp_Acme + Base_url_service.ItemNameDropdown);

    }

    /**
     * Rows use itemid and itemname. strItemCode is set only from this spinner's selection, so if
     * the reply has no rows, updateitem keeps asking for an item to be selected.
     */
    private void parseItemList(final String result) {
        if (result != null) {
            try {

                JSONArray jsonObjMain = new JSONArray(result);
                    for (int i = 0; i < jsonObjMain.length(); i++) {
                        try {
                            final JSONObject jsonObject = jsonObjMain.getJSONObject(i);
                            IndentModel indentModel = new IndentModel(jsonObject.getInt("itemid"), jsonObject.getString("itemname"));
                            indentModel.setItemid(jsonObject.optInt("itemid"));
                            indentModel.setItemname(jsonObject.optString("itemname"));
                            add_itemlist.add(indentModel);
                            itemlist_Id.add(jsonObject.optString("itemid"));
                            itemlist_Name.add(jsonObject.optString("itemname"));

                            sp_itemlist.setAdapter(new ArrayAdapter<String>(NewIndent.this,
                                    android.R.layout.simple_spinner_dropdown_item, itemlist_Name));

                            sp_itemlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                                    // Sets the code used by the duplicate check and by the db insert.
                                    strItemCode = String.valueOf(itemlist_Id.get(pos));
                                    Log.d("ItemCode", strItemCode);
                                    // Stored with the row in db and shown in the list after "Name
                                    // -".
                                    strItemName = sp_itemlist.getSelectedItem().toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
            } catch (final JSONException e) {
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage("OOpss somthing went wrong, please try again later")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                            }

                        })

                        .setIcon(android.R.drawable.ic_dialog_alert).show();

                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the unit dropdown. Its selection is stored in strqtycode and strqtyName.
     */
    public void quantity_listItem() {
        HashMap data = new HashMap();
        data.put("compid", String.valueOf(userInfo.getCompid()));
        new Web_Json(NewIndent.this, new RequestCallbacks() {
            @Override
            public void success(final String innerresult) {
                try {

                    parseUnitList(innerresult);
                } catch (final Exception e) {
                    e.getMessage();
                }
            }
        }, data).execute(Base_url_service.Erp_Acme + Base_url_service.Unit);

    }

    /**
     * Rows use unitid and unitname. Parsing, row skipping and the error dialog work as in the
     * other dropdown parsers.
     */
    private void parseUnitList(final String result) {
        if (result != null) {
            try {

                JSONArray jsonObjMain = new JSONArray(result);
                    for (int i = 0; i < jsonObjMain.length(); i++) {
                        try {
                            final JSONObject jsonObject = jsonObjMain.getJSONObject(i);
                            IndentModel indentModel = new IndentModel(jsonObject.getInt("unitid"), jsonObject.getString("unitname"));
                            indentModel.setItemid(jsonObject.optInt("unitid"));
                            indentModel.setItemname(jsonObject.optString("unitname"));
                            add_unit.add(indentModel);
                            unit_id.add(jsonObject.optString("unitid"));
                            unit_Name.add(jsonObject.optString("unitname"));

                            sp_unit.setAdapter(new ArrayAdapter<String>(NewIndent.this,
                                    android.R.layout.simple_spinner_dropdown_item, unit_Name));

                            sp_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                                    strqtycode = String.valueOf(unit_id.get(pos));
                                    strqtyName = sp_unit.getSelectedItem().toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
            } catch (final JSONException e) {
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage("OOpss somthing went wrong, please try again later")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                            }

                        })

                        .setIcon(android.R.drawable.ic_dialog_alert).show();

                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the UserInfo and DatabaseHelper shared by the rest of the activity, looks up the
     * views, and wires the back button. It must run before any method that reads db, userInfo or
     * these view fields.
     */
    public void setGui() {
        userInfo = new UserInfo(NewIndent.this);
        db = new DatabaseHelper(this);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        button_back = (ImageButton) findViewById(R.id.button_back);
        activity_name = (TextView) findViewById(R.id.activity_name);
        activity_name.setText("Indent");



        sp_reqby = (Spinner) findViewById(R.id.sp_reqby);
        sp_indentfor = (Spinner) findViewById(R.id.sp_indentfor);
        sp_itemlist = (Spinner) findViewById(R.id.sp_itemname);
        sp_unit = (Spinner) findViewById(R.id.sp_unit);

        lay_third = (LinearLayout) findViewById(R.id.lay_third);
        bt_add = (Button) findViewById(R.id.bt_add);
        qty = (EditText) findViewById(R.id.qty);
        rate = (EditText) findViewById(R.id.rate);
        // linearLayout, with a capital L, anchors every Snackbar on this screen. linearlayout
        // above is a separate view.
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        listView = (ListView) findViewById(R.id.listview_item);
        bt_next = (Button) findViewById(R.id.btnext);
        followup_date = (TextView) findViewById(R.id.et_followupdate);

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TASK together with NEW_TASK ends the current task and starts the dashboard
                // as its new root, so Back from there does not return here. finish() also ends
                // this activity.
                Intent intent = new Intent(NewIndent.this, NewDashboard.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });



    }


    /**
     * Reads the current rows from db and installs a new adapter over them. It is called after each
     * add and each delete and from onResume, so the list matches db after every change.
     */
    public void save() {
        listView.setAdapter(new ListAdapter(NewIndent.this, db.getItemlist()));
    }

    /**
     * Shows a fixed list of rows read from db. It never reloads the list itself, so callers
     * replace the whole adapter through save() instead of editing its list.
     */
    public class ListAdapter extends BaseAdapter {
        private Context mContext;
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

        /**
         * The position doubles as the row id.
         */
        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View mView = new View(mContext);
            // Reuses a recycled row view when one is passed in. Every text and listener below is
            // set again on each call, so a reused row shows the right item.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater)
                        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(R.layout.itemlist, null);
            }
            final ItemListModel objectitemlist = itemlist.get(position);

            TextView txtsrno = (TextView) view.findViewById(R.id.txtsrno);
            // The serial is position + 1, so the first row gets 1, but the view is then hidden.
            txtsrno.setText(position + 1 + "");
            txtsrno.setVisibility(view.GONE);

            TextView txtname = (TextView) view.findViewById(R.id.txtitemname);
            txtname.setText("Name -" + objectitemlist.getItemName());

            TextView txtrate = (TextView) view.findViewById(R.id.txtrate);
            txtrate.setVisibility(view.VISIBLE);
            // Rate, quantity and code all come from the row read out of db, not from the parallel
            // lists.
            txtrate.setText("Rate -" + objectitemlist.getSaleprice());


            TextView txtvalue = (TextView) view.findViewById(R.id.txtvalue);
            txtvalue.setText("Qty -" + objectitemlist.getItemQty());

            TextView txtcode = (TextView) view.findViewById(R.id.txtitemcode);
            txtcode.setText("Code -" + objectitemlist.getItemCode());

            // The listener captures this position's row object, so the delete acts on the item the
            // row shows.
            ImageButton txtdelete = (ImageButton) view.findViewById(R.id.txtdelete);
            txtdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes by item code, from db and from the three parallel lists, which keep
                    // their order. save() then replaces this adapter with a new one read
                    // from db, so the removed row disappears.
                    db.delete(objectitemlist.getItemCode());
                    // indexOf returns the first match. updateitem rejects duplicate codes, so that
                    // match is the item's only entry. Removing the same index from all three lists
                    // keeps them parallel.
                    int index = list_itemcode.indexOf(objectitemlist.getItemCode());
                    list_itemcode.remove(index);
                    list_qty.remove(index);
                    list_rate.remove(index);
                    notifyDataSetChanged();
                    save();
                }
            });

            return view;
        }
    }

    /**
     * Builds and posts the request. The loop runs over db's row count and reads the three parallel
     * lists at each index, so they must hold at least that many entries, in db's order.
     */
    public void saveIndent() {
        HashMap data = new HashMap();
        String compid = String.valueOf(userInfo.getCompid());
        // rebuild the item list from scratch so a retry does not send duplicates
        jsondata.clear();
        // db.getItemlist() is read again on every loop test.
        for (int i = 0; i < db.getItemlist().size(); i++) {
            jsondata.add(new UploadData(
                            list_itemcode.get(i),
                            list_qty.get(i),
                            list_rate.get(i)
                    )
            );
            // Recomputed on every pass, so the value after the last pass covers every item. With
            // codes 12 and 7, quantities 5 and 2 and rates 0 and 3.5, the list prints as
            // [{itemid:12,\nquantity:5,\nrate:0}, {itemid:7,\nquantity:2,\nrate:3.5}]. After both
            // replacements it becomes
            // [{itemid:12,quantity:5,rate:0},{itemid:7,quantity:2,rate:3.5}].
            jsonTrimmed = String.valueOf(jsondata).replace("\n", "").trim();
            jsonCompact = jsonTrimmed.replace(", ", ",");
        }
        Log.d("jsondata", jsonCompact);
        // The item text goes in the json field. The other fields are the two spinner codes, the
        // ids read from UserInfo, and the date text.
        data.put("json", jsonCompact);
        data.put("RequestBy", strreqCode);
        Log.d("reqcode", String.valueOf(strreqCode));
        data.put("IndentFor", strindentforcode);
        Log.d("itemcode", String.valueOf(strindentforcode));
        data.put("compid", compid);
        data.put("yearid", userInfo.YearId());
        data.put("userid", String.valueOf(userInfo.EmpId()));
        data.put("branchid", String.valueOf(userInfo.getbranchid()));
        data.put("indentdate", followup_date.getText().toString());


        // The reply goes to parseIndentEntry. Any exception it throws is caught and dropped.
        new Web_Json(NewIndent.this, new RequestCallbacks() {
            @Override
            public void success(final String innerresult) {
                try {
                    parseIndentEntry(innerresult);
                } catch (final Exception e) {
                    e.getMessage();
                }
            }
        }, data).execute(Base_url_service.Erp_Acme + Base_url_service.CreateIndent);

    }

    /**
     * Expects a JSON array of objects, each with error, message and result. If the error text
     * contains "true", the result text is shown and the screen stays open with its items, so Next
     * can be pressed again. Any other error value shows the message, opens the dashboard and
     * finishes. A row missing any of the three keys throws, is caught, and shows nothing.
     */
    private void parseIndentEntry(final String result) {
        if (result != null) {
            try {

                JSONArray jsonObjMain = new JSONArray(result);

                    for (int i = 0; i < jsonObjMain.length(); i++) {
                        try {

                            final JSONObject jsonObject = jsonObjMain.getJSONObject(i);

                            if (jsonObject.getString("error").contains("true")) {
                                String message = jsonObject.getString("message");
                                String resultText = jsonObject.getString("result");
                                Toast.makeText(this, resultText, Toast.LENGTH_SHORT).show();

                            } else {
                                String message = jsonObject.getString("message");
                                String resultText = jsonObject.getString("result");
                                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(NewIndent.this, NewDashboard.class));
                                finish();
                            }

                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
            } catch (final JSONException e) {
                // Uses the framework AlertDialog here, not the support-library one the dropdown
                // parsers use. It is shown when the reply isn't a JSON array.
                new android.app.AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage("OOpss somthing went wrong, please try again later")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                            }

                        })
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles clicks for views that use this activity as their listener; onCreate registers
     * bt_next. The btnext case uploads only when db holds at least one row, so saveIndent never
     * starts from here with an empty list.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.direct_bt_add:
                lay_details.setVisibility(view.VISIBLE);
                lay_first.setVisibility(View.GONE);
                break;

            case R.id.add_details:
                lay_details.setVisibility(view.VISIBLE);
                lay_first.setVisibility(View.GONE);
                break;

            case R.id.bt_add:
                lay_first.setVisibility(View.GONE);
                break;

            case R.id.btnext:
                if (db.getItemlist().size() == 0) {
                    Snackbar.make(linearLayout, "Please Add MIn 1 Item", Snackbar.LENGTH_SHORT).show();
                } else {
                    saveIndent();
                }
                break;
        }
    }

    /**
     * finishAffinity() closes this activity and the ones below it in the task that share its
     * affinity. super.finish() then finishes this one as well.
     */
    public void AppExit() {
        finishAffinity();
        super.finish();
    }

    /**
     * Redraws the list from db each time the screen comes to the foreground. That includes the
     * first time after onCreate, when the table has just been emptied.
     */
    @Override
    protected void onResume() {
        super.onResume();
        save();
    }

    /**
     * One uploaded item. saveIndent turns a list of these into text through toString rather than a
     * JSON library, so its keys and values carry no quotes.
     */
    class UploadData {
        String itemid, itemqty, itemrate;

        public UploadData(String itemid, String itemqty, String itemrate) {
            this.itemid = itemid;
            this.itemqty = itemqty;
            this.itemrate = itemrate;
        }

        @Override
        public String toString() {
            // The newlines here are removed again before upload. Changing the ", " or "\n" layout
            // changes what the replacements in saveIndent produce.
            return "{itemid:" + itemid + "," + "\n" + "quantity:" + itemqty + "," + "\n" + "rate:" + itemrate + "}";
        }
    }
}
