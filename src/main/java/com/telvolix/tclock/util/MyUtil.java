/*
 * Static helpers for short toasts, mapping weekday numbers to Chinese characters, and zero-padding
 * time parts.
 */
package com.telvolix.tclock.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 工具类
 */
public class MyUtil {

    /**
     * Toast的封装
     *
     * @param context 环境
     * @param content 显示的内容
     */
    public static void toast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 数字-星期对照表,转换日期
     *
     * @param datOfWeek 数字
     * @return 返回星期的汉字
     */
    public static String translateNumberDaytoChinese(int datOfWeek) {
        String[] whichDays = {"日", "一", "二", "三", "四", "五", "六"};
        // Expects 1 to 7, where 1 gives "日" and 7 gives "六"; any other value throws
        // ArrayIndexOutOfBoundsException.
        return whichDays[datOfWeek - 1];
    }

    /**
     * 格式化Time的分量，一位数前补0
     */
    public static String format(int hour) {
        String sHour = hour + "";
        // Pads only single characters: 7 becomes "07", while 12 and -5 stay unchanged.
        if (sHour.length() == 1) {
            sHour = "0" + sHour;
        }
        return sHour;
    }
}
