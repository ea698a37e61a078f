package com.torsarex.ylyq.activity;

import android.content.Intent;

import com.torsarex.ylyq.tools.FileUtils;

/**
 * Base screen that lets the user pick a picture and hands its file path to selectPicResult.
 */
public abstract class ShowPicSelectBaseActivity extends BaseActivity {

    private static final int REQUEST_PICK_PIC = 3001;

    public void showPictureSelector() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PIC);
    }

    /**
     * picPath is the picked picture's file path, or null when it could not be found.
     */
    public abstract void selectPicResult(String picPath);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_PICK_PIC == requestCode && RESULT_OK == resultCode) {
            selectPicResult(data == null || data.getData() == null ? null : FileUtils.getPath(this, data.getData()));
        }
    }
}
