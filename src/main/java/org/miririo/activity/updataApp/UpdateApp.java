/*
 * Checks the server's published version against the installed version on a background thread, then
 * drives an update flow through Handler messages: a notice dialog, a progress dialog, a download
 * to external storage, and finally the system package installer. Building an instance starts the
 * check at once. Worker threads never touch views; they post to uiHandler or toast_handler, and
 * those handlers run on the thread that built the object. Several fields are shared across threads
 * and steps: appVersion is set by the check and read by download and install, progress is written
 * by the download loop and read by the handler, and mSavePath is set in downloadApk and read by
 * installApk, so installing only works after a download.
 */
package org.miririo.activity.updataApp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.miririo.activity.R;
import org.miririo.activity.bean.AppVersion;
import org.miririo.activity.util.App;

public class UpdateApp  {

    /**
     * Filled by the check thread; downloadApk and installApk read its URL and file name from it.
     */
    private AppVersion appVersion;                      //版本信息
    private UpdateAppService appService = new UpdateAppService();

    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;
    /* 显示更新对话框 */
    private static final int UPDATE_DIALOG = 3;
    /* 显示下载对话框 */
    private static final int DOWNLOAD_DIALOG = 4;

    private Context context;
    private ProgressBar mProgress;
    /**
     * Download percentage, written by the download thread and applied to the bar when a DOWNLOAD
     * message arrives.
     */
    private int progress;
    private Dialog mDownloadDialog;

    private String mSavePath;
    /**
     * Set by the progress dialog's cancel button; the download loop tests it after each chunk is
     * written.
     */
    private boolean cancelUpdate = false;
    /**
     * Type 0 is used from the login page, where an up-to-date app gives no feedback at all.
     */
    public static final int login = 0;      //登陆页面更新app
    /**
     * Type 1 reports "already latest" and "no network" as toasts.
     */
    public static final int listview_upddate = 1;     //关于模块更新app


    /*
    *   0执行的是静默更新，登陆页面
    *   1执行的是 除了登录页面
    * */
    public UpdateApp(Context context,int type) {
        this.context = context;
        // Construction alone starts the network check, so callers need no further call.
        checkUpdatApp(type);
    }

