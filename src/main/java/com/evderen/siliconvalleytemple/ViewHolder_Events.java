/*
 * Holds the views of one event row so the events adapter can fill them on each bind without
 * searching the view tree again.
 */
package com.evderen.siliconvalleytemple;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder_Events  extends RecyclerView.ViewHolder {
    LinearLayout event_layout;
    public TextView timeSlot_events, activity_description, activity_description_today, end_time, id_date_events1;
    WebView webView_events;


    public ViewHolder_Events(View view) {
        super(view);

        // Each id must exist in the inflated row layout; otherwise findViewById returns null and
        // the adapter's use of the field fails.
        id_date_events1 = (TextView) view.findViewById(R.id.id_date_events1);
        event_layout = (LinearLayout) view.findViewById(R.id.linear_layout_event);
        webView_events = (WebView)view.findViewById(R.id.id_webView_event);
    }


}
