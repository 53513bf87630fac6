/*
 * Acts as a TextWatcher that, after each edit, copies the whole text into every target view given
 * to the constructor. The ID and phone types copy only when CheckUtil accepts the text, so input
 * that fails the check leaves the targets as they were; the text type copies every change.
 */
package org.miririo.activity.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 监听类
 * 根据文本内容自动向参数的控件进行填充
 * 使用接口TextWatcher实现
 * 可指定多个更新控件
 * 可由EdTextType指定要填充数据的类型
 * */
public class EditTextAutoFilled implements TextWatcher {
	
	public enum EdTextType {
		IDTYPE,
		PHONETYPE,
		TEXTTYPE
	}
	private EdTextType textType;
	private TextView[] textViews;
	
	public EditTextAutoFilled(EdTextType textType, TextView ... textViews) {
		super();
		this.textType = textType;
		// The varargs array is kept as passed; with no views given, edits fill nothing.
		this.textViews = textViews;
	}
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		switch(textType) {
		case IDTYPE:
			if (CheckUtil.isIDFormat(text)) {
				for (TextView t : textViews) {
				  t.setText(text);
				}
			}
			break;
		case PHONETYPE:
			if (CheckUtil.isPhoneNumberValid(text)) {
				for (TextView t : textViews) {
				  t.setText(text);
				}
			}
			break;
		case TEXTTYPE:
			for (TextView t : textViews) {
			  t.setText(text);
			}
			break;
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
