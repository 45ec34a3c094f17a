/*
 * Stand-in for the Bmob cloud SDK's FindCallback, which no registry here serves: the rows a query
 * found, as a JSONArray of objects.
 */
package cn.bmob.v3.listener;

import org.json.JSONArray;

public abstract class FindCallback {

    public abstract void onSuccess(JSONArray jsonArray);

    public abstract void onFailure(int code, String msg);
}
