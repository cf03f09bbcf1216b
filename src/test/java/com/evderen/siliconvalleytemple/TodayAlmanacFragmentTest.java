/*
 * Checks the almanac tab for today, for arrow steps, for a picked day, across daylight-saving
 * changes and with no network. Each check reads the heading first, then polls until the web view's
 * last load holds the expected tithi, then asserts that both the progress bar and the no-data view
 * are gone. Picking goes through the DatePickerDialog that a click on the heading opens.
 */
package com.evderen.siliconvalleytemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.DatePicker;

import com.android.volley.NetworkDispatcher;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TodayAlmanacFragmentTest extends TempleAppTestBase {

    /**
     * This is the heading's pattern, for example "Monday Nov 02, 2026" as checked in the
     * daylight-saving test.
     */
    private static final String HEADING = "EEEE MMM dd, yyyy";

    private static void assertShows(TodayAlmanacFragment almanac, String heading, String html) {
        assertEquals(heading, almanac.today_date.getText().toString());
        // Polls on the loaded html, so a previous day's page still on show cannot pass the check.
        waitFor(() -> shadowOf(almanac.webView_todayAlmanac).getLastLoadData().data.contains(html));
        assertEquals(View.GONE, almanac.pbar.getVisibility());
        assertEquals(View.GONE, almanac.no_data_found.getVisibility());
    }

    private static void pick(TodayAlmanacFragment almanac, int year, int month, int day) {
        almanac.today_date.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in Calendar, so NOVEMBER is 10.
        dialog.updateDate(year, month, day);
        // Clicking the positive button directly delivers the updated date to the dialog's date-set
        // listener.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void showsTodaysAlmanac() {
        TodayAlmanacFragment almanac = showTab(startApp(null), 0);

        assertShows(almanac, day(HEADING, 0), "Tithi: Dasami");
    }

    private static long volleyThreads() {
        // Counts live Volley NetworkDispatcher threads. The arrow test uses it to require that the
        // count falls back to at most its earlier value after the clicks.
        return Thread.getAllStackTraces().keySet().stream().filter(NetworkDispatcher.class::isInstance).count();
    }

    @Test
    public void arrowsShowThePreviousAndNextDay() {
        TodayAlmanacFragment almanac = showTab(startApp(null), 0);
        waitFor(() -> almanac.pbar.getVisibility() == View.GONE);
        // The baseline is taken after the first load, so it already includes the threads that load
        // started.
        long threads = volleyThreads();

        almanac.right_arrow_image.performClick();
        assertShows(almanac, day(HEADING, 1), "Tithi: Ekadasi");

        almanac.left_arrow_image.performClick();
        // Two left clicks from tomorrow land on yesterday: +1 to 0 to -1.
        almanac.left_arrow_image.performClick();
        assertShows(almanac, day(HEADING, -1), "Tithi: Navami");
        waitFor(() -> volleyThreads() <= threads);
    }

    @Test
    @Config(qualifiers = "de")
    public void datePickerShowsThePickedDayAlsoInGerman() {
        TodayAlmanacFragment almanac = showTab(startApp(null), 0);
        // Tomorrow is built in the same default zone that day() uses, so both name the same date.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);

        pick(almanac, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));

        assertShows(almanac, day(HEADING, 1), "Tithi: Ekadasi");
    }

    @Test
    public void arrowsAndPickerFollowTheShownDayAcrossDaylightSavingChanges() {
        TimeZone zone = TimeZone.getDefault();
        // The picked days are this zone's clock changes, so each step crosses a 25- or 23-hour
        // day. The date shown must still move by exactly one calendar day.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            TodayAlmanacFragment almanac = showTab(startApp(null), 0);

            pick(almanac, 2026, Calendar.NOVEMBER, 1);
            almanac.right_arrow_image.performClick();
            assertEquals("Monday Nov 02, 2026", almanac.today_date.getText().toString());
            waitFor(() -> almanac.pbar.getVisibility() == View.GONE);
            // There is no almanac html for that day, so the fragment shows its no-data text and
            // hides the web view.
            assertEquals(View.VISIBLE, almanac.no_data_found.getVisibility());
            assertEquals(View.VISIBLE, almanac.showTextNoData.getVisibility());
            assertEquals(View.GONE, almanac.webView_todayAlmanac.getVisibility());
            almanac.today_date.performClick();
            DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
            // The picker reopens on the day shown, with month 10 being November, so the arrows and
            // the picker share one date.
            assertEquals("2026 10 2", picker.getYear() + " " + picker.getMonth() + " " + picker.getDayOfMonth());

            pick(almanac, 2026, Calendar.MARCH, 9);
            almanac.left_arrow_image.performClick();
            // Stepping back from the spring change gives the day before and not a repeat of the
            // same day.
            assertEquals("Sunday Mar 08, 2026", almanac.today_date.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withoutNetworkArrowsAndHeadingOnlyToast() {
        TodayAlmanacFragment almanac = showTab(startApp(null), 0);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        for (View view : new View[] {almanac.left_arrow_image, almanac.right_arrow_image, almanac.today_date}) {
            // Resetting before each click means each assertion sees only that click's toast.
            ShadowToast.reset();
            view.performClick();
            assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        }
        // Offline, the heading stays on today and no picker opens.
        assertEquals(day(HEADING, 0), almanac.today_date.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
