/*
 * Drives MainActivity's search tab and the hotel list it opens through Robolectric, checking what
 * the screens show and which Intent extras and stored preferences a search produces. Each test
 * builds a fresh MainActivity through searchTab, which keeps its controller in tab so back can
 * replay the return from a child screen. Child screens such as PositionA, PriceA and the list are
 * built from the Intent the tab started, and their results go back to the tab through
 * receiveResult. Views are found by their shown text: tap clicks a visible TextView or its list
 * row, and rows reads hotel names from the list's adapter.
 */
package com.brareto.outuhotel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.outuhotel.activity.CalendarActivity;
import com.brareto.outuhotel.activity.ChooseA;
import com.brareto.outuhotel.activity.HotelInfoA;
import com.brareto.outuhotel.activity.MainActivity;
import com.brareto.outuhotel.activity.PositionA;
import com.brareto.outuhotel.activity.PriceA;
import com.brareto.outuhotel.activity.SearchListATest;
import com.brareto.outuhotel.activity.SearchListMapA;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.server.Reply;
import com.brareto.outuhotel.utils.HotelParams;
import com.brareto.outuhotel.utils.MySP;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the search tab and the hotel list, driven from MainActivity against the backend stand-in. */
public class SearchJobsTest extends AppTest {
    /**
     * The application context: MySP preference reads and writes and the shadow permission grants
     * go through it, so a value written here is what the activities read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the MainActivity last built by searchTab; back drives its lifecycle and the
     * banner test's supplier returns it, and each call to searchTab replaces it.
     */
    private ActivityController<MainActivity> tab;

    /** The list's filters live in a singleton that outlives each test. */
    @Before
    public void clearParams() {
        // Without this, a filter picked in one test would still narrow the list in the next one.
        HotelParams.getInstance().clearParams();
    }

    // ---- the jobs ----

    @Test
    public void locateMeFillsDestinationCityAndTheListsDistance() throws Exception {
        MainActivity main = searchTab();
        // Building the tab has already asked for coarse location, so the permission is read from
        // that pending request instead of being requested again.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // the user grants it while the device stands on the Bund
        fix(main, 31.238, 121.488, "上海市", "上海市黄浦区中山东一路20号");
        // The fix and the geocoder answer are set before the grant, because the grant is what
        // starts locating; the address arrives asynchronously, hence the wait.
        allowLocation(main);
        waitFor(() -> text(main, R.id.destination).equals("上海市黄浦区中山东一路20号"));
        assertEquals("上海市", MySP.getStringShare(app, "hotelInfo", "cityName", ""));

        // the list's distance column reads the stored position
        main.findViewById(R.id.search).performClick();
        SearchListATest list = next(main, SearchListATest.class);
        settle();
        assertEquals("距您0.0公里", rowText(list, "外滩江景大酒店", R.id.distance));
        assertEquals("距您4.1公里", rowText(list, "静安快捷酒店", R.id.distance));

        // tapping 我的位置 locates again
        fix(main, 39.915, 116.41, "北京市", "北京市东城区王府井大街8号");
        // The second locate must overwrite the shown address, the stored city and the stored
        // coordinates, not only fill them in when they are empty.
        main.findViewById(R.id.ll_myPosition).performClick();
        waitFor(() -> text(main, R.id.destination).equals("北京市东城区王府井大街8号"));
        assertEquals("北京市", MySP.getStringShare(app, "hotelInfo", "cityName", ""));
        // The stored latitude is a float, so the expected value is the float literal 39.915f, and
        // a delta of 0 compares the two exactly.
        assertEquals(39.915f, MySP.getFloatShare(app, "currentCity", "latitude", 0), 0);
    }

    @Test
    public void chooseCity() {
        MainActivity main = searchTab();
        main.findViewById(R.id.aimll).performClick();
        ChooseA choose = next(main, ChooseA.class);
        settle();
        // The label is the city row's whole text, with its index letter and spaces, because
        // findText only matches complete text.
        tap(choose, "B   北京市");
        assertTrue(choose.isFinishing());
        // ChooseA has finished, and back replays the return to the tab so that the destination can
        // be read as the user would see it.
        back();
        assertEquals("北京市", text(main, R.id.destination));
        main.findViewById(R.id.search).performClick();
        next(main, SearchListATest.class);
        assertEquals("北京市", MySP.getStringShare(app, "hotelInfo", "cityName", ""));
    }

