/*
 * Shows the current year and month in a header and draws a bar chart of the records returned by
 * BmobUtil.querySleepObject, adding one column per record to the container in list order.
 * drawChart makes two passes over the list: the first finds the largest sleepTime, and the second
 * scales each bar against that maximum.
 */
package com.telvolix.tclock.chart;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolix.tclock.R;
import com.telvolix.tclock.util.BmobUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 睡眠记录的柱状图：每条记录一根柱子，高度与睡眠分钟数成正比
 */
public class ChartActivity extends Activity {

	/**
	 * The tallest bar, belonging to the record with the largest sleepTime, gets this height in dp.
	 * Every other bar is a fraction of it.
	 */
	private static final int MAX_BAR_HEIGHT_DP = 240;
	private static final int BAR_WIDTH_DP = 24;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chart);

		findViewById(R.id.btn_chart_activity_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Calendar calendar = Calendar.getInstance();
		TextView yearMonth = (TextView) findViewById(R.id.tv_chart_activity_year_month);
		// Calendar.MONTH counts from 0, so the +1 turns it into 1 to 12.
		yearMonth.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");

		drawChart(BmobUtil.querySleepObject(this));
	}

	private void drawChart(List<Map<String, String>> list) {
		LinearLayout container = (LinearLayout) findViewById(R.id.layout_chart_activity_container);
		float density = getResources().getDisplayMetrics().density;
		// Starting at 1 instead of 0 keeps the division below from dividing by zero when the list
		// is empty or every sleepTime is 0. A missing or non-numeric sleepTime makes parseInt
		// throw.
		int max = 1;
		for (Map<String, String> map : list) {
			max = Math.max(max, Integer.parseInt(map.get("sleepTime")));
		}
		for (Map<String, String> map : list) {
			LinearLayout column = new LinearLayout(this);
			column.setOrientation(LinearLayout.VERTICAL);
			column.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			// These padding values are raw pixels, not dp.
			column.setPadding(8, 0, 8, 0);

			View bar = new View(this);
			bar.setBackgroundColor(0xFF00796B);
			// With density 2 and a longest record of 60 minutes, a 30-minute record gets 240 * 2 *
			// 30 / 60 = 240 px. The product is a float, so truncation happens only at the cast.
			int height = (int) (MAX_BAR_HEIGHT_DP * density * Integer.parseInt(map.get("sleepTime")) / max);
			column.addView(bar, new LinearLayout.LayoutParams((int) (BAR_WIDTH_DP * density), height));

			TextView label = new TextView(this);
			label.setText(map.get("date"));
			LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			column.addView(label, wrap);
			container.addView(column, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}
}
