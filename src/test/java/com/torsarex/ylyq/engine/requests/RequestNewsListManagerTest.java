/*
 * Requests page "2" of channel 101 with size argument "15" from RequestNewsListManager. It checks
 * that the page holds 3 news, starting at n116, with the third one still in channel 101.
 */
package com.torsarex.ylyq.engine.requests;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.imp.OnNewsListRequestCallback;
import com.torsarex.ylyq.model.NewsInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

public class RequestNewsListManagerTest extends AppTesting {

    @Test
    public void secondPageOfAChannelHoldsItsLastNews() {
        final AtomicReference<List<NewsInfo>> page = new AtomicReference<>();
        new RequestNewsListManager().getNewsList(RuntimeEnvironment.getApplication(), "101", "2", "15",
                new OnNewsListRequestCallback() {
                    @Override
                    public void onNewsListSuccess(List<NewsInfo> newsdatas) {
                        page.set(newsdatas);
                    }

                    @Override
                    public void onNewsListFail(int errCode, String errMsg) {
                        throw new AssertionError(errCode + ":" + errMsg);
                    }
                });
        waitFor(() -> page.get() != null);
        // Page 2 is short, 3 items against a size of 15, which is what makes it the channel's last
        // page.
        assertEquals(3, page.get().size());
        assertEquals("n116", page.get().get(0).news_id);
        assertEquals("101", page.get().get(2).categroy_id);
    }
}
