/*
 * Base fragment that runs onCreate as a fixed chain of overridable hooks and sends network
 * requests through the App with an optional progress dialog. It handles replies: onSuccess hides
 * the progress dialog, and onError logs, shows a toast and, for status "1", offers a re-login. The
 * one progress dialog in pDialog is created in showProgress and dismissed by hideProgress, which
 * onSuccess, onError and onDestroy all call. Analytics page tracking starts in onResume and ends
 * in onPause.
 */
package org.miririo.activity.framework.controller.imp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.umeng.analytics.MobclickAgent;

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
import org.miririo.activity.util.NetStatusUtil;

public abstract class BaseFragment extends Fragment implements IFragment {
    private static final String TAG = "BaseFragment";
    /**
     * Created on the first showProgress call and then reused; it stays null until then, which is
     * why hideProgress checks it.
     */
    private SweetAlertDialog pDialog;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The hooks run in a fixed order: onBeforeCreate runs before Fragment's own onCreate, and
        // then onCreateContent and onAfterCreate run after it.
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so every resume starts the page again.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        FunUtil.finalize(this, BaseFragment.class);
    }

    public App getApp() {
        return App.getInstance();
    }

    /*
      以下是默认实现
     */
    public void preProcessData(Response resp) {

        Logger.i(TAG, "LoginActivity//preProcessData");
        Logger.i(TAG, "Response: " + resp);
        Logger.i(TAG, "Tag: " + resp.getTag());
        Logger.i(TAG, "Data: " + resp.getData());
    }

    public void processData(Response resp) {
        Logger.i(TAG, "LoginActivity//processData");
        Logger.i(TAG, "Response: " + resp);
        Logger.i(TAG, "Tag: " + resp.getTag());
        Logger.i(TAG, "Data: " + resp.getData());
    }


    public void showProgress() {
    }


    @Override
    public final void go(int cmdId, Request request) {
        Logger.i(TAG, "go with cmdid=" + cmdId);
        go(cmdId, request, false, 0);
    }

    /**
     * r_string_id is a string resource for the dialog title, read only when progress is true.
     */
    public final void go(int cmdId, Request request, boolean progress, int r_string_id) {
        Logger.i(TAG, "go with cmdid=" + cmdId + ", request: " + request);
        go(cmdId, request, progress, r_string_id, false);
    }

    public final void go(int cmdId, Request request, boolean progress, int r_string_id, boolean command) {
        Logger.i(TAG, "go with cmdid=" + cmdId + ", record: " + command + ", request: " + request);
        go(cmdId, request, progress, r_string_id, command, false);
    }


    /**
     * Every go overload ends here. When the network is usable, it shows progress if asked and
     * hands the request to App.go with this fragment as the callback. Otherwise the
     * network-settings prompt opens and nothing is sent.
     */
    public final void go(int cmdId, Request request, boolean progress, int r_string_id, boolean command, boolean record) {
        //当前网络不可用时，弹出网络设置提示窗口
        if(NetStatusUtil.isNetValid(getApp())){
            if (progress) {
                showProgress(getApp().getResources().getString(r_string_id));
            }
            getApp().go(cmdId, request, this, command, record);
            // request.getData() must be non-null, since it is dereferenced after dispatch.
            Logger.w("gogogo",request.getData().toString());
        }else{
            NetStatusUtil.setUpNetWork(getActivity());
        }
    }

    /**
     * 显示加载界面，网络加载时调用
     *
     * @param msg 等待对话框显示的文本信息
     */
    public void showProgress(String msg) {
        // The dialog needs the host activity, so nothing is shown once the fragment has none or is
        // detached.
        if (getActivity() != null && !isDetached()) {
            if (pDialog == null) {
                pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            }
            pDialog.setTitleText(msg);
            pDialog.setCancelable(false);
            // A repeated call only changes the title of a dialog that is already showing.
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    public void hideProgress() {
        // Any exception from dismiss is printed and swallowed, so callers in onDestroy and in
        // response callbacks keep running.
        try {
            if (pDialog != null) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSuccess(Response response) {
        if (SystemConstant.onSuccessDebug) {
            Logger.i("onSuccess", (getClass().getName() + ":" + response.toString()));
        }
        // Every successful reply closes the progress dialog, whether or not debug logging is on.
        hideProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard only when some view in the activity has focus, because the
        // window token comes from that view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog and the network-settings dialog so neither outlives the
        // fragment.
        hideProgress();
        // 销毁网络设置对话框
        NetStatusUtil.dissmissDialog();
    }

    /**
     * 当出现错误信息时，将错误信息统计起来。
     */
    public void onError(Response response) {
        try {
            // Logs only when the response and its data are non-empty. Any exception while logging
            // is swallowed, so hideProgress and the messages below still run.
            if (CheckUtil.IsEmpty(response) || CheckUtil.IsEmpty(response.getData())){
            }
            else {
                Logger.um(getActivity(), getClass().getName() + ":" + response.toString() + "response data: "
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

        // The message and status are both taken from the response data. A non-empty message is
        // shown as a short toast using the application context.
        String errorMsg = FunUtil.getErrorInfo(response.getData());
        String errorStatus = FunUtil.getErrorState(response.getData());
        if (!CheckUtil.IsEmpty(errorMsg)) {
            Toast.makeText(getApp().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
        // Only the status string "1" opens the re-login dialog.
        if(!CheckUtil.IsEmpty(errorStatus)&&"1".equals(errorStatus)){
            showDialog(getActivity(), "重新登录", getResources().getString(R.string.token_timeout_message));
        }
    }

    /**
     * Gives true while the fragment is not being removed.
     */
    public boolean isValidate() {
        if (this instanceof Fragment) {
            return !isRemoving();
        }
        return false;
    }

    /**
     * Positive button: finishes every activity through App and then starts LoginActivity from con.
     * The negative button only closes the dialog, and errors from the builder are printed.
     */
    private void showDialog(final Context con, String title, String msg) {
        try {
            AlertDialog.Builder build = new AlertDialog.Builder(con);
            build.setTitle(title);
            build.setMessage(msg);
            build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intentOne = new Intent(con, LoginActivity.class);
                    getApp().finishAll();
                    con.startActivity(intentOne);
                }
            }).setNegativeButton("取消", null)
                    .create();
            build.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