    @Test
    public void chooseDates() {
        MainActivity main = searchTab();
        main.findViewById(R.id.dateRl).performClick();
        CalendarActivity calendar = next(main, CalendarActivity.class);
        ListView days = (ListView) calendar.findViewById(R.id.lv_calendar);
        // Calendar rows are offsets from today: position 2 matches day(2, ...) and position 5
        // matches day(5, ...). The first tap is the check-in and the second is the check-out.
        shadowOf(days).performItemClick(2);
        shadowOf(days).performItemClick(5);
        assertTrue(calendar.isFinishing());
        back();
        assertEquals(day(2, "yyyy-MM-dd") + " " + day(5, "yyyy-MM-dd"),
                MySP.getStringShare(app, "date", "dateIn", "") + " " + MySP.getStringShare(app, "date", "dateOut", ""));
        // The fields are joined into one string so that a mismatch shows all of them at once; the
        // nights count is 5 − 2 = 3.
        assertEquals(day(2, "MM月 dd日 E") + " " + day(5, "MM月 dd日 E") + " 3", text(main, R.id.tv_checkin_month) + " "
                + text(main, R.id.tv_checkin_day) + " " + text(main, R.id.inWeek) + " " + text(main, R.id.tv_checkout_month) + " "
                + text(main, R.id.tv_checkout_day) + " " + text(main, R.id.outWeek) + " " + text(main, R.id.nights));
    }

    @Test
    public void chooseLandmarkKeepsTheCity() {
        MySP.putStringShare(app, "hotelInfo", "cityName", "上海市");
        MainActivity main = searchTab();
        // position returns the Intent that opened PositionA, so this checks that the tab hands the
        // stored city to the landmark picker.
        assertEquals("上海市", position(main, p -> tap(p, "[商圈]  徐家汇")).getStringExtra("city"));
        assertEquals("徐家汇", text(main, R.id.positionTv));

        main.findViewById(R.id.search).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        // The landmark is sent as a code and not as its label; the list built from this same
        // Intent then shows only the hotel near that landmark.
        assertEquals("112", toList.getStringExtra("position"));
        assertEquals("上海市", MySP.getStringShare(app, "hotelInfo", "cityName", ""));
        // The list is built from the captured Intent, so it reads exactly the extras asserted
        // above.
        SearchListATest list = Robolectric.buildActivity(SearchListATest.class, toList).setup().get();
        settle();
        assertEquals(Collections.singletonList("徐家汇商务酒店"), rows(list));
    }

    @Test
    public void choosePriceAndStar() {
        MySP.putStringShare(app, "hotelInfo", "cityName", "上海市");
        MainActivity main = searchTab();
        priceAndStar(main, "¥400-600", "四星级");
        assertEquals("¥400-600 四星级", text(main, R.id.starTv));

        main.findViewById(R.id.search).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        // Expected 400-600 4: the label ¥400-600 is split into minprice and maxprice, and 四星级 is
        // sent as starID 4.
        assertEquals("400-600 4", toList.getStringExtra("minprice") + "-" + toList.getStringExtra("maxprice") + " "
                + toList.getStringExtra("starID"));
    }

    @Test
    public void searchNeedsACityAndSendsTheKeyword() {
        MainActivity main = searchTab();
        main.findViewById(R.id.search).performClick();
        // With no stored city, the search is refused with a toast and starts nothing.
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        MySP.putStringShare(app, "hotelInfo", "cityName", "杭州市");
        // The city was written straight to preferences, so back replays the return to the tab
        // before the search that should see it.
        back();
        // The keyword typed in PositionA becomes the keyword extra, and the list built from that
        // Intent filters by it.
        position(main, p -> keyword(p, "湖畔"));
        main.findViewById(R.id.search).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals("湖畔", toList.getStringExtra("keyword"));
        SearchListATest list = Robolectric.buildActivity(SearchListATest.class, toList).setup().get();
        settle();
        assertEquals(Collections.singletonList("西湖湖畔酒店"), rows(list));
    }

    // ---- what the search tab shows is what its search sends ----

    @Test
    public void clearingTheLabelDropsTheKeyword() {
        MySP.putStringShare(app, "hotelInfo", "cityName", "杭州市");
        MainActivity main = searchTab();
        position(main, p -> keyword(p, "快捷"));
        back();
        // Clearing the label must also clear what the search sends: afterwards the keyword extra
        // is empty instead of the earlier 快捷.
        main.findViewById(R.id.iv_position_clear).performClick();
        assertEquals("", text(main, R.id.positionTv));
        main.findViewById(R.id.search).performClick();
        assertEquals("", shadowOf(main).getNextStartedActivity().getStringExtra("keyword"));
    }

