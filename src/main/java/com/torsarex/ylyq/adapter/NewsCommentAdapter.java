/*
 * Shows a flat list of NewsCommentInfo entries, where each entry is either a top-level comment or
 * a reply, depending on whether its replyId holds a real value. Comments get a row with avatar,
 * name, text, time and an edit icon, whose clicks go to the listener set through
 * setOnNewsCommentEditIconClickListener. Replies get a compact row with only name and text. A
 * reply row checks the next entry to decide whether to show its divider, so divider placement
 * depends on the order of the list.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.imp.OnNewsCommentEditIconClickListener;
import com.torsarex.ylyq.model.NewsCommentInfo;
import com.torsarex.ylyq.view.CircleImageView;

import java.util.List;

public class NewsCommentAdapter extends BaseAdapter {
	List<NewsCommentInfo> infoList;
	/**
	 * Ids 0 and 1 must stay below the 2 returned by getViewTypeCount.
	 */
	final int TYPE_COMMENT = 0;// 展示类型
	final int TYPE_REPLY = 1;// 展示类型
	
	private final LayoutInflater inflater;
	
	private OnNewsCommentEditIconClickListener mOnNewsCommentEditIconClickListener;

	public NewsCommentAdapter(Context context, List<NewsCommentInfo> list) {
		this.infoList = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemViewType(int position) {
		String replyId = infoList.get(position).replyId;
		// A replyId counts as set only when it is non-empty and not the literal string "null". For
		// example, null, "" or "null" give TYPE_COMMENT, and "12" gives TYPE_REPLY.
		if(!TextUtils.isEmpty(replyId) && !"null".equals(replyId)) {
			return TYPE_REPLY;
		}
		return TYPE_COMMENT;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoldComment holdComment = null;
		ViewHoldReply holdReply = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			if(type == TYPE_COMMENT) {
				holdComment = new ViewHoldComment();
				// No parent is passed, so the row's root layout attributes are not resolved
				// against the list.
				convertView = inflater.inflate(R.layout.layout_news_comment_item, null);
				holdComment.user_icon = (CircleImageView) convertView.findViewById(R.id.user_icon);
				holdComment.user_name = (TextView) convertView.findViewById(R.id.user_name);
				holdComment.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
				holdComment.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
				holdComment.edit_icon = (ImageView) convertView.findViewById(R.id.edit_icon);
				holdComment.line = convertView.findViewById(R.id.line);
				convertView.setTag(holdComment);
			} else if(TYPE_REPLY == type){
				holdReply= new ViewHoldReply();
				convertView = inflater.inflate(R.layout.layout_news_comment_replay_item, null);
				holdReply.replay_content = (TextView) convertView.findViewById(R.id.replay_content);
				holdReply.line = convertView.findViewById(R.id.line);
				holdReply.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
				convertView.setTag(holdReply);
			}

		} else {
			if(type == TYPE_COMMENT) {
				holdComment = (ViewHoldComment) convertView.getTag();
			} else if(TYPE_REPLY == type) {
				holdReply = (ViewHoldReply) convertView.getTag();
			}
		}
		final NewsCommentInfo info = infoList.get(position);
		if(type == TYPE_COMMENT) {
			holdComment.user_icon.setImgUrl(info.headUrl);
			holdComment.user_name.setText(info.name);
			holdComment.comment_content.setText(info.content);
			holdComment.comment_time.setText(info.createDate);
			// A new listener is made on every bind and captures this entry and position. A
			// recycled icon therefore reports the entry it currently shows, and clicks are ignored
			// while no listener is set.
			holdComment.edit_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mOnNewsCommentEditIconClickListener != null) {
						mOnNewsCommentEditIconClickListener.editIconClick(info, position);
					}
				}
			});
		} else if(TYPE_REPLY == type) {
			// A full-width colon is appended after the replier's name.
			holdReply.reply_name.setText(info.name+"：");
			holdReply.replay_content.setText(info.content);
			// The divider shows when the next entry is a top-level comment, since this reply then
			// ends its group. It is hidden between two consecutive replies.
			if(position < infoList.size() - 1) {
				NewsCommentInfo nextInfo = infoList.get(position+1);
				if(TextUtils.isEmpty(nextInfo.replyId) || "null".equals(nextInfo.replyId)) {
					holdReply.line.setVisibility(View.VISIBLE);
				} else {
					holdReply.line.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	class ViewHoldComment {
		CircleImageView user_icon;
		TextView user_name;
		TextView comment_content;
		TextView comment_time;
		ImageView edit_icon;
		View line;
	}
	
	class ViewHoldReply {
		TextView replay_content;
		TextView reply_name;
		View line;
	}

	/**
	 * Passing null removes the listener, after which edit icon clicks do nothing.
	 */
	public void setOnNewsCommentEditIconClickListener (OnNewsCommentEditIconClickListener mOnNewsCommentEditIconClickListener) {
		this.mOnNewsCommentEditIconClickListener = mOnNewsCommentEditIconClickListener;
	}
}
