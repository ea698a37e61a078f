/*
 * Opens ZhuantiActivity with a NewsInfo that carries only a news_id. The tests check the topic
 * title, list counts, load-more behaviour without a network, where an item click leads, and the
 * server's message for an unknown id. open builds the activity through setup, so its requests are
 * already under way when each test starts waiting.
 */
package com.torsarex.ylyq.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.NewsInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ZhuantiActivityTest extends AppTesting {

    private static ZhuantiActivity open(String id) {
        NewsInfo topic = new NewsInfo();
        topic.news_id = id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuantiActivity.class)
                .putExtra(ZhuantiActivity.KEY_ZHUANTI_ID, topic);
        return Robolectric.buildActivity(ZhuantiActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTopicItsNextPageAndOpensAnItem() {
        ZhuantiActivity activity = open("n104");
        TextView title = activity.findViewById(R.id.center_text);
        ListView list = activity.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("專題：春節返鄉路", title.getText().toString());
        // refresh header + topic header + 15 items + load-more footer
        assertEquals(18, list.getAdapter().getCount());

        // A load-more without a network requests nothing; the next one still brings page 2.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network is saved first so it can be restored; setting null makes the app see
        // no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.xlistview_footer_text).performClick();
        // Checked right after the click with no wait, so the no-network toast must come from the
        // click itself.
        assertEquals(activity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        activity.findViewById(R.id.xlistview_footer_text).performClick();
        // 20 is the 18 from before plus two page-2 items. The headers and 15 items fill positions
        // 0 to 16, so getItem(17) is the first item of page 2.
        waitFor(() -> list.getAdapter().getCount() == 20);
        assertEquals("n102", ((NewsInfo) list.getAdapter().getItem(17)).news_id);

        // Position 2 is the first item after the two headers, which must be n101.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n101", ((NewsInfo) next.getSerializableExtra("key_news_info")).news_id);
    }

    @Test
    public void anUnknownTopicShowsTheServersMessage() {
        open("n999");
        waitFor(() -> "專題不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
