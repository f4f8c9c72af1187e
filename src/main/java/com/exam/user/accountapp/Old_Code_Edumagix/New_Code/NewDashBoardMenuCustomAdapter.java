/*
 * Binds two parallel string lists to a RecyclerView grid. onCreateViewHolder inflates a cell and
 * its ViewHolder caches the image and text views. onBindViewHolder then fills those views from
 * both lists at the same position. The name list alone sets the count, so the image path list must
 * be at least as long, or binding throws for positions past its end.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.New_Code;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.exam.user.accountapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of the dashboard menu: each cell shows a menu name and the image at the matching position
 * of the image paths. An empty path keeps the layout's default image.
 */
public class NewDashBoardMenuCustomAdapter extends RecyclerView.Adapter<NewDashBoardMenuCustomAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> menu_item_name_list;
    private ArrayList<String> menu_item_list;

    public NewDashBoardMenuCustomAdapter(Context context, ArrayList<String> menu_item_name_list, ArrayList<String> menu_item_list) {
        this.context = context;
        this.menu_item_name_list = menu_item_name_list;
        this.menu_item_list = menu_item_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dashboard_menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.menu_name.setText(menu_item_name_list.get(position));
        // Picasso loads the path into the image view off the main thread; a null or empty path
        // starts no load at all.
        String url = menu_item_list.get(position);
        if (url != null && !url.isEmpty()) {
            Picasso.with(context).load(url).into(holder.menu_image);
        }
    }

    @Override
    public int getItemCount() {
        return menu_item_name_list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView menu_image;
        TextView menu_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so each later bind reuses them without
            // searching the layout again.
            menu_image = (ImageView) itemView.findViewById(R.id.menu_image);
            menu_name = (TextView) itemView.findViewById(R.id.menu_name);
        }
    }
}
