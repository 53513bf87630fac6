/*
 * Builds and shows dialogs for picking a date, picking from string lists, confirming a message and
 * viewing a help page, and writes any choice straight back into the caller's widgets. Each method
 * creates a new dialog per call and keeps no state between calls. The list pickers read a value
 * array and a label array in parallel by position, so the two must line up.
 */
package org.miririo.activity.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

import org.miririo.activity.R;

/**
 * 对话框工具类，用于创建对话框
 * 
 */
public class DialogUtil {

	/**
	 * @param context
	 *            上下文
	 * @param button
	 *            日期选择器选择完日期后需要即时把日期回填到界面上去的按钮
	 * */
	public static void showDatePicDialog(Context context, final Button button) {
		// Opens the picker at the device's current year, month and day.
		Calendar calendar = Calendar.getInstance();

		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Builds a yyyy-MM-dd text: monthOfYear from the picker is zero-based, so index 2
				// becomes 03, and a day of 5 becomes 05, since a quotient of 0 when dividing by 10
				// marks a single digit.
				String date = year + "-";
				if (((monthOfYear + 1) / 10) == 0) {
					date += "0" + (monthOfYear + 1) + "-";
				} else {
					date += (monthOfYear + 1) + "-";
				}
				if ((dayOfMonth / 10) == 0)
					date += "0" + dayOfMonth;
				else
					date += dayOfMonth;
				button.setText(date);
			}
		};
		Dialog dateDialog = new DatePickerDialog(context, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		// Not cancelable, so back and outside taps do not close it; only its own buttons do.
		dateDialog.setCancelable(false);
		dateDialog.show();
	}

	/**
	 * Lists the array as plain items; a tap copies the chosen string into editText, and the cancel
	 * button closes the dialog without changing it.
	 */
	public static void showAlertDialog(Context context, final String[] array,
			final EditText editText, int stringId) {
		new AlertDialog.Builder(context)
				.setTitle(stringId)
				.setCancelable(false)
				.setItems(array, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the position of the tapped item, so it indexes the same array
						// passed to setItems.
						editText.setText(array[which].toString());
					}
				}).setNegativeButton("取消", null).create().show();
	}

	public static void showAlertDialog(Context context, final String[] valArray,
			final String[] lableArray, final TextView keyTv,
			final EditText keyET, int stringId) {
		// Finds the position of the current value in valArray so it is preselected; with a blank
		// value the index stays 0, and with no match it ends equal to valArray.length.
		int index = 0;
		String value = keyTv.getText().toString();
		if (!CheckUtil.isBlankOrNull(value)) {
			for (int i = 0; i < valArray.length; i++) {
				if (value.equals(valArray[i])) {
					break;
				}
				index++;
			}
		}
		// A tap writes the label into keyET and the matching value into keyTv, then closes the
		// dialog.
		new AlertDialog.Builder(context).setTitle(stringId).setCancelable(false)
				.setSingleChoiceItems(lableArray, index, 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						keyET.setText(lableArray[which]);
						keyTv.setText(valArray[which]);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * 根据Message传来的数据
	 * 创建对话框Dialog
	 * */
	public static void showAlertDialog(Context context,
			Message message, final EditText keyET,
			final EditText keyTv, int stringId) {
		// Reads the value and label arrays from the message's data bundle under these two keys;
		// here keyET holds the value and keyTv the label, the reverse of the overload above.
		final String[] valArray = message.getData().getStringArray("valArray");
		final String[] lableArray = message.getData().getStringArray(
				"lableArray");
		int index = 0;
		String value = keyET.getText().toString();
		if (!CheckUtil.isBlankOrNull(value)) {
			for (int i = 0; i < valArray.length; i++) {
				if (value.equals(valArray[i])) {
					break;
				}
				index++;
			}
		}
		new AlertDialog.Builder(context).setTitle(stringId).setCancelable(false)
				.setSingleChoiceItems(lableArray, index, 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						keyTv.setText(lableArray[which]);
						keyET.setText(valArray[which]);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * 弹出提示框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * */
	public static void showDialog(Context context, String title, String message) {
		// Any exception while building or showing the dialog is printed and swallowed, so the
		// caller gets no dialog and no error.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(message);
			// Both buttons just close the dialog.
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).setNegativeButton("取消", null).create();
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param context
	 * @param title
	 *            标题
	 * @param message
	 *            正文
	 * @param positiveText
	 *            确定按钮文字
	 * @param negativeText
	 *            取消按钮文字
	 * @param positiveListener
	 *            确定按钮的回调函数
	 * @param negativeListener
	 *            取消按钮的回调函数
	 * */
	public static void showDialog(Context context, String title,
			String message, String positiveText, String negativeText,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(message);
			// Blank or null button texts fall back to default OK and cancel labels; the listeners
			// are passed to the builder as given.
			if (CheckUtil.isBlankOrNull(positiveText)) {
				positiveText = "确定";
			}
			if (CheckUtil.isBlankOrNull(negativeText)) {
				negativeText = "取消";
			}
			builder.setPositiveButton(positiveText, positiveListener);
			builder.setNegativeButton(negativeText, negativeListener);
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能描述:显示帮助信息
	 * 用于显示帮助文档
	 * 
	 * 参数 context 应用程序环境变量信息
	 * 参数 url 帮助的url
	 */
	public static void showHelpDialog(final Context context, final String url) {
		try {
			WebView webView = new WebView(context);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setHorizontalScrollBarEnabled(false);
			// Zoom settings are set more than once and the later calls win, so zoom support and
			// the built-in zoom controls both end up off.
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			// Starts the page at 70 percent scale.
			webView.setInitialScale(70);
			webView.setHorizontalScrollbarOverlay(true);
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			WebSettings webSettings = webView.getSettings();
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(false);
			webSettings.setSupportZoom(true);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(false);
			webView.requestFocus();
			webView.loadUrl(url);
			AlertDialog aboutDialog = new AlertDialog.Builder(context)
					.setCancelable(true)
					.setPositiveButton("关闭",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create();
			// Places the web view as the dialog body with no padding; the dialog closes through
			// its button, the back key or an outside tap.
			aboutDialog.setView(webView, 0, 0, 0, 0);
			aboutDialog.setCanceledOnTouchOutside(true);
			aboutDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示带有确定和取消按钮的提示信息
	 * @param context 上下文 
	 * @param message 要显示的信息
	 * @param onClick 确定后的回调函数
	 */
	public static void showDialog(Context context, String message,
			android.content.DialogInterface.OnClickListener onClick) {
		// Title and button labels come from string resources; cancel only dismisses, while OK runs
		// the caller's onClick.
		new AlertDialog.Builder(context).setTitle(R.string.attension)
				.setMessage(message)
				.setNegativeButton(R.string.dialog_cancel, 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.dialog_ok, onClick)
				.create().show();
	}
}
