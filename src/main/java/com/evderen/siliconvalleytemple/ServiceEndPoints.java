/*
 * Holds the server addresses the app calls. The four service endpoints add a path to a base URL.
 * That base comes from the system property temple.service.url, with a built-in default. The map,
 * sponsor and powered-by links are complete URLs that do not depend on the base.
 */
package com.evderen.siliconvalleytemple;

public class ServiceEndPoints {

    /**
     * Read once when the class loads, so setting the property afterwards has no effect; the base
     * must end with "/" for the appended names to form paths.
     */
    public static final String MAIN_SRV=System.getProperty("temple.service.url", "http://temple-service.example/temple_service.php/services/");

    public static final String GET_SEVEN_DAYS_AT_TEMPLE=MAIN_SRV+"get_seven_days_at_temple";
    public static final String GET_TODAY_AT_TEMPLE=MAIN_SRV+"get_today_at_temple";
    public static final String GET_TOUPDATE_FCM_TOKEN=MAIN_SRV+"save_fcm_data";
    public static final String GET_TODAY_ALMANAC_DATA = MAIN_SRV+"get_today_almanac_data";

    public static final String GET_LOCATION = "https://www.google.co.in/maps/place/Example+Temple/@0.0,0.0,17z";
    public static final String GET_SPONSER_BY_IMAGE = "http://www.app-maker.example/redirect.php?url=www.sponsor.example";
    public static final String GET_POWERED_BY_IMAGE = "http://www.app-maker.example/redirect.php?url=www.temple-site.example";

}
