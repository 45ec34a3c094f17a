/*
 * Lets the signed-in user view and change a name, a signature and an avatar. Name and signature
 * are kept in the shared preferences under the keys "name" and "signature", and the avatar in a
 * private file named MainActivity.ICON_FILE_NAME. onCreate loads all three, and onClick routes
 * each row to an edit dialog, the system image picker, or logout. onActivityResult writes a picked
 * image back to the avatar file. Leaving through back returns RESULT_OK to the caller.
 */
package com.telvolix.tclock.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.telvolix.tclock.LoginActivity;
import com.telvolix.tclock.MainActivity;
import com.telvolix.tclock.R;
import com.telvolix.tclock.util.MyConst;
import com.telvolix.tclock.util.MyUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 账户界面：头像、名字、个性签名和退出登录
 */
public class AccountActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to recognise the picker's reply.
	 */
	private static final int PICK_IMAGE = 1;

	private ImageView mIconView;
	private TextView mNameTV;
	private TextView mSignatureTV;
	private SharedPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);

		mIconView = (ImageView) findViewById(R.id.btn_account_activity_icon_view);
		mNameTV = (TextView) findViewById(R.id.account_layout_name_text_view);
		mSignatureTV = (TextView) findViewById(R.id.account_layout_signature_text_view);
		findViewById(R.id.btn_account_activity_back).setOnClickListener(this);
		findViewById(R.id.account_layout_icon).setOnClickListener(this);
		findViewById(R.id.account_layout_name).setOnClickListener(this);
		findViewById(R.id.account_layout_signature).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);

		mPreferences = getSharedPreferences(MyConst.PREFERENCE, MODE_PRIVATE);
		// When nothing has been saved yet, the app name and the default_signature string are shown
		// instead.
		mNameTV.setText(mPreferences.getString("name", getResources().getString(R.string.app_name)));
		mSignatureTV.setText(mPreferences.getString("signature", getResources().getString(R.string.default_signature)));
		// If no avatar file exists yet, openFileInput throws here. The exception is only logged,
		// and the view keeps whatever image the layout gave it.
		try {
			FileInputStream fis = openFileInput(MainActivity.ICON_FILE_NAME);
			mIconView.setImageBitmap(BitmapFactory.decodeStream(fis));
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_account_activity_back:
			onBackPressed();
			break;
		case R.id.account_layout_icon:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
			break;
		case R.id.account_layout_name:
			buildEditDialog("修改名字", "name", mNameTV);
			break;
		case R.id.account_layout_signature:
			buildEditDialog("修改个性签名", "signature", mSignatureTV);
			break;
		case R.id.btn_logout:
			BmobUser.logOut(this);
			Intent loginIntent = new Intent(this, LoginActivity.class);
			// NEW_TASK together with CLEAR_TASK removes every activity of the task, so pressing
			// back on the login screen cannot return here.
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(loginIntent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a dialog whose EditText starts with textView's current text. On confirm, non-empty
	 * text is saved under key and shown in textView; empty text only shows a toast and keeps the
	 * old value. The margins are raw pixels.
	 */
	private void buildEditDialog(String title, final String key, final TextView textView) {
		final EditText editText = new EditText(this);
		final LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(56, 120, 56, 72);
		editText.setLayoutParams(lp);
		editText.setText(textView.getText());
		ll.addView(editText);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setView(ll);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = editText.getText().toString();
						if (text.length() == 0) {
							MyUtil.toast(AccountActivity.this, "内容不能为空");
						} else {
							// commit writes synchronously, so the new value is stored before
							// onBackPressed reports RESULT_OK and the caller reads it again.
							mPreferences.edit().putString(key, text).commit();
							textView.setText(text);
						}
					}
				});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker, or a reply without a URI, skips the whole block.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// 将选中的图片保存为头像文件
			try {
				InputStream is = getContentResolver().openInputStream(data.getData());
				// Any failure while opening, decoding or writing ends in the toast below, and the
				// view is updated only after the file has been written.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				FileOutputStream fos = openFileOutput(MainActivity.ICON_FILE_NAME, MODE_PRIVATE);
				// The avatar is always re-encoded as JPEG at quality 90, whatever format the
				// picked image had.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
				mIconView.setImageBitmap(bitmap);
			} catch (Exception e) {
				MyUtil.toast(this, "头像保存失败");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// 返回RESULT_OK，让MainActivity重新读取头像、名字和签名
		setResult(RESULT_OK);
		super.onBackPressed();
	}
}
