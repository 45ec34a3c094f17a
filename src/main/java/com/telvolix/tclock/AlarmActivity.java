/*
 * Shows a full-screen alarm over the lock screen that vibrates at once and loops a bundled track
 * after three seconds. A background LooperThread refreshes mHour through mWeek every second and
 * posts what=1, and mHandler then redraws the clock and date on the UI thread. Tapping mFiveBtn or
 * swiping up both go through FinishAlarmTask, which clears this alarm's preference entry,
 * broadcasts the outcome, uploads a SleepObject and finishes. onResume and onPause pair the wake
 * lock acquire and release, and onDestroy stops the thread, vibration, timer and player.
 */
package com.telvolix.tclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.bmob.v3.listener.SaveListener;

import com.telvolix.tclock.bean.SleepObject;
import com.telvolix.tclock.util.MyUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 使用Handler传递时间来解决闹钟循环逻辑处理的问题
 * 
 * - Handler: 用于同一个进程内的线程间通信。有时需要从其他线程更新UI，就可以利用Handler来处理。
 * - handleMessage()的作用: 处理普通的消息
 * 
 * - Handler流程：
 * - 1. 创建Handler（消息的接收者）
 * - 2. 发送消息：当后台线程需要更新UI时，创建一个Message对象，并通过Handler发送这条消息出去
 * -             sendMessage(Message msg)或者sendEmptyMessage()
 * - 3. 接收消息：添加消息队列里的消息会依次交给handleMessage()
 * - 4. 处理消息：在handleMessage()中统一接收消息。通常根据Message的what字段的不同，来进行不同的处理。
 */
public class AlarmActivity extends Activity {
	
	/**
	 * Written by LooperThread and read by mHandler; mMonth is 1-based and mWeek keeps Calendar's
	 * DAY_OF_WEEK numbering.
	 */
	public int mHour, mMinute, mDay, mMonth, mWeek;
	public Calendar mCalendar;
	private PowerManager.WakeLock mWakelock;

	private TextView mTimeTv, mDateTv;
	private Button mFiveBtn;
	
	private Vibrator mVibrator;
	private MediaPlayer mMediaPlayer;
	
	Thread mThread;
	Timer mTimer;
	
