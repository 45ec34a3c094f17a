/*
 * Stand-in for the Bmob cloud SDK's SaveListener, which no registry here serves: the answer to a
 * save, a sign-up or a login.
 */
package cn.bmob.v3.listener;

public abstract class SaveListener {

    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
