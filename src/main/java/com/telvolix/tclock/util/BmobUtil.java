/*
 * Looks up the logged-in Bmob user and reads up to 100 rows from a table named after that user's
 * objectId, turning each row into a map of display strings. querySleepObject calls
 * getCurrentUserObjectId for the table name, starts an asynchronous query and returns its list at
 * once. The success callback fills that same list later, so callers see rows only after the
 * callback has run.
 */
package com.telvolix.tclock.util;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bmob工具类
 */

public class BmobUtil {

    /**
     * 获取当前登录用户的ObjectId
     */
    public static String getCurrentUserObjectId(Context context) {
        String objectId;
        BmobUser currentUser = BmobUser.getCurrentUser(context);
        if (currentUser != null) {
            objectId = currentUser.getObjectId();
        } else {
            Log.d("zhj", "获取当前登录用户的ObjectId失败");
            // Without a user, the query still runs against a table of this name, and a toast asks
            // the user to log in again.
            objectId = "wrongTable";
            MyUtil.toast(context, "出现错误，请重新登录");
        }
        return objectId;
    }


    /**
     * 查询“睡眠”表，返回list集合（查询为异步，结果在回调中填入list）
     */
    public static List<Map<String, String>> querySleepObject(Context context) {
        //返回的集合，包含若干个数据
        final List<Map<String, String>> list = new ArrayList<>();
        //查询的表名，即当前用户的ObjectId
        String table = getCurrentUserObjectId(context);
        BmobQuery<Object> query = new BmobQuery<>(table);
        query.setLimit(100);
        // findObjects returns before results arrive, and the list is filled only in onSuccess.
        query.findObjects(context, new FindCallback() {

            @Override
            public void onSuccess(JSONArray jsonArray) {
                Log.d("zhj", "查询成功");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Log.d("zhj", "for循环" + i);
                    //cusMap表示每天数据
                    Map<String, String> cusMap = new HashMap<>();
                    // A row that lacks a field or holds the wrong type throws before list.add, so
                    // that row is skipped. For example, month 11 and day 10 give the date "11/10",
                    // and sleepTime 420 gives "420".
                    try {
                        //循环获取每天Object
                        JSONObject objct = jsonArray.getJSONObject(i);
                        //从Object中获取值，并放入cusMap集合中
                        //星期几
                        cusMap.put("whichDay", objct.getString("whichDay"));
                        //几月几号11/10
                        cusMap.put("date", objct.getInt("month") + "/" + objct.getInt("day"));
                        //睡觉起床时间
                        cusMap.put("startEndTime", objct.getString("startTime") + "-" + objct.getString("endTime"));
                        //有效睡眠时间-分钟
                        cusMap.put("sleepTime", objct.getInt("sleepTime") + "");

                        //将每一天的Map放入总list中
                        list.add(cusMap);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(int i, String s) {
                Log.d("zhj", "查询失败");
            }
        });

        // The list is usually still empty here, and it stays empty if the query fails.
        return list;
    }
}
