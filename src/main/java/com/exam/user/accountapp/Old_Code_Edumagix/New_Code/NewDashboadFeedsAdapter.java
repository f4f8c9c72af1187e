/*
 * Fills a RecyclerView list from four parallel string lists indexed by position: dates, headings,
 * descriptions and logo paths. onCreateViewHolder inflates a row and its ViewHolder caches the
 * four views. onBindViewHolder copies the strings at that position into them and hands a non-empty
 * logo path to Picasso. The date list sets the row count, so the other three lists must be at
 * least as long.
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
 * The dashboard's news feed: one row per entry date, with the heading, description and logo at
 * the same position. An empty logo path keeps the layout's default image.
 */
public class NewDashboadFeedsAdapter extends RecyclerView.Adapter<NewDashboadFeedsAdapter.ViewHolder> {
    /**
     * The adapter stores the caller's list references as given, so changes the caller makes show
     * up once the adapter is notified.
     */
    private ArrayList<String> feed_entrydate_list, feeds_heading_list, feeds_description_list, feedslogo;
    private Context context;

    public NewDashboadFeedsAdapter(ArrayList<String> feed_entrydate_list, ArrayList<String> feeds_heading_list,
                                   ArrayList<String> feeds_description_list, Context context, ArrayList<String> feedslogo) {
        this.feed_entrydate_list = feed_entrydate_list;
        this.feeds_heading_list = feeds_heading_list;
        this.feeds_description_list = feeds_description_list;
        this.context = context;
        this.feedslogo = feedslogo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dashboard_feed_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.feed_date.setText(feed_entrydate_list.get(position));
        holder.feed_heading.setText(feeds_heading_list.get(position));
        holder.feed_description.setText(feeds_description_list.get(position));
        // Picasso loads the path off the main thread; a null or empty path skips the load.
        String url = feedslogo.get(position);
        if (url != null && !url.isEmpty()) {
            Picasso.with(context).load(url).into(holder.feed_logo);
        }
    }

    @Override
    public int getItemCount() {
        return feed_entrydate_list.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; it only caches
     * the row's four views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView feed_logo;
        TextView feed_heading, feed_description, feed_date;

        ViewHolder(View itemView) {
            super(itemView);
            feed_logo = (ImageView) itemView.findViewById(R.id.feed_logo);
            feed_heading = (TextView) itemView.findViewById(R.id.feed_heading);
            feed_description = (TextView) itemView.findViewById(R.id.feed_description);
            feed_date = (TextView) itemView.findViewById(R.id.feed_date);
        }
    }
}
