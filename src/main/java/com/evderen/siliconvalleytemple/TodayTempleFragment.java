/*
 * Shows today's temple information in a WebView. onCreateView builds a heading from the current
 * date and formats the same date as yyyy-MM-dd. It then POSTs {"day": date} as JSON to
 * get_today_at_temple. The reply must hold a "data" array: the first element's "data" string is
 * wrapped in a styled HTML page and loaded, and an empty array hides the WebView and shows the
 * no-data image and text. The progress bar is shown when the request starts and hidden in every
 * response and error callback.
 */
package com.evderen.siliconvalleytemple;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayTempleFragment extends Fragment {

    WebView webView_todayAtTemple;
    ProgressBar pbar;
    ImageView no_data_found;
    TextView today_temp_date;
    TextView showTextNoData;
    Calendar calendar;
    String dateForUrl;
    String dateHeadingString;
    private RecyclerView recyclerView;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public TodayTempleFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_today_temple, container, false);

        webView_todayAtTemple = (WebView) view.findViewById(R.id.id_webView_todayAtTemple);
        pbar = (ProgressBar) view.findViewById(R.id.id_progressBar);
        no_data_found = (ImageView) view.findViewById(R.id.no_data_found);
        today_temp_date = (TextView)view.findViewById(R.id.id_today_temp_date);
        showTextNoData = (TextView)view.findViewById(R.id.showTextNoData);
        // The current local date drives both the server query and the heading.
        calendar = Calendar.getInstance();
        SimpleDateFormat date_for_url = new SimpleDateFormat("yyyy-MM-dd");
        dateForUrl = date_for_url.format(calendar.getTime());

        SimpleDateFormat dateHeading = new SimpleDateFormat("EEEE, MMM dd, yyyy");
        // The heading uses the full weekday name and an abbreviated month, in the form "EEEE, MMM
        // dd, yyyy".
        dateHeadingString = dateHeading.format(calendar.getTime());


        today_temp_date.setText(dateHeadingString);
        Log.e("dateForUrl", "" + dateForUrl);
        // The request is started before the settings below, which is harmless: Volley delivers the
        // reply on the main thread, and that cannot happen before this method returns.
        getTodayAtTempleData(dateForUrl);
        webView_todayAtTemple.getSettings().setJavaScriptEnabled(true);
        webView_todayAtTemple.getSettings().setAllowFileAccess(true);


        return view;
    }




    /**
     * Fetches the content for the given yyyy-MM-dd day and switches the views between the
     * progress, content and no-data states. The views must already be bound by onCreateView.
     */
    public void getTodayAtTempleData(final String day) {

        pbar.setVisibility(View.VISIBLE);

        Log.e("Getting_today_temple", day);
        String urlToFetchToday = ServiceEndPoints.GET_TODAY_AT_TEMPLE;
        Log.e("Today_today_temple_URL", urlToFetchToday);
        // Post params to be sent to the server

        RequestQueue queue = Volley.newRequestQueue(getContext());
        // Declared outside the try so the anonymous request's getBody can read it.
        String requestBody;
        JSONObject jsonBody = new JSONObject();


        try {
            jsonBody.put("day", day);
            requestBody = jsonBody.toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlToFetchToday, new Response.Listener<String>() {
                @Override
                public void onResponse(String response)
                {
                    Log.e("SUCCESS_TODAYATTEMPLE",response);
                    // The queue was created for this one request, so it is stopped once the reply
                    // arrives.
                    queue.stop();


                    try {
                        JSONObject jsonObj = new JSONObject(response.toString());
                        // A reply without a "data" array throws JSONException, which is handled by
                        // the catch below.
                        JSONArray todayTempleData_final = jsonObj.getJSONArray("data");
                        Log.e("todayAlmanacData_final","" + todayTempleData_final);

                        if(todayTempleData_final.length() > 0)
                        {
                            // Only the first element is shown; any further entries are ignored.
                            JSONObject jsonObj1 = todayTempleData_final.getJSONObject(0);

                            String FinalData = jsonObj1.getString("data");
                            Log.e("FinalData",FinalData);

                            // The server HTML is placed inside a div that the embedded stylesheet
                            // limits to 320px wide with Roboto at 14px.
                            String webviewcontent = "<html><head><link href=\"https://fonts.googleapis.com/css?family=Roboto:100,100i,300,300i,400,400i,500,500i,700,700i,900,900i\" rel=\"stylesheet\">\n" +
                                    "    </head><body>\n" +
                                    "        <div class=\"temple-information\">\n" + FinalData + "\n" +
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

                            webView_todayAtTemple.loadData(webviewcontent, "text/html", "UTF-8");

                            // On success, the no-data placeholders and the spinner are hidden so
                            // only the loaded page remains.
                            no_data_found.setVisibility(View.GONE);
                            showTextNoData.setVisibility(View.GONE);
                            pbar.setVisibility(View.GONE);
                        }
                        else
                        {
                            // An empty array replaces the WebView with the no-data image and
                            // message.
                            webView_todayAtTemple.setVisibility(View.GONE);

                            no_data_found.setVisibility(View.VISIBLE);
                            showTextNoData.setVisibility(View.VISIBLE);
                            pbar.setVisibility(View.GONE);
                        }


                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // A malformed reply only hides the spinner and leaves the other views as
                        // they were.
                        pbar.setVisibility(View.GONE);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Log.e("todayAlmanacData ERROR",""+error.getMessage());
                    queue.stop();

                    // Network or HTTP failures likewise only hide the spinner.
                    pbar.setVisibility(View.GONE);

                }
            }) {
                // Overriding the content type and body sends raw JSON instead of StringRequest's
                // default form-encoded parameters.
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // The JSON string is sent as UTF-8 bytes; a null requestBody sends no
                        // body.
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

            };

            // Adding the request starts it asynchronously; this method returns before any callback
            // runs.
            queue.add(stringRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }



    }



}
