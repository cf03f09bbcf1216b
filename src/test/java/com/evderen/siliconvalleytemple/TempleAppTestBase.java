package com.evderen.siliconvalleytemple;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import templeservice.TempleService;

/** Starts the temple service stand-in on the sample data, and the app against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class TempleAppTestBase {

    static final TempleService service;

    static {
        try {
            service = new TempleService(0, "stubs/service/sample-data.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("temple.service.url", service.url());
    }

    static MainActivity startApp(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The day that many days from today, in that pattern. */
    static String day(String pattern, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    /** Runs the main looper until the condition holds, as Volley's answers arrive on it. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Selects the tab and hands back its fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T showTab(MainActivity activity, int position) {
        activity.tabLayout.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(position);
    }
}
