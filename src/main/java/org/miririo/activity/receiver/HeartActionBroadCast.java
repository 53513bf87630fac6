/*
 * Holds a partial CPU wake lock across heartbeat broadcasts. A broadcast whose int extra "LL" is 0
 * or absent acquires the lock. Any other value schedules its release 30 seconds later through a
 * Handler made with the receiver. The lock is kept in a static field, so a later receiver instance
 * can release what an earlier one acquired. intExtra belongs to each instance and only feeds the
 * log lines.
 */
package org.miririo.activity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

//心跳广播类
public class HeartActionBroadCast extends BroadcastReceiver {
	
	/** Wake lock that keeps the CPU running between the heartbeat broadcasts; static, as each broadcast gets a new receiver. */
	private static PowerManager.WakeLock mWakeLock;
	/**
	 * Message code the handler matches to run the delayed release.
	 */
	private final static int RELEASE_WAKE_LOCK = 0X110;
	private int intExtra;
	
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RELEASE_WAKE_LOCK:
				releaseWakeLock();
				Log.i("LL", "---关闭电源锁----" + intExtra + "-------");

				break;
			}

		};
	};
 
	@Override
	public void onReceive(Context context, Intent intent) {
		
		intExtra = intent.getIntExtra("LL", 0);
		if (intExtra == 0) {
			acquireWakeLock(context);
			Log.i("LL", "---开启电源锁----" + intExtra + "-------");
		}else {
			
			// The release runs 30 * 1000 = 30000 ms later. releaseWakeLock then nulls the static
			// field, so the next broadcast with 0 builds a fresh lock.
			mHandler.sendEmptyMessageDelayed(RELEASE_WAKE_LOCK, 30*1000);
		}
		
			
	}
	
	/**
	 * Acquires the wake lock.
	 */
	private final void acquireWakeLock(Context context) {
		// The lock is created once and kept until released, so repeated 0 broadcasts reuse the
		// same lock object.
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"org.miririo.androidpn.client.NotificationService");
		}
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
	}

	/**
	 * Releases the wake lock.
	 */
	private final void releaseWakeLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}

}
