/*
 * Logs in, then posts a top-level comment and a reply to it on news n201 in category 102 through
 * RequestNewsCommentReplyManager. It reads them back with
 * RequestNewsCommentManager.getCommentList. The list must hold exactly those two entries, comment
 * first, and the reply must carry the expected author name and date text.
 */
package com.torsarex.ylyq.engine.requests;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.imp.OnNewsCommentCallback;
import com.torsarex.ylyq.imp.OnNewsCommentReplyCallback;
import com.torsarex.ylyq.model.NewsCommentInfo;
import com.torsarex.ylyq.model.UserInfo;
import com.torsarex.ylyq.tools.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

public class RequestNewsCommentManagerTest extends AppTesting {

    @Test
    public void aCommentAndItsReplyAreListedInOrder() {
        login("13800000001", "123456");
        // A null replyTo posts a top-level comment; its returned id then becomes the target of the
        // reply.
        String commentId = post(null, "兩岸一家親");
        String replyId = post(commentId, "說得好");

        final AtomicReference<List<NewsCommentInfo>> comments = new AtomicReference<>();
        new RequestNewsCommentManager().getCommentList(RuntimeEnvironment.getApplication(), "102", "n201",
                new OnNewsCommentCallback() {
                    @Override
                    public void onNewsCommentSuccess(List<NewsCommentInfo> list) {
                        comments.set(list);
                    }

                    @Override
                    public void onNewsCommentFail(int errCode, String errMsg) {
                        // Throws, so a failing list reports the server's code and message.
                        throw new AssertionError(errCode + ":" + errMsg);
                    }
                });
        waitFor(() -> comments.get() != null);
        assertEquals(2, comments.get().size());
        assertEquals(commentId, comments.get().get(0).id);
        assertEquals("兩岸一家親", comments.get().get(0).content);
        assertEquals(replyId, comments.get().get(1).id);
        assertEquals("王小明", comments.get().get(1).name);
        assertEquals("剛剛發佈", comments.get().get(1).createDate);
    }

    /** Posts a comment (or a reply to replyTo) on news n201 as the logged-in user; returns its id. */
    private String post(String replyTo, String content) {
        final AtomicReference<String> id = new AtomicReference<>();
        // The author's id, name and image come from the user stored by login, so login must come
        // before any post.
        UserInfo me = UserUtils.getUserInfo();
        new RequestNewsCommentReplyManager().replyCommentList(RuntimeEnvironment.getApplication(), "102", "n201",
                "兩岸青年交流營在廈門開營", me.getUser_id(), me.getUser_name(), replyTo, content, me.getUser_img(),
                new OnNewsCommentReplyCallback() {
                    @Override
                    public void onNewsCommentReplySuccess(boolean isReply, String commentId) {
                        // isReply must agree with whether replyTo was given; a mismatch stores
                        // "wrong kind", which the check below rejects.
                        id.set(isReply == (replyTo != null) ? commentId : "wrong kind");
                    }

                    @Override
                    public void onNewsCommentReplyFail(int errCode, String errMsg) {
                        id.set(errCode + ":" + errMsg);
                    }
                });
        waitFor(() -> id.get() != null);
        // A returned id must start with 'c'. Failure texts start with a digit and "wrong kind"
        // starts with 'w', so both fail this check.
        assertEquals('c', id.get().charAt(0));
        return id.get();
    }
}