    @Test
    public void aLocateWithNoFixKeepsTheChosenCity() {
        MySP.putStringShare(app, "hotelInfo", "cityName", "上海市");
        MySP.putStringShare(app, "hotelInfo", "destinationStr", "上海市");
        MainActivity main = searchTab();
        // The permission is granted, but no last fix and no geocoder answer are set, so locating
        // ends without a result.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.ll_myPosition).performClick();
        // The wait is on the log entry and not on the label, because the label is expected to stay
        // as it was.
        waitFor(() -> !ShadowLog.getLogsForTag("AMapLocation").isEmpty()); // the result has come
        // A locate that finds nothing leaves both the shown destination and the stored city
        // unchanged, so the search still starts the list.
        assertEquals("上海市", text(main, R.id.destination));
        assertEquals("上海市", MySP.getStringShare(app, "hotelInfo", "cityName", ""));
        main.findViewById(R.id.search).performClick();
        started(main, SearchListATest.class);
    }

    @Test
    public void aTabSwitchKeepsTheFiltersShown() {
        MySP.putStringShare(app, "hotelInfo", "cityName", "上海市");
        MainActivity main = searchTab();
        position(main, p -> tap(p, "[商圈]  徐家汇"));
        priceAndStar(main, "¥400-600", "四星级");
        // The tab goes to 我的 and back; the landmark, price and star must survive in the labels and
        // also in the extras the search sends.
        main.findViewById(R.id.tv_tab_my).performClick();
        main.findViewById(R.id.tv_tab_search).performClick();
        settle();
        assertEquals("徐家汇 ¥400-600 四星级", text(main, R.id.positionTv) + " " + text(main, R.id.starTv));
        main.findViewById(R.id.search).performClick();
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals("112 400-600 4", toList.getStringExtra("position") + " " + toList.getStringExtra("minprice") + "-"
                + toList.getStringExtra("maxprice") + " " + toList.getStringExtra("starID"));
    }

    // ---- 7. the list ----

