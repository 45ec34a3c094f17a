/*
 * Stand-in for the Bmob cloud SDK's ResetPasswordByEmailListener, which no registry here serves:
 * the answer to a password reset request.
 */
package cn.bmob.v3.listener;

public abstract class ResetPasswordByEmailListener {

    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
