/*
 * Abstract IService base that sends commands to the application's go with itself as the callback,
 * and shows a SweetAlert progress dialog while waiting. The go overloads fill in defaults and
 * reach the six-argument form; the four-argument form records history by default. onError logs,
 * closes the progress and toasts the parsed error text, while onSuccess only logs when debugging
 * is on. The context given to the constructor backs both the dialog and the App lookup, so getApp
 * throws if it is null.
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

public abstract class BaseService implements IService {

    private static final String TAG = "BaseService";

    /**
     * Set once by the constructor. getApp casts its application context to App, so that
     * application must be an App or a ClassCastException follows.
     */
    protected Context context;

    /**
     * Created on the first showProgress and reused afterwards. It is not cancelable, so only
     * hideProgress closes it.
     */
    private SweetAlertDialog pDialog;

    public App getApp() {
        return (App) context.getApplicationContext();
    }

    public BaseService(Context context) {
        this.context = context;
    }

    @Override
    public boolean isValidate() {
        return true;
    }

    @Override
    public void showProgress(String msg) {
        if (getContext() != null) {
            if (pDialog == null) {
                // Building the dialog once means repeated calls retitle and reshow one dialog
                // instead of stacking new ones.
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
        // saveHistory defaults to true here, so go(cmd, req) ends as go(cmd, req, false, 0, true,
        // false).
        this.go(cmdid, request, show_wait, showMessageId, true);
    }

    @Override
    public final void go(int cmdid, Request request, boolean show_wait, int showMessageId, boolean saveHistory) {
        Logger.i(TAG, "go with cmdid=" + cmdid + ", record: " + saveHistory + ", request: " + request);
        this.go(cmdid, request, show_wait, showMessageId, saveHistory, false);
    }

    @Override
    public final void go(int cmdid, Request request, boolean show_wait, int showMessageId, boolean saveHistory, boolean resultSync) {

        if (show_wait)
            this.showProgress(getApp().getResources().getString(showMessageId));
        Logger.i(TAG, "go with cmdid=" + cmdid + ", record: " + saveHistory + ",rs: " + resultSync + ", request: " + request);
        getApp().go(cmdid, request, this, saveHistory, resultSync);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onError(Response response) {
        // getData().toString() throws if the data is null; catching it keeps the rest of the error
        // path running.
        try {
            Logger.um(context, this.getClass().getName() + ":" + response.toString() + "response data: " + response.getData().toString());

            if (SystemConstant.onErrorDebug)
                Logger.e("onError", this.getClass().getName() + ":" + response.toString() + "response data: " + response.getData().toString());
        }catch (Exception ex){
            ex.printStackTrace();
        }
        hideProgress();
        // 如果需要统一error流程信息，放在这里

        final String errorMessage = FunUtil.getErrorInfo(response.getData());

        // The toast uses the application context rather than the stored one.
        Toast.makeText(getApp().getApplicationContext(), errorMessage,
                Toast.LENGTH_SHORT).show();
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
        hideProgress();
        FunUtil.finalize(this, BaseService.class);
    }
}
