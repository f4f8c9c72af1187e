/*
 * Reads the notification rows from DatabaseHelper once in onCreate and shows them in a ListView
 * through the inner ListAdapter. ListAdapter fills each row's four text views from the map keys
 * type, date, title and description. When there are no rows, the ListView hides itself and shows
 * txtnonotification instead. The list is not reloaded while the activity stays open.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.teacher_admin_parent_commbo.notification_and_notice_news;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database.DatabaseHelper;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the notifications kept in the local database (the homework saved after an upload),
 * newest first. Opened by the dashboard's bell.
 */
public class SearchNotification extends AppCompatActivity {
    UserInfo userInfo;
    DatabaseHelper db;
    ImageButton button_back;
    TextView txttoolbarschoolname, txtnonotification;
    ListView lstnotification;
    ArrayList<HashMap<String, String>> notificationlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_notification);
        userInfo = new UserInfo(this);
        db = new DatabaseHelper(this);

        txttoolbarschoolname = (TextView) findViewById(R.id.txttoolbarschoolname);
        txttoolbarschoolname.setText(userInfo.schoolname());
        button_back = (ImageButton) findViewById(R.id.button_back);
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lstnotification = (ListView) findViewById(R.id.lstnotification);
        txtnonotification = (TextView) findViewById(R.id.txtnonotification);
        // ListView switches between itself and this view according to the adapter's count, so no
        // manual visibility handling is needed.
        lstnotification.setEmptyView(txtnonotification);

        // Read once here, so rows added to the database later appear only when the screen is
        // created again.
        notificationlist = db.getHomework_notification();
        lstnotification.setAdapter(new ListAdapter(this, notificationlist));
    }

    /**
     * Maps each position to one HashMap row; it holds the same list object passed in and makes no
     * copy.
     */
    public class ListAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<HashMap<String, String>> itemlist;

        public ListAdapter(Context c, ArrayList<HashMap<String, String>> list) {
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
            // The position doubles as the id, so ids are not stable if the list's contents change.
            return i;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // A new row is inflated only when there is no recycled view to reuse; all four texts
            // are set on every call, so a reused row shows no text from its previous item.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with the parent for layout params but not attached, since ListView adds
                // the returned row itself.
                rowView = inflater.inflate(R.layout.notificationlist, parent, false);
            }
            HashMap<String, String> item = itemlist.get(position);
            TextView txtnotitype = (TextView) rowView.findViewById(R.id.txtnotitype);
            txtnotitype.setText(item.get("type"));
            TextView txtnotidate = (TextView) rowView.findViewById(R.id.txtnotidate);
            txtnotidate.setText(item.get("date"));
            TextView txtnotititle = (TextView) rowView.findViewById(R.id.txtnotititle);
            txtnotititle.setText(item.get("title"));
            TextView txtnotidescription = (TextView) rowView.findViewById(R.id.txtnotidescription);
            txtnotidescription.setText(item.get("description"));
            return rowView;
        }
    }
}
