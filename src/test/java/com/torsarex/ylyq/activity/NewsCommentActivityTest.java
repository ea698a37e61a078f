/*
 * Drives the comment screen against the test server. open starts the screen with a news item built
 * by NewsDetailActivityTest.news, and content reads the text of a list row. One test reads a
 * comment with its reply. The other logs in, posts a comment and then posts a reply to it through
 * the row's popup.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.NewsCommentInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewsCommentActivityTest extends AppTesting {

    private static NewsCommentActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class)
                .putExtra("key_news_info", NewsDetailActivityTest.news(id));
        return Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
    }

    private static String content(ListView list, int position) {
        // Rows hold NewsCommentInfo items, so the adapter item is cast before its content is read.
        return ((NewsCommentInfo) list.getAdapter().getItem(position)).content;
    }

    @Test
    public void readsTheCommentsWithTheirReplies() {
        ListView list = open("n101").findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter() != null);
        // A reply is listed right below its comment, so position 2 holds the reply to the comment
        // at position 1.
        assertEquals("今年終於買到票回家了！", content(list, 1));
        assertEquals("恭喜恭喜，一路平安。", content(list, 2));
    }

    @Test
    public void sendsACommentAndAReplyToIt() {
        login("13800000001", "123456");
        NewsCommentActivity activity = open("n105");
        ListView list = activity.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter() != null);

        ((EditText) activity.findViewById(R.id.comment_edit)).setText("好消息");
        activity.findViewById(R.id.sendBtn).performClick();
        waitFor(() -> "評論成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new comment is listed at position 1, above the earlier ones.
        assertEquals("好消息", content(list, 1));

        list.getAdapter().getView(1, null, list).findViewById(R.id.edit_icon).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.reply_edit)).setText("謝謝");
        popup.findViewById(R.id.send_reply).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        waitFor(() -> list.getAdapter().getCount() == 4);
        // The reply sits right under the comment it answers.
        assertEquals("謝謝", content(list, 2));
    }
}
