/*
 * Stand-in for the Bmob cloud SDK's BmobObject. The SDK is served by no registry here and its
 * server can't be reached, so the cloud lives in the app's own storage: the SharedPreferences file
 * "bmob" holds each table as a JSON array of rows, in the order they were saved. It answers on the
 * calling thread, before the call returns.
 */
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import cn.bmob.v3.listener.SaveListener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class BmobObject {

    private String objectId;
    private String tableName;

    public String getObjectId() {
        return objectId;
    }

    void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Stores the subclass's own fields as one new row of its table.
     */
    public void save(Context context, SaveListener listener) {
        try {
            JSONObject row = new JSONObject();
            for (Class<?> c = getClass(); c != BmobObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        row.put(field.getName(), field.get(this));
                    }
                }
            }
            objectId = newObjectId();
            row.put("objectId", objectId);
            String key = tableKey(tableName != null ? tableName : getClass().getSimpleName());
            SharedPreferences store = store(context);
            JSONArray rows = new JSONArray(store.getString(key, "[]"));
            rows.put(row);
            store.edit().putString(key, rows.toString()).commit();
        } catch (Exception e) {
            listener.onFailure(9015, e.toString());
            return;
        }
        listener.onSuccess();
    }

    static SharedPreferences store(Context context) {
        return context.getSharedPreferences("bmob", Context.MODE_PRIVATE);
    }

    static String tableKey(String table) {
        return "table_" + table;
    }

    static String newObjectId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }
}
