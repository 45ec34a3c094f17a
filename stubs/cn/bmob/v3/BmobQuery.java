/*
 * Stand-in for the Bmob cloud SDK's BmobQuery: reads a table that BmobObject.save wrote to the
 * app's own storage. A table that nothing was ever saved to does not exist, as in the cloud.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.FindCallback;

import org.json.JSONArray;
import org.json.JSONException;

public class BmobQuery<T> {

    private final String table;
    private int limit = 10;

    public BmobQuery(String table) {
        this.table = table;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void findObjects(Context context, FindCallback callback) {
        String stored = BmobObject.store(context).getString(BmobObject.tableKey(table), null);
        if (stored == null) {
            callback.onFailure(101, "object not found for " + table);
            return;
        }
        JSONArray found = new JSONArray();
        try {
            JSONArray rows = new JSONArray(stored);
            for (int i = 0; i < rows.length() && i < limit; i++) {
                found.put(rows.get(i));
            }
        } catch (JSONException e) {
            callback.onFailure(9015, e.toString());
            return;
        }
        callback.onSuccess(found);
    }
}
