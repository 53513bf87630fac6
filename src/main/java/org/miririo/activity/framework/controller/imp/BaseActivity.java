/*
 * Runs a fixed create sequence with overridable hooks, reports each lifecycle step to App, and
 * sends requests through App with an optional progress dialog. Every go overload chains into the
 * six-argument one, which checks the network, may show progress and passes this activity to App as
 * the controller. The progress dialog is one lazily built SweetAlertDialog shared by
 * showProgress(String) and hideProgress, which onSuccess, onError and onDestroy call. onError
 * toasts the server's message and, when the error state is "1", offers a re-login dialog.
 */
package org.miririo.activity.framework.controller.imp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IController;

import org.miririo.activity.LoginActivity;
import org.miririo.activity.R;
import org.miririo.activity.constant.SystemConstant;
import org.miririo.activity.util.App;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.FunUtil;
import org.miririo.activity.util.Logger;
import org.miririo.activity.util.NetStatusUtil;

/**
 * Base for activities that send requests through the app and get the result back in onSuccess or
 * onError. The content view comes from setViewId(); the activity is registered with App so that
 * finishAll can close it.
 */
public abstract class BaseActivity extends AppCompatActivity implements IController {
    private static final String TAG = "BaseActivity";
    /**
     * Stays null until the first showProgress(String); hideProgress checks for that, so it is
     * harmless before any progress was shown.
     */
    private SweetAlertDialog pDialog;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same order as BaseFragment: onBeforeCreate before super.onCreate, then the content view,
        // onCreateContent and onAfterCreate. Subclasses may look up views right after super.onCreate.
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // App hears onActivityCreating before the content view exists and onActivityCreated only
        // after onCreateContent and onAfterCreate have both run.
        getApp().onActivityCreating(this);
        setContentView(contentViewId());
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
        getApp().onActivityCreated(this);
    }

    /**
     * 内容视图的布局id；BaseFragmentActivity改用getContentViewID()
     */
    int contentViewId() {
        // Package-private so that BaseFragmentActivity can override it; onCreate calls this, not
        // setViewId, so either layout source works.
        return setViewId();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        getApp().onActivityResume(this);
        onActivityResume();
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed here so that it does not outlive the activity's window.
        hideProgress();
        // 销毁网络设置对话框
        NetStatusUtil.dissmissDialog();
        // App is told before the subclass hook and before super.onDestroy, while the activity is
        // still fully usable.
        getApp().onActivityDestroy(this);
        onActivityDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        FunUtil.finalize(this, BaseActivity.class);
    }

    public App getApp() {
        return App.getInstance();
    }

    /**
     * This no-argument form does nothing here; go only ever calls showProgress(String).
     */
    @Override
    public void showProgress() {
    }

    @Override
    public final void go(int cmdId, Request request) {
        // Each shorter overload fills in defaults and calls the next wider one: go(5, req) becomes
        // go(5, req, false, 0, false, false).
        Logger.i(TAG, "go with cmdid=" + cmdId);
        go(cmdId, request, false, 0);
    }

    @Override
    public final void go(int cmdId, Request request, boolean progress, int r_string_id) {
        Logger.i(TAG, "go with cmdid=" + cmdId + ", request: " + request);
        go(cmdId, request, progress, r_string_id, false);
    }

    @Override
    public final void go(int cmdId, Request request, boolean progress, int r_string_id, boolean command) {
        Logger.i(TAG, "go with cmdid=" + cmdId + ", record: " + command + ", request: " + request);
        go(cmdId, request, progress, r_string_id, command, false);
    }

    @Override
    public final void go(int cmdId, Request request, boolean progress, int r_string_id, boolean command, boolean record) {
        //当前网络不可用时，弹出网络设置提示窗口
        if (NetStatusUtil.isNetValid(getApp())) {
            // r_string_id is resolved only when progress is true, so the 0 passed by the shorter
            // overloads never reaches getString.
            if (progress) {
                showProgress(getString(r_string_id));
            }
            getApp().go(cmdId, request, this, command, record);
        } else {
            // When offline the request is dropped: no progress is shown and neither onSuccess nor
            // onError is called for it.
            NetStatusUtil.setUpNetWork(this);
        }
    }

    /**
     * 显示加载界面，网络加载时调用
     *
     * @param msg 等待对话框显示的文本信息
     */
    @Override
    public void showProgress(String msg) {
        // A finishing activity gets no dialog, which keeps show() off a window that is going away.
        if (!isFinishing()) {
            if (pDialog == null) {
                pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            }
            pDialog.setTitleText(msg);
            // Back cannot dismiss it; it stays up until hideProgress runs.
            pDialog.setCancelable(false);
            // A call while the dialog is already showing only replaces its title, so overlapping
            // requests share one dialog.
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    @Override
    public void hideProgress() {
        try {
            // Any exception from dismiss is caught and printed, so onDestroy and both callbacks
            // carry on past this call.
            if (pDialog != null) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isValidate() {
        // A finishing activity gets no more results.
        return !isFinishing();
    }

    @Override
    public void onSuccess(Response response) {
        if (SystemConstant.onSuccessDebug) {
            Logger.i("onSuccess", (getClass().getName() + ":" + response.toString()));
        }
        // Subclasses that override onSuccess must call super to get the dialog dismissed.
        hideProgress();
    }

    /**
     * 当出现错误信息时，将错误信息统计起来。
     */
    @Override
    public void onError(Response response) {
        try {
            // Both the response and its data are checked before toString is called on them.
            if (!CheckUtil.IsEmpty(response) && !CheckUtil.IsEmpty(response.getData())) {
                Logger.um(this, getClass().getName() + ":" + response.toString() + "response data: "
                        + response.getData().toString());
                if (SystemConstant.onErrorDebug) {
                    Logger.e("onError", getClass().getName() + ":" + response.toString() + "response data: "
                            + response.getData().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideProgress();

        String errorMsg = FunUtil.getErrorInfo(response.getData());
        String errorStatus = FunUtil.getErrorState(response.getData());
        if (!CheckUtil.IsEmpty(errorMsg)) {
            // The application context is used for the toast rather than this activity.
            Toast.makeText(getApp().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
        // Only the state "1" leads to the re-login dialog; any other state just gets the toast.
        if (!CheckUtil.IsEmpty(errorStatus) && "1".equals(errorStatus)) {
            showDialog(this, "重新登录", getResources().getString(R.string.token_timeout_message));
        }
    }

    private void showDialog(final Context con, String title, String msg) {
        try {
            AlertDialog.Builder build = new AlertDialog.Builder(con);
            build.setTitle(title);
            build.setMessage(msg);
            build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intentOne = new Intent(con, LoginActivity.class);
                    //结束app所有activity
                    getApp().finishAll();
                    con.startActivity(intentOne);
                }
            }).setNegativeButton("取消", null);
            build.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
