/*
 * Tests RequestVideoDetailManager.getVideoDetail for video v301. The first test checks the parsed
 * episode list and the formatted date. The second feeds httpSuccess a hand-made HttpResult whose
 * creatDate is a plain date string; the callback from the earlier call must then get
 * onVideoDetailRequestFail with code 1001.
 */
package com.torsarex.ylyq.engine.requests;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.imp.OnVideoDetailRequestCallback;
import com.torsarex.ylyq.model.VideoDetailInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestVideoDetailManagerTest extends AppTesting {

    @Test
    public void detailListsTheEpisodesOfTheVideo() {
        final AtomicReference<VideoDetailInfo> detail = new AtomicReference<>();
        new RequestVideoDetailManager().getVideoDetail(RuntimeEnvironment.getApplication(), "v301", "2",
                new OnVideoDetailRequestCallback() {
                    @Override
                    public void onVideoDetailRequestSuccess(VideoDetailInfo data) {
                        detail.set(data);
                    }

                    @Override
                    public void onVideoDetailRequestFail(int errCode, String errMsg) {
                        throw new AssertionError(errCode + ":" + errMsg);
                    }
                });
        waitFor(() -> detail.get() != null);
        // Four episodes are expected in order: the first is v301 itself, the fourth has num "4",
        // and the first's url ends in ".mp4".
        assertEquals(4, detail.get().dataList.size());
        assertEquals("v301", detail.get().dataList.get(0).id);
        assertEquals("4", detail.get().dataList.get(3).num);
        assertTrue(detail.get().dataList.get(0).url.endsWith(".mp4"));
        // creatDate here is not the raw server value but the text the manager builds from it.
        assertEquals("一年前發佈", detail.get().creatDate);
    }

    @Test
    public void aDetailWhoseDateIsNoTimestampIsReportedAsAFailure() {
        final AtomicReference<String> outcome = new AtomicReference<>();
        RequestVideoDetailManager manager = new RequestVideoDetailManager();
        manager.getVideoDetail(RuntimeEnvironment.getApplication(), "v301", "2", new OnVideoDetailRequestCallback() {
            @Override
            public void onVideoDetailRequestSuccess(VideoDetailInfo data) {
                outcome.set(data.creatDate);
            }

            @Override
            public void onVideoDetailRequestFail(int errCode, String errMsg) {
                outcome.set("fail " + errCode);
            }
        });
        waitFor(() -> outcome.get() != null);
        assertEquals("一年前發佈", outcome.getAndSet(null));

        HttpResult reply = new HttpResult();
        reply.code = 200;
        // A date string where a timestamp is expected makes the manager report failure 1001, even
        // though dataList holds a valid entry.
        reply.data = "{\"code\":200,\"data\":{\"creatDate\":\"2016-05-01\",\"dataList\":[{\"id\":\"v301\"}]}}";
        manager.httpSuccess(reply);
        waitFor(() -> outcome.get() != null);
        assertEquals("fail 1001", outcome.get());
    }
}
