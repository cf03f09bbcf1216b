package com.evderen.siliconvalleytemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class ContentTabsTest extends TempleAppTestBase {

    @Test
    public void todayAtTempleShowsTodaysHtml() {
        TodayTempleFragment temple = showTab(startApp(null), 1);

        assertEquals(day("EEEE, MMM dd, yyyy", 0), temple.today_temp_date.getText().toString());
        waitFor(() -> temple.pbar.getVisibility() == View.GONE);
        assertTrue(shadowOf(temple.webView_todayAtTemple).getLastLoadData().data.contains("Suprabhatam"));
        assertEquals(View.GONE, temple.no_data_found.getVisibility());
    }

    private static List<String> days(EventsFragment events) {
        List<String> days = new ArrayList<>();
        for (HashMap<String, String> row : events.mainArrayList) {
            days.add(row.get("day"));
        }
        return days;
    }

    private static List<String> daysFromToday(int... offsets) {
        List<String> days = new ArrayList<>();
        for (int offset : offsets) {
            days.add(day("yyyy-MM-dd", offset));
        }
        return days;
    }

    @Test
    @Config(qualifiers = "w320dp-h300dp")
    public void latestEventsSkipEmptyDaysAndPageOnScrolling() throws InterruptedException {
        MainActivity activity = startApp(null);
        EventsFragment events = showTab(activity, 2);
        RecyclerView list = activity.findViewById(R.id.id_rv_events);

        waitFor(() -> events.mainArrayList.size() > 0);
        assertEquals(daysFromToday(0, 1, 3, 4, 5, 6), days(events));
        ViewHolder_Events first = (ViewHolder_Events) list.findViewHolderForAdapterPosition(0);
        assertEquals(day("EEEE MMM dd, yyyy", 0), first.id_date_events1.getText().toString());
        assertTrue(shadowOf(first.webView_events).getLastLoadData().data.contains("Abhishekam for Lord Shiva"));

        list.scrollBy(0, 10000);
        waitFor(() -> events.mainArrayList.size() > 6);
        assertEquals(daysFromToday(0, 1, 3, 4, 5, 6, 7, 8, 9), days(events));

        list.scrollBy(0, 10000);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(events.pages_available);
        assertEquals(9, events.mainArrayList.size());
    }
}
