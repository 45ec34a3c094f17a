/*
 * Holds one sleep record (day label, year, month, day, start and end time, and minutes slept) as a
 * Bmob cloud object. The constructor copies every value and sets the table name from
 * BmobUtil.getCurrentUserObjectId.
 */
package com.telvolix.tclock.bean;

import android.content.Context;

import cn.bmob.v3.BmobObject;

import com.telvolix.tclock.util.BmobUtil;

/**
 * 一次睡眠记录，保存在以当前用户ObjectId命名的表中
 */
public class SleepObject extends BmobObject {

    private String whichDay;
    private Integer year;
    private Integer month;
    private Integer day;
    private String startTime;
    private String endTime;
    private Integer sleepTime;

    public SleepObject(Context context, String whichDay, Integer year, Integer month, Integer day,
                       String startTime, String endTime, Integer sleepTime) {
        this.whichDay = whichDay;
        this.year = year;
        this.month = month;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sleepTime = sleepTime;
        // The context is used only for this lookup and is not kept in a field.
        setTableName(BmobUtil.getCurrentUserObjectId(context));
    }
}
