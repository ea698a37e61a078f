/*
 * Robolectric tests of the city travel guide in TravelMainActivity, with shareDrawerOpen coming
 * from TravelTesting. tab taps a section tab and waits for its list and adapter. openFirst taps
 * the first item, checks which detail screen it starts and waits for that screen's text. Both read
 * mMain, so each test sets that field first. The tests cover the city video, history and buy
 * pages, the people, hotel, food and scenic lists with their details, a city without data, closing
 * the guide mid-load, and sharing from details that did not load.
 */
package com.torsarex.shakefun.ui.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.view.ListViewLayout;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.ylyq.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TravelMainActivityTest extends TravelTesting {

    private TravelMainActivity mMain;

    /** Opens the guide, taps the tab and returns its list once the server's reply is in. */
    private AdapterView<?> tab(int tabId, int listId) {
        mMain.findViewById(tabId).performClick();
        // Section views are added on tapping, so the wait for the view comes before the wait for
        // its adapter, which is set once the reply is in.
        waitFor(() -> mMain.findViewById(listId) != null);
        AdapterView<?> list = (AdapterView<?>) mMain.findViewById(listId);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps the first item and starts the detail screen it asks for, waiting until the view shows text. */
    private <T extends Activity> T openFirst(AdapterView<?> list, Class<T> detail, int textId) {
        // The first child view is passed with position 0, and the tapped item starts the detail
        // screen, which is then built from that intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        T act = Robolectric.buildActivity(detail, intent).setup().get();
        waitFor(() -> ((TextView) act.findViewById(textId)).length() > 0);
        return act;
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void cityVideoHistoryAndBuy() {
        mMain = Robolectric.buildActivity(TravelMainActivity.class).setup().get();
        // With no city set in this test the guide shows 北京影像. Waiting for the loading dialog to
        // close ensures the city's video URL is in before play is tapped.
        assertEquals("北京影像", text(mMain, R.id.city_impression_name));
        waitFor(() -> DialogUtils.dialog == null);
        mMain.findViewById(R.id.play_iv).performClick();
        Intent video = shadowOf(mMain).getNextStartedActivity();
        assertTrue(video.getStringExtra("videoUrl").endsWith("/files/video/travel-beijing.mp4"));
        CityImpressVideoActivity player = Robolectric.buildActivity(CityImpressVideoActivity.class, video).setup().get();
        // The player hands the videoUrl extra to its VideoView unchanged.
        assertEquals(video.getStringExtra("videoUrl"), shadowOf((VideoView) player.findViewById(R.id.city_impress_vv)).getVideoURIString());
        player.findViewById(R.id.city_impress_share_ib).performClick();
        assertTrue(shareDrawerOpen(player));

        mMain.findViewById(R.id.city_history).performClick();
        // The history tab adds its layout on tapping, so the wait checks both that text_history
        // exists and that its text has loaded.
        waitFor(() -> mMain.findViewById(R.id.text_history) != null && ((TextView) mMain.findViewById(R.id.text_history)).length() > 0);
        assertTrue(text(mMain, R.id.text_history).contains("三千多年"));
        assertEquals(2, ((ViewPager) mMain.findViewById(R.id.travel_city_history_viewpager)).getAdapter().getCount());

        mMain.findViewById(R.id.city_buy).performClick();
        waitFor(() -> mMain.findViewById(R.id.buy_tv) != null);
        assertTrue(text(mMain, R.id.buy_tv).startsWith("招商中"));
    }

    @Test
    public void famousPeopleAndHotels() {
        mMain = Robolectric.buildActivity(TravelMainActivity.class).setup().get();
        HorizontalListView people = (HorizontalListView) tab(R.id.city_famouse, R.id.travel_horizon_listview);
        // getChildCount counts the rows the horizontal list has laid out, which is two for this
        // city.
        assertEquals(2, people.getChildCount());
        TravelFamousPersionDetailActivity person = openFirst(people, TravelFamousPersionDetailActivity.class, R.id.persion_introduce_text);
        assertEquals("老舍", text(person, R.id.persion_introduce_text));
        assertEquals(2, ((ViewPager) person.findViewById(R.id.travel_famous_persion_viewpager)).getAdapter().getCount());

        AdapterView<?> hotels = tab(R.id.city_hotel, R.id.hotel_gradview);
        assertEquals(2, hotels.getAdapter().getCount());
        TravelHotelDetailActivity hotel = openFirst(hotels, TravelHotelDetailActivity.class, R.id.hotel_name);
        assertEquals("京华大酒店", text(hotel, R.id.hotel_name));
        assertEquals("010-00000001", text(hotel, R.id.contact));
        ListViewLayout prices = (ListViewLayout) hotel.findViewById(R.id.priceList);
        // The price list holds a header row, whose price column reads 房价, followed by one row per
        // room. Three rows therefore mean two rooms, and the second is priced ￥1800.
        assertEquals(3, prices.getChildCount());
        assertEquals("房价", ((TextView) prices.getChildAt(0).findViewById(R.id.room_price)).getText().toString());
        assertEquals("豪华套房", ((TextView) prices.getChildAt(2).findViewById(R.id.room_type)).getText().toString());
        assertEquals("￥1800", ((TextView) prices.getChildAt(2).findViewById(R.id.room_price)).getText().toString());
    }

    @Test
    public void foodAndScenicSpots() {
        mMain = Robolectric.buildActivity(TravelMainActivity.class).setup().get();
        AdapterView<?> shops = tab(R.id.city_food, R.id.food_gradview);
        assertEquals(2, shops.getAdapter().getCount());
        FoodDetailActivity shop = openFirst(shops, FoodDetailActivity.class, R.id.fooName);
        assertEquals("京味烤鸭店", text(shop, R.id.fooName));
        AdapterView<?> dishes = (AdapterView<?>) shop.findViewById(R.id.food_detail_gradview);
        // The shop's dish grid fills after its own reply, so it is waited for separately from the
        // shop's name.
        waitFor(() -> dishes.getAdapter() != null);
        assertEquals(2, dishes.getAdapter().getCount());

        AdapterView<?> spots = tab(R.id.city_jingdian, R.id.scenic_gradview);
        assertEquals(2, spots.getAdapter().getCount());
        ScenicDetailActivity spot = openFirst(spots, ScenicDetailActivity.class, R.id.scenic_name);
        assertEquals("故宫", text(spot, R.id.scenic_name));
        assertEquals("东城区景山前街4号", text(spot, R.id.address));
    }

    @Test
    public void aCityTheServerHasNoDataFor() {
        // The city is set on the app before the guide is built, so the guide requests 上海, which
        // the server has no data for.
        ShakefunApp.getInst().setCityName("上海");
        mMain = Robolectric.buildActivity(TravelMainActivity.class).setup().get();
        assertEquals("上海影像", text(mMain, R.id.city_impression_name));
        waitFor(() -> "该城市暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // No video to play: the player does not open.
        mMain.findViewById(R.id.play_iv).performClick();
        assertNull(shadowOf(mMain).getNextStartedActivity());

        // The hotel tab answers "no data" with its own toast and sets no adapter on the grid.
        mMain.findViewById(R.id.city_hotel).performClick();
        waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((AdapterView<?>) mMain.findViewById(R.id.hotel_gradview)).getAdapter());
    }

    @Test
    public void leavingTheGuideWhileTheHistoryLoadsClosesItsDialog() {
        ActivityController<TravelMainActivity> guide = Robolectric.buildActivity(TravelMainActivity.class).setup();
        mMain = guide.get();
        waitFor(() -> DialogUtils.dialog == null);
        mMain.findViewById(R.id.city_history).performClick();
        // Only the tab's own start runs: its request is out, its reply not yet in, when the guide closes.
        for (int i = 0; i < 100 && DialogUtils.dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        guide.pause().stop().destroy();
        waitFor(() -> DialogUtils.dialog == null);
    }

    /** Detail screens whose item the server no longer has: back closes the share drawer, and a share does nothing. */
    @Test
    public void sharingADetailThatDidNotLoad() {
        // The ids sc9, ht9 and cp9 are not on the server, so each screen shows the not-found toast
        // once, three in all.
        Activity[] details = {
                Robolectric.buildActivity(ScenicDetailActivity.class, new Intent().putExtra("scencid", "sc9")).setup().get(),
                Robolectric.buildActivity(TravelHotelDetailActivity.class, new Intent().putExtra("hotelid", "ht9")).setup().get(),
                Robolectric.buildActivity(TravelFamousPersionDetailActivity.class, new Intent().putExtra("nameId", "cp9")).setup().get()};
        // Each screen's share button id, in the same order as details.
        int[] shareIds = {R.id.share_btn, R.id.shareIcon, R.id.persion_share_icon};
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("没有找到该信息", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < details.length; i++) {
            details[i].findViewById(shareIds[i]).performClick();
            assertTrue(shareDrawerOpen(details[i]));
            // On the first screen, back closes the open drawer instead of finishing the activity,
            // and share opens it again.
            if (i == 0) {
                details[0].onBackPressed();
                assertFalse(shareDrawerOpen(details[0]));
                assertFalse(details[0].isFinishing());
                details[0].findViewById(shareIds[0]).performClick();
                assertTrue(shareDrawerOpen(details[0]));
            }
            // The base_rightdra_weichat entry lives in the drawer attached to the window's decor
            // view. Tapping it closes the drawer and, with no item loaded, repeats the not-found
            // toast.
            details[i].getWindow().getDecorView().findViewById(R.id.base_rightdra_weichat).performClick();
            assertFalse(shareDrawerOpen(details[i]));
            assertEquals("没有找到该信息", ShadowToast.getTextOfLatestToast());
        }
    }
}
