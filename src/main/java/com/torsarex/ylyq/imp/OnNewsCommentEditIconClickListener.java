/*
 * Told which comment's edit icon was clicked, with the comment and position.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.NewsCommentInfo;

public interface OnNewsCommentEditIconClickListener {
    void editIconClick(NewsCommentInfo info, int pos);
}
