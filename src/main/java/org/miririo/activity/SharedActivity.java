package org.miririo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.miririo.activity.bean.SharedBean;
import org.miririo.activity.util.CheckUtil;

/**
 * 分享：透明界面，把"bean"（SharedBean）的标题和内容交给系统分享选择框，然后关闭。
 */
public class SharedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedBean bean = (SharedBean) getIntent().getSerializableExtra("bean");
        // The detail screen fills the bean only after the article loaded; without it there is
        // nothing to share.
        if (bean != null) {
            // The text built by the detail screen already ends with the url; the url alone is
            // shared when there is no text.
            String text = CheckUtil.IsEmpty(bean.getText()) ? bean.getUrl() : bean.getText();
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(send, getString(R.string.share_chooser_title)));
        }
        finish();
    }
}
