/*
 * Runs the sign-in screen against Bmob's user service and switches between login and registration
 * modes with the isLogin flag. onCreate fills the fields from the private "login" preferences and
 * goes straight to MainActivity when Bmob already holds a cached user. The main button checks
 * input with isInfoCompeleteOrFormat, then calls login, or registeAndLogin, which signs up and
 * then calls login. Success opens MainActivity and finishes this screen. A dialog requests
 * password-reset emails, and tapping any field resets the progress button from its busy or error
 * state.
 */
package com.telvolix.tclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.ResetPasswordByEmailListener;
import cn.bmob.v3.listener.SaveListener;

import com.dd.processbutton.iml.ActionProcessButton;

public class LoginActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout mPasswordConfirmLayout;
	private RelativeLayout mPasswordRememberForgeteLayout;
	
	private EditText mEtEmail;
	private EditText mEtPassword, mEtPasswordConfirm;
	private ActionProcessButton mLoginBtn;
	private Button mBtnToRegister;
	/**
	 * true while in login mode; toRegister flips it and swaps the visible layouts and button
	 * labels.
	 */
	private Boolean isLogin = true;
	
	private TextView mForgetPasswordBtn;
	private CheckBox mCheckBox;
	
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		// initViews must run first because getAccountInfoFromPreference writes into the EditTexts
		// that it looks up.
		initViews();
		mSharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
		getAccountInfoFromPreference();
		
		BmobUser bmobUser = BmobUser.getCurrentUser(this);
		// A cached user skips the form entirely, and finish removes this screen so Back does not
		// return to it.
		if (bmobUser != null) {
			startMainActivity();
			finish();
		} else {
			Log.d("zhj", "没有缓存用户");
		}
	}
	
	private void getAccountInfoFromPreference() {
		String username = mSharedPreferences.getString("username", "");
		String password = mSharedPreferences.getString("password", "");
		Log.d("zhj", "getAccountInfoFromPreference()  username: " + username);
		
		mEtEmail.setText(username);
		mEtPassword.setText(password);
	}

	private void initViews() {
		mEtEmail = (EditText) findViewById(R.id.et_email);
		mEtPassword = (EditText) findViewById(R.id.et_password);
		mEtPasswordConfirm = (EditText) findViewById(R.id.et_password_confirm);
		mCheckBox = (CheckBox) findViewById(R.id.cb_login_activity_record_password);
		mForgetPasswordBtn = (TextView) findViewById(R.id.btn_login_activity_forget_password);
		mLoginBtn = (ActionProcessButton) findViewById(R.id.btnSignIn);
		mBtnToRegister = (Button) findViewById(R.id.btn_to_register);
		mPasswordConfirmLayout = (LinearLayout) findViewById(R.id.ll_password_confirm);
		mPasswordRememberForgeteLayout = (RelativeLayout) findViewById(R.id.layout_login_activity_password_remember_forget);
		mForgetPasswordBtn.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mBtnToRegister.setOnClickListener(this);
		
		EditTextClickListener editTextClickListener = new EditTextClickListener();
		mEtEmail.setOnClickListener(editTextClickListener);
		mEtPassword.setOnClickListener(editTextClickListener);
		mEtPasswordConfirm.setOnClickListener(editTextClickListener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_activity_forget_password:
			buildFindBackPasswordDialog();
			break;
		case R.id.btnSignIn:
			// In login mode the button becomes an endless spinner and stays disabled until login's
			// failure callback re-enables it; registration mode does its checks inside
			// registeAndLogin instead.
			if (isLogin) {
				if (isInfoCompeleteOrFormat()) {
					mLoginBtn.setMode(ActionProcessButton.Mode.ENDLESS);
					mLoginBtn.setProgress(1);
					mLoginBtn.setEnabled(false);
					login();
				}
			} else {
				registeAndLogin();
			}
			break;
		case R.id.btn_to_register:
			toRegister();
			break;
		default:
			break;
		}
	}

	private void buildFindBackPasswordDialog() {
		final EditText editText = new EditText(this);
		editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		final LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are raw pixels, so the spacing varies with screen density.
		lp.setMargins(56, 120, 56, 72);
		editText.setLayoutParams(lp);
		editText.setHint("请输入您注册时的邮箱...");
		ll.addView(editText);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("（快速闹钟）找回密码");
		builder.setView(ll);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String email = editText.getText().toString();
						if (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+\\.[a-z]+")) {
							findBackPassword(email);
						} else {
							makeToast("请输入正确的邮箱");
						}
						Log.d("zhj", "点击了确定  " + email);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.d("zhj", "点击了取消");
					}
				});
		builder.create().show();
	}
	
	private void findBackPassword(final String email) {
		// Bmob sends the reset mail; both callbacks only show a toast with the outcome.
		BmobUser.resetPasswordByEmail(this, email, new ResetPasswordByEmailListener() {
			@Override
			public void onSuccess() {
				makeToast("重置密码请求成功，请到" + email + "邮箱进行密码重置操作");
			}

			@Override
			public void onFailure(int code, String msg) {
				makeToast("重置密码失败:" + msg);
			}
		});
	}

	private void toRegister() {
		if (isLogin) {
			// Progress 0 clears any error or spinner state left on the button before it is
			// relabelled.
			mLoginBtn.setProgress(0);
			mLoginBtn.setText("注册并登录");
			isLogin = false;
			mPasswordRememberForgeteLayout.setVisibility(View.GONE);
			mPasswordConfirmLayout.setVisibility(View.VISIBLE);
			mBtnToRegister.setText("直接登录");
		} else {
			mLoginBtn.setProgress(0);
			mLoginBtn.setText("登录");
			isLogin = true;
			mPasswordConfirmLayout.setVisibility(View.GONE);
			mPasswordRememberForgeteLayout.setVisibility(View.VISIBLE);
			mBtnToRegister.setText("注册");
		}
	}

	// 判断登录或注册的信息是否完整或格式是否正确
	private boolean isInfoCompeleteOrFormat() {
		// The checks run in order and stop at the first failure, so at most one toast appears.
		// Registration also needs a non-empty confirm field that exactly matches the password:
		// "abc" against "abd" fails with the mismatch message.
		String username = mEtEmail.getText().toString();
		String password = mEtPassword.getText().toString();
		String passwordConfirm = mEtPasswordConfirm.getText().toString();
		
		boolean isRight = true;
		if (isLogin) {
			if (username.length() == 0) {
				makeToast("请输入邮箱");
				isRight = false;
			} else if (!(username.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+\\.[a-z]+"))) {
				makeToast("请输入正确的邮箱");
				isRight = false;
			} else if (password.length() == 0) {
				makeToast("请输入密码");
				isRight = false;
			}
		}
		if (!isLogin) {
			if (username.length() == 0) {
				makeToast("请输入邮箱");
				isRight = false;
			} else if (!(username.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9]+\\.[a-z]+"))) {
				makeToast("请输入正确的邮箱");
				isRight = false;
			} else if (password.length() == 0 || passwordConfirm.length() == 0) {
				makeToast("请输入密码");
				isRight = false;
			} else if (!(password.equals(passwordConfirm))) {
				makeToast("两次密码不一致");
				isRight = false;
			}
		}
		return isRight;
	}

	private void makeToast(String msg) {
		Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	
	private void login() {
		// Preferences are written before the network call, so the checkbox decides what is stored
		// whether or not login succeeds.
		saveAccountInfoToPreference();
		
		String email = mEtEmail.getText().toString();
		String password = mEtPassword.getText().toString();
		final BmobUser bu = new BmobUser();
		bu.setUsername(email);
		bu.setPassword(password);
		// The email is sent as the Bmob username.
		bu.login(this, new SaveListener() {
			@Override
			public void onSuccess() {
				startMainActivity();
				finish();
			}

			@Override
			public void onFailure(int code, String msg) {
				Toast.makeText(LoginActivity.this, "登录错误", Toast.LENGTH_SHORT).show();
				mLoginBtn.setEnabled(true);
				// -1 gives the process button its error look; tapping any field through
				// EditTextClickListener resets it.
				mLoginBtn.setProgress(-1);
			}
		});
	}
	
	private void registeAndLogin() {
		final String email = mEtEmail.getText().toString();
		final String password = mEtPassword.getText().toString();
		// Validation runs here rather than in onClick, and the button is neither disabled nor set
		// spinning during sign-up.
		if (isInfoCompeleteOrFormat()) {
			BmobUser bu = new BmobUser();
			bu.setUsername(email);
			bu.setPassword(password);
			// The same address fills both username and email, matching how login sends it as the
			// username.
			bu.setEmail(email);
			bu.signUp(this, new SaveListener() {
				@Override
				public void onSuccess() {
					Toast.makeText(LoginActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
					// login reads the same fields again and saves the preferences, so a new
					// account signs in right after registering.
					login();
				}
				@Override
				public void onFailure(int code, String msg) {
					Toast.makeText(LoginActivity.this, "注册失败:" + msg, Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			mLoginBtn.setProgress(-1);
			mLoginBtn.setEnabled(true);
			Toast.makeText(LoginActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private class EditTextClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Any tap on an input field re-enables the button, clears its progress and restores
			// the label for the current mode.
			mLoginBtn.setEnabled(true);
			mLoginBtn.setProgress(0);
			if (!isLogin) {
				mLoginBtn.setText("注册并登录");
			} else {
				mLoginBtn.setText("登录");
			}
		}
	}
	
	private void saveAccountInfoToPreference() {
		String username = mEtEmail.getText().toString();
		String password = mEtPassword.getText().toString();
		mEditor = mSharedPreferences.edit();
		// When unchecked, empty strings are stored rather than the keys being removed, so the next
		// launch shows blank fields.
		if (mCheckBox.isChecked()) {
			mEditor.putString("username", username);
			mEditor.putString("password", password);
		} else {
			mEditor.putString("username", "");
			mEditor.putString("password", "");
		}
		mEditor.commit();
	}
	
	@Override
	protected void onStop() {
		Log.d("zhj", "setBackgroundDrawable(null)");
		super.onStop();
	}
}
