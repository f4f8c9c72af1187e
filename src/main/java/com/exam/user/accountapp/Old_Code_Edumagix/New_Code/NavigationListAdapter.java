/*
 * RecyclerView adapter for a navigation menu. Each row shows the icon and label found at the same
 * position in two parallel lists. Binding a row attaches a click handler that compares the row's
 * displayed label, ignoring case, with fixed menu names and starts the matching activity from the
 * inflater's context. "Log Out" also clears the stored user info, records a logout state and
 * deletes the local item list before opening the login screen. The item count comes from the icon
 * list, so the label list must hold at least as many entries.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewOrder.NewOrder;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.NewOrder.NewOrderDetails;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.account_details.AccountUpdate;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.indent.NewIndent;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.leadEntry.NewClient;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.loginSection.Login_new1;
import com.exam.user.accountapp.Old_Code_Edumagix.New_Code.visitmgmt.VisitDetails;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.Database.DatabaseHelper;
import com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.preferences.UserInfo;
import com.exam.user.accountapp.R;

import java.util.ArrayList;

public class NavigationListAdapter extends RecyclerView.Adapter<NavigationListAdapter.ViewHolder>{
    /**
     * This list is parallel to labels: position n in both lists describes row n.
     */
    private ArrayList<Drawable> icons;
    private ArrayList<String> labels;
    private OnItemClickListener mItemClickListener;
    private LayoutInflater inflater;

    UserInfo userInfo;
    DatabaseHelper db;


    /**
     * The context is kept only through the inflater. The inflater later supplies it for starting
     * activities and for creating UserInfo and DatabaseHelper.
     */
    public NavigationListAdapter(Context context, ArrayList<Drawable> icons, ArrayList<String> labels){
        inflater = LayoutInflater.from(context);
        this.icons = icons;
        this.labels = labels;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false leaves it to RecyclerView to add the row to the parent.
        View view = inflater.inflate(R.layout.navigation_view, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Fresh instances are created on every bind. The fields keep those from the latest bind,
        // and the logout click uses them.
        userInfo = new UserInfo(inflater.getContext());
        db = new DatabaseHelper(inflater.getContext());

        // If labels is shorter than icons, this get throws for the extra positions.
        holder.title.setText(labels.get(position));
        holder.imageView.setImageDrawable(icons.get(position));


        holder.dash_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Matching uses the text shown on the row, so a menu label must equal one of the
                // names below, apart from case, or the click does nothing.
                String submenu_name=holder.title.getText().toString();
                // These checks are separate ifs, not else-ifs, so every match runs.
                if (submenu_name.equalsIgnoreCase("Lead Entry")) {
                    Intent intent=new Intent(inflater.getContext(), NewClient.class);
                    inflater.getContext().startActivity(intent);

                }if (submenu_name.equalsIgnoreCase("Visit Details")) {
                    Intent intent=new Intent(inflater.getContext(), VisitDetails.class);
                    inflater.getContext().startActivity(intent);

                }
                // "Create Visit" opens the same VisitDetails screen as "Visit Details".
                if (submenu_name.equalsIgnoreCase("Create Visit")) {
                    Intent intent=new Intent(inflater.getContext(), VisitDetails.class);
                    inflater.getContext().startActivity(intent);

                }			if (submenu_name.equalsIgnoreCase("New Order Status")) {
                    Intent intent=new Intent(inflater.getContext(), NewOrderDetails.class);
                    inflater.getContext().startActivity(intent);

                }
                if (submenu_name.equalsIgnoreCase("Account Details")) {
                   Intent intent=new Intent(inflater.getContext(), AccountUpdate.class);
                    inflater.getContext().startActivity(intent);

                }		if (submenu_name.equalsIgnoreCase("New Order")) {
                    Intent intent=new Intent(inflater.getContext(), NewOrder.class);
                    inflater.getContext().startActivity(intent);

                }
                /* Create Indent Raised **/
                if (submenu_name.equalsIgnoreCase("Indent Raised")) {
                    Intent intent=new Intent(inflater.getContext(), NewIndent.class);
                    inflater.getContext().startActivity(intent);

                }
                /* Indent Details **/
                if (submenu_name.equalsIgnoreCase("Indent Details")) {
                    Intent intent=new Intent(inflater.getContext(), NewOrder.class);
                    inflater.getContext().startActivity(intent);

                }
                /* add log out **/
                if (submenu_name.equalsIgnoreCase("Log Out")) {
                    // setLogoutstate runs after clearAll, so the logout marker is written after
                    // the stored values are cleared. The local item list is then removed before
                    // login opens.
                    userInfo.clearAll();
                    userInfo.setLogoutstate("Logout");
                    db.deleteItemlist();
                    Intent intent=new Intent(inflater.getContext(), Login_new1.class);
                    inflater.getContext().startActivity(intent);

                }

            }
        });


    }


    @Override
    public int getItemCount() {
        // The count follows the icon list. For example, 8 icons and 8 labels give 8 rows.
        return icons.size();
    }

    public void setOnClickListener(OnItemClickListener onItemClickListener){
        this.mItemClickListener=onItemClickListener;
    }


    /**
     * Callback type that receives the position of a clicked row.
     */
    public interface OnItemClickListener {
        void onNavigationItemClick(int position);
    }

    /**
     * Looks up the row's three views once when the row is inflated, so binding only sets their
     * contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView title;
        LinearLayout dash_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.name_title);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            dash_layout = (LinearLayout)itemView.findViewById(R.id.dash_layout);
        }

    }

}
