package com.evderen.siliconvalleytemple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

public class MainActivityTest extends TempleAppTestBase {

    @Test
    public void fourTabsShowTheirTextsAndTheSelectedOneIsHighlighted() {
        MainActivity activity = startApp(null);
        String[] texts = {"Today's Almanac", "Today at Temple", "Latest Event", "Contact Temple"};
        for (int i = 0; i < 4; i++) {
            LinearLayout view = (LinearLayout) activity.tabLayout.getTabAt(i).getCustomView();
            assertEquals(texts[i], ((TextView) view.getChildAt(1)).getText().toString());
        }
        assertHighlight(activity, 0, R.drawable.temple_today_ic_unselected, R.drawable.temple_ic);

        showTab(activity, 1);

        assertHighlight(activity, 1, R.drawable.temple_ic_unselected, R.drawable.temple_today_ic);
    }

    private static void assertHighlight(MainActivity activity, int selected, int selectedIcon, int otherIcon) {
        for (int i = 0; i < 4; i++) {
            LinearLayout view = (LinearLayout) activity.tabLayout.getTabAt(i).getCustomView();
            int color = ((TextView) view.getChildAt(1)).getCurrentTextColor();
            assertEquals(i == selected ? Color.WHITE : Color.parseColor("#FF970707"), color);
        }
        assertEquals(selectedIcon, iconOf(activity, selected));
        assertEquals(otherIcon, iconOf(activity, 1 - selected));
    }

    private static int iconOf(MainActivity activity, int tab) {
        LinearLayout view = (LinearLayout) activity.tabLayout.getTabAt(tab).getCustomView();
        return shadowOf(((ImageView) view.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void contactTabOpensTheMapAndDialsTheTemple() {
        MainActivity activity = startApp(null);
        ContactTempleFragment contact = showTab(activity, 3);

        contact.address_alyout.performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("www.google.co.in", map.getData().getHost());
        assertEquals("/maps/place/Example+Place/@12.3456789,-98.7654321,17z/data=!3m1!4b1!4m12!1m6!3m5!1s0x0:0x0!2sExample+Place!8m2!3d12.3456789!4d-98.7654321!3m4!1s0x0:0x0!8m2!3d12.3456789!4d-98.7654321",
                map.getData().getPath());

        contact.address_phonenum.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel://5550100000", call.getDataString());
    }

    @Test
    public void sponsorAndPoweredByImagesOpenTheirLinks() {
        MainActivity activity = startApp(null);

        activity.sponser_by_image.performClick();
        Intent sponsor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sponsor.getAction());
        assertEquals("http://www.maker.example/redirect.php?url=www.sponsor.example", sponsor.getDataString());

        activity.powered_by_image.performClick();
        Intent poweredBy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, poweredBy.getAction());
        assertEquals("http://www.maker.example/redirect.php?url=www.customer.example", poweredBy.getDataString());
    }
}
