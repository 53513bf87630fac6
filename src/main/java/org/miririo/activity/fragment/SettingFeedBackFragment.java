/*
 * Takes feedback text from an input field and passes it to a mail app through the system chooser.
 * initView looks up the views, stores the input field in a field and attaches one shared listener
 * to the back image and the send button. At click time the listener reads that field, so it needs
 * initView to have run first. Both buttons pop the back stack.
 */
package org.miririo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.miririo.activity.R;

/**
 * 意见反馈Fragment
 */
public class SettingFeedBackFragment extends AppBaseFragment {

	@Override
	public int setViewId() {
		return R.layout.feedback;
	}

	private EditText feedBackMsg;

	private View.OnClickListener feedBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.feedback_reback:
				fragmentManager.popBackStack();
				break;
			case R.id.feedback_resend:
				// Read when the button is pressed; empty text still builds and sends the intent.
				Editable editable = feedBackMsg.getText();
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "feedback@mail.example" });
				i.putExtra(Intent.EXTRA_SUBJECT, "");
				i.putExtra(Intent.EXTRA_TEXT, editable);
				// With the message/rfc822 type, the chooser lists apps that accept email messages.
				i.setType("message/rfc822");
				startActivity(Intent.createChooser(i, "发送邮件..."));// 执行发送邮件操作
				// Runs right after the chooser opens, so the screen closes whether or not the mail
				// is actually sent.
				fragmentManager.popBackStack();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageView reback = (ImageView) mLayout
				.findViewById(R.id.feedback_reback);// 返回键
		reback.setOnClickListener(feedBackListener);

		Button resend = (Button) mLayout.findViewById(R.id.feedback_resend);// 发送反馈到mail
		resend.setOnClickListener(feedBackListener);

		// Kept in a field because the send branch of the listener reads it later.
		feedBackMsg = (EditText) mLayout.findViewById(R.id.feedback_message);// 反馈信息

	}

	@Override
	protected void initData() {

	}

}
