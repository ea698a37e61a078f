/*
 * A full-width, wrap-height popup with cancel and delete buttons. Both buttons report clicks to
 * the single listener passed in, so that listener must tell them apart by view. It opens with the
 * named animation style over a semi-transparent white backdrop.
 */
package com.torsarex.ylyq.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsarex.ylyq.R;

/**
 * 弹出窗口
 */
public class SelectAllPopupWindow extends PopupWindow {
    private final TextView btnCancel, btnDelete;
    private View mPopView;

    public SelectAllPopupWindow(Activity context, View.OnClickListener onClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.layout_select_all, null);
        btnCancel = (TextView) mPopView.findViewById(R.id.btn_cancel);
        btnDelete = (TextView) mPopView.findViewById(R.id.btn_delete);
        btnCancel.setOnClickListener(onClick);
        btnDelete.setOnClickListener(onClick);

        this.setContentView(mPopView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwindow_animation_style);
        ColorDrawable dw = new ColorDrawable(0x99ffffff);
        this.setBackgroundDrawable(dw);

    }

    public TextView getBtnDelete() {
        return btnDelete;
    }

    /**
     * Returns the cancel button, the view found under btn_cancel.
     */
    public TextView getSelectBtn() {
        return btnCancel;
    }

}
