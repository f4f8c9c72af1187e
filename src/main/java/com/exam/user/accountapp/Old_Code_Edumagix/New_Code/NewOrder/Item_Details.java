/*
 * Shows the line items of one order. onCreate reads the order id from the starting intent, and
 * itemDetails posts it, with the company and branch ids from UserInfo, to the order-items service.
 * The callback hands the response text to parseResponseDetails, which turns each non-error entry
 * into an OrderDetailModel in listitem. Only after that does it bind the inner ListAdapter to the
 * list view, so the list stays empty until the response has been handled. The system back key is
 * ignored, so the header back button is the way out of this screen.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewOrder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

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

public class Item_Details extends AppCompatActivity {
    UserInfo userInfo;
    ListView listView;
    /**
     * Each parsed entry overwrites these, so after parsing they hold the error flag, message and
     * result of the last entry only.
     */
    String results, msg, error;
    ImageButton button_back;
    TextView txtitemcode, txtitemname, txtitemqty, txtsaleprice;
    String orderid, StrItemName, StrQuantity, StrsalesPrice;
    ListAdapter listadapter;
    ArrayList<OrderDetailModel> listitem;
    OrderDetailModel orderDetailModel;
    TextView activity_name;
    String strorderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item__details);
        // Created before setGui and itemDetails, because itemDetails reads the company and branch
        // ids from it.
        userInfo = new UserInfo(Item_Details.this);
        setGui();
        // The id comes from the "orderid" extra that the View More button in NewOrderDetails sets;
        // if the extra is absent this is null and goes into the request map as null.
        orderid = getIntent().getStringExtra("orderid");
        listitem = new ArrayList<>();
        listitem.clear();
        // Must come after listitem is created, since the parser appends into that list.
        itemDetails();
        button_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns to the NewOrderDetails that started this screen, which stays below in
                // the back stack, instead of stacking and reloading a new one.
                Intent intent = new Intent(Item_Details.this, NewOrderDetails.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });

    }

    public void itemDetails() {
        // Both ids come from the stored user info and are turned into strings with String.valueOf
        // before they go into the parameter map.
        String comid = String.valueOf(userInfo.getCompid());
        String branchid = String.valueOf(userInfo.getbranchid());
        HashMap<String, String> param = new HashMap<>();
        param.put("Compid", comid);
        param.put("Orderid", orderid);
        param.put("branchid", branchid);
        // The request URL is the ERP base path joined with the order-items endpoint, and the
        // parameter map goes with it. The success callback receives the raw response text.
        new Web_Json(Item_Details.this, new RequestCallbacks() {
            @Override
            public void success(String result) {
                try {
                    parseResponseDetails(result);

                } catch (Exception e) {
                    // A runtime exception from parsing or binding is caught here and goes no
                    // further, so the screen simply stays as it was.
                    e.getMessage();
                }
            }
        }, param).execute(new String[]{Base_url_service.Erp_path
                + Base_url_service.Ordernewitems});
    }

    private void parseResponseDetails(String response) {
        try {
            // A null response skips parsing but still falls through and binds an adapter over the
            // empty list.
            if (response != null) {
                // Throws JSONException when the text is not a JSON array; that lands in the outer
                // catch and shows the alert below.
                JSONArray MainArray = new JSONArray(response);
                for (int i = 0; i < MainArray.length(); i++) {
                    Log.d("length", "length" + MainArray.length());
                    // a malformed entry is skipped, the rest of the list is still shown
                    try {
                        JSONObject jsonObject = MainArray
                                .getJSONObject(i);
                        error = jsonObject.getString("error");
                        // An entry whose error value contains "true" adds no row. For example,
                        // three entries where only the second reports an error give two rows.
                        if (error.contains("true")) {
                            msg = jsonObject.getString("message");
                            results = jsonObject.getString("result");
                        } else {
                            msg = jsonObject.getString("message");
                            results = jsonObject.getString("result");
                            // The model is added only after every key has been read, so an entry
                            // missing any key leaves no half-filled row in the list.
                            orderDetailModel = new OrderDetailModel();

                            String orderqty = jsonObject.getString("Quantity");
                            orderDetailModel.setOrderqty(orderqty);

                            String orderitem = jsonObject.getString("ItemName");
                            orderDetailModel.setOrderitem(orderitem);

                            String orderid = jsonObject.getString("orderid");
                            orderDetailModel.setOrderid(orderid);

                            String salesPrice = jsonObject.getString("salesPrice");
                            // The sale price is stored in the model's status field, and getView
                            // shows it under the "Rate" label.
                            orderDetailModel.setOrderstatus(salesPrice);

                            listitem.add(orderDetailModel);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        } catch (JSONException e) {
            // The dialog cannot be cancelled, so the user has to press OK, which closes this
            // screen. The adapter below is still bound in the meantime.
            new AlertDialog.Builder(this).setTitle("")
                    .setMessage("Uh-Oh something went wrong, please try again later")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Item_Details.this.finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .show();


            e.printStackTrace();
        }

        // The adapter keeps a reference to the same listitem list, not a copy of it.
        listadapter = new ListAdapter(Item_Details.this, listitem);

        listView.setAdapter(listadapter);
    }

    public void setGui() {
        activity_name = findViewById(R.id.activity_name);
        activity_name.setText("Order Item Details");
        button_back = findViewById(R.id.button_back);
        txtitemcode = findViewById(R.id.txtitemcode);
        txtitemname = findViewById(R.id.txtitemname);
        txtitemqty = findViewById(R.id.txtvalue);
        txtsaleprice = findViewById(R.id.txtsaleprice);
        listView = findViewById(R.id.list_view_lead);
    }

    public void AppExit()
    {
        finishAffinity();
        super.finish();
    }

    /**
     * The body is empty, so the system back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Builds each row from the shared lead_item_list layout, showing the item name, ordered
     * quantity and rate, and hiding the layout's other fields and buttons.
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
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            rowView = new View(mContext);
            // A recycled row is reused as it is. Every text and visibility is set again below, so
            // values left over from another position do not stay on screen.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                rowView = inflater.inflate(R.layout.lead_item_list, null);

            } else {
                rowView = convertView;
            }
            final OrderDetailModel item = itemlist.get(position);

            TextView companyname = rowView.findViewById(R.id.txtcompanyname);
            companyname.setText(item.getOrderitem());

            TextView mobileno = rowView.findViewById(R.id.txtmobileno);
            mobileno.setText("Order Qty -" + item.getOrderqty());
            mobileno.setVisibility(View.VISIBLE);

            TextView contactperson = rowView.findViewById(R.id.txt_contactperson);
            contactperson.setText("Rate - " + item.getOrderstatus());
            contactperson.setVisibility(View.VISIBLE);

            TextView followupdate = rowView.findViewById(R.id.txtFollowUp_date);
            followupdate.setText("Qty - " + item.orderqty);
            followupdate.setVisibility(View.GONE);

            TextView lastupdate = rowView.findViewById(R.id.txtLastupdate);
            lastupdate.setText("Status - " + item.getOrderstatus());
            lastupdate.setVisibility(View.GONE);

            strorderid = item.getOrderid();
            Button updatedata = rowView.findViewById(R.id.bt_update);
            updatedata.setVisibility(View.VISIBLE);
            updatedata.setText("View More");
            // This later call wins, so the update button ends up hidden.
            updatedata.setVisibility(View.GONE);


            ImageButton call = rowView.findViewById(R.id.bt_call);
            call.setVisibility(View.GONE);

            return rowView;
        }
    }
}
