/*
 * Robolectric tests for the main screen, plus helpers that AlarmActivityTest also uses. startMain
 * builds the activity and waits for the list adapter, alarms exposes the shadow AlarmManager,
 * backgroundOf reports a button's background resource, refresh taps reload and waits for a new
 * adapter, and row renders one list item. The tests cover arming and cancelling a quick alarm, the
 * list of sleep records, the placeholder rows shown when there are none, the offline state bar,
 * and the SlidingMenu's open state. Records are seeded through TestSupport, and in one test by
 * editing the "bmob" preferences directly.
 */
package com.telvolix.tclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolix.tclock.util.BmobUtil;
import com.telvolix.tclock.view.SlidingMenu;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.listView);
        // The adapter appears only once records have loaded, which may be after setup returns, so
        // list assertions must wait for it.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return main;
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    static int backgroundOf(Button button) {
        // Reports the resource id the background drawable was created from, so it can be compared
        // with R.drawable constants.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    /** Taps refresh and waits until the reloaded records are in the list. */
    static void refresh(MainActivity main) {
        ListView list = main.findViewById(R.id.listView);
        ListAdapter before = list.getAdapter();
        main.findViewById(R.id.refresh).performClick();
        // Compares by identity: a reload installs a new adapter object, so the same reference
        // means the reload has not finished yet.
        TestSupport.waitFor(() -> list.getAdapter() != before);
    }

    static String row(ListView list, int position, int id) {
        // Renders the row without a recycled view and reads one TextView's text from it.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void quickAlarmArmsAndCancels() {
        TestSupport.signUp("nap@example.com", "secret");
        MainActivity main = startMain();
        Button button = main.findViewById(R.id.btn_30);

        long clicked = System.currentTimeMillis();
        button.performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Thirty minutes from the tap, seconds cleared.
        assertEquals(0, alarm.getTriggerAtMs() % 60000);
        // The alarm must be more than 29 minutes after the tap and at most 30 minutes after now.
        // With seconds cleared, a tap at 10:15:40 gives 10:45:00, which is 29m20s after the tap.
        assertTrue(alarm.getTriggerAtMs() > clicked + 29 * 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 30 * 60000);
        Calendar expected = Calendar.getInstance();
        expected.setTimeInMillis(alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmActivity.class.getName(), fired.getComponent().getClassName());
        assertEquals(30, fired.getIntExtra("mins", 0));
        // Once armed, the button shows the trigger time as HH:mm in local time instead of its
        // minutes.
        assertEquals(String.format("%02d:%02d", expected.get(Calendar.HOUR_OF_DAY), expected.get(Calendar.MINUTE)),
                button.getText().toString());
        assertEquals(R.drawable.bg_button_pressed, backgroundOf(button));

        // A second MainActivity reads the armed state back, so the pressed look must survive a new
        // activity instance.
        MainActivity restored = startMain();
        assertEquals(R.drawable.bg_button_pressed, backgroundOf((Button) restored.findViewById(R.id.btn_30)));
        assertEquals(R.drawable.bg_button_normal, backgroundOf((Button) restored.findViewById(R.id.btn_5)));

        Button restoredButton = restored.findViewById(R.id.btn_30);
        // Tapping an armed button cancels its alarm and returns its label and background to
        // normal.
        restoredButton.performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals("取消 30 闹钟", ShadowToast.getTextOfLatestToast());
        assertEquals("30", restoredButton.getText().toString());
        assertEquals(R.drawable.bg_button_normal, backgroundOf(restoredButton));
    }

    @Test
    public void sideMenuListsSleepRecordsNewestFirstAndRefreshes() {
        TestSupport.signUp("nap@example.com", "secret");
        TestSupport.saveRecord("10:00", "10:45", 15, 45);
        TestSupport.saveRecord("13:00", "13:20", 16, 20);
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Newest first: the second saved record (13:00-13:20, 20 minutes) is row 0, and the first
        // (45 minutes) is row 1.
        assertEquals("三", row(list, 0, R.id.tv_item_which_day));
        assertEquals("20m", row(list, 0, R.id.tv_item_sleep_time));
        assertEquals("13:00-13:20", row(list, 0, R.id.tv_item_start_end_time));
        assertEquals("12/16", row(list, 0, R.id.tv_item_date));
        assertEquals("45m", row(list, 1, R.id.tv_item_sleep_time));

        TestSupport.saveRecord("15:00", "15:10", 17, 10);
        refresh(main);
        assertEquals(3, list.getAdapter().getCount());
        // After a refresh, the record saved last moves to the top.
        assertEquals("10m", row(list, 0, R.id.tv_item_sleep_time));

        // The table is emptied in the cloud, and a refresh leaves no stale rows in the list.
        RuntimeEnvironment.getApplication().getSharedPreferences("bmob", Context.MODE_PRIVATE).edit()
                .putString("table_" + BmobUtil.getCurrentUserObjectId(main), "[]").commit();
        refresh(main);
        // list.getCount is used instead of the adapter, so the check also holds if the refresh
        // leaves the list with no adapter.
        assertEquals(0, list.getCount());
    }

    @Test
    public void userWithoutRecordsSeesPlaceholderRows() {
        TestSupport.signUp("nap@example.com", "secret");
        ListView list = startMain().findViewById(R.id.listView);
        // A user with no records sees seven placeholder rows; only the first and last day texts
        // are checked.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("有", row(list, 0, R.id.tv_item_which_day));
        assertEquals("你", row(list, 6, R.id.tv_item_which_day));
    }

    @Test
    public void offlineShowsStateBarAndHidesRefresh() {
        TestSupport.signUp("nap@example.com", "secret");
        MainActivity main = startMain();
        View stateBar = main.findViewById(R.id.tv_main_activity_state_bar);
        View refresh = main.findViewById(R.id.refresh);

        setNetwork(false);
        assertEquals(View.VISIBLE, stateBar.getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());
        setNetwork(true);
        assertEquals(View.GONE, stateBar.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
    }

    private static void setNetwork(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi and mobile are set to the same state, so neither type can count as connected on
        // its own.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        // The broadcast makes registered connectivity receivers run, and idling the main looper
        // delivers it before the assertions.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void circularIconTogglesSideMenuAndFirstLoadClosesIt() {
        TestSupport.signUp("nap@example.com", "secret");
        MainActivity main = startMain();
        SlidingMenu menu = main.findViewById(R.id.id_menu);
        View icon = main.findViewById(R.id.btn_left);
        assertFalse(menu.isOpen);

        icon.performClick();
        assertTrue(menu.isOpen);
        // An open menu stays open across a refresh.
        refresh(main);
        assertTrue(menu.isOpen);

        icon.performClick();
        assertFalse(menu.isOpen);
    }

    @Test
    public void recordsBeforeFirstLayoutLeaveMenuClosed() {
        TestSupport.signUp("nap@example.com", "secret");
        // Only create runs before the wait, so records arrive before the first layout; start,
        // resume and visible then lay out the menu.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        ListView list = controller.get().findViewById(R.id.listView);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        MainActivity main = controller.start().resume().visible().get();
        SlidingMenu menu = main.findViewById(R.id.id_menu);
        int menuWidth = ((ViewGroup) menu.getChildAt(0)).getChildAt(0).getWidth();
        assertTrue(menuWidth > 0);
        // Closed means scrolled by exactly the menu width, which is the position SlidingMenu's
        // onLayout snaps to when isOpen is false.
        assertEquals(menuWidth, menu.getScrollX());
        assertFalse(menu.isOpen);

        main.findViewById(R.id.btn_left).performClick();
        // Steps the smooth scroll by hand in 16 ms frames, up to 100 frames (1.6 s), until it
        // reaches 0. isOpen is already true from the tap, because openMenu sets it when the scroll
        // starts.
        for (int frame = 0; frame < 100 && menu.getScrollX() != 0; frame++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            menu.computeScroll();
        }
        assertTrue(menu.isOpen);
        assertEquals(0, menu.getScrollX());
    }
}
