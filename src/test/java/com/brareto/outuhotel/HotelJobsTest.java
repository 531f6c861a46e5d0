/*
 * Checks HotelInfoA and the screens it leads to against the data in backend.store. It covers hotel
 * details and room prices for the stay dates in preferences, changing the dates through
 * CalendarActivity, the favourite heart, and calling under the CALL_PHONE permission. It also
 * covers the introduction and its facility grids, comments with pictures, the map, and the
 * favourites and history lists under MainActivity's 我的 tab. Expected values are computed from the
 * same store the screens load from. Screens started from another are built from the started
 * intent, and stopped controllers are restarted to make a screen show fresh data.
 */
package com.brareto.outuhotel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.outuhotel.activity.CalendarActivity;
import com.brareto.outuhotel.activity.CollectionA;
import com.brareto.outuhotel.activity.CommentA;
import com.brareto.outuhotel.activity.HistoryA;
import com.brareto.outuhotel.activity.HotelInfoA;
import com.brareto.outuhotel.activity.HotelIntroA;
import com.brareto.outuhotel.activity.HotelMapA;
import com.brareto.outuhotel.activity.LoginA;
import com.brareto.outuhotel.activity.MainActivity;
import com.brareto.outuhotel.activity.ShowImageActivity;
import com.brareto.outuhotel.server.Reply;
import com.brareto.outuhotel.server.Store;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the hotel jobs (details, dates, favourite, call, introduction, comments, map, favourites, history). */
public class HotelJobsTest extends AppTest {

    /** HotelInfoA started with the intent a search-list row builds (SearchListATest.setItemClick: hotelID, cityName). */
    private ActivityController<HotelInfoA> open(String hotelID) {
        // cityName is fixed to 上海市; the map test relies on it as the address prefix.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HotelInfoA.class)
                .putExtra("hotelID", hotelID).putExtra("cityName", "上海市");
        return shown(Robolectric.buildActivity(HotelInfoA.class, i).setup());
    }

    /** Waits for the details and the comment count of the screen. */
    private static ActivityController<HotelInfoA> shown(ActivityController<HotelInfoA> c) {
        final ListView rooms = (ListView) c.get().findViewById(R.id.roomList);
        final TextView count = (TextView) c.get().findViewById(R.id.iCommentNum);
        // Both the room list and the comment count must be present before a test reads either, as
        // they fill in separately.
        waitFor(() -> rooms.getAdapter() != null && count.length() > 0);
        return c;
    }

    private static void dates(String in, String out) {
        // Check-in and check-out are stored as yyyy-MM-dd under dateIn and dateOut in the "date"
        // preferences.
        MySP.putStringShare(RuntimeEnvironment.getApplication(), "date", "dateIn", in);
        MySP.putStringShare(RuntimeEnvironment.getApplication(), "date", "dateOut", out);
    }

    /** The prices the room rows show, as the stand-in computes them for the stay. */
    private String prices(String hotelID, String in, String out) {
        StringBuilder sb = new StringBuilder();
        // There is one entry per room type in the store's order, which the rows' order must match.
        for (Store.RoomType rt : backend.store.hotel(hotelID).rooms) {
            double p = backend.store.stayPrice(rt, in, out);
            // Whole prices print without decimals and others with two: 560.0 gives ￥560 and 299.5
            // gives ￥299.50. Each price ends with a space, as rowPrices writes them.
            sb.append("￥").append(p == Math.rint(p) ? String.valueOf((long) p) : String.format("%.2f", p)).append(' ');
        }
        return sb.toString();
    }

    private static String rowPrices(HotelInfoA a) {
        ListView rooms = (ListView) a.findViewById(R.id.roomList);
        StringBuilder sb = new StringBuilder();
        // Row views are built fresh, and each price is followed by a space to line up with
        // prices().
        for (int i = 0; i < rooms.getAdapter().getCount(); i++)
            sb.append(((TextView) rooms.getAdapter().getView(i, null, rooms).findViewById(R.id.roomPrice)).getText()).append(' ');
        return sb.toString();
    }

