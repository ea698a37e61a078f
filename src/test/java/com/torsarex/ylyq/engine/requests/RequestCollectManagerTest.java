/*
 * Exercises RequestCollectManager's add, check, list and cancel calls for users 1001 and 1002.
 * Every callback writes to the one shared mReply slot, which reply() waits on and then clears, so
 * each call must be awaited before the next is made. The first test runs the whole cycle for news
 * n103. The second keeps a searchMyCollect reply pending on the main looper while an addCollect
 * goes out on the same manager, then checks that each callback got its own result.
 */
package com.torsarex.ylyq.engine.requests;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.db.dao.CollectNewsInfoDao;
import com.torsarex.ylyq.imp.OnAddCollectCallback;
import com.torsarex.ylyq.imp.OnCancelCollectCallback;
import com.torsarex.ylyq.imp.OnCheckCollectCallback;
import com.torsarex.ylyq.imp.OnSearchMyCollectCallback;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RequestCollectManagerTest extends AppTesting {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final RequestCollectManager mManager = new RequestCollectManager();
    /**
     * Holds one outcome at a time and is null while a request is pending; reply() empties it after
     * each read.
     */
    private final AtomicReference<String> mReply = new AtomicReference<>();

    @Test
    public void addCheckListAndCancelACollectedNews() {
        mManager.addCollect(mContext, "1001", "1", "n103", new OnAddCollectCallback() {
            @Override
            public void onAddCollectSuccess(boolean isSuccess) {
                mReply.set("added " + isSuccess);
            }

            @Override
            public void onAddCollectFail(int errCode, String errMsg) {
                mReply.set(errCode + ":" + errMsg);
            }
        });
        assertEquals("added true", reply());
        // check() always asks about user 1001, type "1" and news n103, the item just added.
        assertEquals("collected true", check());

        mManager.searchMyCollect(mContext, "1001", new OnSearchMyCollectCallback() {
            @Override
            public void onSearchMyCollectSuccess() {
                mReply.set("listed");
            }

            @Override
            public void onSearchMyCollectFail(int errCode, String errMsg) {
                mReply.set(errCode + ":" + errMsg);
            }
        });
        assertEquals("listed", reply());
        List<String> saved = new ArrayList<>();
        // onSearchMyCollectSuccess carries no data, so the listed items are read from the stored
        // CollectNewsInfoDao rows; n102 must be there alongside the n103 just added.
        for (CollectNewsInfoDao row : DataSupport.findAll(CollectNewsInfoDao.class)) {
            saved.add(row.getNews_id());
        }
        assertTrue(saved.toString(), saved.contains("n103") && saved.contains("n102"));

        mManager.cancelCollect(mContext, "1001", "1", "n103", new OnCancelCollectCallback() {
            @Override
            public void onCancelCollectSuccess() {
                mReply.set("cancelled");
            }

            @Override
            public void onCancelCollectFail(int errCode, String errMsg) {
                mReply.set(errCode + ":" + errMsg);
            }
        });
        assertEquals("cancelled", reply());
        assertEquals("collected false", check());
    }

    /** A news list is still loading when the user collects a news item with the same manager. */
    @Test
    public void aCollectSentWhileTheListIsLoadingLeavesEachItsOwnReply() throws InterruptedException {
        final AtomicReference<String> listed = new AtomicReference<>();
        // Runs whatever is already queued on the main looper, so the idle loop below ends only
        // when something new is queued.
        shadowOf(Looper.getMainLooper()).idle();
        mManager.searchMyCollect(mContext, "1002", new OnSearchMyCollectCallback() {
            @Override
            public void onSearchMyCollectSuccess() {
                listed.set("listed");
            }

            @Override
            public void onSearchMyCollectFail(int errCode, String errMsg) {
                listed.set(errCode + ":" + errMsg);
            }
        });
        // The list's reply waits on the main looper while the collect goes out.
        long end = System.currentTimeMillis() + 15000;
        // Polls for up to 15 s until the main looper has a queued task, which is taken to be the
        // list's reply; the add below then goes out while that reply is still undelivered.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("added true", add("1002", "n104"));
        // By the time the add's own reply has come back, the list's callback must have received
        // "listed" and not the add's result.
        assertEquals("listed", listed.get());
        // Adding n104 a second time for user 1002 still reaches onAddCollectSuccess, but with
        // false.
        assertEquals("added false", add("1002", "n104"));
    }

    private String add(String userId, String cId) {
        mManager.addCollect(mContext, userId, "1", cId, new OnAddCollectCallback() {
            @Override
            public void onAddCollectSuccess(boolean isSuccess) {
                mReply.set("added " + isSuccess);
            }

            @Override
            public void onAddCollectFail(int errCode, String errMsg) {
                mReply.set(errCode + ":" + errMsg);
            }
        });
        return reply();
    }

    private String check() {
        mManager.checkIsCollect(mContext, "1001", "1", "n103", new OnCheckCollectCallback() {
            @Override
            public void onCheckCollectSuccess(boolean isCollect) {
                mReply.set("collected " + isCollect);
            }

            @Override
            public void onCheckCollectFail(int errCode, String errMsg) {
                mReply.set(errCode + ":" + errMsg);
            }
        });
        return reply();
    }

    /** Waits for the pending request's callback and takes its outcome. */
    private String reply() {
        waitFor(() -> mReply.get() != null);
        // Returns the outcome and empties the slot in one step, ready for the next request.
        return mReply.getAndSet(null);
    }
}