    @Test
    public void listPagesUntilTheLast() {
        SearchListATest list = list("上海市");
        // The first page holds three hotels; the fourth only arrives after paging.
        assertEquals(Arrays.asList("静安快捷酒店", "徐家汇商务酒店", "外滩江景大酒店"), rows(list));
        assertEquals("经济型", rowText(list, "静安快捷酒店", R.id.starRate));
        // pullUp brings the last data row into view, which loads the next page and appends it
        // below the first.
        pullUp(list);
        assertEquals(Arrays.asList("静安快捷酒店", "徐家汇商务酒店", "外滩江景大酒店", "陆家嘴国际酒店"), rows(list));
        pullUp(list);
        // A pull with no further page shows this toast and leaves the four rows as they were, with
        // nothing appended twice.
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows(list).size());
    }

    @Test
    public void filterTabUntilNoMatch() {
        SearchListATest list = list("上海市");
        // Tab 0 is 筛选. Its choices add up, and each confirm narrows the previous result: the
        // brand, then parking, then a single bed, which leaves no hotel.
        menu(list, 0);
        tap(list, "悦途");
        tap(list, "确定");
        assertEquals(Arrays.asList("徐家汇商务酒店", "陆家嘴国际酒店"), rows(list));
        menu(list, 0);
        tap(list, "设施服务");
        tap(list, "停车场");
        tap(list, "确定");
        assertEquals(Collections.singletonList("陆家嘴国际酒店"), rows(list));
        menu(list, 0);
        tap(list, "床型");
        tap(list, "单人床");
        tap(list, "确定");
        // An empty result shows the no-hotel view, and the adapter then holds no data rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_hotel).getVisibility());
        assertEquals(0, rows(list).size());
    }

    @Test
    public void positionTabMatchesHotelsNearAnyPickedLandmark() {
        SearchListATest list = list("上海市");
        // Tab 1 is 位置. A landmark with no hotel near it empties the list, and a later pick
        // replaces that choice with 徐家汇, which matches one hotel.
        menu(list, 1);
        tap(list, "车站机场");
        tap(list, "虹桥火车站");
        tap(list, "确定");
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_hotel).getVisibility());
        menu(list, 1);
        tap(list, "商圈");
        tap(list, "徐家汇");
        tap(list, "确定");
        assertEquals(Collections.singletonList("徐家汇商务酒店"), rows(list));
    }

    @Test
    public void sortAndPriceTabs() {
        // The distance sort measures from this stored position; with these coordinates, 徐家汇商务酒店
        // comes nearest.
        MySP.putFloatShare(app, "currentCity", "latitude", 31.195f);
        MySP.putFloatShare(app, "currentCity", "longitude", 121.437f);
        SearchListATest list = list("上海市");
        menu(list, 3);
        tap(list, "价格从高到低");
        // The tab's label changes to the chosen sort.
        assertEquals("价格从高到低", menuTab(list, 3).getText().toString());
        assertEquals(Arrays.asList("陆家嘴国际酒店", "外滩江景大酒店", "徐家汇商务酒店"), rows(list));
        menu(list, 3);
        tap(list, "评分从高到低");
        assertEquals(Arrays.asList("外滩江景大酒店", "陆家嘴国际酒店", "徐家汇商务酒店"), rows(list));
        menu(list, 3);
        tap(list, "距离从近到远");
        assertEquals(Arrays.asList("徐家汇商务酒店", "静安快捷酒店", "外滩江景大酒店"), rows(list));

        // Tab 2 is 价格. 不限 clears the price on the second confirm, so only the 五星级 star choice
        // applies.
        menu(list, 2);
        tap(list, "¥400-600");
        tap(list, "确定");
        assertEquals("¥400-600", menuTab(list, 2).getText().toString());
        assertEquals(Collections.singletonList("徐家汇商务酒店"), rows(list));
        menu(list, 2);
        tap(list, "不限");
        tap(list, "五星级");
        tap(list, "确定");
        assertEquals(Arrays.asList("外滩江景大酒店", "陆家嘴国际酒店"), rows(list));
    }

    @Test
    public void rowOpensTheHotelOnceAndTheListKeepsRefreshing() {
        SearchListATest list = list("上海市");
        // The row tap starts HotelInfoA with the hotel's ID and the stored city. The second poll
        // finds nothing, so the tap started it exactly once.
        tap(list, "徐家汇商务酒店");
        settle();
        Intent toHotel = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelInfoA.class.getName() + " 3 上海市", toHotel.getComponent().getClassName() + " "
                + toHotel.getStringExtra("hotelID") + " " + toHotel.getStringExtra("cityName"));
        assertNull(shadowOf(list).getNextStartedActivity());

        // The list still answers its menus after the row tap and sorts as in sortAndPriceTabs.
        menu(list, 3);
        tap(list, "价格从高到低");
        assertEquals(Arrays.asList("陆家嘴国际酒店", "外滩江景大酒店", "徐家汇商务酒店"), rows(list));
    }

    @Test
    public void mapListsTheHotelsFound() {
        SearchListATest list = list("上海市");
        list.findViewById(R.id.showMap).performClick();
        SearchListMapA map = next(list, SearchListMapA.class);
        // texts joins the shown strings with newlines, so a map entry's name, address and
        // coordinates are expected on consecutive lines.
        String shown = texts(map.getWindow().getDecorView());
        assertTrue(shown, shown.contains("静安快捷酒店\n上海市静安区南京西路1500号\n31.225, 121.448"));
        assertTrue(shown, shown.contains("外滩江景大酒店"));
    }

    @Test
    public void filtersStillApplyAfterTheListIsRecreated() {
        MySP.putStringShare(app, "hotelInfo", "cityName", "上海市");
        MainActivity main = searchTab();
        main.findViewById(R.id.search).performClick();
        ActivityController<SearchListATest> shown = Robolectric.buildActivity(SearchListATest.class, started(main, SearchListATest.class)).setup();
        settle();
        // Both panels are opened so that they exist when recreate tears the activity down; the new
        // instance's panels must still filter afterwards.
        menu(shown.get(), 0); // the user looks at both panels, then turns the device
        menu(shown.get(), 1);
        shown.recreate();
        settle();
        SearchListATest list = shown.get();
        menu(list, 0);
        tap(list, "悦途");
        tap(list, "确定");
        assertEquals(Arrays.asList("徐家汇商务酒店", "陆家嘴国际酒店"), rows(list));
        menu(list, 1);
        tap(list, "商圈");
        tap(list, "徐家汇");
        tap(list, "确定");
        assertEquals(Collections.singletonList("徐家汇商务酒店"), rows(list));
    }

    @Test
    public void leavingBeforeTheBannersAnswerShowsNothing() throws Exception {
        // A banner reply with one picture. answerAfterLeaving gets this reply and then null, each
        // time with a fresh search tab built by open.
        Reply banners = Reply.json("{\"status\":1,\"data\":[{\"src\":\"/pic/banner_city.png\",\"url\":\"u\"}]}");
        // Each call builds a new MainActivity and returns its controller, so the helper has the
        // activity it opened.
        Supplier<ActivityController<?>> open = () -> {
            searchTab();
            return tab;
        };
        answerAfterLeaving(Url.GET_BANNER, banners, open);
        answerAfterLeaving(Url.GET_BANNER, null, open);
    }

    @Test
    public void priceOkAfterPagingShowsEachHotelOnce() {
        SearchListATest list = list("上海市");
        pullUp(list);
        assertEquals(4, rows(list).size());
        // Confirming the price tab with nothing changed reloads the list; the four rows paged in
        // before must each appear once and not be appended again.
        menu(list, 2);
        tap(list, "确定");
        assertEquals(Arrays.asList("静安快捷酒店", "徐家汇商务酒店", "外滩江景大酒店", "陆家嘴国际酒店"), rows(list));
    }

    // ---- helpers ----

    private MainActivity searchTab() {
        // setup runs create, start and resume, which is when the tab asks for location. That
        // request is cleared so that the next started-activity check sees only what the test
        // caused.
        tab = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        shadowOf(tab.get()).clearNextStartedActivities(); // the location permission's request
        return tab.get();
    }

    /** Back on the search tab from a screen that finished. */
    private void back() {
        // Replays the lifecycle of returning from a finished child activity; settle then runs the
        // work that the resume posted.
        tab.pause().stop().restart().start().resume();
        settle();
    }

    /** Opens PositionA from the search tab, lets pick act there and hands its result back: the Intent that opened it. */
    private static Intent position(MainActivity main, Consumer<PositionA> pick) {
        main.findViewById(R.id.positionll).performClick();
        Intent toPosition = shadowOf(main).getNextStartedActivity();
        // PositionA is built from the exact Intent the tab started, so it gets the extras the tab
        // put in.
        PositionA position = Robolectric.buildActivity(PositionA.class, toPosition).setup().get();
        settle();
        pick.accept(position);
        // Hands PositionA's result code and Intent to the tab as if PositionA had finished, which
        // is how the picked landmark or keyword reaches the label.
        shadowOf(main).receiveResult(toPosition, shadowOf(position).getResultCode(), shadowOf(position).getResultIntent());
        return toPosition;
    }

    /** Types a keyword into PositionA and taps its search button. */
    private static void keyword(PositionA position, String keyword) {
        ((EditText) position.findViewById(R.id.et_position_keyword)).setText(keyword);
        position.findViewById(R.id.btn_position_search).performClick();
    }

    /** Picks a price and a star in PriceA, opened from the search tab, and hands its result back. */
    private static void priceAndStar(MainActivity main, String price, String star) {
        main.findViewById(R.id.pricell).performClick();
        Intent toPrice = shadowOf(main).getNextStartedActivity();
        PriceA priceA = Robolectric.buildActivity(PriceA.class, toPrice).setup().get();
        settle();
        // Price and star are picked by their shown labels; sureBtn then sets the result that is
        // handed back below.
        tap(priceA, price);
        tap(priceA, star);
        priceA.findViewById(R.id.sureBtn).performClick();
        shadowOf(main).receiveResult(toPrice, shadowOf(priceA).getResultCode(), shadowOf(priceA).getResultIntent());
    }

    /** The user allows the location that the search tab asked for when it opened. */
    private void allowLocation(MainActivity main) {
        // The request code and permissions come from the tab's own request, so the callback
        // matches what it asked for. The grant is also recorded on the application so that later
        // permission checks pass.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private SearchListATest list(String city) {
        // The city is stored first because a search without one is refused; the list is then
        // opened the way a user would open it.
        MySP.putStringShare(app, "hotelInfo", "cityName", city);
        MainActivity main = searchTab();
        main.findViewById(R.id.search).performClick();
        SearchListATest list = next(main, SearchListATest.class);
        settle();
        return list;
    }

    /** The device's last fix and the address the geocoder gives for it. */
    private void fix(MainActivity main, double lat, double lng, String city, String line) throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
        // The fragment tagged search must already exist, so call fix only after searchTab.
        Fragment search = main.getSupportFragmentManager().findFragmentByTag("search");
        // The geocoder is reached through the private fields locationClient and geocoder, so
        // renaming either field breaks this helper.
        Object client = field(search, "locationClient");
        Address a = new Address(Locale.CHINA);
        a.setLocality(city);
        a.setAddressLine(0, line);
        shadowOf((Geocoder) field(client, "geocoder")).setFromLocation(Collections.singletonList(a));
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, and throws
        // NoSuchFieldException when the name is absent.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Today plus n days, in that format (E: 周一...). */
    private static String day(int n, String format) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries over month and year ends, so n = 5 near the end of a month lands in
        // the next month.
        c.add(Calendar.DATE, n);
        // The weekday from E is rewritten from 星期 to 周 to match the tab's labels.
        return new SimpleDateFormat(format, Locale.CHINA).format(c.getTime()).replace("星期", "周");
    }

    /** The rows the hotel list shows (row 0 is the list's loading header). */
    private static List<View> rowViews(SearchListATest a) {
        // Views come from the adapter with a null convertView, so each call inflates fresh rows,
        // including rows scrolled off screen.
        ListView lv = find(a.getWindow().getDecorView(), PullToRefreshListView.class).getRefreshableView();
        List<View> out = new ArrayList<>();
        // Headers and footers are skipped: one header, three hotels and no footer give a count of
        // 4, so i runs from 1 to 3.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++)
            out.add(lv.getAdapter().getView(i, null, lv));
        return out;
    }

    private static List<String> rows(SearchListATest a) {
        List<String> out = new ArrayList<>();
        // Each name is read from sHotelName, and the adapter's order is kept.
        for (View row : rowViews(a)) out.add(((TextView) row.findViewById(R.id.sHotelName)).getText().toString());
        return out;
    }

    private static String rowText(SearchListATest a, String hotel, int id) {
        for (View row : rowViews(a))
            if (((TextView) row.findViewById(R.id.sHotelName)).getText().toString().equals(hotel))
                return ((TextView) row.findViewById(id)).getText().toString();
        // An absent hotel fails the test here instead of returning null.
        throw new AssertionError(hotel + " not shown");
    }

    /** Pulls up at the end of the list: the last data row comes into view. */
    private static void pullUp(SearchListATest a) {
        ListView lv = find(a.getWindow().getDecorView(), PullToRefreshListView.class).getRefreshableView();
        // The selection is the last data row: with one header, four hotels and one footer, the
        // count is 6, and 6 − 1 − 1 = 4 is the fourth hotel.
        lv.setSelection(lv.getAdapter().getCount() - lv.getFooterViewsCount() - 1);
        settle();
    }

    private static TextView menuTab(SearchListATest a, int i) {
        // The menu's first child holds the tab labels in order, so index i is the i-th tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.dropDownMenu)).getChildAt(0);
        return (TextView) tabs.getChildAt(i);
    }

    /** Opens the list's menu tab i: 筛选, 位置, 价格, 排序. */
    private static void menu(SearchListATest a, int i) {
        menuTab(a, i).performClick();
        settle();
    }

    /** Taps the shown view with that text: its list row when it is in one. */
    private static void tap(Activity a, String text) {
        // Settling first lets pending layout and replies finish, so the text is on screen before
        // the search.
        settle();
        TextView tv = findText(a.getWindow().getDecorView(), text);
        if (tv == null) throw new AssertionError("not shown: " + text);
        View row = tv;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        // Outside a list, the TextView itself is clicked. A row with its own listener gets the
        // click. Otherwise the list's item click runs with the row's position and ID, as a finger
        // tap would.
        if (!(row.getParent() instanceof AdapterView)) tv.performClick();
        else if (row.hasOnClickListeners()) row.performClick();
        else {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int pos = list.getPositionForView(row);
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        }
        settle();
    }

    private static TextView findText(View v, String text) {
        // A hidden view cuts off its whole subtree, so text inside a closed menu panel is never
        // matched.
        if (!v.isShown()) return null;
        // Only whole text matches, and the first hit in depth-first child order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        // Unlike findText, this ignores visibility; it returns the first instance in depth-first
        // order, or null.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        return null;
    }
}
