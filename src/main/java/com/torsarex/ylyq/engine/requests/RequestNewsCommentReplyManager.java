/*
 * Posts a new comment, or a reply to an existing comment, on a piece of content and reports the id
 * the server assigns. replyCommentList sets the isReply flag from whether replyId is empty and
 * stores the listener; httpSuccess reads both fields when the response comes back, so they
 * describe the most recent call. A response that cannot be parsed as expected is still reported as
 * success, with an empty id.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;
import android.text.TextUtils;

import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnNewsCommentReplyCallback;
import com.torsarex.ylyq.tools.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestNewsCommentReplyManager implements HttpResultCallBack  {
    
    private OnNewsCommentReplyCallback mOnNewsCommentReplyCallback;
    
    /**
     * Set on every send and echoed back to the listener so it can tell a reply from a top-level
     * comment.
     */
    private boolean isReply;
    
    public void replyCommentList(Context context, String categoryId, String contentId,
            String title, String userId, String name, String replyId, String content, String headUrl,
            OnNewsCommentReplyCallback mOnNewsCommentReplyCallback) {
        
        this.mOnNewsCommentReplyCallback = mOnNewsCommentReplyCallback;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("category.id", categoryId);
        map.put("contentId", contentId);
        map.put("title", title);
        map.put("userId", userId);
        map.put("name", name);
        map.put("content", content);
        map.put("headUrl", headUrl);
        
        // TextUtils.isEmpty treats null and "" alike, so either one sends a plain comment with no
        // replyId key.
        if (!TextUtils.isEmpty(replyId)) {
            map.put("replyId", replyId);
            isReply = true;
        } else {
            isReply = false;
        }
        
        mHttpUtils.postData(NetConfig.URL_COMMENT_REPLY, map, this);
        
    }

    @Override
    public void httpSuccess(HttpResult result) {
        // Starts empty so the catch branch has a value to report when parsing fails partway.
        String id = "";
        try {
            JSONObject jsonObject = new JSONObject(result.data);
            // optString yields "" when data has no id; getJSONObject throws if data itself is
            // missing, which lands in the catch.
            id = jsonObject.getJSONObject("data").optString("id", "");
            
            if (mOnNewsCommentReplyCallback != null) {
                mOnNewsCommentReplyCallback.onNewsCommentReplySuccess(isReply, id);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            if (mOnNewsCommentReplyCallback != null) {
                // Parse errors are treated as success with whatever id was read so far, which here
                // is "".
                mOnNewsCommentReplyCallback.onNewsCommentReplySuccess(isReply, id);
            }
        }
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        Logger.i("news comment reply errCode = " + errCode + ", errMsg = " + errMsg);
        if (mOnNewsCommentReplyCallback != null) {
            mOnNewsCommentReplyCallback.onNewsCommentReplyFail(errCode, errMsg);
        }
    }

}
