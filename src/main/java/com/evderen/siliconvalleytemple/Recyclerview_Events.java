/*
 * Shows a list of events, each held as a map of string keys, as rows that each have a date heading
 * and a WebView with the event's HTML. onCreateViewHolder inflates a row layout and wraps it in a
 * ViewHolder_Events. onBindViewHolder then reads the map at that position, treating "day" as a
 * yyyy-MM-dd date and "data" as an HTML fragment. The list given to the constructor is held by
 * reference and read on each bind and count query.
 */
package com.evderen.siliconvalleytemple;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Recyclerview_Events  extends RecyclerView.Adapter<ViewHolder_Events> {
    private Context context;
    private ArrayList<HashMap<String, String>> items;
    /**
     * Overwritten on every bind, so it only ever holds the map of the row bound most recently.
     */
    HashMap<String, String> item;


    public Recyclerview_Events(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public ViewHolder_Events onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragament_events1, parent, false);
        ViewHolder_Events viewHolder_events = new ViewHolder_Events(itemView);
        return viewHolder_events;
    }


    @Override
    public void onBindViewHolder(ViewHolder_Events viewHolder,  int position)
    {
        item = items.get(position);
        Log.e("eventData", item.toString());
        Date date = null;
        SimpleDateFormat date_for_url = new SimpleDateFormat("yyyy-MM-dd");


        try {
            // A day not in yyyy-MM-dd form throws ParseException, which is logged, and date stays
            // null.
            date = date_for_url.parse(item.get("day"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat dayFormate = new SimpleDateFormat("EEEE");
        // EEEE gives the full weekday name of the parsed date; when parsing failed, the raw day
        // string is shown in its place.
        String eventDay = date == null ? item.get("day") : dayFormate.format(date);


        // Starts empty so a failed parse below leaves the heading as the weekday part followed by
        // a trailing space.
        String eventDate = "";
        try {
            Date date1=new SimpleDateFormat("yyyy-MM-dd").parse(item.get("day"));
            eventDate  = new SimpleDateFormat("MMM dd, yyyy").format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The heading joins the weekday and the "MMM dd, yyyy" form, with an abbreviated month
        // name and a two-digit day.
        viewHolder.id_date_events1.setText(eventDay + " " + eventDate);



        // Wrap the event's HTML in a styled page for the WebView
        String webviewcontent="<html><head><link href=\"https://fonts.googleapis.com/css?family=Roboto:100,100i,300,300i,400,400i,500,500i,700,700i,900,900i\" rel=\"stylesheet\">\n" +
                "    </head><body>\n" +
                "        <div class=\"temple-information\">\n" + item.get("data") + "\n" +
                "        </div>\n" +
                "    \n" +
                "\n" +
                "<style>\n" +
                "    .temple-information{\n" +
                "    line-height:28px;\n" +
                "    font-size: 14px;\n" +
                "    font-family: 'Roboto', sans-serif;\n" +
                "    margin: 0 auto;\n" +
                "    max-width: 320px;\n" +
                "    width: 100%;\n" +
                "    font-weight:500;\n" +
                "    }\n" +
                "    body{\n" +
                "        margin:0;\n" +
                "        padding:0;\n" +
                "    }\n" +
                "</style></body></html>";


        // Settings are applied on every bind because a recycled holder reuses the same WebView.
        viewHolder.webView_events.getSettings().setJavaScriptEnabled(true);
        viewHolder.webView_events.getSettings().setAllowFileAccess(true);
        // The page puts the event HTML inside a div that the embedded stylesheet limits to 320px
        // wide, using the Roboto font loaded from Google Fonts.
        viewHolder.webView_events.loadData(webviewcontent, "text/html", "UTF-8");




    }
    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound.
        return (null != items ? items.size() : 0);
    }



}
