/*
 * Checks MainActivity's tab strip and the links its views open. Each tab's custom view holds an
 * icon and then a label, read through tabPart. Highlighting is checked by label colour and by the
 * resource each icon was made from. Clicks are checked through the intents the activity started,
 * taken from Robolectric's activity shadow.
 */
package com.evderen.siliconvalleytemple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends TempleAppTestBase {

    @Test
    public void fourTabsShowTheirTextsAndTheSelectedOneIsHighlighted() {
        MainActivity activity = startApp(null);
        // The label order follows the pager positions 0 to 3 that showTab selects.
        String[] texts = {"Today's Almanac", "Today at Temple", "Latest Event", "Contact Temple"};
        for (int i = 0; i < 4; i++) {
            assertEquals(texts[i], ((TextView) tabPart(activity, i, 1)).getText().toString());
        }
        assertHighlight(activity, 0, R.drawable.temple_today_ic_unselected, R.drawable.temple_ic);

        showTab(activity, 1);

        assertHighlight(activity, 1, R.drawable.temple_ic_unselected, R.drawable.temple_today_ic);
    }

    /**
     * Only the selected tab's label may be white; all the others must be #FF970707. Icons are
     * compared for tabs 0 and 1 only, so selected must be 0 or 1, and 1 - selected names the other
     * one.
     */
    private static void assertHighlight(MainActivity activity, int selected, int selectedIcon, int otherIcon) {
        for (int i = 0; i < 4; i++) {
            int color = ((TextView) tabPart(activity, i, 1)).getCurrentTextColor();
            assertEquals(i == selected ? Color.WHITE : Color.parseColor("#FF970707"), color);
        }
        assertEquals(selectedIcon, iconOf(activity, selected));
        assertEquals(otherIcon, iconOf(activity, 1 - selected));
    }

    /** The tab's custom view's icon (0) or text (1). */
    private static View tabPart(MainActivity activity, int tab, int child) {
        return ((LinearLayout) activity.tabLayout.getTabAt(tab).getCustomView()).getChildAt(child);
    }

    private static int iconOf(MainActivity activity, int tab) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so the icon
        // can be compared with an R.drawable constant.
        return shadowOf(((ImageView) tabPart(activity, tab, 0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void contactTabOpensTheMapAndDialsTheTemple() {
        MainActivity activity = startApp(null);
        ContactTempleFragment contact = showTab(activity, 3);

        contact.address_alyout.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the later call gets
        // the dial intent and not the map intent again.
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("www.google.co.in", map.getData().getHost());
        assertEquals("/maps/place/Example+Place/@12.3456789,-98.7654321,17z/data=!3m1!4b1!4m12!1m6!3m5!1s0x0:0x0!2sExample+Place!8m2!3d12.3456789!4d-98.7654321!3m4!1s0x0:0x0!8m2!3d12.3456789!4d-98.7654321",
                map.getData().getPath());

        contact.address_phonenum.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // The phone row uses ACTION_VIEW on a tel: URI, not ACTION_DIAL, and the test holds it to
        // that.
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel://5550100000", call.getDataString());
    }

    @Test
    public void sponsorAndPoweredByImagesOpenTheirLinks() {
        MainActivity activity = startApp(null);

        activity.sponser_by_image.performClick();
        Intent sponsor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sponsor.getAction());
        // Both images open the same redirect page, differing only in the url parameter.
        assertEquals("http://www.maker.example/redirect.php?url=www.sponsor.example", sponsor.getDataString());

        activity.powered_by_image.performClick();
        Intent poweredBy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, poweredBy.getAction());
        assertEquals("http://www.maker.example/redirect.php?url=www.customer.example", poweredBy.getDataString());
    }
}
