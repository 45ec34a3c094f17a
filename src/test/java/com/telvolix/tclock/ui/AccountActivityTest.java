/*
 * Drives the account screen through its dialogs and the image picker and checks the results. Name
 * and signature are typed into AlertDialogs, and an empty signature must be refused with a toast.
 * The avatar is chosen through an ACTION_GET_CONTENT result whose URI is backed by a registered
 * PNG. After back, the main screen must show all three changes. A second test checks that logging
 * out clears the current user and opens a LoginActivity that stays put.
 */
package com.telvolix.tclock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.telvolix.tclock.LoginActivity;
import com.telvolix.tclock.MainActivity;
import com.telvolix.tclock.MainActivityTest;
import com.telvolix.tclock.R;
import com.telvolix.tclock.TestSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * Clicks a row, types into the newest AlertDialog and confirms it. This requires the dialog's
     * view to be a ViewGroup whose first child is the EditText.
     */
    private static void enter(AccountActivity account, int row, String text) {
        account.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main thread by the confirm, so the next assertion sees the
        // updated screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nameSignatureAndAvatarShowOnMainScreenAfterBack() throws Exception {
        TestSupport.signUp("nap@example.com", "secret");
        MainActivity main = MainActivityTest.startMain();
        main.findViewById(R.id.btn_account_view).performClick();
        Intent accountIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, accountIntent).setup().get();
        TextView signature = account.findViewById(R.id.account_layout_signature_text_view);
        assertEquals(main.getString(R.string.default_signature), signature.getText().toString());

        enter(account, R.id.account_layout_name, "小明");
        // An empty entry must leave the default signature in place and only show the toast checked
        // next.
        enter(account, R.id.account_layout_signature, "");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.default_signature), signature.getText().toString());
        enter(account, R.id.account_layout_signature, "早睡早起");

        account.findViewById(R.id.account_layout_icon).performClick();
        Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A 12×12 PNG is registered under a content URI, so the screen can read the picked image
        // through its content resolver.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(account.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the picker's answer as if the user had chosen that URI.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        account.findViewById(R.id.btn_account_activity_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        // Robolectric does not forward results between activities on its own, so the test passes
        // RESULT_OK with null data to main. The name, signature and avatar checked next therefore
        // do not travel in the intent.
        shadowOf(main).receiveResult(accountIntent, Activity.RESULT_OK, null);
        assertEquals("小明", ((TextView) main.findViewById(R.id.tv_account_name)).getText().toString());
        assertEquals("早睡早起", ((TextView) main.findViewById(R.id.tv_account_signature)).getText().toString());
        ImageButton avatar = main.findViewById(R.id.btn_account_view);
        // A width of 12 matches the bitmap made above.
        assertEquals(12, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void logOutLeadsToLoginScreenAtNextStart() {
        TestSupport.signUp("nap@example.com", "secret");
        // Built without an intent; signUp has already made the new user the current one.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.btn_logout).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // logOut removes the stored current user, so no user comes back.
        assertNull(BmobUser.getCurrentUser(account));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // With no one logged in, the login screen must neither finish nor start another activity.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
