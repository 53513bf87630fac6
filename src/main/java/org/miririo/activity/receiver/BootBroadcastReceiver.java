/*
 * Starts PushMessageService on any broadcast it receives unless the push-service preference in
 * "system_set" is "1". A broadcast whose action is the class's restart string starts the service
 * even when that preference is "1".
 */
package org.miririo.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.miririo.activity.constant.KeyConstant;
import org.miririo.activity.service.PushMessageService;
import org.miririo.activity.util.SharePreferenceUtil;

//开机自动初始化服务交易类
public class BootBroadcastReceiver extends BroadcastReceiver{


	@Override
	public void onReceive(Context context, Intent intent) {
		//判断是否关闭该服务
		String pushservice = (String) SharePreferenceUtil.getAttributeByKey(context,"system_set",KeyConstant.PUSHSERVICE, SharePreferenceUtil.TYPE_STRING);
		if (!"1".equals(pushservice)) {
			context.startService(new Intent(context,PushMessageService.class));
		}
        // When the preference is not "1", the service has already been started above. A second
        // startService call on a running service only triggers another onStartCommand.
        if ("org.miririo.activity.receiver.BootBroadcastReceiver.restart".equals(intent.getAction())) {
            context.startService(new Intent(context,PushMessageService.class));
        }

	}



}
