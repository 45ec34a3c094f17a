/*
 * Checks that BmobUtil.querySleepObject turns a saved record into strings under whichDay, date,
 * startEndTime and sleepTime. It also checks that the query returns nothing once a different user
 * is logged in.
 */
package com.telvolix.tclock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvolix.tclock.TestSupport;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BmobUtilTest {

    @Test
    public void savedSleepRecordComesBackOnlyForItsUser() {
        TestSupport.signUp("first@example.com", "secret");
        TestSupport.saveRecord("10:50", "11:10", 16, 20);

        List<Map<String, String>> records = BmobUtil.querySleepObject(RuntimeEnvironment.getApplication());
        assertEquals(1, records.size());
        assertEquals("三", records.get(0).get("whichDay"));
        // The month is 12 because saveRecord always uses it; 16 is the day given above.
        assertEquals("12/16", records.get(0).get("date"));
        assertEquals("10:50-11:10", records.get(0).get("startEndTime"));
        assertEquals("20", records.get(0).get("sleepTime"));

        // Signing up makes the second user current. The first user's record stays stored, yet the
        // query must now return no rows.
        TestSupport.signUp("second@example.com", "secret");
        assertTrue(BmobUtil.querySleepObject(RuntimeEnvironment.getApplication()).isEmpty());
    }
}
