/*
 * Same controller role as the service base, but as a Thread subclass, so a subclass can also be
 * run with start(). Commands pass through the go chain to the application's go with this as the
 * callback, and history is recorded by default. The SweetAlert progress dialog is built once from
 * the constructor's context and then reused. onError logs, closes the dialog and toasts the parsed
 * error text using that context.
 */
package org.miririo.activity.framework.controller.imp;

import android.content.Context;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IService;

import org.miririo.activity.constant.SystemConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.FunUtil;
import org.miririo.activity.util.Logger;

public abstract class BaseThread extends Thread implements IService {

    private static final String TAG = "BaseThread";

    /**
     * Backs the dialog, the error toast and the App lookup in getApp.
     */
    protected Context context;

    private SweetAlertDialog pDialog;

    public App getApp() {
        return (App) context.getApplicationContext();
    }

    public BaseThread(Context context) {
        this.context = context;
    }

    @Override
    public boolean isValidate() {
        return true;
    }

    @Override
    public void showProgress(String msg) {
        if(getContext() != null ) {
            if (pDialog == null) {
                pDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
            }
            pDialog.setTitleText(msg);
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }


    @Override
    public final void go(int cmdid, Request request) {
        Logger.i(TAG, "go with cmdid=" + cmdid);
        this.go(cmdid, request, false, 0);
    }

    @Override
    public final void go(int cmdid, Request request, boolean show_wait, int showMessageId) {
        Logger.i(TAG, "go with cmdid=" + cmdid + ", request: " + request);
        // saveHistory defaults to true, as in the service base.
        this.go(cmdid, request, show_wait, showMessageId, true);
    }

    @Override
    public final void go(int cmdid, Request request, boolean show_wait, int showMessageId, boolean saveHistory) {
        Logger.i(TAG, "go with cmdid=" + cmdid + ", record: " + saveHistory + ", request: " + request);
        this.go(cmdid, request, show_wait, showMessageId, saveHistory, false);
    }

    @Override
    public final void go(int cmdid, Request request, boolean show_wait, int showMessageId, boolean saveHistory, boolean resultSync) {

        // When show_wait is true, the no-argument showProgress is called; the dispatch below
        // happens in both cases.
        if (show_wait)
            this.showProgress();
        Logger.i(TAG, "go with cmdid=" + cmdid + ", record: " + saveHistory + ",rs: " + resultSync + ", request: " + request);
        getApp().go(cmdid, request, this, saveHistory, resultSync);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onError(Response response) {

        if (SystemConstant.onErrorDebug)
            Logger.e("onError", this.getClass().getName() + ":" + response.toString());
        hideProgress();
        // 如果需要统一error流程信息，放在这里
        Logger.i(TAG, "Received Error response: " + Thread.currentThread().getName());
        final String errorMessage = FunUtil.getErrorInfo(response.getData());

        // Unlike the service base, the toast uses the stored context directly.
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onSuccess(Response response) {
        // 如果需要统一response处理流程信息，放在这里
        if (SystemConstant.onSuccessDebug)
            Logger.i("onSuccess", this.getClass().getName() + ":" + response.toString());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        FunUtil.finalize(this, BaseThread.class);
    }
}