    /**
     * Both branches run the same network and version check; only listener_update reports when no
     * update is needed or there is no network. A null appVersion ends both branches without any
     * message.
     */
    public void checkUpdatApp(final int type) {
        new Thread() {
            public void run() {
                if(type == listview_upddate){
                    if (appService.checkNet(context)!=0) {
                        appVersion = appService.getAppVersion(context);
                        if (appVersion != null) {
                            // A server version at or below the installed version code means up to
                            // date. For example, server 12 and installed 12 gives the toast, while
                            // server 13 opens the notice dialog.
                            if (appVersion.getVersion() <= new UpdateAppService().getVersionCode(context)) {
                                Message message = new Message();
                                message.obj="您的应用已经是最新版本";
                                toast_handler.sendMessage(message);
                            } else {
                                //已有新版本可以更新
                                uiHandler.sendEmptyMessage(UPDATE_DIALOG);
                            }
                        }
                    } else {
                        Message message = new Message();
                        message.obj="没有检测到可用网络";
                        toast_handler.sendMessage(message);
                    }
                }
                if(type == login){
                    if (appService.checkNet(context)!=0) {
                        appVersion = appService.getAppVersion(context);
                        if (appVersion != null) {
                            if (appVersion.getVersion() <= new UpdateAppService().getVersionCode(context)) {
                                //登陆页面静默更新，所以无需任何操作
                            } else {
                                //已有新版本可以更新
                                uiHandler.sendEmptyMessage(UPDATE_DIALOG);
                            }
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 更新消息提示框
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件更新");
        builder.setMessage("版本有更新，需要立即更新吗？");
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Posts DOWNLOAD_DIALOG instead of calling showDownloadDialog, so the progress
                // dialog is opened by uiHandler.
                uiHandler.sendEmptyMessage(DOWNLOAD_DIALOG);
            }
        });
        builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * 下载对话框
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在更新");

        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.updateapp_progress, null);
        // mProgress is set here, before the download thread starts, so it is ready when the first
        // DOWNLOAD message reaches the handler.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelUpdate = true;
            }
        });
        mDownloadDialog = builder.create();
        // Outside taps cannot close the dialog, so it closes through the cancel button or when
        // downloadApk finishes.
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.show();

        // Network and file I/O block, so the download runs off the handler's thread.
        new Thread() {
            @Override
            public void run() {
                downloadApk();
            }
        }.start();
    }

    /**
     * Shows msg.obj as a long toast; worker threads post here because they cannot show toasts
     * themselves.
     */
    private Handler toast_handler = new Handler() {
        public void handleMessage(Message msg) {
            Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Single dispatcher for the flow: UPDATE_DIALOG, then DOWNLOAD_DIALOG, then repeated DOWNLOAD,
     * then DOWNLOAD_FINISH.
     */
    public Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_DIALOG:
                    showNoticeDialog();
                    break;
                case DOWNLOAD_DIALOG:
                    showDownloadDialog();
                    break;
                case DOWNLOAD:
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 下载服务端发布的新版本apk,内容输入流方式下载
     */
    private void downloadApk() {
        String SDPATH;
        try {
            // Continues only when external storage is mounted; otherwise the user gets a toast and
            // nothing is written.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                SDPATH = Environment.getExternalStorageDirectory() + "/";
                // Files go into the "download" folder under the external storage root.
                mSavePath = SDPATH + "download";
                URL url = new URL(appVersion.getUrl());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connect and read each time out after 30 seconds; a timeout raises an IOException
                // and leads to the second catch.
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                // 创建输入流
                InputStream is = conn.getInputStream();

                File file = new File(mSavePath);
                if (!file.exists()) {
                    // mkdir creates only the last level, which is enough because the storage root
                    // already exists.
                    file.mkdir();
                }
                File apkFile = new File(mSavePath, appVersion.getAppname());

                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }

                // Opening the stream truncates any earlier file of the same name, so old bytes do
                // not remain past the new length.
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                // 缓存
                byte buf[] = new byte[1024];
                // 写入到文件中
                do {
                    int numread = is.read(buf);
                    // read returns -1 at end of stream; clamping to 0 keeps count from dropping.
                    // Progress is count over length times 100, so 512000 of 1024000 bytes gives
                    // 50.
                    count += Math.max(numread, 0);
                    // 计算进度条位置
                    progress = (int) (((float) count / length) * 100);

                    // A DOWNLOAD message is sent for every read, including the final empty one, so
                    // the bar shows the last value before install.
                    uiHandler.sendEmptyMessage(DOWNLOAD);
                    // The end of stream triggers DOWNLOAD_FINISH and installation. A cancelled
                    // download leaves through the loop condition instead, so installation is never
                    // triggered for it.
                    if (numread <= 0) {
                        // 下载完成 通知安装
                        uiHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);
                } while (!cancelUpdate);// 点击取消就停止下载.
                fos.close();
                is.close();
            } else {
                Message message = new Message();
                message.obj="SD卡不可用";
                toast_handler.sendMessage(message);
            }
        } catch (MalformedURLException e) {
            // A bad URL and other I/O failures show different toasts; the dialog is dismissed in
            // both cases after the catch.
            Message message = new Message();
            message.obj="更新下载失败";
            toast_handler.sendMessage(message);
            e.printStackTrace();
        } catch (IOException e) {
            Message message = new Message();
            message.obj="获取服务器更新信息失败";
            toast_handler.sendMessage(message);
            e.printStackTrace();
        }
        // 取消下载对话框显示
        mDownloadDialog.dismiss();
    }


    /**
     * 安装APK文件
     */
    private void installApk() {
        // Rebuilds the same path downloadApk wrote to, and returns quietly if the file is missing.
        File apkfile = new File(mSavePath, appVersion.getAppname());
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            uri = FileProvider.getUriForFile(App.getInstance(), "org.miririo.activity.fileprovider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else {
            uri= Uri.fromFile(apkfile);
        }
        // The package-archive MIME type makes the system installer handle the intent.
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Builds the same install intent as installApk, but for a given file and activity and with a
     * different FileProvider authority.
     */
    private void installAPK(File file, AppCompatActivity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            uri = FileProvider.getUriForFile(activity, "com.ab.newclaims.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else {
            uri= Uri.fromFile(file);
        }
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

}
