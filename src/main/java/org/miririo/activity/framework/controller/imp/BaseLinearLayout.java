/*
 * Base LinearLayout that lets a custom view act as a request controller: subclasses send commands
 * through the go overloads, which fill in defaults and end at the application's go with this view
 * as the callback. Results come back through onSuccess and onError, and both first close any
 * progress dialog held in mProgressDialog. onError toasts the error text parsed from the response
 * data. When the parsed error state is "1", it also opens a dialog whose confirm button calls the
 * app's finishAll and starts LoginActivity. The lifecycle hooks and the progress display are left
 * empty for subclasses to fill.
 */
package org.miririo.activity.framework.controller.imp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IFragment;

import org.miririo.activity.LoginActivity;
import org.miririo.activity.R;
import org.miririo.activity.constant.SystemConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.FunUtil;
import org.miririo.activity.util.Logger;

public class BaseLinearLayout extends LinearLayout implements IFragment {

    private static final String TAG = "BaseLinearLayout";
    /**
     * Progress dialog that hideProgress closes; while it is null there is nothing to dismiss.
     */
    private Dialog mProgressDialog = null;



    public BaseLinearLayout(Context context) {
        super(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public App getApp() {
        return App.getInstance();
    }

    @Override
    public int setViewId() {
        // Default of 0; subclasses that need a view id override this.
        return 0;
    }

    /**
     * Only logs the response; a null response throws NullPointerException at getTag, after the
     * first two log lines.
     */
    public void preProcessData(Response response) {
        Logger.i(TAG, "LoginActivity//preProcessData");
        Logger.i(TAG, "Response: " + response);
        Logger.i(TAG, "Tag: " + response.getTag());
        Logger.i(TAG, "Data: " + response.getData());
    }

    public void processData(Response response) {
        Logger.i(TAG, "LoginActivity//processData");
        Logger.i(TAG, "Response: " + response);
        Logger.i(TAG, "Tag: " + response.getTag());
        Logger.i(TAG, "Data: " + response.getData());
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {

    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {

    }

    @Override
    public boolean isValidate() {
        // The controller counts as valid exactly while the view is enabled, so disabling the view
        // makes this return false.
        return this.isEnabled();
    }

    @Override
    public final void go(int cmdid, Request request) {
        Logger.i(TAG, "go with cmdid=" + cmdid);
        this.go(cmdid, request, false, 0);
    }

    @Override
    public final void go(int cmdid, Request request, boolean show_wait, int showMessageId) {
        Logger.i(TAG, "go with cmdid=" + cmdid + ", request: " + request);
        this.go(cmdid, request, show_wait, showMessageId, false);
    }

    @Override
    public final void go(int cmdid, Request request, boolean show_wait, int showMessageId, boolean saveState) {
        Logger.i(TAG, "go with cmdid=" + cmdid + ", record: " + saveState + ", request: " + request);
        this.go(cmdid, request, show_wait, showMessageId, saveState, false);
    }

    @Override
    public final void go(int cmdid, Request request, boolean show_wait, int showMessageId, boolean saveState, boolean resultSync) {
        if (show_wait)
            this.showProgress(getApp().getResources().getString(showMessageId));
        Logger.i(TAG, "go with cmdid=" + cmdid + ", record: " + saveState + ",rs: " + resultSync + ", request: " + request);
        getApp().go(cmdid, request, this, saveState, resultSync);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String _message) {

    }

    @Override
    public void hideProgress() {
        //停止等待的progress
        if (null != mProgressDialog) {
            // Checking isShowing first means an already closed dialog is left alone.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }


    @Override
    public void onSuccess(Response response) {
        // 如果需要统一response1流程处理信息，放在这里
        if (SystemConstant.onSuccessDebug)
            Logger.i("onSuccess", this.getClass().getName() + ":" + response.toString());
        // Runs after the optional debug log, so every successful reply ends the wait indicator.
        hideProgress();
    }

    @Override
    public void onError(Response response) {
        if (SystemConstant.onErrorDebug)
            Logger.e("onError", this.getClass().getName() + ":" + response.toString());
        hideProgress();
        // 如果需要统一error流程信息，放在这里
        Logger.i(TAG, "Received Error response: " + Thread.currentThread().getName());
        // The message and the error state are both parsed from the same response data; the toast
        // below shows whether or not a state is found.
        final String errorMessage = FunUtil.getErrorInfo(response.getData());
        String errorCode = FunUtil.getErrorState(response.getData());

        Toast.makeText(getApp().getApplicationContext(), errorMessage,
                Toast.LENGTH_SHORT).show();
        if (!CheckUtil.IsEmpty(errorCode)) {

            // Only state "1" leads to the re-login dialog; any other non-empty state just shows
            // the toast.
            if ("1".equals(errorCode)) {

                showDialog(getContext(), "重新登录", getResources().getString(R.string.token_timeout_message));

            }

        }
    }



    /**
     * Any exception while building or showing the dialog is caught and printed, so a failed dialog
     * does not stop onError.
     */
    private void showDialog(final Context context, String title, String msg){
        try{
            //重复登录时弹出提示框
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(msg);
            builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    //结束app所有activity
                    getApp().finishAll();
                    context.startActivity(intent);
                }
            }).setNegativeButton("取消", null).create();
            builder.show();//弹出dialog
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        hideProgress();
        FunUtil.finalize(this, BaseLinearLayout.class);
    }
}
