/*
 * Asks RequestSearchHistoryManager for user 1001's search history. It checks that the success
 * callback ran exactly once and that the first item's retName is the expected one.
 */
package com.torsarex.ylyq.engine.requests;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.imp.OnSearchHistoryRequestCallback;
import com.torsarex.ylyq.model.SearchOriginalityHistoryInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

public class RequestSearchHistoryManagerTest extends AppTesting {

    @Test
    public void aUsersHistoryIsDeliveredOnce() {
        // Guarded by its own monitor, because the callback runs on the manager's thread while the
        // assertion runs on the test thread.
        final List<String> delivered = new ArrayList<>();
        final AtomicReference<Thread> worker = new AtomicReference<>();
        new RequestSearchHistoryManager().getSearchHistory(RuntimeEnvironment.getApplication(), "1001", "1",
                new OnSearchHistoryRequestCallback() {
                    @Override
                    public void onSearchHistoryRequestSuccess(List<SearchOriginalityHistoryInfo> data) {
                        synchronized (delivered) {
                            delivered.add(data.get(0).retName);
                        }
                        worker.set(Thread.currentThread());
                    }

                    @Override
                    public void onSearchHistoryRequestFail(int errCode, String errMsg) {
                        worker.set(Thread.currentThread());
                    }
                });
        // Replies are parsed on the manager's own thread, which waits for more work when done.
        waitFor(() -> worker.get() != null && worker.get().getState() == Thread.State.WAITING);
        synchronized (delivered) {
            assertEquals("[春節]", delivered.toString());
        }
    }
}
