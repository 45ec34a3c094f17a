/*
 * Stand-in for the Bmob cloud SDK's BmobUser: the accounts and the logged-in user live in the
 * app's own storage (see BmobObject), so a login outlasts the screens, as the SDK's cache does.
 */
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import cn.bmob.v3.listener.ResetPasswordByEmailListener;
import cn.bmob.v3.listener.SaveListener;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BmobUser extends BmobObject {

    private String username;
    private String password;
    private String email;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Creates the account and logs it in; a taken username fails with code 202.
     */
    public void signUp(Context context, SaveListener listener) {
        SharedPreferences store = store(context);
        try {
            JSONObject users = users(store);
            if (users.has(username)) {
                listener.onFailure(202, "username '" + username + "' already taken.");
                return;
            }
            setObjectId(newObjectId());
            users.put(username, new JSONObject().put("password", password).put("email", email)
                    .put("objectId", getObjectId()));
            store.edit().putString("users", users.toString()).putString("currentUser", username).commit();
        } catch (JSONException e) {
            listener.onFailure(9015, e.toString());
            return;
        }
        listener.onSuccess();
    }

    /**
     * Checks the stored password and makes this user the current one; a wrong one fails with 101.
     */
    public void login(Context context, SaveListener listener) {
        SharedPreferences store = store(context);
        JSONObject user = users(store).optJSONObject(String.valueOf(username));
        if (user == null || !user.optString("password").equals(password)) {
            listener.onFailure(101, "username or password incorrect.");
            return;
        }
        setObjectId(user.optString("objectId"));
        store.edit().putString("currentUser", username).commit();
        listener.onSuccess();
    }

    public static BmobUser getCurrentUser(Context context) {
        SharedPreferences store = store(context);
        String name = store.getString("currentUser", null);
        JSONObject user = name == null ? null : users(store).optJSONObject(name);
        if (user == null) {
            return null;
        }
        BmobUser current = new BmobUser();
        current.username = name;
        current.email = user.optString("email");
        current.setObjectId(user.optString("objectId"));
        return current;
    }

    /**
     * Succeeds for an email that a user signed up with, fails with code 205 for any other.
     */
    public static void resetPasswordByEmail(Context context, String email, ResetPasswordByEmailListener listener) {
        JSONObject users = users(store(context));
        for (Iterator<String> names = users.keys(); names.hasNext(); ) {
            if (users.optJSONObject(names.next()).optString("email").equals(email)) {
                listener.onSuccess();
                return;
            }
        }
        listener.onFailure(205, "no user found with email '" + email + "'.");
    }

    public static void logOut(Context context) {
        store(context).edit().remove("currentUser").commit();
    }

    private static JSONObject users(SharedPreferences store) {
        try {
            return new JSONObject(store.getString("users", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
