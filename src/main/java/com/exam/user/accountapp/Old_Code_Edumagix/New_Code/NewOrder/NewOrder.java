/*
 * Drives the new-order screen. onCreate builds the views, empties the local item table held
 * through db and requests the item catalogue. Choosing an item in the spinner sets strItemCode and
 * strItemName, which updateitem reads on Add to insert a row into db; save then rebuilds the list
 * from db. Place Order needs at least one stored row, writes every row into the request's json
 * field, and parseOrder clears the table and opens NewOrderDetails on success. db is the state
 * shared by the add, delete, list and order steps.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewOrder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's new order: items picked from the server's list, each with a quantity and a
 * rate, are kept through db and listed below; Place Order posts them as one compact JSON string
 * and opens the order list.
 */
public class NewOrder extends AppCompatActivity {
    /**
     * Session values (company, branch, employee, year) that are read when each request is built.
     */
    UserInfo userInfo;
    /**
     * Local table of this order's items; both the visible list and the posted JSON are built from
     * it, not from memory.
     */
    DatabaseHelper db;
    LinearLayout linearLayout;
    ImageButton button_back;
    TextView activity_name, order_date;
    Spinner sp_itemlist;
    EditText qty, rate;
    Button bt_add, bt_order;
    ListView listView;
    /**
     * Set only by the spinner's selection listener, so both stay null until the catalogue has
     * loaded and an item is selected.
     */
    String strItemCode, strItemName;
    /**
     * Parallel lists filled from the same server rows, so index pos in one matches pos in the
     * other.
     */
    ArrayList<String> itemlist_Id, itemlist_Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order);
        // setGui must run first because it creates db and userInfo, which the next lines use.
        setGui();
        // Rows left from an earlier order or indent are not part of this one.
        db.deleteItemlist();
        itemlist_Id = new ArrayList<>();
        itemlist_Name = new ArrayList<>();
        // The lists are created before the request so that its callback can append into them.
        ItemNamelistItem();

        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateitem();
            }
        });

        bt_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the stored rows rather than the list view; with none, the order is not
                // posted.
                if (db.getItemlist().size() == 0) {
                    Snackbar.make(linearLayout, "Please Add MIn 1 Item", Snackbar.LENGTH_SHORT).show();
                } else {
                    placeOrder();
                }
            }
        });
    }

    public void setGui() {
        userInfo = new UserInfo(NewOrder.this);
        db = new DatabaseHelper(this);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        button_back = (ImageButton) findViewById(R.id.button_back);
        activity_name = (TextView) findViewById(R.id.activity_name);
        activity_name.setText("New Order");
        order_date = (TextView) findViewById(R.id.et_orderdate);
        // Formatted as two-digit day, two-digit month and four-digit year, once when the screen
        // opens; placeOrder later posts this text unchanged as orderdate.
        order_date.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date()));
        sp_itemlist = (Spinner) findViewById(R.id.sp_itemname);
        qty = (EditText) findViewById(R.id.qty);
        rate = (EditText) findViewById(R.id.rate);
        bt_add = (Button) findViewById(R.id.bt_add);
        bt_order = (Button) findViewById(R.id.btnext);
        listView = (ListView) findViewById(R.id.listview_item);

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens the dashboard and closes this screen; the stored items stay in db
                // until the next onCreate clears them.
                startActivity(new Intent(NewOrder.this, NewDashboard.class));
                finish();
            }
        });
    }

    /**
     * Adds the selected item with the typed quantity and rate (a blank rate is kept as "0"). An
     * empty quantity is refused, and so is an item code already in the list.
     */
    public void updateitem() {
        // The checks run in order (quantity, then a selected item, then a duplicate code in db),
        // so only the first failing check is reported.
        if (qty.getText().toString().trim().isEmpty()) {
            Snackbar.make(linearLayout, "Please Enter Quantity", Snackbar.LENGTH_SHORT).show();
        } else if (strItemCode == null) {
            Snackbar.make(linearLayout, "Please Select Item", Snackbar.LENGTH_SHORT).show();
        } else if (db.hasObject(strItemCode)) {
            Toast.makeText(NewOrder.this, "Item Already Exist", Toast.LENGTH_SHORT).show();
        } else {
            String strItemRate = rate.getText().toString().trim();
            // A blank rate becomes "0" so that placeOrder writes rate:0 rather than an empty
            // value.
            if (strItemRate.equals("")) {
                strItemRate = "0";
            }
            // parseInt throws NumberFormatException if the server's itemid is not an integer. The
            // quantity is stored as the trimmed text and is not checked to be numeric.
            db.InsertItemlist(Integer.parseInt(strItemCode), "1", strItemCode, qty.getText().toString().trim(),
                    strItemName, strItemRate, "0", "0", "0", "0", "0");
            // Both inputs are cleared so the next item starts blank, while the spinner keeps its
            // selection.
            qty.setText("");
            rate.setText("");
            // Rebuilds the list from db so it shows the row just inserted.
            save();
        }
    }

    /**
     * Posts the company and fills the item spinner from "itemid" and "itemname"; the selection
     * sets strItemCode and strItemName.
     */
    public void ItemNamelistItem() {
        HashMap<String, String> data = new HashMap<>();
        data.put("Compid", String.valueOf(userInfo.getCompid()));
        new Web_Json(NewOrder.this, new RequestCallbacks() {
            @Override
            public void success(String innerresult) {
                // A null result leaves the spinner without an adapter, so nothing can be selected
                // and Add keeps reporting Please Select Item.
                if (innerresult == null) {
                    return;
                }
                try {
                    JSONArray jsonObjMain = new JSONArray(innerresult);
                    for (int i = 0; i < jsonObjMain.length(); i++) {
                        JSONObject jsonObject = jsonObjMain.getJSONObject(i);
                        // A row without both fields is skipped, so the two lists stay aligned.
                        if (jsonObject.has("itemid") && jsonObject.has("itemname")) {
                            itemlist_Id.add(jsonObject.getString("itemid"));
                            itemlist_Name.add(jsonObject.getString("itemname"));
                        }
                    }
                } catch (JSONException e) {
                    // On a parse error the rows read before it are kept, and the spinner below is
                    // still set up with them.
                    showError();
                    e.printStackTrace();
                }
                // The adapter shows itemlist_Name, and the listener looks up the same index in
                // itemlist_Id; for example, selecting the third name sets strItemCode to the third
                // id.
                sp_itemlist.setAdapter(new ArrayAdapter<String>(NewOrder.this,
                        android.R.layout.simple_spinner_dropdown_item, itemlist_Name));
                // A Spinner fires onItemSelected for its initial position once it is laid out, so
                // the first item becomes selected without any user action.
                sp_itemlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        strItemCode = itemlist_Id.get(pos);
                        strItemName = itemlist_Name.get(pos);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }, data).execute(Base_url_service.Erp_path + Base_url_service.OrderItemList);
    }

    /**
     * Posts the items as "[{itemid:5,quantity:2,rate:0},...]" with the company, branch, customer,
     * year and the order date shown on screen.
     */
    public void placeOrder() {
        // The text is built by hand with unquoted keys and unescaped values; for example, rows (5,
        // 2, 0) and (7, 1, 40) give [{itemid:5,quantity:2,rate:0},{itemid:7,quantity:1,rate:40}].
        StringBuilder json = new StringBuilder("[");
        for (ItemListModel item : db.getItemlist()) {
            // A length above 1 means a row already follows the opening bracket, so the comma
            // separates rows and none goes before the first.
            if (json.length() > 1) {
                json.append(",");
            }
            json.append("{itemid:").append(item.getItemCode()).append(",quantity:").append(item.getItemQty())
                    .append(",rate:").append(item.getSaleprice()).append("}");
        }
        json.append("]");

        HashMap<String, String> data = new HashMap<>();
        data.put("json", json.toString());
        data.put("Compid", String.valueOf(userInfo.getCompid()));
        data.put("branchid", String.valueOf(userInfo.getbranchid()));
        data.put("userid", String.valueOf(userInfo.EmpId()));
        data.put("yearid", userInfo.YearId());
        // Sends the date that setGui wrote when the screen opened, not the time of posting.
        data.put("orderdate", order_date.getText().toString());
        new Web_Json(NewOrder.this, new RequestCallbacks() {
            @Override
            public void success(String innerresult) {
                parseOrder(innerresult);
            }
        }, data).execute(Base_url_service.Erp_path + Base_url_service.CreateOrder);
    }

    /**
     * An error row's "result" is shown and the screen stays; otherwise its "message" is shown and
     * the order list opens in place of this screen.
     */
    private void parseOrder(String result) {
        // A null answer does nothing: no message appears and the items stay in db, so the order
        // can be placed again.
        if (result == null) {
            return;
        }
        try {
            JSONArray jsonObjMain = new JSONArray(result);
            for (int i = 0; i < jsonObjMain.length(); i++) {
                JSONObject jsonObject = jsonObjMain.getJSONObject(i);
                // The error value is checked with a case-sensitive contains: "true" shows the
                // server's result text and keeps the screen open, while "false" takes the success
                // branch.
                if (jsonObject.getString("error").contains("true")) {
                    Toast.makeText(this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    // The table is cleared before NewOrderDetails opens, so the submitted items
                    // are not carried over.
                    db.deleteItemlist();
                    startActivity(new Intent(NewOrder.this, NewOrderDetails.class));
                    finish();
                }
            }
        } catch (JSONException e) {
            // An answer that is not a JSON array, or a row missing "error", "result" or "message",
            // ends here with the dialog.
            showError();
            e.printStackTrace();
        }
    }

    /**
     * Shows one dialog whose OK button only dismisses it; it is used when an answer is not the
     * expected JSON.
     */
    private void showError() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("OOpss somthing went wrong, please try again later")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Lists what db holds, with a new adapter each time.
     */
    public void save() {
        // A fresh adapter reads db's current rows, so after an add or a delete the list matches
        // the table without notifyDataSetChanged.
        listView.setAdapter(new ListAdapter(NewOrder.this, db.getItemlist()));
    }

    /**
     * One row per item with its name, code, quantity and rate, and a delete button.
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

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A recycled row view is filled again below; only a missing view is inflated, and it
            // is inflated without a parent.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.itemlist, null);
            }
            // Captured by the delete listener, which is set again on every bind, so a recycled row
            // deletes the item it currently shows.
            final ItemListModel objectitemlist = itemlist.get(position);

            ((TextView) view.findViewById(R.id.txtsrno)).setText(position + 1 + "");
            ((TextView) view.findViewById(R.id.txtitemname)).setText("Name -" + objectitemlist.getItemName());
            ((TextView) view.findViewById(R.id.txtrate)).setText("Rate -" + objectitemlist.getSaleprice());
            ((TextView) view.findViewById(R.id.txtvalue)).setText("Qty -" + objectitemlist.getItemQty());
            ((TextView) view.findViewById(R.id.txtitemcode)).setText("Code -" + objectitemlist.getItemCode());

            ImageButton txtdelete = (ImageButton) view.findViewById(R.id.txtdelete);
            txtdelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes by item code, which updateitem keeps unique in db. The list is then
                    // rebuilt, so the serial numbers restart at 1 with no gaps.
                    db.delete(objectitemlist.getItemCode());
                    save();
                }
            });

            return view;
        }
    }
}
