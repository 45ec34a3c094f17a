/*
 * Robolectric tests that arm a quick alarm on MainActivity and then start AlarmActivity with the
 * intent that alarm would deliver. They check the ringing screen's time and date, its vibration,
 * the tone that starts after a delay, the five-more-minutes snooze, and the saved nap after a
 * swipe up. ring is the shared setup, and every test signs a user up through TestSupport first.
 * One test changes the default time zone, and restoreTimeZone puts it back after every test.
 */
package com.telvolix.tclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    /**
     * Captured when JUnit creates the instance for each test, so it holds the zone in effect
     * before that test ran.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    /** Arms the alarm on MainActivity and starts AlarmActivity with the intent that the alarm's PendingIntent carries. */
    private static AlarmActivity ring(MainActivity main, int mins) {
        // Gives every media source a 1000 ms duration and no preparation delay, so the shadow
        // MediaPlayer can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The button id is looked up by name, so mins must match a btn_<mins> id in the layout,
        // such as btn_5 or btn_20.
        main.findViewById(main.getResources().getIdentifier("btn_" + mins, "id", main.getPackageName())).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = MainActivityTest.alarms().peekNextScheduledAlarm();
        // The PendingIntent's saved intent is what the system would fire, so the activity starts
        // exactly as if the alarm went off.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        return Robolectric.buildActivity(AlarmActivity.class, intent).setup().get();
    }

    @Test
    public void alarmShowsTimeVibratesAndPlaysToneAfterThreeSeconds() {
        TestSupport.signUp("nap@example.com", "secret");
        AlarmActivity alarm = ring(MainActivityTest.startMain(), 5);
        // Taken after setup, so the 2900 ms check below measures from after AlarmActivity started
        // and allows 100 ms below three seconds.
        long started = System.currentTimeMillis();
        TextView time = alarm.findViewById(R.id.time);
        TextView date = alarm.findViewById(R.id.date);
        Vibrator vibrator = (Vibrator) alarm.getSystemService(Context.VIBRATOR_SERVICE);
        TestSupport.waitFor(() -> time.getText().length() > 0 && shadowOf(vibrator).isVibrating());
        assertTrue(time.getText().toString().matches("\\d\\d : \\d\\d"));
        assertTrue(date.getText().toString().matches("\\d{1,2}月\\d{1,2}日 星期[日一二三四五六]"));
        assertArrayEquals(new long[] {1000, 1000, 1000, 1000}, shadowOf(vibrator).getPattern());
        // Repeat index 0 makes the four-step pattern loop from its start until cancelled.
        assertEquals(0, shadowOf(vibrator).getRepeat());

        TestSupport.waitFor(() -> {
            // Reads the private field by name, so renaming mMediaPlayer breaks this test.
            MediaPlayer player = ReflectionHelpers.getField(alarm, "mMediaPlayer");
            return player != null && player.isPlaying();
        });
        assertTrue(System.currentTimeMillis() - started >= 2900);
    }

    @Test
    public void fiveMoreMinutesResetsButtonAndArmsFiveMinuteAlarm() {
        TestSupport.signUp("nap@example.com", "secret");
        MainActivity main = MainActivityTest.startMain();
        AlarmActivity alarm = ring(main, 20);

        alarm.findViewById(R.id.give_me_five).performClick();
        assertTrue(alarm.isFinishing());
        Button twenty = main.findViewById(R.id.btn_20);
        TestSupport.waitFor(() -> twenty.getText().toString().equals("20"));
        assertEquals(R.drawable.bg_button_normal, MainActivityTest.backgroundOf(twenty));
        assertEquals(R.drawable.bg_button_pressed, MainActivityTest.backgroundOf((Button) main.findViewById(R.id.btn_5)));
        boolean fiveArmed = false;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : MainActivityTest.alarms().getScheduledAlarms()) {
            // Passes if any scheduled alarm carries mins 5; it does not require that alarm to be
            // the only one.
            fiveArmed |= shadowOf(scheduled.operation).getSavedIntent().getIntExtra("mins", 0) == 5;
        }
        assertTrue(fiveArmed);
    }

    @Test
    public void swipeUpStopsAndSavesNapAcrossMidnight() throws InterruptedException {
        // Local time is set to 00:10:30, so a 20-minute nap runs from 23:50 to 00:10.
        long day = 24 * 3600 * 1000L;
        // offset is the zone shift that makes local time 00:10:30. If the UTC time of day is
        // 23:00:00, offset = (630000 - 82800000 + 86400000) % 86400000 = 4230000 ms, which is
        // +1h10m30s. Offsets over half a day are made negative so the zone stays within twelve
        // hours of UTC.
        long offset = (10 * 60 * 1000L + 30 * 1000L - System.currentTimeMillis() % day + day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "nap"));
        TestSupport.signUp("nap@example.com", "secret");
        MainActivity main = MainActivityTest.startMain();
        AlarmActivity alarm = ring(main, 20);

        long now = SystemClock.uptimeMillis();
        // A swipe from y 600 up to y 500 within 100 ms.
        alarm.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        alarm.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 500, 0));
        assertTrue(alarm.isFinishing());
        assertEquals(1, MainActivityTest.alarms().getScheduledAlarms().size());

        ListView list = main.findViewById(R.id.listView);
        TestSupport.waitFor(() -> {
            MainActivityTest.refresh(main);
            return list.getAdapter().getCount() == 1;
        });
        assertEquals("20m", MainActivityTest.row(list, 0, R.id.tv_item_sleep_time));
        assertEquals("23:50-00:10", MainActivityTest.row(list, 0, R.id.tv_item_start_end_time));
        assertFalse(MainActivityTest.row(list, 0, R.id.tv_item_which_day).isEmpty());

        // Destroying the activity must end its worker thread. join returns after 3 s either way,
        // so the isAlive check is the real assertion.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(alarm);
        alarm.mThread.join(3000);
        assertFalse(alarm.mThread.isAlive());
    }
}
