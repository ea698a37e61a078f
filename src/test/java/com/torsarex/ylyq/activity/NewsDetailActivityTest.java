/*
 * Tests the news detail screen, which is started with a NewsInfo in the key_news_info extra. The
 * screen loads the item's page, shows the comment count and opens the comments from it, and
 * requires a login for praise and collect. The static news helper is also used by the comment
 * tests to build items whose page is served by the test server.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.db.dao.CollectNewsInfoDao;
import com.torsarex.ylyq.model.NewsInfo;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewsDetailActivityTest extends AppTesting {

    static NewsInfo news(String id) {
        NewsInfo info = new NewsInfo();
        info.news_id = id;
        info.categroy_id = "101";
        info.news_title = id;
        // The page path is pages/<id>.html on the test server, so news("n101") points at
        // pages/n101.html, the URL the first test expects the WebView to load.
        info.detail_url = SERVER.baseUrl() + "pages/" + id + ".html";
        return info;
    }

    private static NewsDetailActivity open(NewsInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("key_news_info", info);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePageAndItsCommentCountWhichOpensTheComments() {
        NewsDetailActivity activity = open(news("n101"));
        WebView page = activity.findViewById(R.id.news_detail_webview);
        assertEquals(SERVER.baseUrl() + "pages/n101.html", shadowOf(page).getLastLoadedUrl());
        TextView count = activity.findViewById(R.id.news_detail_comment);
        // The count arrives from the server asynchronously, so the text is polled. n101 has two
        // comments, the same two rows the comment screen test reads.
        waitFor(() -> "評論(2)".equals(count.getText().toString()));

        count.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n101", ((NewsInfo) next.getSerializableExtra("key_news_info")).news_id);
    }

    @Test
    public void praiseAndCollectNeedALoginAndToggle() {
        NewsDetailActivity activity = open(news("n107"));
        activity.findViewById(R.id.news_detail_praise).performClick();
        // Without a login, the tap shows the login prompt toast.
        assertEquals("請先登錄", ShadowToast.getTextOfLatestToast());

        login("13800000001", "123456");
        activity.findViewById(R.id.news_detail_praise).performClick();
        waitFor(() -> "點讚成功".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.news_detail_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful collect stores a CollectNewsInfoDao row for the item. A second tap on the
        // same button removes that row, leaving zero.
        assertEquals("n107", DataSupport.findAll(CollectNewsInfoDao.class).get(0).getNews_id());

        activity.findViewById(R.id.news_detail_collect).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, DataSupport.count(CollectNewsInfoDao.class));
    }
}