	/**
	 * Built while the activity is constructed on the UI thread, so handleMessage runs there and
	 * can touch the TextViews, which the worker thread must not do.
	 */
	Handler mHandler = new Handler() {  // 创建Handler
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case 1:
				mTimeTv.setText(MyUtil.format(mHour) + " : " + MyUtil.format(mMinute));
				mDateTv.setText(mMonth + "月" + mDay + "日 " + "星期" + MyUtil.translateNumberDaytoChinese(mWeek));
				break;
			default:
				break;
			}
        	super.handleMessage(msg);
        }
    };

	// 记录手指按下和抬起时的y坐标，用于判断是否向上滑动
	float y1 = 0, y2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window win = this.getWindow();
		// These flags let the alarm appear above the keyguard and light the screen even when the
		// device is locked and asleep.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_alarm);
		initViews();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 手机振动
				mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				// The pattern starts with a 1000 ms pause, then alternates 1000 ms on and off;
				// repeat index 0 loops it from the start until mVibrator.cancel() in onDestroy.
				mVibrator.vibrate(new long[] { 1000, 1000, 1000, 1000 }, 0);
				
				// 启动音乐
				mMediaPlayer = MediaPlayer.create(AlarmActivity.this,
						R.raw.kisstherain);
				mTimer = new Timer(); // 延迟播放音乐
				// Runs on the Timer's own thread 3000 ms later; looping keeps the track going
				// until onDestroy stops and releases the player.
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						mMediaPlayer.setLooping(true);
						mMediaPlayer.start();
					}
				}, 3000); // 延迟3秒(3000毫秒)后执行
			}
		}).start();
		
		// 开启线程
	    mThread = new LooperThread();
	    mThread.start();
	}

	private void initViews() {  // 这里跟布局文件中的TextView进行关联
		mTimeTv = (TextView) findViewById(R.id.time);
		mDateTv = (TextView) findViewById(R.id.date);
		mFiveBtn = (Button) findViewById(R.id.give_me_five);
		// Passes true to report a request for five more minutes; the swipe path passes false.
		mFiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FinishAlarmTask(true);
			}
		});
	}

	private void sendBroadcastToMainActivity(int mins, boolean isAddFiveMinutes) {
		Log.d("zhj", "------sendBroadcastToMainActivity------");
		Intent intent = new Intent();
		intent.setAction("com.telvolix.tclock.action.CHANGE_BUTTON_TEXT_COLOR");
		Bundle bundle = new Bundle();
		bundle.putInt("mins", mins);
		bundle.putBoolean("isAddFiveMinutes", isAddFiveMinutes);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			y1 = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			y2 = event.getY();
			// 判断是否滑动
			if (y1 - y2 > 80) {
				FinishAlarmTask(false);
			}
		}
		return super.onTouchEvent(event);
	}

	private void FinishAlarmTask(boolean isAddFiveMinutes) {
		// The launching intent is expected to carry "mins", with 0 when absent; the same value is
		// the preference key, the broadcast extra and the sleep length.
		int mins = this.getIntent().getIntExtra("mins", 0);
		
		// 设置SharedPreferences的对应minutes为false
		MainActivity.mEditor.putBoolean(String.valueOf(mins), false);
		MainActivity.mEditor.commit();
				
		sendBroadcastToMainActivity(mins, isAddFiveMinutes);
		
		// 将SleepObject对象上传到Bmob云端
		uploadColckObject(mins);
		
		finish();
	}

	private void uploadColckObject(int mins) {
		Calendar calendar = Calendar.getInstance();
		String whichDay = MyUtil.translateNumberDaytoChinese(calendar.get(Calendar.DAY_OF_WEEK));
		Log.d("zhj", "" + calendar.get(Calendar.DAY_OF_WEEK));
		Integer year = calendar.get(Calendar.YEAR);
		Integer month = calendar.get(Calendar.MONTH) + 1;
		Integer day = calendar.get(Calendar.DAY_OF_MONTH);
		int endHour = calendar.get(Calendar.HOUR_OF_DAY);
		int endMinute = calendar.get(Calendar.MINUTE);
		
		String endTime = MyUtil.format(endHour) + ":" + MyUtil.format(endMinute);
		
		calendar.add(Calendar.MINUTE, -mins);
		int startHour = calendar.get(Calendar.HOUR_OF_DAY);
		int startMinute = calendar.get(Calendar.MINUTE);
		String startTime = MyUtil.format(startHour) + ":" + MyUtil.format(startMinute);
		
		int sleepMinute, sleepHour;
		// Subtracts clock times with a borrow. End 07:05 and mins 30 give start 06:35: 5 < 35
		// gives 30 minutes and endHour 6, then 6 - 6 gives 0 hours, so 30 in total. Across
		// midnight, end 00:10 and start 23:50 give 20 minutes and endHour -1, then 24 - 1 - 23 = 0
		// hours. endTime was formatted earlier, so the borrow does not alter it.
		if (endMinute >= startMinute) {
			sleepMinute = endMinute - startMinute;
		} else {
			sleepMinute = 60 + endMinute - startMinute;
			endHour--; // 向小时借位
		}
		if (endHour >= startHour) {
			sleepHour = endHour - startHour;
		} else {
			sleepHour = 24 + endHour - startHour;
		}
		Log.d("zhj", "sleepHour" + sleepHour + "    sleepMinute" + sleepMinute);
		Integer sleepTime = sleepHour * 60 + sleepMinute;
		
		final SleepObject sleepObject = new SleepObject(this, whichDay, year, month, day, 
				startTime, endTime, sleepTime);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The save runs off the UI thread and its result is only logged, so finish() in
				// FinishAlarmTask does not wait for it.
				sleepObject.save(AlarmActivity.this, new SaveListener() {
					@Override
					public void onSuccess() {
						Log.d("zhj", "保存SleepObject成功");
					}
					@Override
					public void onFailure(int code, String msg) {
						Log.d("zhj", "保存SleepObject失败");
					}
				});
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A fresh lock is created and acquired on every resume and released in onPause, which
		// keeps the screen at least dim while the alarm is in front.
		mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
		mWakelock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWakelock.release();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mThread.interrupt();
		// onPause()中已释放过，避免重复释放
		if (mWakelock.isHeld()) {
			mWakelock.release();
		}
		mVibrator.cancel();
		mTimer.cancel();
		mMediaPlayer.stop();
		mMediaPlayer.release();
	}
	
	class LooperThread extends Thread {
	    @Override
	    public void run() {
	        super.run();
	        try {
	        	// Each pass reads the time, publishes it and sleeps one second. An interrupt from
	        	// onDestroy either makes sleep throw, which is caught below, or ends the loop at
	        	// the interrupted() check.
	        	do {
	        		// 获取当前系统时间
					long time = System.currentTimeMillis();
					// 设置时间并获取
					Calendar mCalendar = Calendar.getInstance();
					mCalendar.setTimeInMillis(time);
					mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
					mMinute = mCalendar.get(Calendar.MINUTE);
					mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
					mMonth = mCalendar.get(Calendar.MONTH) + 1; // 计算月时从0开始
					mWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
					
					// 创建一个Message对象
					Message m = new Message();
					m.what = 1; // 将message的what字段设置为1
					mHandler.sendMessage(m); // 将这个Message对象发送出去
					
					// 睡眠1秒钟
	                sleep(1000);
	            } while (!this.interrupted());
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	}
}
