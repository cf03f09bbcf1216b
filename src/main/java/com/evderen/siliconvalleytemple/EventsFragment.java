/*
 * Shows a scrolling list of temple events, fetched a batch of days at a time. onCreateView sets up
 * the RecyclerView over mainArrayList, then posts today's date to the seven-days endpoint. Each
 * response appends one map per day, keyed "day" and "data", and records the last day returned in
 * last_loaded_day. When a downward scroll reaches the last row, the listener requests the batch
 * starting the day after last_loaded_day. The pages_available flag is shared by the listener and
 * the request callbacks, so one scroll-triggered load runs at a time and loading stops once a
 * batch comes back empty.
 */
package com.evderen.siliconvalleytemple;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsFragment extends Fragment {


    private RecyclerView recyclerView;
    Recyclerview_Events adapter;
    /**
     * Rows backing the adapter. It is replaced in onCreateView before the adapter is built, and
     * responses append to this same list so notifyDataSetChanged sees them.
     */
    ArrayList<HashMap<String, String>> mainArrayList = new ArrayList<>();
    /**
     * Reassigned to a fresh map for each event row, so rows already in the list are not
     * overwritten.
     */
    HashMap<String, String> main_map = new HashMap<>();
    HashMap<String, HashMap<String, String>> today_map_day = new HashMap<>();

    Calendar calendar;
    String currentDate;
    String dayofweek,dateForUrl;
    LinearLayoutManager mLayoutManager;

    /**
     * Scroll metrics, refreshed on each downward scroll to decide whether the end of the list is
     * on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * True while another batch may be requested. It is cleared when a scroll load starts or an
     * empty batch arrives, and set again by a non-empty response or an error.
     */
    boolean pages_available = true;
    /**
     * The "day" of the last entry in the latest non-empty response, parsed as yyyy-MM-dd when the
     * next batch is requested.
     */
    String last_loaded_day;
    /**
     * Reset to 0 whenever one of the first four rows, positions 0 to 3, is the first visible one.
     */
    int event_count = 0;
    boolean show_onScroll = false;
    boolean  isSetNotificationCount = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_events,container,false);

        recyclerView = (RecyclerView) view.findViewById(R.id.id_rv_events);

        calendar = Calendar.getInstance();
        // Today's date in dd-MM-yyyy form; used here only for logging.
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy");
        currentDate = mdformat.format(calendar.getTime());
        Log.e("currentdate1",""+currentDate);


        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        dayofweek = sdf.format(calendar.getTime());
        Log.e("dayofweekkkk",""+dayofweek);


        setRecyclerView();

        mainArrayList = new ArrayList<>();

        Log.e("hashmap",""+today_map_day);
        Log.e("mapwithdayofweek",""+today_map_day.get(dayofweek));

        // The adapter holds this list reference, so reassigning mainArrayList after this point
        // would detach new rows from it.
        adapter = new Recyclerview_Events(getActivity(), mainArrayList);

        // The scroll listener reads mLayoutManager directly, so this instance must be the one
        // attached below. It replaces the manager set in setRecyclerView.
        mLayoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        // Only a downward scroll (positive dy) can trigger a load.
                        if (dy > 0) {

                            visibleItemCount = mLayoutManager.getChildCount();
                            Log.e("total_event_item",""+visibleItemCount);
                            totalItemCount = mLayoutManager.getItemCount();
                            Log.e("total_event_item",""+totalItemCount);
                            pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                            Log.e("total_event_item",""+pastVisiblesItems);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                            int totalItemCount = layoutManager.getItemCount();

                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 5;

                            if (pages_available) {

                                // Visible count plus first visible index reaching the total means
                                // the last row is shown. For example, 6 visible rows starting at
                                // position 14 out of 20 rows gives 20 >= 20.
                                if (visibleItemCount + pastVisiblesItems >= totalItemCount) {

                                    Log.e("TestLastItem", "Here");

                                    // Load the next days once the last loaded item is visible
                                    if (mLayoutManager.findLastVisibleItemPosition() == mainArrayList.size() - 1) {
                                        // The flag is cleared before the request so further scroll
                                        // events cannot start a second load while this one is
                                        // pending.
                                        pages_available = false;

                                        Log.e("LoadMoreEventData", "" + mLayoutManager.getItemCount());
                                        // lastVisibleItem was offset by 5, so subtracting 5 gives
                                        // the last visible position; this only logs that row's
                                        // day.
                                        Log.e("LAST_ITEM_DATE", "" + mainArrayList.get((lastVisibleItem) - 5).get("day"));
                                        String last_item_date = last_loaded_day;

                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        Calendar calendar = Calendar.getInstance();

                                        try {

                                            // Parses the last loaded day and adds one day;
                                            // Calendar.add carries over month and year ends. If
                                            // parsing fails the exception is only printed and
                                            // pages_available stays false.
                                            calendar.setTime(sdf.parse(last_item_date));
                                            calendar.add(Calendar.DATE, 1);
                                            String changed_date = sdf.format(calendar.getTime());


                                            Log.e("changed_date", "" + changed_date);
                                            Log.e("it_was", "Last_Item");

                                            getSevenDayData(changed_date);

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }else {
                            // On an upward or zero scroll, the adapter is refreshed only when
                            // show_onScroll is true.
                            if (show_onScroll) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // Being back near the top resets the event counter and sets
                        // isSetNotificationCount again.
                        if (mLayoutManager.findFirstVisibleItemPosition() <= 3) {
                            event_count = 0;
                            if (!isSetNotificationCount) {
                                isSetNotificationCount = true;
                            }
                        }

                    }
                }
        );


        calendar = Calendar.getInstance();
        SimpleDateFormat mdformat1 = new SimpleDateFormat("yyyy-MM-dd");
        dateForUrl = mdformat1.format(calendar.getTime());
        Log.e("dateForUrl",""+dateForUrl);

        //For Event Data

        getSevenDayData(dateForUrl);


        return  view;
    }

    /**
     * Posts {"day": day} as JSON and merges the reply into the list. day must be yyyy-MM-dd,
     * because a later scroll parses last_loaded_day, which comes from this reply, in that form.
     * Each call builds its own RequestQueue, and either callback stops it.
     */
    public void getSevenDayData(final String day){

        Log.e("Getting_events", String.valueOf(day));

        String Today_event_URL = ServiceEndPoints.GET_SEVEN_DAYS_AT_TEMPLE;
        Log.e("Today_event_URL",""+Today_event_URL);

        RequestQueue queue = Volley.newRequestQueue(getContext());

        JSONObject jsonBody = new JSONObject();
        try {

            jsonBody.put("day", day);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Declared final so the anonymous request can read it in getBody.
        final String requestBody = jsonBody.toString();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, Today_event_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("SUCCESS134",""+response);
                // This call's queue serves one request, so it is stopped as soon as the reply
                // arrives.
                queue.stop();

                JSONArray sevenDayData_final;
                JSONObject sevenDayData_final_response;
                String event_date,event_data;
                JSONObject FinalDataObj;

                try {
                    sevenDayData_final_response = new JSONObject(response.toString());

                    // Expects {"data":[{"day":...,"data":...},...]}. A missing key throws
                    // JSONException, which is only printed and leaves pages_available unchanged.
                    sevenDayData_final = sevenDayData_final_response.getJSONArray("data");

                    if(sevenDayData_final.length()>0){
                        for(int i =0;i < sevenDayData_final.length();i++){
                            Log.e("todayAlmanacData_final",""+sevenDayData_final);

                            FinalDataObj = sevenDayData_final.getJSONObject(i);
                            Log.e("FinalDataObj",""+FinalDataObj.toString());


                            event_date = FinalDataObj.getString("day");
                            // Updated for every entry, including days left out of the list below,
                            // so the next batch starts after the last day the server returned.
                            last_loaded_day = event_date;
                            Log.e("event_date",""+event_date);
                            event_data = FinalDataObj.getString("data");
                            Log.e("event_data",""+event_data);

                            // Days whose data is the text "null" (what getString yields for a JSON
                            // null) are not added as rows.
                            if(!event_data.equals("null")){
                                main_map = new HashMap<>();

                                main_map.put("day", event_date);

                                main_map.put("data", event_data);

                                mainArrayList.add(main_map);
                            }

                        }
                        Log.e("recyclerview_events",mainArrayList.toString());

                        adapter.notifyDataSetChanged();
                        // Scroll loads are re-enabled only after the new rows are in the list.
                        pages_available = true;

                    }
                    else {
                        // An empty data array means there are no more days, so scroll loads stop
                        // for this view.
                        pages_available = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("todayAlmanacData ERROR", "" + error.getMessage());
                queue.stop();
                // The flag is set again so the next scroll to the end retries, starting from the
                // same last_loaded_day.
                pages_available = true;
            }
        }) {
            @Override
            public String getBodyContentType() {
                // Sends the body as JSON instead of the form encoding StringRequest uses by
                // default.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // UTF-8 bytes of the JSON body built above.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
        };
        queue.add(stringRequest);
    }


    /**
     * setHasFixedSize tells RecyclerView that content changes do not resize the view itself. The
     * layout manager set here is replaced in onCreateView.
     */
    private void setRecyclerView() {
        recyclerView.setHasFixedSize(true);
//set its layout

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }


}
