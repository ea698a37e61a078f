/*
 * Drives VideoDetailActivity under Robolectric through playback, switching episodes and related
 * videos, praise, collect and reply. Each test calls open first, which builds the activity from a
 * VideoInfo with flag "2" and fills mActivity and mList. The helpers row, adapter, path and
 * clickAndWaitForToast all read those two fields, so none of them may run before open. The checks
 * read the video view's path, the adapter wrapped behind the list's header and footer, toast
 * texts, the resource ids behind button backgrounds, and LitePal rows.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.adapter.VideoListViewAdapter;
import com.torsarex.ylyq.adapter.VideoNoEpisodeListViewAdapter;
import com.torsarex.ylyq.db.dao.CollectOriDao;
import com.torsarex.ylyq.db.dao.HistoryInfoDao;
import com.torsarex.ylyq.model.VideoInfo;
import com.torsarex.ylyq.view.HorizontalListView;
import com.torsarex.ylyq.view.VideoChoiceView;
import com.valratro.pulltorefresh.view.XListView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoDetailActivityTest extends AppTesting {

    /**
     * Set by open and read by every helper; both stay null until a test calls open.
     */
    private VideoDetailActivity mActivity;
    private XListView mList;

    /** Opens the video as the grid does, and waits for its detail and its related videos. */
    private void open(String id, String catayId, String userId, String name) {
        // Only id, name, catayId and userId are filled in; the activity receives the object under
        // the "VideoInfo" key together with flag "2".
        VideoInfo info = new VideoInfo();
        info.id = id;
        info.name = name;
        info.catayId = catayId;
        info.userId = userId;
        Bundle bundle = new Bundle();
        bundle.putSerializable("VideoInfo", info);
        bundle.putString("flag", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtras(bundle);
        mActivity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        mList = (XListView) mActivity.findViewById(R.id.video_detail_listview);
        // setup returns before the replies are handled, so this waits for both a video path and
        // more than three list entries. getCount includes the list's header view, which is why row
        // shifts positions by one.
        waitFor(() -> mActivity.mVideoView.getVideoPath() != null && mList.getCount() > 3);
    }

    private ListAdapter adapter() {
        // The list's own adapter is the header/footer wrapper, so the casts and type checks in the
        // tests look at the adapter inside it.
        return ((HeaderViewListAdapter) mList.getAdapter()).getWrappedAdapter();
    }

    /** The on-screen view of the detail list's row at this position, scrolled to. */
    private View row(int position) {
        // The +1 skips the single header view; for example, row(2) selects list position 3 and
        // returns the child at 3 minus the first visible position.
        mList.setSelection(position + 1);
        // The selection only takes effect at the next layout, and getChildAt indexes visible
        // children only, so the wait holds until that position is on screen.
        waitFor(() -> mList.getFirstVisiblePosition() <= position + 1 && position + 1 <= mList.getLastVisiblePosition());
        return mList.getChildAt(position + 1 - mList.getFirstVisiblePosition());
    }

    private String path() {
        return mActivity.mVideoView.getVideoPath();
    }

    private void clickAndWaitForToast(int viewId, int toastId) {
        // Reset first so that a toast left over from an earlier click with the same text cannot
        // satisfy the wait.
        ShadowToast.reset();
        row(0).findViewById(viewId).performClick();
        waitFor(() -> mActivity.getString(toastId).equals(ShadowToast.getTextOfLatestToast()));
    }

    private List<CollectOriDao> collected(String id) {
        // Filters in memory by the stored VideoInfo's id; the result is an empty list when no row
        // matches.
        List<CollectOriDao> rows = DataSupport.findAll(CollectOriDao.class);
        rows.removeIf(row -> !id.equals(row.getVideoInfo().id));
        return rows;
    }

    @Test
    public void playsPicksAnEpisodeAndARelatedVideoAndRecordsTheHistory() {
        open("v201", "201", "1000", "微電影：回家的路");
        assertTrue(path().endsWith("/files/v201.mp4") && mActivity.mVideoView.isPlaying());
        assertTrue(adapter() instanceof VideoListViewAdapter);
        assertEquals("v201", DataSupport.findAll(HistoryInfoDao.class).get(0).vedio_id);
        // At least seven entries means comment rows are present before the episode switch; the
        // later wait for exactly six shows that episode 2's comments replaced them.
        waitFor(() -> mList.getCount() >= 7);

        // Row 1 holds the episode pager. The view tagged 1 on its first VideoChoiceView page picks
        // the second episode, whose file ends in _2.
        ViewGroup pager = (ViewGroup) row(1).findViewById(R.id.video_adapter_viewpager);
        ((VideoChoiceView) pager.getChildAt(0)).findViewWithTag(1).performClick();
        waitFor(() -> path().endsWith("/files/v201_2.mp4"));
        // The comments of episode 2 replace those of episode 1 instead of being added to them.
        waitFor(() -> mList.getCount() == 6);

        // After the episode switch, row 2 holds the related-videos strip; its child 1 must be the
        // video that opens v203.
        HorizontalListView related = (HorizontalListView) row(2).findViewById(R.id.video_adapter_listview);
        assertEquals("微電影：追夢少年", ((TextView) related.getChildAt(1).findViewById(R.id.related_video_name)).getText());
        related.getChildAt(1).performClick();
        waitFor(() -> path().endsWith("/files/v203.mp4"));
        // v203 is shown with the no-episode adapter, so the adapter swap is awaited separately
        // from the new path.
        waitFor(() -> adapter() instanceof VideoNoEpisodeListViewAdapter);

        // and back to a video with episodes, which shows its own adapter again
        HorizontalListView relatedAgain = (HorizontalListView) row(1).findViewById(R.id.video_adapter_listview);
        assertEquals("微電影：回家的路", ((TextView) relatedAgain.getChildAt(0).findViewById(R.id.related_video_name)).getText());
        relatedAgain.getChildAt(0).performClick();
        waitFor(() -> path().endsWith("/files/v201.mp4"));
        waitFor(() -> adapter() instanceof VideoListViewAdapter);
    }

    @Test
    public void praisesCollectsAndUncollectsWhenLoggedIn() {
        // Logging in before open makes the praise and collect clicks take the logged-in path.
        login("13800000001", "123456");
        open("v302", "202", "1000", "紀錄片：茶馬古道");
        assertTrue(adapter() instanceof VideoNoEpisodeListViewAdapter);
        // Each click waits for its toast, and then the button's background resource confirms that
        // the icon changed state.
        clickAndWaitForToast(R.id.video_detail_praise, R.string.prise);
        assertEquals(R.drawable.icon_prise_yes,
                shadowOf(row(0).findViewById(R.id.video_detail_praise).getBackground()).getCreatedFromResId());

        clickAndWaitForToast(R.id.video_detail_collect, R.string.collect_success);
        assertEquals(R.drawable.icon_collect_yes,
                shadowOf(row(0).findViewById(R.id.video_detail_collect).getBackground()).getCreatedFromResId());
        // Collecting writes exactly one local CollectOriDao row for v302, and the second click on
        // the same button removes it again.
        assertEquals(1, collected("v302").size());

        clickAndWaitForToast(R.id.video_detail_collect, R.string.cancel_collect);
        assertEquals(R.drawable.icon_collect,
                shadowOf(row(0).findViewById(R.id.video_detail_collect).getBackground()).getCreatedFromResId());
        assertEquals(0, collected("v302").size());
    }

    @Test
    public void praiseAndCollectAskAGuestToLogInAndSendNothing() {
        open("v402", "203", "1000", "旅行日記：桂林山水");
        clickAndWaitForToast(R.id.video_detail_praise, R.string.login_first);
        clickAndWaitForToast(R.id.video_detail_collect, R.string.login_first);
        // Waits half a second after the clicks so that a reply from any request would have time to
        // change the toast, the icon or the stored rows before the asserts.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(mActivity.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_praise,
                shadowOf(row(0).findViewById(R.id.video_detail_praise).getBackground()).getCreatedFromResId());
        assertEquals(0, collected("v402").size());
    }

    @Test
    public void replyToACommentIsListedUnderIt() {
        login("13800000001", "123456");
        open("v201", "201", "1000", "微電影：回家的路");
        waitFor(() -> mList.getCount() >= 7);
        // The count is taken before sending, so the reply is detected as exactly one added entry.
        int count = mList.getCount();
        // Row 4 is a comment row; its edit icon opens the reply popup, which is then fetched as
        // the latest PopupWindow.
        row(4).findViewById(R.id.edit_icon).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.reply_edit)).setText("同感，很好看");
        popup.getContentView().findViewById(R.id.send_reply).performClick();
        popup.dismiss();
        waitFor(() -> mList.getCount() == count + 1);
        // The new reply sits directly under the comment at row 5; its name is shown followed by a
        // colon.
        View reply = row(5);
        assertEquals("王小明：", ((TextView) reply.findViewById(R.id.reply_name)).getText().toString());
        assertEquals("同感，很好看", ((TextView) reply.findViewById(R.id.replay_content)).getText().toString());
    }
}
