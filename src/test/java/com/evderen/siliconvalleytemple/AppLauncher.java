/*
 * Runs the app once under Robolectric with native graphics against the temple service that
 * TempleAppTestBase starts, to show its screens rather than to check them. It selects each tab
 * through showTab and polls with waitFor before reading the tab's views, because the service's
 * answers arrive on the main looper. The almanac screen is drawn to a PNG before anything is
 * printed.
 */
package com.evderen.siliconvalleytemple;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens MainActivity in Robolectric against the temple service stand-in, prints what
 * each tab shows and saves the first screen as target/screen.png. Not one of the tests:
 * mvn test -Dtest=AppLauncher runs it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends TempleAppTestBase {

    @Test
    public void start() throws IOException {
        MainActivity activity = startApp(null);
        TodayAlmanacFragment almanac = showTab(activity, 0);
        // The window is drawn only after the almanac's answer has come, so the saved screen shows
        // loaded content and not the progress bar.
        waitFor(() -> almanac.pbar.getVisibility() == View.GONE);
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's own size; createBitmap throws if the window has not
        // been laid out to a nonzero width and height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist under the working directory, or FileOutputStream
        // throws and the run stops.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = activity.tabLayout.getTabAt(i);
            // Each tab's custom view is a LinearLayout with the icon at child 0 and the label at
            // child 1, which is the layout MainActivityTest's tabPart also reads.
            TextView text = (TextView) ((LinearLayout) tab.getCustomView()).getChildAt(1);
            System.out.println("Tab " + i + ": " + text.getText() + (tab.isSelected() ? "  [selected]" : ""));
        }
        System.out.println("\nToday's Almanac: " + almanac.today_date.getText() + "\n" + html(almanac.webView_todayAlmanac));

        TodayTempleFragment temple = showTab(activity, 1);
        waitFor(() -> temple.pbar.getVisibility() == View.GONE);
        System.out.println("\nToday at Temple: " + temple.today_temp_date.getText() + "\n" + html(temple.webView_todayAtTemple));

        EventsFragment events = showTab(activity, 2);
        // No progress bar is checked for the events tab; the run waits for at least one row to
        // arrive.
        waitFor(() -> !events.mainArrayList.isEmpty());
        System.out.println("\nLatest Event:");
        for (int i = 0; i < events.mainArrayList.size(); i++) {
            System.out.println(events.mainArrayList.get(i).get("day") + ": " + events.mainArrayList.get(i).get("data"));
        }
        System.out.println("\nScreen saved as target/screen.png");
    }

    /**
     * The loaded page must hold a div. The slice runs from the first "<div" to the end of the
     * first "</div>" (+6 is its length), and runs of whitespace become one space. For example
     * "<p>x</p><div a>b\n  c</div>" gives "<div a>b c</div>".
     */
    private static String html(WebView webView) {
        // A hidden web view means the fragment is showing its no-data state instead of a page.
        if (webView.getVisibility() != View.VISIBLE) {
            return "(no data found)";
        }
        String page = shadowOf(webView).getLastLoadData().data;
        return page.substring(page.indexOf("<div"), page.indexOf("</div>") + 6).replaceAll("\\s+", " ");
    }
}