    private static int favouriteIcon(HotelInfoA a) {
        // The heart's state is told by the resource its drawable was created from, compared with
        // the two mipmap hearts.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    /** The "my" tab of MainActivity, as the user reaches it. */
    private static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_my).performClick();
        // The tab's rows appear only after the click is processed, hence the wait.
        waitFor(() -> main.findViewById(R.id.collectionRl) != null);
        return main;
    }

    private static RecyclerView list(Activity a, int id, int rows) {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        // Both counts must match, the adapter's item count and the laid-out children, so
        // getChildAt and texts(rv) see every row.
        waitFor(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        return rv;
    }

    @Test
    public void detailsShowTheHotelAndItsRoomsAndEnterTheHistory() {
        dates("2030-05-06", "2030-05-08");
        HotelInfoA a = open("1").get();
        Store.Hotel h = backend.store.hotel("1");
        assertEquals(h.name, text(a, R.id.iHotelName));
        assertEquals("地址：" + h.address, text(a, R.id.iHotelAddress));
        assertEquals(h.phone, text(a, R.id.iHotelPhone));
        // The score shown is the store's score as String.valueOf prints it.
        assertEquals(String.valueOf(backend.store.score(h)), text(a, R.id.iScore));
        // Hotel 1 has two comments in the store.
        assertEquals("2", text(a, R.id.iCommentNum));
        // 05-06 to 05-08 shows as 05月06日, 05月08日 and two nights.
        assertEquals("05月06日 05月08日 2", text(a, R.id.infoInDay) + " " + text(a, R.id.infoOutDay) + " " + text(a, R.id.infoNights));
        assertEquals(8, ((RecyclerView) a.findViewById(R.id.rcv_facility)).getAdapter().getItemCount());
        assertEquals(prices("1", "2030-05-06", "2030-05-08"), rowPrices(a));
        ListView rooms = (ListView) a.findViewById(R.id.roomList);
        // The first row starts with the first room type's name on its own line.
        assertTrue(texts(rooms.getAdapter().getView(0, null, rooms)).startsWith(h.rooms.get(0).name + "\n"));
        // the carousel: the hotel's photos
        final ViewPager pics = (ViewPager) ((ViewGroup) a.findViewById(R.id.infoPics)).getChildAt(0);
        // The carousel's ViewPager is the first child of infoPics; its adapter is set once the
        // photos load.
        waitFor(() -> pics.getAdapter() != null);
        assertEquals(h.photos.size(), pics.getAdapter().getCount());
        // Viewing a hotel records its id in the SharedHotelId preferences, which the history test
        // later sees emptied.
        assertEquals("1", MySP.getStringShare(a, "SharedHotelId", "SharedHotelId_key", ""));

        // a hotel without photos shows its one picture instead of the carousel
        backend.store.hotel("4").photos.clear();
        // With hotel 4's photos cleared in the store before it opens, the screen shows firstPicIv
        // and hides the carousel.
        HotelInfoA b = open("4").get();
        waitFor(() -> b.findViewById(R.id.firstPicIv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, b.findViewById(R.id.infoPics).getVisibility());
    }

    @Test
    public void detailsThatFailToLoadSaySo() {
        // With the backend stopped, the details request fails.
        backend.stop();
        Robolectric.buildActivity(HotelInfoA.class, new Intent(RuntimeEnvironment.getApplication(), HotelInfoA.class)
                .putExtra("hotelID", "1").putExtra("cityName", "上海市")).setup();
        // settle lets the failing request finish before the toast is checked.
        settle();
        assertTrue(ShadowToast.showedToast("获取详情失败"));
        // The loading dialog is dismissed on failure rather than left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changingTheDatesUpdatesNightsAndPrices() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // fri counts days from today to the first Friday after today, with tomorrow as 1. On a
        // Wednesday, Thursday is 1 and Friday 2, so fri = 2.
        int fri = 1;
        for (c.add(Calendar.DATE, 1); c.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY; c.add(Calendar.DATE, 1)) fri++;
        String in = f.format(c.getTime());
        // The stay runs from that Friday to the Sunday, two nights.
        c.add(Calendar.DATE, 2);
        String out = f.format(c.getTime());
        c.add(Calendar.DATE, 3); // the Monday after: one weekday night to start with
        String monday = f.format(c.getTime());
        // The range stored first is one night, three and four days after that Sunday, so the
        // screen opens with 1 night.
        c.add(Calendar.DATE, 1);
        dates(monday, f.format(c.getTime()));

        ActivityController<HotelInfoA> ctl = open("1");
        HotelInfoA a = ctl.get();
        assertEquals("1", text(a, R.id.infoNights));
        a.findViewById(R.id.dateRl).performClick();
        CalendarActivity cal = next(a, CalendarActivity.class);
        // The details screen is paused and stopped while the calendar is in front, so restarting
        // it later replays its return to the front.
        ctl.pause().stop();
        ListView days = (ListView) cal.findViewById(R.id.lv_calendar);
        // Calendar rows are taken as days from today: fri is the Friday and fri + 2 the Sunday.
        // The second tap completes the range and closes the calendar.
        days.performItemClick(null, fri, fri);
        days.performItemClick(null, fri + 2, fri + 2);
        assertTrue(cal.isFinishing());

        // Restart and resume make HotelInfoA show the dates the calendar stored and reload its
        // prices.
        ctl.restart().resume();
        final String expected = prices("1", in, out);
        // The new prices must differ from the starting ones, or the wait below could pass without
        // any reload.
        assertFalse(expected.equals(prices("1", monday, f.format(c.getTime()))));
        waitFor(() -> expected.equals(rowPrices(a)));
        // The day labels take month and day from yyyy-MM-dd: 2030-05-06 gives 05月06日.
        assertEquals(in.substring(5, 7) + "月" + in.substring(8) + "日", text(a, R.id.infoInDay));
        assertEquals(out.substring(5, 7) + "月" + out.substring(8) + "日", text(a, R.id.infoOutDay));
        assertEquals("2", text(a, R.id.infoNights));
    }

    @Test
    public void theHeartAddsAndRemovesTheFavourite() {
        Store.User u = loggedIn();
        HotelInfoA a = open("2").get();
        // Hotel 2 starts out not favoured for a fresh user.
        assertEquals(R.mipmap.timeline_toolbar_iv_favorite_normal, favouriteIcon(a));
        a.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> favouriteIcon(a) == R.mipmap.timeline_toolbar_iv_favorite_selected);
        // The store is updated, not only the icon.
        assertTrue(backend.store.collected(u.uid).contains("2"));
        // the details read the same favourites
        assertEquals(R.mipmap.timeline_toolbar_iv_favorite_selected, favouriteIcon(open("2").get()));

        a.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> favouriteIcon(a) == R.mipmap.timeline_toolbar_iv_favorite_normal);
        // A second tap removes the favourite in both places.
        assertFalse(backend.store.collected(u.uid).contains("2"));
    }

    @Test
    public void theHeartLoggedOutOpensLogin() {
        HotelInfoA a = open("2").get();
        a.findViewById(R.id.iv_collect).performClick();
        // Logged out, the tap starts LoginA and leaves the heart as it was.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginA.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.mipmap.timeline_toolbar_iv_favorite_normal, favouriteIcon(a));
    }

    @Test
    public void callingAsksForThePermissionAndDialsTheHotel() {
        HotelInfoA a = open("3").get();
        ShadowActivity sa = shadowOf(a);
        a.findViewById(R.id.showPhone).performClick();
        ShadowActivity.PermissionsRequest req = sa.getLastRequestedPermission();
        // The first tap only asks for CALL_PHONE; dialing waits for the answer.
        assertEquals(Manifest.permission.CALL_PHONE, req.requestedPermissions[0]);
        // Started activities are cleared before the answer, so the null check below sees only what
        // the denial started.
        sa.clearNextStartedActivities();
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未授权，不可拨打电话", ShadowToast.getTextOfLatestToast());
        assertNull(sa.getNextStartedActivity());

        a.findViewById(R.id.showPhone).performClick();
        req = sa.getLastRequestedPermission();
        sa.clearNextStartedActivities();
        // Before the granted answer, the permission is also granted to the application, so a
        // direct permission check passes too.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = sa.getNextStartedActivity();
        // A grant dials with ACTION_CALL to tel: plus the hotel's phone.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + backend.store.hotel("3").phone, call.getDataString());
    }

    @Test
    public void theIntroductionShowsTheTextAndBothFacilityGrids() {
        HotelInfoA a = open("1").get();
        a.findViewById(R.id.detailRl).performClick();
        HotelIntroA intro = next(a, HotelIntroA.class);
        final GridView basic = (GridView) intro.findViewById(R.id.gv_facility_basic);
        final GridView service = (GridView) intro.findViewById(R.id.gv_facility_service);
        // Both grids get adapters once the hotel's facilities have loaded.
        waitFor(() -> basic.getAdapter() != null && service.getAdapter() != null);
        Store.Hotel h = backend.store.hotel("1");
        // The text is prefixed with two ideographic spaces as indentation.
        assertEquals("　　" + h.introduction, text(intro, R.id.introTv));
        List<String> b = new ArrayList<>(), s = new ArrayList<>();
        // The expected grids are rebuilt from the seed's facilities in seed order, keeping only
        // the hotel's own. parent_id 1 goes to the basic grid and any other value to the service
        // grid.
        for (JsonElement e : backend.store.seed.getAsJsonArray("facilities")) {
            String name = e.getAsJsonObject().get("name").getAsString();
            if (h.facilities.contains(name))
                ("1".equals(e.getAsJsonObject().get("parent_id").getAsString()) ? b : s).add(name);
        }
        assertEquals(b, names(basic));
        assertEquals(s, names(service));
        // A non-empty service list keeps the second comparison meaningful.
        assertFalse(s.isEmpty());
    }

    private static List<String> names(AbsListView grid) {
        List<String> out = new ArrayList<>();
        // Reads each cell's tv_item_facility text from a freshly built view.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            out.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_item_facility)).getText().toString());
        return out;
    }

    @Test
    public void commentsShowScoreCountAndListAndOpenAPicture() {
        HotelInfoA a = open("1").get();
        a.findViewById(R.id.iCommentsRl).performClick();
        CommentA comments = next(a, CommentA.class);
        final ListView list = (ListView) comments.findViewById(R.id.commentList);
        // The list waits for hotel 1's two comments.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(String.valueOf(backend.store.score(backend.store.hotel("1"))), text(comments, R.id.scoreTv));
        assertEquals("2", text(comments, R.id.commentNum));
        Store.Comment first = backend.store.comments("1").get(0);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains(first.nickname) && texts(row).contains(first.content));
        // The first commenter's avatar is a downloaded picture, not the default.
        avatarLoaded(row);

        ((GridView) row.findViewById(R.id.cPicGrid)).performItemClick(null, 1, 1);
        // Tapping the first comment's second picture (position 1) opens the viewer on all its
        // pictures, at index 1.
        ShowImageActivity show = next(comments, ShowImageActivity.class);
        ViewPager pager = (ViewPager) show.findViewById(R.id.view_pager);
        assertEquals(first.pictures.size(), pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // a commenter without an avatar: the row shows the default one
        backend.store.addComment("5", loggedIn(), 5, "不错", null);
        // Hotel 5 now has its earlier comment plus the new one from the logged-in user, who has no
        // avatar. CommentA takes count and score as string extras.
        CommentA c = Robolectric.buildActivity(CommentA.class, new Intent(a, CommentA.class)
                .putExtra("hotelID", "5").putExtra("count", "1").putExtra("score", "5")).setup().get();
        final ListView cl = (ListView) c.findViewById(R.id.commentList);
        waitFor(() -> cl.getAdapter().getCount() == 2);
        avatarLoaded(cl.getAdapter().getView(1, null, cl));
        // The new comment comes first with the default ic_launcher avatar, while the older one at
        // position 1 loads its picture.
        assertEquals(R.mipmap.ic_launcher, avatar(cl.getAdapter().getView(0, null, cl)));

        // an empty reply to the comment request: no comments, and the details still show
        backend.route("/hotel/hotelComment", r -> Reply.json(""));
        // Every comment request now gets an empty body, and hotel 2 is opened without a cityName.
        HotelInfoA b = Robolectric.buildActivity(HotelInfoA.class,
                new Intent(a, HotelInfoA.class).putExtra("hotelID", "2")).setup().get();
        // The screen toasts 暂无评论 and still fills in the hotel name.
        waitFor(() -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()) && text(b, R.id.iHotelName).length() > 0);
        assertEquals(backend.store.hotel("2").name, text(b, R.id.iHotelName));
    }

    /** The resource a comment row's avatar shows (none for a loaded picture). */
    private static int avatar(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.cHeadPic)).getDrawable()).getCreatedFromResId();
    }

    /** Waits, letting the clock run (Picasso hands its pictures over after a short delay), for the row's avatar picture. */
    private static void avatarLoaded(View row) {
        waitFor(() -> {
            // Each poll advances the clock 50 ms so delayed deliveries run, and it stops once the
            // drawable is no longer the default ic_launcher.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return avatar(row) != R.mipmap.ic_launcher;
        });
    }

    @Test
    public void theMapShowsTheAddressAndCity() {
        HotelInfoA a = open("1").get();
        a.findViewById(R.id.showMapRl).performClick();
        HotelMapA map = next(a, HotelMapA.class);
        // The address is prefixed by the cityName extra, 上海市, and a space.
        assertEquals("地址：上海市 " + backend.store.hotel("1").address, text(map, R.id.tv_hotel_map_address));
    }

    @Test
    public void theFavouritesListOpensItsHotelsAndDropsARemovedOne() {
        Store.User u = loggedIn();
        // Hotels 2 and then 8 are favoured straight in the store.
        backend.store.collected(u.uid).add("2");
        backend.store.collected(u.uid).add("8");
        MainActivity my = myTab();
        my.findViewById(R.id.collectionRl).performClick();
        ActivityController<CollectionA> ctl = Robolectric.buildActivity(CollectionA.class,
                shadowOf(my).getNextStartedActivity()).setup();
        RecyclerView rv = list(ctl.get(), R.id.rcv_collection, 2);
        // The later-added hotel 8 heads the list.
        assertTrue(texts(rv).startsWith(backend.store.hotel("8").name + "\n"));

        // The first row opens HotelInfoA for hotel 8, and the favourites screen is paused and
        // stopped while it is in front.
        rv.getChildAt(0).performClick();
        ctl.pause().stop();
        HotelInfoA hotel = shown(Robolectric.buildActivity(HotelInfoA.class,
                shadowOf(ctl.get()).getNextStartedActivity()).setup()).get();
        assertEquals(backend.store.hotel("8").name, text(hotel, R.id.iHotelName));
        hotel.findViewById(R.id.iv_collect).performClick();
        // Removing the favourite on the details screen updates the store.
        waitFor(() -> !backend.store.collected(u.uid).contains("8"));

        // Restarted, the favourites screen reloads; rv is the same RecyclerView, now with hotel 2
        // as its one row.
        ctl.restart().resume();
        list(ctl.get(), R.id.rcv_collection, 1);
        assertTrue(texts(rv).startsWith(backend.store.hotel("2").name + "\n"));
    }

    @Test
    public void theHistoryListsTheViewedHotelsOpensOneAndClears() {
        loggedIn();
        // Opening hotels 2 and then 5 records both as viewed, with the most recent listed first.
        open("2");
        open("5");
        MainActivity my = myTab();
        my.findViewById(R.id.seenRl).performClick();
        HistoryA history = next(my, HistoryA.class);
        RecyclerView rv = list(history, R.id.rcv_history, 2);
        assertTrue(texts(rv).startsWith(backend.store.hotel("5").name + "\n"));
        assertTrue(texts(rv).contains(backend.store.hotel("2").name + "\n"));

        rv.getChildAt(1).performClick();
        // The second row opens hotel 2 through its hotelID extra.
        assertEquals("2", shadowOf(history).getNextStartedActivity().getStringExtra("hotelID"));

        // tv_history_kong clears the list and empties the stored history ids.
        history.findViewById(R.id.tv_history_kong).performClick();
        waitFor(() -> rv.getChildCount() == 0);
        assertEquals("", MySP.getStringShare(history, "SharedHotelId", "SharedHotelId_key", ""));
    }
}
