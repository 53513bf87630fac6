/*
 * Shows a short toast only when the debug switch in SystemConstant is on and a context is given;
 * otherwise it does nothing.
 */
package org.miririo.activity.util;

import android.content.Context;
import android.widget.Toast;

import org.miririo.activity.constant.SystemConstant;

/**
 * 包装Toast以方便控制在Release版本需关闭使用Toast点控制
 * */
public class DebugToast {

	public static void makeText(Context context, CharSequence text) {
		if (SystemConstant.showDebugToast && context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

}
