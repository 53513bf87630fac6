/*
 * Worker thread that turns stored push message IDs into saved detail rows and a notification.
 * While the network is open, run asks PushMessageIDDao for pending rows and marks each one "1". It
 * then sends a "getpushdetail" request tagged 1021 through BaseThread's go method, carrying the
 * row id, message ID and title in a Bundle. onSuccess saves each returned PushMessageData under
 * the message ID, sets the row to "2" and posts a notification; onError sets it back to "0". init
 * must run before start, since it creates both DAOs that run and the callbacks use.
 */
package org.miririo.activity.service;

import android.content.Context;
import android.os.Bundle;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;
import java.util.List;

import org.miririo.activity.R;
import org.miririo.activity.bean.PushMessageBean;
import org.miririo.activity.bean.PushMessageData;
import org.miririo.activity.bean.PushMessageID;
import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.dao.PushMessageDao;
import org.miririo.activity.dao.PushMessageIDDao;
import org.miririo.activity.framework.controller.imp.BaseThread;
import org.miririo.activity.messageclient.Notifier;
import org.miririo.activity.util.CheckUtil;
import org.miririo.activity.util.NetStatusUtil;
import org.miririo.activity.util.SharePreferenceUtil;

public class RequestDetailPushService extends BaseThread {

    private PushMessageDao messageDao;
    private PushMessageIDDao idDao;

    /**
     * The DAOs stay null until init is called; only the context is set here.
     */
    public RequestDetailPushService(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void showProgress() {

    }

    public void init(Context context){
        this.context = context;
        idDao = new PushMessageIDDao();
        messageDao = new PushMessageDao();
    }

    @Override
    public void run() {
        super.run();
        // Polls until interrupted in its sleep. With no network or no waiting rows it sleeps 10 s;
        // after handling rows it polls again at once.
        while (true) {
            List<PushMessageID> messageIDList = null;
            if (NetStatusUtil.isOpenNetwork(context)){
                messageIDList = idDao.queryUnRequestMessage();
            }

            if (!CheckUtil.IsEmpty(messageIDList)){
                for (int i = 0; i < messageIDList.size(); i++) {
                    int pk_id = messageIDList.get(i).get_id();
                    String MessageID = messageIDList.get(i).getMessageid();
                    String Title = messageIDList.get(i).getTitle();
                    // The row is marked "1" before its request is issued. Later, onSuccess sets
                    // the same _id to "2" and onError sets it to "0".
                    idDao.updateStateById(pk_id,"1");
                    getPushMsgDetails(pk_id,MessageID,Title);
                }
            }else{
                try {
                    // sleep is static and pauses the calling thread, which here is the worker
                    // itself. An interrupt during the sleep raises InterruptedException, and the
                    // return ends run.
                    RequestDetailPushService.this.sleep(10*1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Reads the token and user id from the "system_set" preferences to build the request
     * parameters. The Bundle travels with the Request, so the callbacks can tell which row and
     * title a response belongs to.
     */
    private void getPushMsgDetails(int _id ,String messageid,String title){
        String token = (String)SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.TOKEN, SharePreferenceUtil.TYPE_STRING);
        Integer userid = (Integer) SharePreferenceUtil.getAttributeByKey(getApp(), "system_set", KeyConstant.USERID, SharePreferenceUtil.TYPE_INTEGER);
        // The same tag goes into the Request and into go. Both callbacks act only on responses
        // whose tag parses to this value.
        Integer tag = 1021;
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("method", "getpushdetail");
        parameters.put("token", token);
        parameters.put("userid", userid);
        parameters.put("mesaageid", messageid);
        Request request = new Request(tag, parameters);
        Bundle bundle = new Bundle();
        bundle.putInt("_id", _id);
        bundle.putString("messageid", messageid);
        bundle.putString("notificationTitle",title);
        request.setBundle(bundle);
        go(1021, request);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        if (Integer.parseInt(response.getTag().toString()) == 1021) {

            Bundle bundle = response.getBundle();
            int _id = bundle.getInt("_id");
            String messageid = bundle.getString("messageid");
            String title = bundle.getString("notificationTitle");
            PushMessageBean pushMessageBean = (PushMessageBean) response.getData();
            List<PushMessageData> pushMessageDatas = pushMessageBean.getData();
            // Each detail item is stamped with the message ID before insertion. An empty list
            // inserts nothing, but the row is still set to "2" and a notification is still posted.
            for (int i = 0; i < pushMessageDatas.size(); i++) {
                PushMessageData data = pushMessageDatas.get(i);
                data.setMessageid(messageid);
                messageDao.insert(data);
            }
            idDao.updateStateById(_id,"2");
            Notifier notifier = new Notifier(context);
            // The notification gets the app name from resources and the title saved with the
            // request.
            notifier.notify(getApp().getResources().getString(R.string.app_name),title);
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        if (Integer.parseInt(response.getTag().toString()) == 1021) {
            Bundle bundle = response.getBundle();
            int _id = bundle.getInt("_id");
            // Only the state changes on failure; nothing is inserted and no notification is shown.
            idDao.updateStateById(_id,"0");
        }
    }
}
