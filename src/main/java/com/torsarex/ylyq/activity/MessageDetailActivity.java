/*
 * Reads a MessageInfo from the intent and fills three text views: its title, its createDate
 * formatted by DateUtil.getDateStr, and its content. The left title-bar icon closes the screen.
 */
package com.torsarex.ylyq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.MessageInfo;
import com.torsarex.ylyq.tools.DateUtil;

/**
 * One message (extra "msg_key_info"): title, date and content.
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        findViewById(R.id.left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.center_text)).setText(R.string.message);
        // The extra must be present, because info is used right away.
        MessageInfo info = (MessageInfo) getIntent().getSerializableExtra("msg_key_info");
        ((TextView) findViewById(R.id.msg_title)).setText(info.title);
        ((TextView) findViewById(R.id.msg_date)).setText(DateUtil.getDateStr(info.createDate));
        ((TextView) findViewById(R.id.msg_content)).setText(info.content);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
