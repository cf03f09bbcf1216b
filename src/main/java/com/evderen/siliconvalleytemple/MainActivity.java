/*
 * Hosts four tabs in a ViewPager (almanac, temple today, events and contact) and draws a custom
 * header for each tab. onCreate makes the window full screen, builds the pager and tabs and styles
 * the headers. If a Firebase messaging token is available, it posts that token with the device's
 * ANDROID_ID to the server. A launch intent whose "type" extra is anything other than "almanac"
 * opens the events tab directly. set_menu_icons runs at start, on that jump and on each tab
 * selection, keeping the headers in step with the selected tab.
 */
package com.evderen.siliconvalleytemple;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    public ViewPager viewPager;
    /**
     * Static, so shared by every MainActivity instance; position1 returns it.
     */
    public static int position;
    TabLayout tabLayout;
    String deviceid,fcm_token;
    /**
     * These views come from one menu_item layout inflated in onCreate. Each LinearLayout below is
     * one tab's header and is reused as that tab's custom view.
     */
    ImageView menu_icon_0,menu_icon_1,menu_icon_2,menu_icon_3;
    ImageView sponser_by_image,powered_by_image;
    TextView menu_text_0,menu_text_1,menu_text_2,menu_text_3;
    View headerView;
    LinearLayout linearLayoutOne,linearLayoutTwo,linearLayoutThree,linearLayoutFour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, which is why it precedes it
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        setTitle("");

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.setupWithViewPager(viewPager);

        sponser_by_image = (ImageView) findViewById(R.id.sponser_image);
        powered_by_image = (ImageView) findViewById(R.id.powered_image);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent so each header layout inside it can be attached to its own
        // tab.
        headerView = inflater.inflate(R.layout.menu_item, null, false);

        menu_icon_0 = (ImageView) headerView.findViewById(R.id.menu_icon_0);
        menu_text_0 = (TextView) headerView.findViewById(R.id.menu_item_text_0);
        menu_icon_1 = (ImageView) headerView.findViewById(R.id.menu_icon_1);
        menu_text_1 = (TextView) headerView.findViewById(R.id.menu_item_text_1);
        menu_icon_2 = (ImageView) headerView.findViewById(R.id.menu_icon_2);
        menu_text_2 = (TextView) headerView.findViewById(R.id.menu_item_text_2);
        menu_icon_3 = (ImageView) headerView.findViewById(R.id.menu_icon_3);
        menu_text_3 = (TextView) headerView.findViewById(R.id.menu_item_text_3);


        linearLayoutOne = (LinearLayout) headerView.findViewById(R.id.menu_item_0);
        linearLayoutTwo = (LinearLayout) headerView.findViewById(R.id.menu_item_1);
        linearLayoutThree = (LinearLayout) headerView.findViewById(R.id.menu_item_2);
        linearLayoutFour = (LinearLayout) headerView.findViewById(R.id.menu_item_3);


        // Must run before set_menu_icons, which calls getTabAt(0) to getTabAt(3) and needs the
        // four tabs created from this adapter.
        setupViewPager(viewPager);

        set_menu_icons(0);


        deviceid = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // getToken can return null before a token has been generated, in which case no upload is
        // made here.
        fcm_token = FirebaseInstanceId.getInstance().getToken();

        Log.e("FCM_Token_Instance", ""+FirebaseInstanceId.getInstance());
        Log.e("FCM_Token_InstanceToken",""+(FirebaseInstanceId.getInstance().getToken() != null));
        Log.e("FCM_Token",""+(fcm_token != null));

        if(fcm_token != null){
            //SEND fcm_token & DeviceId TO SERVER

            String urlToUpdateFCMToken = ServiceEndPoints.GET_TOUPDATE_FCM_TOKEN;
            Log.e("urlToUpdateFCMToken",""+urlToUpdateFCMToken);

            RequestQueue queue = Volley.newRequestQueue(this);

            JSONObject jsonBody = new JSONObject();
            try {

                // The empty-string prefix turns a null value into the text "null" rather than
                // omitting the key.
                jsonBody.put("fcm_token", ""+fcm_token);
                jsonBody.put("fcm_device_id", ""+deviceid);


                Log.e("UpdateTokenDetails",""+deviceid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String requestBody = jsonBody.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlToUpdateFCMToken, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.e("Updating FCM SUCCESS",""+response);
                    // The queue serves only this request, so it is stopped once a reply or an
                    // error arrives.
                    queue.stop();
                    try {
                        // The reply is only parsed and logged; a non-JSON reply just prints the
                        // exception.
                        JSONObject DayResponse = new JSONObject(response.toString());



                        Log.e("Token Response",""+DayResponse);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {


                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Updating FCM ERROR", "" + error.getMessage());
                    queue.stop();
                }
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };
            queue.add(stringRequest);
        }

        Intent intent = getIntent();

        // Any notification type other than "almanac" opens the events tab
        if(intent.getExtras() != null ){
            // Extras and the "type" value are both null-checked before the comparison below.
            if(intent.getExtras().getString("type") != null){

                // The comparison ignores case. Index 2 is the events fragment, the third one added
                // in setupViewPager.
                if(!intent.getExtras().getString("type").equalsIgnoreCase("almanac"))  {

                    viewPager.setCurrentItem(2);

                    // The tab listener is added only below, so the header is restyled explicitly
                    // here.
                    set_menu_icons(2);
                }
            }
        }


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                set_menu_icons(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Both images open a fixed redirect link in whatever app handles VIEW for http URLs.
        sponser_by_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://www.maker.example/redirect.php?url=www.sponsor.example"));
                startActivity(browse);
            }
        });

        powered_by_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://www.maker.example/redirect.php?url=www.customer.example"));
                startActivity(browse);
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The order of addFrag sets tab indices 0 to 3, which set_menu_icons and the notification jump
     * rely on. The titles are replaced visually once set_menu_icons gives each tab a custom view.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new TodayAlmanacFragment(), "Ttoday's\nAlmanac");
        adapter.addFrag(new TodayTempleFragment(), "Ttoday\nTemple");
        adapter.addFrag(new EventsFragment(), "Ltatest\nEventsFragment");
        adapter.addFrag(new ContactTempleFragment(), "Ctontact\nTemple");
        viewPager.setAdapter(adapter);
    }


    /**
     * Keeps fragments and titles in two parallel lists indexed by page position. addFrag appends
     * to both, so entry i in each list describes the same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * First restyles all four headers with their default icon and opaque dark red text (ARGB
     * #FF970707), then gives only the header at position its alternate icon and white text. A
     * position outside 0 to 3 leaves all four headers in the default style. Every tab is briefly
     * given the same empty layout before its own header is set again.
     */
    public void set_menu_icons(int position){

        LinearLayout parent_view = new LinearLayout(getApplicationContext());

        tabLayout.getTabAt(0).setCustomView(parent_view);
        tabLayout.getTabAt(1).setCustomView(parent_view);
        tabLayout.getTabAt(2).setCustomView(parent_view);
        tabLayout.getTabAt(3).setCustomView(parent_view);

        menu_icon_0.setImageResource(R.drawable.temple_today_ic);
        menu_text_0.setTextColor(Color.parseColor("#FF970707"));
        menu_text_0.setText(R.string.today_almanac);
        tabLayout.getTabAt(0).setCustomView(linearLayoutOne);


        menu_icon_1.setImageResource(R.drawable.temple_ic);
        menu_text_1.setTextColor(Color.parseColor("#FF970707"));
        menu_text_1.setText(R.string.today_at_temple);
        tabLayout.getTabAt(1).setCustomView(linearLayoutTwo);


        menu_icon_2.setImageResource(R.drawable.event_ic);
        menu_text_2.setTextColor(Color.parseColor("#FF970707"));
        menu_text_2.setText(R.string.latest_event);
        tabLayout.getTabAt(2).setCustomView(linearLayoutThree);


        menu_icon_3.setImageResource(R.drawable.phone_ic_selected);
        menu_text_3.setTextColor(Color.parseColor("#FF970707"));
        menu_text_3.setText(R.string.contact_temple);
        tabLayout.getTabAt(3).setCustomView(linearLayoutFour);



        // Only the tab at position is changed; the others keep the defaults just applied.
        switch (position){
            case 0:
                menu_icon_0.setImageResource(R.drawable.temple_today_ic_unselected);
                menu_text_0.setTextColor(Color.WHITE);
                tabLayout.getTabAt(0).setCustomView(linearLayoutOne);

                break;
            case 1:
                menu_icon_1.setImageResource(R.drawable.temple_ic_unselected);
                menu_text_1.setTextColor(Color.WHITE);
                tabLayout.getTabAt(1).setCustomView(linearLayoutTwo);
                break;
            case 2:
                menu_icon_2.setImageResource(R.drawable.event_ic_unselected);
                menu_text_2.setTextColor(Color.WHITE);
                tabLayout.getTabAt(2).setCustomView(linearLayoutThree);
                break;
            case 3:
                menu_icon_3.setImageResource(R.drawable.phone_ic_unselected);
                menu_text_3.setTextColor(Color.WHITE);
                tabLayout.getTabAt(3).setCustomView(linearLayoutFour);
                break;
        }
    }

    /**
     * Returns the static position field shared by all instances.
     */
    public int position1(){
        return position;
    }
}
