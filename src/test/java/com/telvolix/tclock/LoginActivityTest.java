/*
 * Robolectric tests that drive the login screen through its views. They cover the validation
 * toasts, login, remembered credentials, switching into register mode, password reset, and
 * skipping the screen for a user who is already signed in. start builds LoginActivity from the
 * package's launch intent, fill types into an EditText, and startedActivity reports which class
 * the activity tried to open next. Tests that need an existing account sign up through TestSupport
 * and then log out, because a signed-in user is forwarded straight to MainActivity.
 */
package com.telvolix.tclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.dd.processbutton.iml.ActionProcessButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity start() {
        // Uses the real launcher intent, so the activity receives the same intent as when the app
        // is opened from the home screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telvolix.tclock");
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    private static void fill(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String startedActivity(LoginActivity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call reports the
        // following start or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launchIntentStartsLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telvolix.tclock");
        // The launcher class is resolved from the manifest instead of being named in the test, so
        // the test fails if another activity becomes the launcher.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        assertEquals(LoginActivity.class, launcher);

        LoginActivity activity = (LoginActivity) Robolectric.buildActivity(launcher.asSubclass(LoginActivity.class), launch).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("登录", ((TextView) activity.findViewById(R.id.btnSignIn)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_email).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_password_confirm).getVisibility());
    }

    @Test
    public void loginWithEmailAndPasswordOpensMainScreen() {
        TestSupport.signUp("nap@example.com", "secret");
        BmobUser.logOut(RuntimeEnvironment.getApplication());
        LoginActivity activity = start();
        fill(activity, R.id.et_email, "nap@example.com");
        fill(activity, R.id.et_password, "secret");
        activity.findViewById(R.id.btnSignIn).performClick();

        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginRefusesWrongPasswordAndIncompleteInput() {
        TestSupport.signUp("nap@example.com", "secret");
        BmobUser.logOut(RuntimeEnvironment.getApplication());
        LoginActivity activity = start();
        ActionProcessButton button = activity.findViewById(R.id.btnSignIn);

        // Each click with one more field filled reaches the next check, in this order: email
        // present, email format, password present.
        button.performClick();
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
        fill(activity, R.id.et_email, "nap-at-example");
        button.performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        fill(activity, R.id.et_email, "nap@example.com");
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(startedActivity(activity));

        fill(activity, R.id.et_password, "wrong");
        button.performClick();
        assertEquals("登录错误", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, button.getProgress());
        assertNull(startedActivity(activity));
        assertNull(BmobUser.getCurrentUser(activity));
    }

    @Test
    public void rememberedPasswordIsBackAtNextStartOnlyWhenChecked() {
        // Nothing is signed up in this test, so it relies only on the click storing the email and
        // password while the box is checked.
        LoginActivity first = start();
        fill(first, R.id.et_email, "nap@example.com");
        fill(first, R.id.et_password, "secret");
        ((CheckBox) first.findViewById(R.id.cb_login_activity_record_password)).setChecked(true);
        first.findViewById(R.id.btnSignIn).performClick();

        LoginActivity second = start();
        assertEquals("nap@example.com", ((EditText) second.findViewById(R.id.et_email)).getText().toString());
        assertEquals("secret", ((EditText) second.findViewById(R.id.et_password)).getText().toString());

        ((CheckBox) second.findViewById(R.id.cb_login_activity_record_password)).setChecked(false);
        second.findViewById(R.id.btnSignIn).performClick();
        LoginActivity third = start();
        assertEquals("", ((EditText) third.findViewById(R.id.et_email)).getText().toString());
        assertEquals("", ((EditText) third.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void registerSignsUpAndLogsIn() {
        LoginActivity activity = start();
        Button toRegister = activity.findViewById(R.id.btn_to_register);
        TextView signIn = activity.findViewById(R.id.btnSignIn);
        // Three clicks in turn: into register mode, back to login, and into register mode again
        // for the rest of the test.
        toRegister.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_password_confirm).getVisibility());
        assertEquals("注册并登录", signIn.getText().toString());
        assertEquals("直接登录", toRegister.getText().toString());
        toRegister.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_password_confirm).getVisibility());
        assertEquals("登录", signIn.getText().toString());
        assertEquals("注册", toRegister.getText().toString());
        toRegister.performClick();

        fill(activity, R.id.et_email, "new@example.com");
        fill(activity, R.id.et_password, "one");
        fill(activity, R.id.et_password_confirm, "two");
        signIn.performClick();
        // showedToast matches any toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("两次密码不一致"));
        assertNull(startedActivity(activity));

        fill(activity, R.id.et_password_confirm, "one");
        signIn.performClick();
        // Matching passwords sign up and sign in in one step, then open MainActivity.
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertNotNull(BmobUser.getCurrentUser(activity));
    }

    @Test
    public void forgotPasswordSendsResetForRegisteredEmail() {
        TestSupport.signUp("nap@example.com", "secret");
        BmobUser.logOut(RuntimeEnvironment.getApplication());
        LoginActivity activity = start();

        activity.findViewById(R.id.btn_login_activity_forget_password).performClick();
        confirmDialogWith("nap@example.com");
        // The success message contains the email exactly as typed into the dialog.
        assertEquals("重置密码请求成功，请到nap@example.com邮箱进行密码重置操作", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_login_activity_forget_password).performClick();
        confirmDialogWith("nap.example.com");
        // A malformed email in the dialog gives the same toast text as the login form's format
        // check.
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types into the first child of the latest dialog's custom view and presses OK. It then runs
     * the main looper, so work posted to the main thread, such as the resulting toast, finishes
     * before the caller asserts.
     */
    private static void confirmDialogWith(String email) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup content = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) content.getChildAt(0)).setText(email);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedInUserSkipsLoginScreen() {
        // Without a logout after sign-up, a current user exists when the screen starts.
        TestSupport.signUp("nap@example.com", "secret");
        LoginActivity activity = start();
        assertEquals(MainActivity.class.getName(), startedActivity(activity));
        assertTrue(activity.isFinishing());
    }
}
