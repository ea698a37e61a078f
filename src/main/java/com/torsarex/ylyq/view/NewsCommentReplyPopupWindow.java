/*
 * A full-screen, focusable popup holding a reply text field and a send button whose clicks go to
 * the listener the caller supplies. The caller reads the typed reply through getReplyEdit, and
 * dismissing the popup empties the field so the next opening starts blank.
 */
package com.torsarex.ylyq.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsarex.ylyq.R;

public class NewsCommentReplyPopupWindow extends PopupWindow {
    private final EditText replyEdit;

    public NewsCommentReplyPopupWindow(Activity context, View.OnClickListener clickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mPopView = inflater.inflate(R.layout.layout_news_comment_reply, null);

        TextView btnSend = (TextView) mPopView.findViewById(R.id.send_reply);
        btnSend.setOnClickListener(clickListener);
        replyEdit = (EditText) mPopView.findViewById(R.id.reply_edit);

        this.setContentView(mPopView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // The 0x99 alpha gives a partly see-through white backdrop behind the reply field.
        ColorDrawable dw = new ColorDrawable(0x99ffffff);
        this.setBackgroundDrawable(dw);

        this.setOnDismissListener(new mOnDismissListener());
    }

    public EditText getReplyEdit() {
        return replyEdit;
    }

    class mOnDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            // Runs on every dismissal, whether the caller or the window closes it.
            replyEdit.setText(null);
        }
    }

    /**
     * Plain pass-through; a listener set here replaces the field-clearing listener installed in
     * the constructor.
     */
    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }
}
