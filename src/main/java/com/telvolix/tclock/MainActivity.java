/*
 * Main screen of an alarm app with twelve buttons, each toggling a one-shot alarm that many
 * minutes ahead, and a side list of sleep records. Each button's on/off state lives in the
 * "alarm_states" preferences under the decimal string of its minute count; mBtnMap uses the same
 * string, and the PendingIntent uses the same number as its request code. Records are fetched from
 * a Bmob table named after the current user's object id and refilled into listMap, then handed to
 * the UI thread through mHandler message 17. Two receivers follow connectivity changes and
 * broadcasts from the alarm screen, and onCreate must build views before the button map and
 * preferences before the first color refresh.
 */
package com.telvolix.tclock;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindCallback;

import com.pkmmte.view.CircularImageView;
import com.telvolix.tclock.chart.ChartActivity;
import com.telvolix.tclock.ui.AccountActivity;
import com.telvolix.tclock.util.BmobUtil;
import com.telvolix.tclock.util.MyConst;
import com.telvolix.tclock.util.MyUtil;
import com.telvolix.tclock.view.SlidingMenu;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * Private app file that refreshIconNameSignature decodes into the avatar shown on both the
	 * account button and the circular menu icon.
	 */
	public static final String ICON_FILE_NAME = "iconImage.jpg";

	private static final int TEN = 10;
	private static final int FIFTEEN = 15;
	private static final int TWENTY = 20;
	private static final int TWENTY_FIVE = 25;
	private static final int THIRTY = 30;
	private static final int FORTY = 40;
	private static final int FIFTY = 50;
	private static final int SIXTY = 60;
	private static final int SEVENTY = 70;
	private static final int EIGHTY = 80;
	private static final int NINETY = 90;
	private static final int FIVE = 5;
	/**
	 * Request code for the account screen; onActivityResult uses it to tell a profile change apart
	 * from other results.
	 */
	private static final int START_ACCOUNT_ATIVITY = 4;

	private Calendar mCalendar;
	private Intent mIntent;
	private ListenNetStateReceiver mListenNetStateReceiver;
	
	private SlidingMenu mLeftMenu;
	/**
	 * Cleared after the first list load, so only that first delivery of message 17 closes the
	 * sliding menu.
	 */
	private boolean isFirstcreat = true;
	
	/**
	 * Rows for the side list, keyed whichDay, sleepTime, startEndTime and date; each query
	 * callback clears and refills it before posting message 17.
	 */
	private List<Map<String, String>> listMap;
	private SimpleAdapter simpleAdapter;
	
	private static ListView mListView;
	
	private CircularImageView mCircularIcon;
	private ImageButton mBtnAlarm;
	private ImageButton mBtnAccount;
	private LinearLayout mRefreshLayout;
	private TextView mNameTV;
	private TextView mSignatureTV;
	private TextView mStateBarTV;

	private Button mBtn5;
	private Button mBtn10;
	private Button mBtn15;
	private Button mBtn20;
	private Button mBtn25;
	private Button mBtn30;
	private Button mBtn40;
	private Button mBtn50;
	private Button mBtn60;
	private Button mBtn70;
	private Button mBtn80;
	private Button mBtn90;
	
	private FromAlarmActivityReceiver mFromAlarmActivityReceiver;
	
	/**
	 * Keys are minute counts as strings, the same strings used as preference keys, so a single key
	 * ties a button to its stored state; static so refreshAllButtonColor can reach it.
	 */
	private static Map<String, Button> mBtnMap;
	
	/**
	 * Assigned in onCreate; the static refreshAllButtonColor reads it and needs onCreate to have
	 * run first.
	 */
	public static SharedPreferences mPreferences;
	public static SharedPreferences.Editor mEditor;

	/**
	 * Every value must have a button in mBtnMap, because refreshAllButtonColor calls get on each
	 * one without a check.
	 */
	private static final int[] TIME_INTS = new int[]{5, 10, 15, 20, 25, 30, 40, 50, 60, 70, 80, 90};

	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread's looper;
	 * the query callbacks post here instead of touching the list view directly.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			// Sent by both query callbacks once listMap is refilled; each delivery builds a new
			// adapter.
			case 17:
				setAdapterForListView(MainActivity.this);
				if (isFirstcreat) {
					mLeftMenu.isOpen = true;
					mLeftMenu.closeMenu();
					isFirstcreat = false;
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
	    initViews();
		registerMyReceiver();
		registerFromAlarmActivityReceiver();
		// Needs mStateBarTV and mRefreshLayout from initViews, and sets the first state before any
		// connectivity broadcast arrives.
		setVisibilityByNetState(this);
		// Must follow initViews, because the map stores the button references that exist when it
		// is built.
		creatButtonMap();
		mPreferences = getSharedPreferences("alarm_states", MODE_PRIVATE);
		mEditor = mPreferences.edit();
		// Needs both mBtnMap and mPreferences, so it has to come after the lines above.
		refreshAllButtonColor();
		refreshIconNameSignature();
		mCalendar = Calendar.getInstance();
		mIntent = new Intent(this, AlarmActivity.class);
		listMap = new ArrayList<Map<String, String>>();
		// listMap, mCalendar and mIntent are all set before this point; the callbacks and the
		// click paths depend on them.
		querySleepObject();

	}
	
	/**
	 * Binds the four map keys to the four text views of left_content_item; failure rows carry only
	 * whichDay, so SimpleAdapter shows their other three views as empty text.
	 */
	public void setAdapterForListView(Context context) {
		Log.d("tclock", "setAdapterForListView");
		String[] from = { "whichDay", "sleepTime", "startEndTime", "date"};
		simpleAdapter = new SimpleAdapter(context, listMap, R.layout.left_content_item, from,
				new int[] {R.id.tv_item_which_day, R.id.tv_item_sleep_time,
						R.id.tv_item_start_end_time, R.id.tv_item_date});
		mListView.setAdapter(simpleAdapter);
		
		
	}
	
	/**
	 * The worker thread only starts the query, and the results come back through FindCallback.
	 * This runs from onCreate, from the refresh area and from any RESULT_OK that is not the
	 * account request code.
	 */
	private void querySleepObject() {
		new Thread(new Runnable() {

		@Override
		public void run() {
			String tableName = BmobUtil.getCurrentUserObjectId(MainActivity.this);
			// 创建查询对象
			BmobQuery query = new BmobQuery(tableName);
			// 执行查询方法
			query.setLimit(100);
			query.findObjects(MainActivity.this, new FindCallback() {

				@Override
				public void onSuccess(JSONArray array) {
					Log.d("tclock", "查询成功");
					
					// Removing the list from itself empties it, so repeated refreshes never stack
					// rows.
					listMap.removeAll(listMap);
					
					// Rows are added in reverse of the returned order. The adapter refresh is
					// posted after the loop, so every row is in, and an empty array or a failed
					// parse still reaches the list view.
					for (int i = array.length() - 1; i >= 0; i--) {
						try {
							JSONObject objct = array.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							map.put("whichDay", objct.getString("whichDay"));
							// For example, month 3, day 7 and sleepTime 45 give the strings "3/7"
							// and "45m".
							map.put("date", objct.getInt("month") + "/" + objct.getInt("day"));
							map.put("startEndTime", objct.getString("startTime") + "-" + objct.getString("endTime"));
							map.put("sleepTime", objct.getInt("sleepTime") + "m");
							listMap.add(map);
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					mHandler.sendEmptyMessage(17);
				}	 

				@Override
				public void onFailure(int code, String msg) {
					Log.d("tclock", "查询失败");
					
					listMap.removeAll(listMap);
					
					String[] temp = {"有", "没", "有", "人", "告", "诉", "你"};
					
					for (int i = 0; i < temp.length; i++) {

							Map<String, String> map = new HashMap<String, String>();
							map.put("whichDay", temp[i]);
							listMap.add(map);
					}
					
					mHandler.sendEmptyMessage(17);
				
		
					
				}
				
			});

		}

	}).start();


}

	private void creatButtonMap() {
		
		mBtnMap = new HashMap<String, Button>();
		mBtnMap.put(String.valueOf(FIVE), mBtn5);
		mBtnMap.put(String.valueOf(TEN), mBtn10);
		mBtnMap.put(String.valueOf(FIFTEEN), mBtn15);
		mBtnMap.put(String.valueOf(TWENTY), mBtn20);
		mBtnMap.put(String.valueOf(TWENTY_FIVE), mBtn25);
		mBtnMap.put(String.valueOf(THIRTY), mBtn30);
		mBtnMap.put(String.valueOf(FORTY), mBtn40);
		mBtnMap.put(String.valueOf(FIFTY), mBtn50);
		mBtnMap.put(String.valueOf(SIXTY), mBtn60);
		mBtnMap.put(String.valueOf(SEVENTY), mBtn70);
		mBtnMap.put(String.valueOf(EIGHTY), mBtn80);
		mBtnMap.put(String.valueOf(NINETY), mBtn90);
	}
	
	/**
	 * Sets only the pressed or normal background from the stored flag; button text is changed only
	 * in changeTextColorPreference.
	 */
	public static void refreshAllButtonColor() {
		for (int i = 0; i < TIME_INTS.length; i++) {
			if (mPreferences.getBoolean(String.valueOf(TIME_INTS[i]), false)) {
				mBtnMap.get(String.valueOf(TIME_INTS[i])).setBackgroundResource(R.drawable.bg_button_pressed);
			} else {
				mBtnMap.get(String.valueOf(TIME_INTS[i])).setBackgroundResource(R.drawable.bg_button_normal);
			}
		}
	}
	
		
	@Override
	protected void onResume() {
		super.onResume();
		
		Log.d("tclock", "onResume()");
	}
	
	/*
	 * 初始化UI控件条
	 */
	private void initViews() {
		mBtn5 = (Button) findViewById(R.id.btn_5);
		mBtn10 = (Button) findViewById(R.id.btn_10);
		mBtn15 = (Button) findViewById(R.id.btn_15);
		mBtn20 = (Button) findViewById(R.id.btn_20);
		mBtn25 = (Button) findViewById(R.id.btn_25);
		mBtn30 = (Button) findViewById(R.id.btn_30);
		mBtn40 = (Button) findViewById(R.id.btn_40);
		mBtn50 = (Button) findViewById(R.id.btn_50);
		mBtn60 = (Button) findViewById(R.id.btn_60);
		mBtn70 = (Button) findViewById(R.id.btn_70);
		mBtn80 = (Button) findViewById(R.id.btn_80);
		mBtn90 = (Button) findViewById(R.id.btn_90);
		
		mCircularIcon = (CircularImageView) findViewById(R.id.btn_left);
		mBtnAlarm = (ImageButton) findViewById(R.id.btn_alarm);

		mLeftMenu = (SlidingMenu) findViewById(R.id.id_menu);

		mBtnAccount = (ImageButton) findViewById(R.id.btn_account_view);

		mListView = (ListView) findViewById(R.id.listView);

		mRefreshLayout = (LinearLayout) findViewById(R.id.refresh);
		mNameTV = (TextView)findViewById(R.id.tv_account_name);
		mSignatureTV = (TextView)findViewById(R.id.tv_account_signature);
		mStateBarTV = (TextView)findViewById(R.id.tv_main_activity_state_bar);
		
		MyOnClickListener listener = new MyOnClickListener();
		
		mBtn5.setOnClickListener(listener);
		mBtn10.setOnClickListener(listener);
		mBtn15.setOnClickListener(listener);
		mBtn20.setOnClickListener(listener);
		mBtn25.setOnClickListener(listener);
		mBtn30.setOnClickListener(listener);
		mBtn40.setOnClickListener(listener);
		mBtn50.setOnClickListener(listener);
		mBtn60.setOnClickListener(listener);
		mBtn70.setOnClickListener(listener);
		mBtn80.setOnClickListener(listener);
		mBtn90.setOnClickListener(listener);
		mCircularIcon.setOnClickListener(listener);
		mBtnAlarm.setOnClickListener(listener);
		mBtnAccount.setOnClickListener(listener);
		mRefreshLayout.setOnClickListener(listener);
		
		// Every row opens ChartActivity with no extras, so the same screen opens whichever row is
		// tapped.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, ChartActivity.class);
				startActivity(intent);
			}
		
		});

	}

	private void startAccountActivity() {
		Intent intent = new Intent(this, AccountActivity.class);
		startActivityForResult(intent, START_ACCOUNT_ATIVITY);
	}
	
	/**
	 * A single listener serves every clickable view and dispatches on the view id.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.btn_5:
				doClick(FIVE);
				break;
			case R.id.btn_10:
				doClick(TEN);
				break;
			case R.id.btn_15:
				doClick(FIFTEEN);
				break;
			case R.id.btn_20:
				doClick(TWENTY);
				break;
			case R.id.btn_25:
				doClick(TWENTY_FIVE);
				break;
			case R.id.btn_30:
				doClick(THIRTY);
				break;
			case R.id.btn_40:
				doClick(FORTY);
				break;
			case R.id.btn_50:
				doClick(FIFTY);
				break;
			case R.id.btn_60:
				doClick(SIXTY);
				break;
			case R.id.btn_70:
				doClick(SEVENTY);
				break;
			case R.id.btn_80:
				doClick(EIGHTY);
				break;
			case R.id.btn_90:
				doClick(NINETY);
				break;
			case R.id.btn_account_view:
				startAccountActivity();
				break;
			case R.id.refresh:
				querySleepObject();
				break;
			case R.id.btn_left:
				mLeftMenu.toggle();
				break;

			default:
				break;
			}
			
		}

	}

	/**
	 * Stored preferences decide the state. A set flag cancels the alarm and an unset one schedules
	 * it, and the old flag is then passed on so the stored state flips.
	 */
	private void doClick(int mins) {
		
		String key = String.valueOf(mins);
		boolean isActive = mPreferences.getBoolean(key, false);
		if (isActive) {
			cancelAlarm(mins);
		} else {
			activteAlarm(mins);
		}
		changeTextColorPreference(mins, isActive);
	
	}
	
	/**
	 * isActive is the state before the toggle. When off, the label shows when the alarm will go
	 * off: at 22:50 with mins 20 the calendar reaches 23:10, and each part goes through
	 * MyUtil.format. When on, the label goes back to the minute count. commit writes
	 * synchronously.
	 */
	private void changeTextColorPreference(int mins, boolean isActive) {
		
		String key = String.valueOf(mins);
		if (!isActive) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.MINUTE, mins);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			mBtnMap.get(key).setText(MyUtil.format(hour) + ":" + MyUtil.format(minute));
			mBtnMap.get(key).setBackgroundResource(R.drawable.bg_button_pressed);
			mEditor.putBoolean(key, true);
		} else {
			mBtnMap.get(key).setText("" + mins);
			mBtnMap.get(key).setBackgroundResource(R.drawable.bg_button_normal);
			mEditor.putBoolean(key, false);
		}
		mEditor.commit();
		
	}

	
	/**
	 * Trigger time is the current minute plus mins, with seconds and milliseconds zeroed, so it
	 * can fire up to 59 seconds early. Calendar's lenient mode carries overflow: 23:50 plus 30
	 * puts MINUTE at 80, which rolls over to 00:20 the next day.
	 */
	private void activteAlarm(int mins) {
		
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		int currentHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = mCalendar.get(Calendar.MINUTE);

		mCalendar.setTimeInMillis(System.currentTimeMillis());
		mCalendar.set(Calendar.HOUR_OF_DAY, currentHour);
		mCalendar.set(Calendar.MINUTE, currentMinute + mins);
		mCalendar.set(Calendar.SECOND, 0);
		mCalendar.set(Calendar.MILLISECOND, 0);

		Bundle bundle = new Bundle();
		bundle.putInt("mins", mins);
		
		Intent intent = new Intent(this, AlarmActivity.class);
		intent.putExtras(bundle);
		// The request code is mins, so each button owns its own PendingIntent. Flags 0 reuse an
		// existing matching one.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				this, mins, intent, 0);
			
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// One-shot wall-clock alarm that wakes the device to open AlarmActivity with the "mins"
		// extra.
		am.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), pendingIntent);
				
	}

	private void cancelAlarm(int mins) {
		
		// Intent matching ignores extras, so mIntent without extras still matches the
		// PendingIntent from activteAlarm when the request code mins is the same.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				this, mins, mIntent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(pendingIntent);
		Toast.makeText(this, "取消 " + mins + " 闹钟", Toast.LENGTH_SHORT).show();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored. The account request refreshes the profile, and
		// any other request code re-runs the record query.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case START_ACCOUNT_ATIVITY:
				refreshIconNameSignature();
				break;

			default:
				querySleepObject();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/*
	 * 从手机的ICON_FILE_NAME中读取image并设置为用户头像
	 */
	private void refreshIconNameSignature() {
		
		// A missing or unreadable file lands in the catch and leaves the current images untouched.
		// Name and signature are still refreshed below, falling back to string resources.
		try {
			FileInputStream fis = openFileInput(ICON_FILE_NAME);
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
			mBtnAccount.setImageBitmap(bitmap);
			mCircularIcon.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SharedPreferences sp = getSharedPreferences(MyConst.PREFERENCE, MODE_PRIVATE);
		String name = sp.getString("name", getResources().getString(R.string.app_name));
		String signature = sp.getString("signature", getResources().getString(R.string.default_signature));
		mNameTV.setText(name);
		mSignatureTV.setText(signature);
		
	}
	
	/*
	 * 注册一个广播接收者，监听网络状态的变化。
	 */
	private void registerMyReceiver() {
		mListenNetStateReceiver = new ListenNetStateReceiver();
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mListenNetStateReceiver, intentFilter);
	}
	
	private void registerFromAlarmActivityReceiver() {
		mFromAlarmActivityReceiver = new FromAlarmActivityReceiver();
		IntentFilter intentFilter = new IntentFilter("com.telvolix.tclock.action.CHANGE_BUTTON_TEXT_COLOR");
		registerReceiver(mFromAlarmActivityReceiver, intentFilter);
	}
	
	/**
	 * Handles the CHANGE_BUTTON_TEXT_COLOR broadcast. Extras "mins" and "isAddFiveMinutes" are
	 * read, and a missing bundle or a mins value with no button, such as the default 0, is
	 * ignored. The button is reset to off without cancelling any alarm. If isAddFiveMinutes is
	 * set, doClick(FIVE) toggles the five-minute button: when mins was 5, the flag was just
	 * cleared, so a new five-minute alarm is scheduled, while an already active five-minute alarm
	 * would instead be cancelled.
	 */
	public class FromAlarmActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("tclock", "---------FromAlarmActivityReceiver---------");
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			int mins = bundle.getInt("mins");
			if (mBtnMap == null || !mBtnMap.containsKey(String.valueOf(mins))) {
				return;
			}
			boolean isAddFiveMinutes = bundle.getBoolean("isAddFiveMinutes");
			changeTextColorPreference(mins, true);
			if (isAddFiveMinutes) {
				Log.d("tclock", "---------AddFiveMinutes---------");
				doClick(FIVE);
			}
			Log.d("tclock", "AlarmReceiver:" + mins);
		}
		
	}

	/**
	 * Each connectivity broadcast re-runs the visibility check.
	 */
	public class ListenNetStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			setVisibilityByNetState(context);
		}

	}

	/**
	 * The refresh area is shown only while connected, so a manual query can't be started offline.
	 */
	private void setVisibilityByNetState(Context context) {

		if (isNetConnected(context)) {
			mStateBarTV.setVisibility(View.GONE);
			mRefreshLayout.setVisibility(View.VISIBLE);
		} else {
			mStateBarTV.setVisibility(View.VISIBLE);
			mRefreshLayout.setVisibility(View.GONE);
		}

	}

	/*
	 * 判断网络是否连接 注意：要加上权限。 依据返回结果，做出相应反应
	 */
	private boolean isNetConnected(Context context) {
		// Only mobile and Wi-Fi are checked; other network types count as disconnected, and a null
		// NetworkInfo counts as disconnected.
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);// 获取移动网络state
		NetworkInfo wifiNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);// 获取wifi网络state
		
		// 根据state判断网络是否连接
		if ((mobNetInfo != null && mobNetInfo.isConnected())
				|| (wifiNetInfo != null && wifiNetInfo.isConnected())) {
			return true;
		} else {
			return false;
		}
	}
	

	private void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		
		Log.v("MainActivity", "onDestroy");
		// Both receivers are registered in onCreate and must be unregistered here; the null checks
		// cover a creation that stopped before registration.
		if (mListenNetStateReceiver != null) {
			unregisterReceiver(mListenNetStateReceiver);
		}
		if (mFromAlarmActivityReceiver != null) {
			unregisterReceiver(mFromAlarmActivityReceiver);
		}
		super.onDestroy();
	}

}
