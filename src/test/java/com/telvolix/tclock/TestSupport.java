package com.telvolix.tclock;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

import com.telvolix.tclock.bean.SleepObject;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the screen tests: accounts and records through the app's Bmob calls, and waiting for background work. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Signs a user up, which also logs that user in, as the register screen does. */
    public static void signUp(String email, String password) {
        BmobUser user = new BmobUser();
        user.setUsername(email);
        user.setPassword(password);
        user.setEmail(email);
        user.signUp(RuntimeEnvironment.getApplication(), failOnError());
    }

    public static void saveRecord(String startTime, String endTime, int day, int sleepTime) {
        new SleepObject(RuntimeEnvironment.getApplication(), "三", 2026, 12, day, startTime, endTime, sleepTime)
                .save(RuntimeEnvironment.getApplication(), failOnError());
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static SaveListener failOnError() {
        return new SaveListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                fail(code + " " + msg);
            }
        };
    }
}
