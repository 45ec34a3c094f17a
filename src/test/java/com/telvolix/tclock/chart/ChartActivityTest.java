/*
 * Checks the path from the main screen's record list to the chart screen. A signed-up user saves
 * two sleep records before MainActivity starts. Tapping the first list entry must start
 * ChartActivity. That screen must show the current year and month as its title and one bar per
 * record, labelled month/day, in save order. Each bar's height must follow the minutes slept, and
 * the back button must finish the screen.
 */
package com.telvolix.tclock.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolix.tclock.MainActivity;
import com.telvolix.tclock.MainActivityTest;
import com.telvolix.tclock.R;
import com.telvolix.tclock.TestSupport;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

    @Test
    public void recordsFromListAreDrawnAsBarsInOrder() {
        TestSupport.signUp("nap@example.com", "secret");
        // saveRecord always uses month 12, so day 15 becomes the "12/15" label checked below; 30
        // and 90 minutes give the 1:3 height ratio.
        TestSupport.saveRecord("10:00", "10:30", 15, 30);
        TestSupport.saveRecord("13:00", "14:30", 16, 90);
        MainActivity main = MainActivityTest.startMain();
        ListView list = main.findViewById(R.id.listView);
        // The row view comes from the list's own adapter. Robolectric only records the started
        // intent and launches nothing, so ChartActivity is built from that intent next.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());

        ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        Calendar now = Calendar.getInstance();
        // The title follows today's date, not the records' year 2026. Calendar.MONTH counts from
        // zero, so March gives 3 and the text "3月".
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                ((TextView) chart.findViewById(R.id.tv_chart_activity_year_month)).getText().toString());
        ViewGroup container = chart.findViewById(R.id.layout_chart_activity_container);
        assertEquals(2, container.getChildCount());
        ViewGroup first = (ViewGroup) container.getChildAt(0);
        ViewGroup second = (ViewGroup) container.getChildAt(1);
        // Each bar is a group whose child 0 is the bar itself and child 1 its date label.
        assertEquals("12/15", ((TextView) first.getChildAt(1)).getText().toString());
        assertEquals("12/16", ((TextView) second.getChildAt(1)).getText().toString());
        int shortBar = first.getChildAt(0).getLayoutParams().height;
        int longBar = second.getChildAt(0).getLayoutParams().height;
        assertTrue(shortBar > 0);
        // 90 / 30 = 3, and the delta of 1 pixel absorbs rounding: a 33-pixel short bar allows 98
        // to 100.
        assertEquals(3 * shortBar, longBar, 1);

        chart.findViewById(R.id.btn_chart_activity_back).performClick();
        assertTrue(chart.isFinishing());
    }
}
