/*
 * Checks the temple and events tabs against the sample data that the local temple service serves.
 * Expected days are computed from today with day(), matching the service's relative day keys. The
 * events tests use a 320x300dp screen so that only a few rows fit, which lets a scroll to the end
 * trigger paging. Each page is awaited by polling the fragment's mainArrayList.
 */
package com.evderen.siliconvalleytemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class ContentTabsTest extends TempleAppTestBase {

    @Test
    public void todayAtTempleShowsTodaysHtml() {
        TodayTempleFragment temple = showTab(startApp(null), 1);

        // The heading is asserted before any waiting, so it must be set when the tab shows and not
        // when the answer arrives.
        assertEquals(day("EEEE, MMM dd, yyyy", 0), temple.today_temp_date.getText().toString());
        waitFor(() -> temple.pbar.getVisibility() == View.GONE);
        assertTrue(shadowOf(temple.webView_todayAtTemple).getLastLoadData().data.contains("Suprabhatam"));
        assertEquals(View.GONE, temple.no_data_found.getVisibility());
    }

    /**
     * Keeps the list order, so the assertions check both which days appear and their order.
     */
    private static List<String> days(EventsFragment events) {
        List<String> days = new ArrayList<>();
        for (HashMap<String, String> row : events.mainArrayList) {
            days.add(row.get("day"));
        }
        return days;
    }

    /**
     * Produces yyyy-MM-dd, the form the service writes into each row's "day"
     * (LocalDate.toString()).
     */
    private static List<String> daysFromToday(int... offsets) {
        List<String> days = new ArrayList<>();
        for (int offset : offsets) {
            days.add(day("yyyy-MM-dd", offset));
        }
        return days;
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void latestEventsSkipEmptyDaysAndPageOnScrolling() throws InterruptedException, IOException {
        MainActivity activity = startApp(null);
        EventsFragment events = showTab(activity, 2);
        RecyclerView list = activity.findViewById(R.id.id_rv_events);

        waitFor(() -> events.mainArrayList.size() > 0);
        // The first page covers today through +6. The +2 row is expected to be missing, because
        // rows whose day has no html are skipped.
        assertEquals(daysFromToday(0, 1, 3, 4, 5, 6), days(events));
        ViewHolder_Events first = (ViewHolder_Events) list.findViewHolderForAdapterPosition(0);
        assertEquals(day("EEEE MMM dd, yyyy", 0), first.id_date_events1.getText().toString());
        assertTrue(shadowOf(first.webView_events).getLastLoadData().data.contains("Abhishekam for Lord Shiva"));

        // Binding port 0 and then closing the socket leaves a loopback port that nothing listens
        // on.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ProxySelector proxies = ProxySelector.getDefault();
        // Every HTTP request is sent to a proxy on that closed port, so the next page request
        // cannot connect. The finally block restores the default so that later steps and tests
        // reach the service again.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), closedPort)));
        try {
            list.scrollBy(0, 10000); // the network fails: the next scroll to the end tries again
            // pages_available turning true again marks that the failed load is over and paging may
            // be tried again.
            waitFor(() -> events.pages_available);
        } finally {
            ProxySelector.setDefault(proxies);
        }
        // Scrolling up and then back down makes a fresh scroll that reaches the end, which the
        // retry needs.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        waitFor(() -> events.mainArrayList.size() > 6);
        // The second page starts at +7; only +7, +8 and +9 have html.
        assertEquals(daysFromToday(0, 1, 3, 4, 5, 6, 7, 8, 9), days(events));

        // the week after the last answered day has no events: paging goes on past it
        list.scrollBy(0, 10000);
        waitFor(() -> events.mainArrayList.size() > 9);
        // +17 is the only later day with html, so the list grows by exactly one row, to ten.
        assertEquals(daysFromToday(0, 1, 3, 4, 5, 6, 7, 8, 9, 17), days(events));

        list.scrollBy(0, 10000);
        // This uses a fixed sleep and one idle instead of waitFor, because the expected outcome is
        // that nothing arrives. The service answers an empty list once the start day is past its
        // last day, and that ends paging.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.pages_available);
        assertEquals(10, events.mainArrayList.size());
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void latestEventsPageWhenASmoothScrollReachesTheLastRow() {
        MainActivity activity = startApp(null);
        EventsFragment events = showTab(activity, 2);
        RecyclerView list = activity.findViewById(R.id.id_rv_events);
        waitFor(() -> events.mainArrayList.size() > 0);

        list.smoothScrollToPosition(5); // lays the last row out before it shows
        // Only one 16 ms frame of the scroll runs, so the next page must already be asked for
        // during the scroll's first frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        waitFor(() -> events.mainArrayList.size() > 6);
    }

    @Test
    public void eventWithADayNotInYearMonthDayFormShowsTheDayAsGiven() {
        HashMap<String, String> row = new HashMap<>();
        row.put("day", "2026/12/24");
        row.put("data", "<p>Vaikuntha Ekadasi</p>");
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        rows.add(row);
        Recyclerview_Events adapter = new Recyclerview_Events(RuntimeEnvironment.getApplication(), rows);
        // A bare FrameLayout parent and view type 0 are enough to inflate a row outside any
        // RecyclerView.
        ViewHolder_Events holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        adapter.onBindViewHolder(holder, 0);

        // A day that does not parse as yyyy-MM-dd is printed as given, followed by a space.
        assertEquals("2026/12/24 ", holder.id_date_events1.getText().toString());
        assertTrue(shadowOf(holder.webView_events).getLastLoadData().data.contains("Vaikuntha Ekadasi"));
    }
}
