/*
 * Sets the title bar text and shows the version line, formatted from BuildConfig.VERSION_NAME into
 * the version string resource; the left title-bar icon closes the screen.
 */
package com.torsarex.ylyq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torsarex.ylyq.BuildConfig;
import com.torsarex.ylyq.R;

/**
 * The app's name and version.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.center_text)).setText(R.string.about_us);
        ((TextView) findViewById(R.id.version_text)).setText(getString(R.string.version, BuildConfig.VERSION_NAME));
    }

    @Override
    public void onClick(View v) {
        // Only the left icon has this listener, so any click closes the screen.
        finish();
    }
}
