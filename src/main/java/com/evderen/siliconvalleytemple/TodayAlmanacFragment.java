/*
 * Shows one day's temple almanac in an Android fragment: it POSTs the day to a server and renders
 * the returned HTML fragment in a WebView. onCreateView shows today's date, requests today's
 * almanac, and wires the left arrow, the right arrow and the date header to move the shown day
 * back one day, forward one day, or to a picked date. Each move calls getTodayAlmanacData with a
 * yyyy-MM-dd key. The handlers share two fields: date, the shown day as a dd/MM/yyyy string, and
 * dateForUrl, the key of the latest request, which the response listener checks so that only the
 * newest reply is drawn. Navigation happens only while isNetworkAvailable reports a connected
 * network.
 */
package com.evderen.siliconvalleytemple;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayAlmanacFragment extends Fragment implements View.OnClickListener {


    ArrayList<ArrayList> todayTempleArrayList5;

    String weekday, formattedString, result1, input_date, next_input, finalDay, result, timeSlot, day;
    String next_output;
    /**
     * date is the day on screen as a dd/MM/yyyy string; the arrow and picker handlers read it to
     * find the next day and write the result back, so it must stay parseable with that pattern.
     */
    String weekDay, dayofweek, date, currentDate, next_output1, finalDay1, previousDate;
    String finalDay2, input, output1, previous = null;
    /**
     * date1 is set by the date picker to the picked day in d/M/yyyy form and is read by
     * getPreviousDate; nextDate and previousDate hold the neighbouring days in dd/MM/yy form.
     */
    String next = null, nextDate, date2, date1;
    int previously_selected_month, previously_selected_day, previously_selected_year;
    String previously_selected_date;
    Calendar calendar;
    TextView today_date,title11;
    ImageView left_arrow_image, right_arrow_image,no_data_found;
    /**
     * The yyyy-MM-dd key of the most recent almanac request; the response listener drops any reply
     * whose key no longer equals this field.
     */
    String dateForUrl;
    WebView webView_todayAlmanac;
    ProgressBar pbar;
    TextView showTextNoData;

    HashSet<HashMap<String, String>> sun_day_set = new HashSet<>();

    HashMap<String, String> today_map = new HashMap<String, String>();
    HashMap<String, String> today_map1 = new HashMap<String, String>();
    HashMap<String, String> today_map2 = new HashMap<String, String>();
    HashMap<String, String> today_map3 = new HashMap<String, String>();
    HashMap<String, String> today_map4 = new HashMap<String, String>();
    HashMap<String, String> today_map5 = new HashMap<String, String>();
    HashMap<String, String> today_map6 = new HashMap<String, String>();


    /**
     * Maps a weekday name to one schedule entry with the keys today_temple_time and
     * today_temple_title; filled once in onCreateView.
     */
    HashMap<String, HashMap<String, String>> today_map_day =
            new HashMap<String, HashMap<String, String>>();
    HashMap<String, HashMap<String, String>> today_map_day1 =
            new HashMap<String, HashMap<String, String>>();
    HashMap<String, HashMap<String, String>> today_map_day2 =
            new HashMap<String, HashMap<String, String>>();
    HashMap<String, HashMap<String, String>> today_map_day3 =
            new HashMap<String, HashMap<String, String>>();
    HashMap<String, HashMap<String, String>> today_map_day4 =
            new HashMap<String, HashMap<String, String>>();
    HashMap<String, HashMap<String, String>> today_map_day5 =
            new HashMap<String, HashMap<String, String>>();
    HashMap<String, HashMap<String, String>> today_map_day6 =
            new HashMap<String, HashMap<String, String>>();

    HashMap<String, String> map_events = new HashMap<String, String>();
    /**
     * Maps day strings in dd-MM-yyyy form to one event entry each; filled once in onCreateView and
     * serialized with Gson.
     */
    HashMap<String, HashMap<String, String>> map_events1 = new HashMap<String, HashMap<String, String>>();
    HashMap<String, String> map_events2 = new HashMap<String, String>();
    HashMap<String, String> map_events3 = new HashMap<String, String>();
    HashMap<String, String> map_events4 = new HashMap<String, String>();
    HashMap<String, String> map_events5 = new HashMap<String, String>();


    Set sun_day_set1 = new HashSet<String>();
    Set mon_day_set = new HashSet<String>();
    Set tues_day_set = new HashSet<String>();
    Set wed_nes_day_set = new HashSet<String>();
    Set thurs_day_set = new HashSet<String>();
    Set fri_day_set = new HashSet<String>();
    Set sat_day_set = new HashSet<String>();

    Gson gson;

    ArrayList<HashMap<String, String>> todayTempleArrayList = new ArrayList<>();


    RelativeLayout layout;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching (false), since the fragment manager adds the returned view to
        // the container itself.
        View v = inflater.inflate(R.layout.frag_today_almanac, container, false);

        today_date = (TextView) v.findViewById(R.id.today_temple_date);
        layout = (RelativeLayout) v.findViewById(R.id.layout);
        left_arrow_image = (ImageView) v.findViewById(R.id.left_image);
        right_arrow_image = (ImageView) v.findViewById(R.id.right_image);
        webView_todayAlmanac = (WebView) v.findViewById(R.id.id_webView_todayAlmanac);
        pbar = (ProgressBar) v.findViewById(R.id.id_progressBar);
        showTextNoData = (TextView) v.findViewById(R.id.showTextNoData);
        no_data_found = (ImageView) v.findViewById(R.id.no_data_found);


        calendar = Calendar.getInstance();

        // Formats today as dd/MM/yyyy into the shared date field, then parses it back to produce
        // the header text in MMM dd, yyyy form; if parsing fails, currentDate stays null.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        date = sdf.format(calendar.getTime());
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");
            Date sourceDate = sdf.parse(date);
            currentDate = simpleDateFormat.format(sourceDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        dayofweek = new SimpleDateFormat("EEEE").format(calendar.getTime());

        // Calendar.DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7); getWeekdaybyDay turns it into
        // an English name for the header, giving text such as a weekday name, a space and then MMM
        // dd, yyyy.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        Log.e("DAY ", "is " + getWeekdaybyDay(dayOfWeek));
        today_date.setText(getWeekdaybyDay(dayOfWeek) + " " + (currentDate));

        Log.e("date", dayofweek + ", " + date);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date());
        int dayOfWeek1 = calendar1.get(Calendar.DAY_OF_WEEK);
        Log.e("dayOfWeek", "is " + dayOfWeek1);
        calendar = Calendar.getInstance();
        // The server expects the day as yyyy-MM-dd, so the same instant is formatted a second time
        // with that pattern before the first request is sent.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        dateForUrl = sdf1.format(calendar.getTime());
        Log.e("dateForUrl", "" + dateForUrl);
        // The request is asynchronous, so the WebView settings below are in place before any
        // response is loaded into it.
        getTodayAlmanacData(dateForUrl);

        //JavaScript enabled on webView_todayAlmanac
        webView_todayAlmanac.getSettings().setJavaScriptEnabled(true);
        // JavaScript and file access are enabled because the almanac HTML comes from the server
        // and is loaded into this WebView as markup.
        webView_todayAlmanac.getSettings().setAllowFileAccess(true);

        // Each weekday gets a freshly created map; reusing one instance would make every weekday
        // key point at the same entry, which the last puts would overwrite.
        today_map = new HashMap<String, String>();
        today_map.put("today_temple_time", "10:00AM to 1:00PM:");
        today_map.put("today_temple_title", "Sri Ramaa Satyanarayana Swamy Abhishekam");
        today_map_day.put("Sunday", today_map);

        weekday = today_map.toString();
        Log.e("weekday", today_map.toString());


        today_map = new HashMap<String, String>();
        today_map.put("today_temple_time", "7:00PM to 9:00PM:");
        today_map.put("today_temple_title", "Abhishekam for Lord Shiva and Ganesha");
        today_map_day.put("Monday", today_map);

        today_map = new HashMap<String, String>();
        today_map.put("today_temple_time", "7:00PM to 9:00PM:");
        today_map.put("today_temple_title", "Abhishekam for Anjaneya and Kartikeya");
        today_map_day.put("Tuesday", today_map);

        today_map = new HashMap<String, String>();
        today_map.put("today_temple_time", "7:00PM to 9:00PM:");
        today_map.put("today_temple_title", "Abhishekam for Anjaneya and Kartikeya");
        today_map_day.put("Wednesday", today_map);

        today_map = new HashMap<String, String>();
        today_map.put("today_temple_time", "5:30PM:");
        today_map.put("today_temple_title", "Sri Rama Satyanarayana swamy kalyanam");
        today_map_day.put("Thursday", today_map);

        today_map = new HashMap<String, String>();
        today_map.put("today_temple_time", "7:00PM to 9:00PM:");
        today_map.put("today_temple_title", "Abhishekam of Dakshina Murthy, Saraswati, and Kanyaka Parameswari");
        today_map_day.put("Friday", today_map);

        today_map = new HashMap<String, String>();
        today_map.put("today_temple_time", "5:00PM to 6:30PM:");
        today_map.put("today_temple_title", "Abhishekam for Navagrahas and Naagadevata");
        today_map_day.put("Saturday", today_map);


        gson = new Gson();
        // Gson turns the nested weekday map into a JSON object keyed by weekday name; the string
        // is only held in this local.
        String json_today_days = gson.toJson(today_map_day);

        // Event entries are keyed by day strings; as with the weekday map, a new inner map is made
        // for each key so that entries do not alias one another.
        map_events = new HashMap<String, String>();
        map_events.put("today_temple_time", "Sri Rama Satyanarayana swamy kalyanam");
        map_events.put("today_temple_title", "5:30PM ");

        map_events1.put("26-07-2018", map_events);

        map_events = new HashMap<String, String>();
        map_events.put("today_temple_time", "7:00PM to 9:00PM:");
        map_events.put("today_temple_title", "Abhishekam of Dakshina Murthy, Saraswati, and Kanyaka Parameswari");
        map_events1.put("27-07-2018", map_events);

        map_events = new HashMap<String, String>();
        map_events.put("today_temple_time", "5:00PM to 6:30PM:");
        map_events.put("today_temple_title", "Abhishekam of Dakshina Murthy, Saraswati, and Kanyaka Parameswari");
        map_events1.put("28-07-2018", map_events);

        map_events = new HashMap<String, String>();
        map_events.put("today_temple_time", "6:28PM:");
        map_events.put("today_temple_title", "Abhishekam for Durga Devi during Rahukalam");
        map_events1.put("29-07-2018", map_events);

        map_events = new HashMap<String, String>();
        map_events.put("today_temple_time", "6:28PM:");
        map_events.put("today_temple_title", "Abhishekam for Durga Devi during Rahukalam");
        map_events1.put("31-07-2018", map_events);

        map_events = new HashMap<String, String>();
        map_events.put("today_temple_time", "6:28PM:");
        map_events.put("today_temple_title", "Abhishekam for Kartikeya - Krittika Nakshatram");
        map_events1.put("05-08-2018", map_events);

        map_events = new HashMap<String, String>();
        map_events.put("today_temple_time", "6:28PM:");
        map_events.put("today_temple_title", "Abhishekam for Kartikeya - Krittika Nakshatram");
        // Only this entry also carries a today_date key, which repeats its own map key.
        map_events.put("today_date", "06-08-2018");
        map_events1.put("06-08-2018", map_events);

        gson = new Gson();
        // Serializes the date-keyed events the same way into a local JSON string.
        String json_today_events = gson.toJson(map_events1);


        left_arrow_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The shown day changes only when a network is connected; otherwise a toast
                // appears and date, the header and the WebView are left as they were.
                if (isNetworkAvailable()) {

                    SimpleDateFormat shownDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date shownDate = null;
                    try {
                        // If date cannot be parsed, shownDate stays null and is still passed to
                        // decrementDateByOne on the next statement.
                        shownDate = shownDateFormat.parse(date);
                        Log.e("dateSelectedfrom", String.valueOf(shownDate));
                        Log.e("dateSelectedFrom2", String.valueOf(shownDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Steps back one calendar day and stores it as the new shown day; Calendar.add
                    // crosses month and year boundaries, so day 01 of a month becomes the last day
                    // of the previous month.
                    date = shownDateFormat.format(decrementDateByOne(shownDate));
                    Log.e("nextday", date);
                    try {
                        // Reparses the updated string so that shownDate, which is used below for
                        // the request key, refers to the new day rather than the old one.
                        shownDate = shownDateFormat.parse(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(shownDate);
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        Log.e("dayOfWeek", "is " + dayOfWeek);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                    Date date1 = null;
                    try {
                        date1 = dateFormat1.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The pattern EEEE gives the full weekday name in the default locale for the
                    // header.
                    String finalDay = new SimpleDateFormat("EEEE").format(date1);
                    Log.e("dayof the week", finalDay);

                    try {
                        // Converts the shown dd/MM/yyyy string into the MMM dd, yyyy form used in
                        // the header.
                        date2 = new SimpleDateFormat("MMM dd, yyyy").format(new SimpleDateFormat("dd/MM/yyyy").parse(date));
                        Log.e("date2", date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    // Builds the request key from the new day, so dateForUrl changes before the
                    // request goes out and any reply still pending for the old day is ignored.
                    dateForUrl = sdf1.format(shownDate);
                    Log.e("dateForUrl", "" + dateForUrl);
                    getTodayAlmanacData(dateForUrl);
                    // The header is updated right away, before the almanac response arrives.
                    today_date.setText(finalDay + " " + date2);
                } else {
                    Toast.makeText(getActivity(), "Network not available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Mirrors the left-arrow handler but moves forward one day through incrementDateByOne, for
        // example from the last day of a month to day 01 of the next.
        right_arrow_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable()) {

                    SimpleDateFormat shownDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date shownDate = null;
                    try {
                        shownDate = shownDateFormat.parse(date);
                        Log.e("dateSelectedFrom2", String.valueOf(shownDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Writes the next day back into date so that repeated taps keep advancing from
                    // the day now shown.
                    date = shownDateFormat.format(incrementDateByOne(shownDate));
                    Log.e("nextday", date);
                    try {
                        shownDate = shownDateFormat.parse(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(shownDate);
                        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                        Log.e("dayOfWeek", "is " + dayOfWeek);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
                    Date date1 = null;
                    try {
                        date1 = dateFormat1.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String finalDay = new SimpleDateFormat("EEEE").format(date1);
                    Log.e("dayof the week", finalDay);

                    try {
                        date2 = new SimpleDateFormat("MMM dd, yyyy").format(new SimpleDateFormat("dd/MM/yyyy").parse(date));
                        Log.e("date2", date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    // shownDate here is the reparsed next day, so the request key matches the
                    // header set below.
                    dateForUrl = sdf1.format(shownDate);
                    Log.e("dateForUrl", "" + dateForUrl);
                    getTodayAlmanacData(dateForUrl);
                    today_date.setText(finalDay + " " + date2);
                } else {
                    Toast.makeText(getActivity(), "Network not available", Toast.LENGTH_SHORT).show();
                }

            }
        });




        today_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Like the arrows, the picker opens only while a network is connected.
                if (isNetworkAvailable()) {

                    Calendar cal = Calendar.getInstance();
                    try {
                        // Starts the picker at the day currently shown; if date cannot be parsed,
                        // the calendar keeps today's date.
                        cal.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int currentDay = cal.get(Calendar.DATE);
                /*
                set date picker */
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months are zero-based, hence month + 1; no zero padding
                            // is added, so day 5 of month index 2 gives the string 5/3/ followed
                            // by the year, which the dd/MM/yyyy parsers below still accept.
                            String date1 = String.valueOf(dayOfMonth) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year);
                            date = date1;
                            // The qualified name is needed because the local variable date1 hides
                            // the field; getPreviousDate reads the field.
                            TodayAlmanacFragment.this.date1 = date1;
                            Log.e("date1", date1);
                            formattedString = null;
                            SimpleDateFormat format2 = null;
                            try {
                                format2 = new SimpleDateFormat("MMMM dd, yyyy");
                                formattedString = format2.format(new SimpleDateFormat("dd/MM/yyyy").parse(date1));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            input_date = date1;
                            SimpleDateFormat format11 = new SimpleDateFormat("dd/MM/yyyy");
                            Date dt1 = null;
                            try {
                                dt1 = format11.parse(input_date);
                            } catch (ParseException e) {
                                e.printStackTrace();

                            }

                            DateFormat format51 = new SimpleDateFormat("EEEE");
                            // If parsing failed, dt1 is null when passed to the formatter here.
                            finalDay = format51.format(dt1);
                            Log.e("day", finalDay);

                            try {
                                date2 = new SimpleDateFormat("MMM dd, yyyy").format(new SimpleDateFormat("dd/MM/yyyy").parse(date));
                                Log.e("date2", date1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The header uses the full weekday name followed by the MMM dd, yyyy
                            // text built just above.
                            today_date.setText(finalDay + " " + date2);


                            // Reads the field date before the local Date named date is declared on
                            // the next lines; after that declaration the name refers to the local.
                            String inputDate = date;
                            // When parsing with yy, a year of more than two digits is taken
                            // literally, so the picked four-digit year is kept; formatting with
                            // yy, however, writes only two digits.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy");
                            Date date = null;
                            try {
                                date = dateFormat.parse(inputDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            /* select date URL */
                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                            // The request key comes from the picked day in yyyy-MM-dd form and
                            // replaces dateForUrl before the request is sent.
                            dateForUrl = sdf1.format(date);
                            Log.e("dateForUrl", "" + dateForUrl);
                            getTodayAlmanacData(dateForUrl);

                            // next date
                            nextDate = dateFormat.format(incrementDateByOne(date));


                            // previous date
                            previousDate = dateFormat.format(decrementDateByOne(date));
                            // previousDate has a two-digit year, so parsing it again places the
                            // year in the century that SimpleDateFormat chooses around the current
                            // date.
                            try {
                                // weekday, month and day from Date.toString() followed by its trailing year
                                input = String.valueOf(dateFormat.parse(previousDate));
                                // Date.toString always has the form EEE MMM dd HH:mm:ss zzz yyyy
                                // in English. Its first 10 characters give the weekday, month and
                                // day (such as Tue Mar 05), and its last 5 give a space and a
                                // four-digit year; joining them yields text that matches the
                                // pattern E MMM dd yyyy.
                                String weekdayMonthDay = input.substring(0, 10);
                                output1 = input.substring(input.length() - 5);
                                result = weekdayMonthDay + output1;
                                Log.e("Previous day's date: ", String.valueOf(result));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Locale.ENGLISH matches the English names that Date.toString
                                // produces; if the earlier step failed, result is null and the
                                // parse throws.
                                previous = new SimpleDateFormat("MMMM dd, yyyy").format(new SimpleDateFormat("E MMM dd yyyy", Locale.ENGLISH).parse(result));
                                Log.e("previous", previous);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat format12 = new SimpleDateFormat("MMMM dd, yyyy");
                            Date dt2 = null;
                            try {

                                // Parses the MMMM dd, yyyy text again so that its weekday name can
                                // be formatted into finalDay2.
                                dt2 = format12.parse(previous);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            DateFormat format52 = new SimpleDateFormat("EEEE");
                            finalDay2 = format52.format(dt2);
                            Log.e("day", finalDay2);

                        }
                    }, year, month, currentDay);
                    datePickerDialog.show();

                } else {
                    Toast.makeText(getActivity(), "Network not available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return v;
    }


    /**
     * Required by View.OnClickListener and empty; the three clickable views get their own
     * anonymous listeners in onCreateView.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Ignores its argument and instead parses the field date1 with dd-MM-yyyy. It moves that day
     * back one day and returns it in the same form, or returns the empty string if parsing throws.
     */
    private String getPreviousDate(String dateStr) {
        String date = "";
        String myDate = date1;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date datemi = sdf.parse(myDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(datemi);
            cal.add(Calendar.DATE, -1);
            date = sdf.format(cal.getTime());
            Log.d("asd", "selected date : "+date);
            System.out.println(datemi);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;

    }

    /**
     * Adds one day in the default time zone; Calendar.add carries into the month and the year, so
     * the last day of a month gives the first day of the next month.
     */
    public Date incrementDateByOne(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        return calendar.getTime();
    }

    /**
     * Subtracts one day through the same Calendar.add carry rules, so day 01 of a month gives the
     * last day of the previous month.
     */
    public Date decrementDateByOne(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }

    /**
     * POSTs the JSON {"day": key} to the almanac endpoint and shows the result in the WebView. A
     * non-empty data array shows the first element's data field wrapped in HTML; an empty array
     * shows the no-data views; failures only hide the progress bar.
     */
    public void getTodayAlmanacData(final String dateForUrl) {
        // Blanks the WebView and shows the spinner so the previous day's content is not visible
        // while the new day loads.
        webView_todayAlmanac.loadData("", "text/html", "UTF-8");
        pbar.setVisibility(View.VISIBLE);
        Log.e("Getting_today_almanac", dateForUrl);
        final String final_temple_url = ServiceEndPoints.GET_TODAY_ALMANAC_DATA;
        Log.e("Today_Almanac_URL", final_temple_url);
        // Each call creates its own queue, and the listeners stop it after the single response or
        // error.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        JSONObject jsonBody = new JSONObject();
        Log.e("almaniic","data ");
        try {

            // Makes the WebView visible again in case an earlier empty reply hid it.
            webView_todayAlmanac.setVisibility(View.VISIBLE);
            Log.e("almaniic_try","data ");
            jsonBody.put("day", dateForUrl);

            final String requestBody = jsonBody.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, final_temple_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("SUCCESS1", response);
                    requestQueue.stop();
                    // Compares the key captured for this request with the field; after quick taps,
                    // replies for days no longer shown are dropped here, which leaves the spinner
                    // to the latest request.
                    if (!dateForUrl.equals(TodayAlmanacFragment.this.dateForUrl)) return;
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            // Only the first element of the data array is displayed; its data
                            // string is treated as an HTML fragment and placed inside the styled
                            // wrapper below.
                            String FinalData = jsonArray.getJSONObject(0).getString("data");
                            Log.e("FinalData", FinalData);

                            // Wraps the fragment in a page that links a web font stylesheet and
                            // caps the content width at 320px, centred, with a 28px line height.
                            String dataToDisplay = "<html><head>" +
                                    "<link href=\"https://fonts.googleapis.com/css?family=Roboto:100,100i,300,300i,400,400i,500,500i,700,700i,900,900i\" rel=\"stylesheet\">\n" +
                                    "    </head>" +
                                    "<body>\n" +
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
                                    "</style>" +
                                    "</body></html>";

                            webView_todayAlmanac.loadData(dataToDisplay, "text/html", "UTF-8");
                            no_data_found.setVisibility(View.GONE);
                            showTextNoData.setVisibility(View.GONE);
                            pbar.setVisibility(View.GONE);
                        } else {
                            // An empty data array hides the WebView and shows the no-data image
                            // and text instead.
                            webView_todayAlmanac.setVisibility(View.GONE);
                            no_data_found.setVisibility(View.VISIBLE);
                            showTextNoData.setVisibility(View.VISIBLE);
                            pbar.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A response body that is not the expected JSON leaves the views as they
                        // were and only hides the spinner.
                        pbar.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("todayAlmanacData ERROR", "" + error.getMessage());
                    // On a network or server error the queue is stopped and the spinner hidden;
                    // the WebView stays blank.
                    requestQueue.stop();
                    pbar.setVisibility(View.GONE);
                }
            })

            {
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }

                @Override
                public String getBodyContentType() {
                    // Declares the body as JSON so the server reads the day field from it.
                    return "application/json; charset=utf-8";
                }
            };

            requestQueue.add(stringRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, which counts here as
        // unavailable, as does a network that is present but not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && (activeNetworkInfo.isConnected());

    }


    /**
     * Maps Calendar.DAY_OF_WEEK values, SUNDAY (1) through SATURDAY (7), to fixed English names
     * whatever the device locale; any other value returns the empty string.
     */
    public String getWeekdaybyDay(int day_id) {
        String day_name = "";
        switch (day_id) {
            case Calendar.SUNDAY:
                day_name = "Sunday";
                break;
            case Calendar.MONDAY:
                day_name = "Monday";
                break;
            case Calendar.TUESDAY:
                day_name = "Tuesday";
                break;
            case Calendar.WEDNESDAY:
                day_name = "Wednesday";
                break;
            case Calendar.THURSDAY:
                day_name = "Thursday";
                break;
            case Calendar.FRIDAY:
                day_name = "Friday";
                break;
            case Calendar.SATURDAY:
                day_name = "Saturday";
                break;
        }
        return day_name;
    }


}
