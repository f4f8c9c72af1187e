/*
 * Lists the signed-in user's orders. getdetails posts the company, branch and employee ids to the
 * order-list service, and parseOrderList turns each non-error JSON entry into an OrderDetailModel
 * row. Each row has a View More button that opens Item_Details with that order's id and keeps this
 * screen underneath, so Item_Details can come back to it. The header back button opens
 * NewDashboard and the floating button opens NewOrder, and both finish this screen. The system
 * back key needs two presses within two seconds to close the app.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewOrder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class NewOrderDetails extends AppCompatActivity implements SearchView.OnQueryTextListener {
    UserInfo userInfo;
    ArrayList<OrderDetailModel> orderDetails;
    ListView listView;
    ListAdapter listadapter;
    ArrayList<OrderDetailModel> listitem;
    ImageButton button_back;
    TextView activity_name;
    /**
     * Each parsed entry overwrites these, so they keep only the last entry's error flag, message
     * and result.
     */
    String results, msg, error;
    OrderDetailModel orderDetailModel;
    String strorderid;
    FloatingActionButton floatingActionButton;
    EditText editsearch;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_details);
        setGui();
        orderDetails = new ArrayList<>();
        orderDetails.clear();
        listitem = new ArrayList<>();
        listitem.clear();
        // Runs after setGui and after the lists are created, because the parser reads ids through
        // userInfo, appends to listitem and binds listView.
        getdetails();
        button_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Starts the dashboard without intent flags, then finishes so this screen does not
                // stay in the back stack.
                Intent intent = new Intent(NewOrderDetails.this, NewDashboard.class);

                startActivity(intent);

                finish();
            }
        });


        floatingActionButton.setVisibility(View.VISIBLE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means that returning from NewOrder does not land on this list
                // unless NewOrder starts it again.
                Intent intent = new Intent(NewOrderDetails.this, NewOrder.class);
                startActivity(intent);
                finish();

            }
        });

        // The search box is hidden, and none of the watcher's three callbacks below does anything.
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
        // UserInfo is created inside setGui, so setGui has to run before getdetails reads ids from
        // it.
        userInfo = new UserInfo(NewOrderDetails.this);
        listView = findViewById(R.id.list_view_lead);
        activity_name = findViewById(R.id.activity_name);
        activity_name.setText("Order Details");
        button_back = findViewById(R.id.button_back);
        editsearch = findViewById(R.id.search);

        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
    }

    public void getdetails() {
        String comid = String.valueOf(userInfo.getCompid());
        String branchid = String.valueOf(userInfo.getbranchid());
        HashMap<String, String> param = new HashMap<>();
        param.put("Compid", comid);
        param.put("branchid", branchid);
        // Unlike the item request in Item_Details, this one also sends the employee id as userid
        // and sends no order id.
        param.put("userid", String.valueOf(userInfo.EmpId()));
        // The URL is the ERP base path joined with the order-list endpoint. The callback passes
        // the raw response text to the parser, and a runtime exception from parsing is caught and
        // goes no further.
        new Web_Json(NewOrderDetails.this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    parseOrderList(result);

                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }, param).execute(new String[]{Base_url_service.Erp_path
                + Base_url_service.OrdernewitemsDetails});
    }

    private void parseOrderList(String response) {
        try {
            // A null response skips parsing but still binds an adapter over the empty list.
            if (response != null) {
                JSONArray MainArray = new JSONArray(response);
                for (int i = 0; i < MainArray.length(); i++) {
                    Log.d("length", "length" + MainArray.length());
                    // a malformed entry is skipped, the rest of the list is still shown
                    try {
                        JSONObject jsonObject = MainArray
                                .getJSONObject(i);
                        error = jsonObject.getString("error");
                        // An entry whose error value contains "true" only updates msg and results
                        // and adds no row.
                        if (error.contains("true")) {
                            msg = jsonObject.getString("message");
                            results = jsonObject.getString("result");
                        } else {
                            msg = jsonObject.getString("message");
                            results = jsonObject.getString("result");
                            // The row is added only after all seven keys have been read, so an
                            // entry missing any of them throws, is caught below, and leaves no
                            // partial row.
                            orderDetailModel = new OrderDetailModel();

                            String companyname = jsonObject.getString("companyname");
                            orderDetailModel.setCompname(companyname);

                            String mobileno = jsonObject.getString("mobileno");
                            orderDetailModel.setCompmobileno(mobileno);

                            String contactperson = jsonObject.getString("contactperson");
                            orderDetailModel.setContactPerson(contactperson);

                            // The key is read exactly as spelled here; an entry without this exact
                            // key throws and is skipped.
                            String orderdate = jsonObject.getString("orederdate");
                            orderDetailModel.setOrderdate(orderdate);

                            String orderno = jsonObject.getString("orderno");
                            orderDetailModel.setOrderno(orderno);

                            // This orderid is the value View More later passes to Item_Details.
                            String orderid = jsonObject.getString("orderid");
                            orderDetailModel.setOrderid(orderid);

                            String status = jsonObject.getString("status");
                            orderDetailModel.setOrderstatus(status);

                            listitem.add(orderDetailModel);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        } catch (JSONException e) {
            // Shown when the response is not a JSON array. It cannot be cancelled, and OK closes
            // this screen, while the adapter is still bound after it.
            new AlertDialog.Builder(this).setTitle("")
                    .setMessage("Uh-Oh something went wrong, please try again later")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            NewOrderDetails.this.finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .show();


            e.printStackTrace();
        }

        // The adapter keeps a reference to listitem, not a copy of it.
        listadapter = new ListAdapter(NewOrderDetails.this, listitem);

        listView.setAdapter(listadapter);
    }

    /**
     * Set by the first back press and cleared by a task posted to run 2000 ms later.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // For example, presses at 0 ms and 1500 ms exit. A second press at 2500 ms finds the flag
        // already cleared, so it only shows the toast again.
        if (doubleBackToExitPressedOnce) {
            // super.onBackPressed finishes this activity, and AppExit then also finishes the other
            // activities in the task with the same affinity.
            super.onBackPressed();
            AppExit();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit Multi Company Erp Apps", Toast.LENGTH_SHORT).show();

        // The no-argument Handler binds to the calling thread's looper, so the reset runs on the
        // UI thread that handles back presses.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    public void AppExit()
    {
        finishAffinity();
        super.finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Builds each order row from the shared lead_item_list layout, showing company name, order
     * number, order date and status.
     */
    public class ListAdapter extends BaseAdapter {
        View rowView;
        Context mContext;
        ArrayList<OrderDetailModel> itemlist;

        public ListAdapter(Context context, ArrayList<OrderDetailModel> itemlist) {
            this.mContext = context;
            this.itemlist = itemlist;
        }

        @Override
        public int getCount() {
            return itemlist.size();
        }

        @Override
        public Object getItem(int i) {
            return itemlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            rowView = new View(mContext);
            // A recycled row is reused as it is, and its texts, visibilities and button listener
            // are set again for the new position.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                rowView = inflater.inflate(R.layout.lead_item_list, null);

            } else {
                rowView = convertView;
            }
            final OrderDetailModel item = itemlist.get(position);

            TextView companyname = rowView.findViewById(R.id.txtcompanyname);
            companyname.setText(item.getCompname());

            TextView mobileno = rowView.findViewById(R.id.txtmobileno);
            mobileno.setText("Order Id -" + item.getOrderid());
            // The order id text is filled in but hidden.
            mobileno.setVisibility(View.GONE);

            TextView contactperson = rowView.findViewById(R.id.txt_contactperson);
            contactperson.setText("Order No - " + item.getOrderno());
            contactperson.setVisibility(View.VISIBLE);

            TextView followupdate = rowView.findViewById(R.id.txtFollowUp_date);
            followupdate.setText("Order Date - " + item.orderdate);
            followupdate.setVisibility(View.VISIBLE);

            TextView lastupdate = rowView.findViewById(R.id.txtLastupdate);
            // This field's visibility is not set here, so it keeps whatever the inflated layout
            // defines.
            lastupdate.setText("Status - " + item.getOrderstatus());

            strorderid = item.getOrderid();
            Button updatedata = rowView.findViewById(R.id.bt_update);
            updatedata.setVisibility(View.VISIBLE);
            updatedata.setText("View More");
            // item is final, so each listener captures its own row's order; when a row is
            // recycled, it gets a fresh listener for the new position.
            updatedata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewOrderDetails.this, Item_Details.class);
                    intent.putExtra("orderid", item.getOrderid());
                    Log.d("orderid", item.getOrderid());
                    // This screen is not finished here, so it stays below Item_Details, whose back
                    // button returns to it using CLEAR_TOP and SINGLE_TOP.
                    startActivity(intent);
                }
            });

            ImageButton call = rowView.findViewById(R.id.bt_call);
            call.setVisibility(View.GONE);

            return rowView;
        }
    }
}
