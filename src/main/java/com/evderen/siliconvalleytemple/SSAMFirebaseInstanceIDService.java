/*
 * Reports the device's ANDROID_ID and its current FCM registration token to the server each time
 * Firebase signals a token refresh. onTokenRefresh reads both values into the fields, builds a
 * JSON body with the keys fcm_token and fcm_device_id, and POSTs it through a new Volley queue to
 * the save_fcm_data endpoint. The request runs asynchronously. Whichever callback runs, success or
 * error, stops the queue created for that refresh.
 */
package com.evderen.siliconvalleytemple;

import android.provider.Settings;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SSAMFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = SSAMFirebaseInstanceIDService.class.getName();
    String deviceid;
    String refreshed_fcm_Token;
    @Override
    public void onTokenRefresh()
    {
         // Settings.Secure.ANDROID_ID, read through the application's content resolver, is sent as
         // the device id.
         deviceid = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

         refreshed_fcm_Token = FirebaseInstanceId.getInstance().getToken();
        // Logs only whether a token came back, so the token value itself never reaches the log.
        Log.e(TAG+":refreshed_fcm_Token", refreshed_fcm_Token != null ? "received" : "null");

        String urlToUpdateFCMToken = ServiceEndPoints.GET_TOUPDATE_FCM_TOKEN;
        Log.e("urlToUpdateFCMToken",urlToUpdateFCMToken);

            // Post params to be sent to the server
            RequestQueue queue = Volley.newRequestQueue(this);
            // Declared outside the try so the anonymous request's getBody can read it.
            String requestBody;
            JSONObject jsonBody = new JSONObject();

        try {

            // Concatenating with "" turns a null token into the text "null", so the key is always
            // present in the body.
            jsonBody.put("fcm_token", ""+refreshed_fcm_Token);
            jsonBody.put("fcm_device_id", ""+deviceid);

            Log.e("RefreshTokenDetails","fcm_device_id: "+deviceid);
            requestBody = jsonBody.toString();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlToUpdateFCMToken, new Response.Listener<String>() {
                @Override
                public void onResponse(String response)
                {
                    Log.e("Updating FCM SUCCESS",response);
                    // Each refresh builds its own queue, so stopping it here ends that queue's
                    // worker threads once the single request finishes.
                    queue.stop();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Log.e("Updating FCM ERROR",""+error.getMessage());
                    queue.stop();

                }
            }) {
                // Overriding the content type and body makes the request send raw JSON instead of
                // the form-encoded parameters a StringRequest sends by default.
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

            // Adding the request starts it in the background, so onTokenRefresh returns before any
            // reply arrives.
            queue.add(stringRequest);

        } catch (JSONException e) {
        // If the JSON body cannot be built, the request is never created or queued.
        e.printStackTrace();
        }


    }
}
