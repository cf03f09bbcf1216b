/*
 * Builds the contact tab from a layout holding an address label, a phone label and a WebView.
 * Tapping the address opens a fixed map link with an ACTION_VIEW intent, and tapping the phone
 * number launches a tel: URI the same way. The WebView is filled with an inline HTML page whose
 * only content is a map iframe sized to the whole view.
 */
package com.evderen.siliconvalleytemple;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

public class ContactTempleFragment extends Fragment {

    /**
     * Shows the embedded map page built at the end of onCreateView.
     */
    WebView webViewContactMap;
    TextView address_alyout,address_phonenum;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_contact_temple,container,false);

        webViewContactMap = (WebView) view.findViewById(R.id.id_webView_contact_details_map);
        address_alyout = (TextView) view.findViewById(R.id.address_alyout);
        address_phonenum = (TextView) view.findViewById(R.id.address_phonenum);

        // The link goes to whatever activity handles VIEW for that URI, such as a browser or a
        // maps app.
        address_alyout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://www.google.co.in/maps/place/Example+Place/@12.3456789,-98.7654321,17z/data=!3m1!4b1!4m12!1m6!3m5!1s0x0:0x0!2sExample+Place!8m2!3d12.3456789!4d-98.7654321!3m4!1s0x0:0x0!8m2!3d12.3456789!4d-98.7654321"));
                startActivity(browse);
            }
        });

        address_phonenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String toCall = "tel://"+"5550100000";
                Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(toCall));
                startActivity(callIntent);
            }
        });

        // Script is enabled so the page loaded inside the iframe can run its scripts.
        webViewContactMap.getSettings().setJavaScriptEnabled(true);
        webViewContactMap.getSettings().setAllowFileAccess(true);
        // Percent sizes make the iframe fill the WebView whatever its pixel size.
        String width = "100%";
        String height = "100%";
        String mapData = "";

        mapData += "<html><head>    </head><body>\n" +
                "       <iframe src=\"https://www.google.com/maps/embed?pb=!1m18!1m12!1m3!1d3168.2511433379505!2d-98.7654321!3d12.3456789!2m3!1f0!2f0!3f0!3m2!1i1024!2i768!4f13.1!3m3!1m2!1s0x0%3A0x0!2sExample+Place!5e0!3m2!1sen!2sin!4v1537938573863\" width=\""+width+"\" height=\""+height+"\" frameborder=\"0\" style=\"border:0\" allowfullscreen></iframe></body></html>";

        // loadData takes the HTML text itself rather than a URL, and the iframe then fetches its
        // map over the network.
        webViewContactMap.loadData(mapData, "text/html", "UTF-8");

        return  view;
    }
}
