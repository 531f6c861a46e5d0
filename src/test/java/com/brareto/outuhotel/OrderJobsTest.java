/*
 * Walks the orders screen, MyOrderA, and the per-state detail screens through Robolectric. Orders
 * are created, paid, checked in or out and commented through backend calls, then the lists, taps,
 * dialogs and toasts are checked against OrderRoutes.state. The entry point in every test is one
 * MainActivity on its 我的 tab, built by myTab; openOrders starts MyOrderA from one of its rows and
 * keeps the started intent so a result can be sent back. Each order list is a
 * PullToRefreshListView whose inner ListView has a header and a footer, so the helpers shift
 * positions by one and subtract two from counts. Waits key on no loading dialog being up, and the
 * failure tests stop the backend or route requests to bad bodies.
 */
package com.brareto.outuhotel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.brareto.outuhotel.activity.*;
import com.brareto.outuhotel.activity.RefundDoneA;
import com.brareto.outuhotel.activity.order_status.*;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.server.Backend;
import com.brareto.outuhotel.server.OrderRoutes;
import com.brareto.outuhotel.server.Reply;
import com.brareto.outuhotel.server.Store;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the user's orders by state, their details, pay, cancel, refund, check-out and comment. */
public class OrderJobsTest extends AppTest {
    /**
     * Set in setUp, and replaced when a test starts a new backend; order and paid act for this
     * user.
     */
    private Store.User user;
    /**
     * Built lazily by myTab and reused for the rest of the test.
     */
    private MainActivity main;
    /**
     * The intent of the last MyOrderA started by openOrders, used to deliver its result back to
     * main.
     */
    private Intent ordersIntent;

    @Before
    public void setUp() throws Exception {
        // Every test starts logged in.
        user = loggedIn();
    }

    @Test
    public void myOrdersListedByTab() {
        // There is one order in each of 待付款, 待入住 and 待评价, for one night on days 1, 2 and 3.
        String toPay = order("101", 1);
        String toLive = paid(order("101", 2));
        String toComment = stayed(paid(order("101", 3)));

        MyOrderA orders = openOrders(R.id.myOrderLl);
        ListView all = rows(orders, R.id.orderListAll);
        // Tab 0, 全部, lists all three with their state labels.
        assertEquals(3, count(all));
        String shown = shown(all);
        assertTrue(shown, shown.contains(toPay) && shown.contains("待付款") && shown.contains("待入住") && shown.contains("待评价"));
        // Tabs 1 to 3 hold 待付款, 待入住 and 待评价, one order each.
        assertEquals(1, count(tab(orders, 1, R.id.toPayList)));
        assertTrue(shown(tab(orders, 2, R.id.liveList)).contains(toLive));
        assertTrue(shown(tab(orders, 3, R.id.cList)).contains(toComment));

        // the 待入住 shortcut opens the same screen on its tab
        ListView live = rows(openOrders(R.id.toLive), R.id.liveList);
        assertEquals(1, count(live));
        assertTrue(shown(live).contains(toLive));
    }

    @Test
    public void noOrdersOffersBookingFromTheSearchTab() {
        // from the 待付款 shortcut: nothing to pay; 全部 is empty too and offers 预订
        MyOrderA orders = openOrders(R.id.toPay);
        // The returned list is unused; the call only waits for the tab's load.
        rows(orders, R.id.toPayList);
        // rl_show_topay is the 待付款 tab's empty view.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.rl_show_topay).getVisibility());
        assertEquals(0, count(tab(orders, 0, R.id.orderListAll)));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.meiyoudingdan1).getVisibility());

        // 预订 finishes MyOrderA with RESULT_OK. Delivered to main through the remembered intent, it
        // moves main to the search tab, where search exists and myOrderLl does not.
        orders.findViewById(R.id.yudingBtn1).performClick();
        assertTrue(orders.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(orders).getResultCode());
        shadowOf(main).receiveResult(ordersIntent, Activity.RESULT_OK, shadowOf(orders).getResultIntent());
        waitFor(() -> main.findViewById(R.id.search) != null);
        assertNull(main.findViewById(R.id.myOrderLl));
    }

    @Test
    public void listLoadsTheNextPageAtItsEnd() {
        List<String> ids = new ArrayList<>();
        for (int day = 1; day <= 12; day++) {
            ids.add(order("101", day));
        }
        MyOrderA orders = openOrders(R.id.myOrderLl);
        final ListView all = rows(orders, R.id.orderListAll);
        // The first page holds ten of the twelve, and the first-created order is left for the next
        // page.
        assertEquals(10, count(all));
        assertFalse(shown(all).contains(ids.get(0)));

        all.setSelection(count(all)); // scrolled to the last order: the next frame lays it out
        // Order i sits at position i + 1, so selecting count selects the last order; idling 100 ms
        // lays it out, which triggers the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The next page adds the remaining two.
        waitFor(() -> count(all) == 12);
        String shown = shown(all);
        assertTrue(shown.contains(ids.get(0)) && shown.contains(ids.get(1)) && shown.contains(ids.get(11)));
    }

    @Test
    public void eachRowOpensTheDetailsOfItsState() {
        String toPay = order("101", 1);
        String cancelled = order("101", 2);
        // The second order is cancelled through the backend before it is paid.
        post(user, "/order/cancelOrder", "order_id", cancelled);
        String toLive = paid(order("101", 3));
        // Room type 401 gives an order that, once paid, is still 订单确认中 and opens ToLiveA.
        String confirming = paid(order("401", 4));
        String living = paid(order("101", 5));
        // OrderRoutes.checkIn moves a paid order to 已入住 from the hotel side.
        OrderRoutes.checkIn(backend, living);
        String checkingOut = paid(order("101", 6));
        OrderRoutes.checkIn(backend, checkingOut);
        // The guest's check-out request on a checked-in order leaves it 退房处理中.
        post(user, "/order/checkOut", "order_id", checkingOut);
        String toComment = stayed(paid(order("101", 7)));
        String done = stayed(paid(order("101", 8)));
        // Commenting a 待评价 order completes it.
        post(user, "/user/addHotelComment", "hotel_id", "1", "order_id", done, "score", "5", "content", "好");
        String refunded = paid(order("101", 9));
        // A refund with a reason and an empty remark leaves the order 已退款.
        post(user, "/order/refundOrder", "order_id", refunded, "reason", "临时改变行程", "remark", "");

        MyOrderA orders = openOrders(R.id.myOrderLl);
        ListView all = rows(orders, R.id.orderListAll);
        // The list runs newest first, so ids go from the last created (day 9) back to the first,
        // and screens and states line up index by index.
        String[] ids = {refunded, done, toComment, checkingOut, living, confirming, toLive, cancelled, toPay};
        // The order_status RefundDoneA is named in full because the single-type import binds
        // RefundDoneA to the activity package.
        Class<?>[] screens = {com.brareto.outuhotel.activity.order_status.RefundDoneA.class, OrderFinishA.class,
                ToCommentA.class, CheckOutA.class, LiveDoneA.class, ToLiveA.class, ToLiveA.class, CancelDoneA.class, ToPayA.class};
        String[] states = {"已退款", "已完成", "待评价", "退房处理中", "已入住", "订单确认中", "待入住", "已取消", "待付款"};
        for (int i = 0; i < ids.length; i++) {
            tap(all, i);
            Activity details = next(orders, screens[i].asSubclass(Activity.class));
            showsOrder(details, ids[i], states[i]);
        }

        // from the 待入住 tab (which saves no ids anywhere), after a tap on another order in 全部
        String other = paid(order("301", 2));
        // Selecting tab 2 loads its list anew, so it picks up the order placed after 全部 loaded.
        ListView live = tab(orders, 2, R.id.liveList);
        // There are three: toLive, confirming and the new one.
        assertEquals(3, count(live));
        // The newest, the room-301 order, comes first.
        tap(live, 0);
        ToLiveA toLiveA = next(orders, ToLiveA.class);
        showsOrder(toLiveA, other, "待入住");
        toLiveA.findViewById(R.id.rl_order_info_hotel).performClick();
        Intent hotel = shadowOf(toLiveA).getNextStartedActivity();
        assertEquals(HotelInfoA.class.getName(), hotel.getComponent().getClassName());
        // Room type 301 belongs to hotel 3, which the hotel row opens.
        assertEquals("3", hotel.getStringExtra("hotelID"));
    }

    @Test
    public void payOpensChoosePayForTheOrder() {
        String id = order("101", 1);
        MyOrderA orders = openOrders(R.id.toPay);
        ListView toPay = rows(orders, R.id.toPayList);
        tap(toPay, 0);
        ToPayA details = next(orders, ToPayA.class);
        showsOrder(details, id, "待付款");
        details.findViewById(R.id.payBtn).performClick();
        ChoosePayA pay = next(details, ChoosePayA.class);
        String shown = texts(pay.getWindow().getDecorView());
        // The payment screen shows the hotel name and an amount other than ¥0.0.
        assertTrue(shown, shown.contains("外滩江景大酒店") && !shown.contains("¥0.0"));
        // ChoosePayA receives the order through its orderID extra.
        assertEquals(id, pay.getIntent().getStringExtra("orderID"));

        // the row's own 付款 button
        row(toPay, 0).findViewById(R.id.leftBtn).performClick();
        // The row's leftBtn opens the same payment screen for the same order.
        assertEquals(id, next(orders, ChoosePayA.class).getIntent().getStringExtra("orderID"));
    }

    @Test
    public void cancelAnUnpaidOrder() {
        String id = order("101", 1);
        myTab().findViewById(R.id.toPay).performClick();
        // MyOrderA is built through a controller here so it can be paused and resumed later.
        ActivityController<MyOrderA> ordersC = Robolectric.buildActivity(MyOrderA.class, started(main, MyOrderA.class)).setup();
        MyOrderA orders = ordersC.get();
        ListView toPay = rows(orders, R.id.toPayList);
        tap(toPay, 0);
        // The details screen stays open so a second cancel can be tried from it later.
        ToPayA details = next(orders, ToPayA.class);

        // 取消订单 on the row asks first; 取消 changes nothing
        row(toPay, 0).findViewById(R.id.rightBtn).performClick();
        alertButton(R.id.choose_alert_negative).performClick();
        row(toPay, 0).findViewById(R.id.rightBtn).performClick();
        // The second ask is confirmed, so the cancel goes through and CancelDoneA is started.
        alertButton(R.id.choose_alert_positive).performClick();
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        assertEquals("已取消", OrderRoutes.state(backend, id));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        showsOrder(next(orders, CancelDoneA.class), id, "已取消");

        // back on the list: the order left 待付款; the stale details screen can't cancel it again
        ordersC.pause().resume();
        // Resumed, the list reloads and the cancelled order is gone from 待付款.
        waitFor(() -> count(toPay) == 0);
        details.findViewById(R.id.cancelOrderBtn).performClick();
        alertButton(R.id.choose_alert_positive).performClick();
        // The backend refuses a second cancel; the stale screen toasts 订单取消失败 and stays open.
        waitFor(() -> "订单取消失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
    }

    @Test
    public void refundAPaidOrder() {
        String id = paid(order("101", 1));
        MyOrderA orders = openOrders(R.id.toLive);
        ListView live = rows(orders, R.id.liveList);
        tap(live, 0);
        ToLiveA details = next(orders, ToLiveA.class);
        showsOrder(details, id, "待入住");
        details.findViewById(R.id.applyRefundBtn).performClick();
        RefundRequestA request = next(details, RefundRequestA.class);

        // Submitting without a reason is refused locally, and the state is unchanged.
        request.findViewById(R.id.btn_submit_refund_reason).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        assertEquals("待入住", OrderRoutes.state(backend, id));

        // rl_reason2 selects 想更换其他酒店, which the refund details later show together with the
        // remark.
        request.findViewById(R.id.rl_reason2).performClick();
        ((EditText) request.findViewById(R.id.et_add_advice)).setText("改住朋友家");
        request.findViewById(R.id.btn_submit_refund_reason).performClick();
        waitFor(() -> shadowOf(request).peekNextStartedActivity() != null);
        assertEquals("已退款", OrderRoutes.state(backend, id));
        RefundDoneA done = next(request, RefundDoneA.class);
        // seeBillBtn opens the refund details, which show the order id once loaded.
        done.findViewById(R.id.seeBillBtn).performClick();
        RefundDetailA detail = next(done, RefundDetailA.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_orderID)).getText().toString().equals(id));
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("想更换其他酒店") && shown.contains("改住朋友家"));

        // a second request for the same order
        request.findViewById(R.id.btn_submit_refund_reason).performClick();
        // The backend refuses the repeat, and the screen toasts 请勿重复提交退款申请.
        waitFor(() -> "请勿重复提交退款申请".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checkOutACheckedInOrder() {
        // Day 0 books the night starting today.
        String id = paid(order("101", 0));
        OrderRoutes.checkIn(backend, id);
        MyOrderA orders = openOrders(R.id.myOrderLl);
        ListView all = rows(orders, R.id.orderListAll);
        // The only row's leftBtn asks to check out.
        row(all, 0).findViewById(R.id.leftBtn).performClick();
        alertButton(R.id.choose_alert_negative).performClick(); // 确定退房
        // The check-out ends by starting MyOrderA again.
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        assertEquals("退房处理中", OrderRoutes.state(backend, id));

        MyOrderA again = next(orders, MyOrderA.class);
        ListView list = rows(again, R.id.orderListAll);
        // The new list labels the order 退房处理中.
        assertTrue(shown(list).contains("退房处理中"));
        tap(list, 0);
        showsOrder(next(again, CheckOutA.class), id, "退房处理中");
    }

    @Test
    public void commentWithPhotosShowsOnTheHotelsComments() throws Exception {
        String id = stayed(paid(order("101", 0)));
        MyOrderA orders = openOrders(R.id.toComment);
        ListView toComment = rows(orders, R.id.cList);
        tap(toComment, 0);
        ToCommentA details = next(orders, ToCommentA.class);
        showsOrder(details, id, "待评价");
        details.findViewById(R.id.commentBtn).performClick();
        MyCommentA comment = next(details, MyCommentA.class);

        // two picks of photos: 1, then 2 more
        File dir = Files.createTempDirectory("pics").toFile();
        // Three photos in two picks check that a second pick adds to the first.
        pick(comment, photos(dir, "a"));
        pick(comment, photos(dir, "b", "c"));
        ((RatingBar) comment.findViewById(R.id.commentStars)).setRating(4);
        ((EditText) comment.findViewById(R.id.contentEt)).setText("江景很美，早餐丰富");
        // Rated 4 with text, the upload sends the three photos and the comment, and the screen
        // finishes.
        comment.findViewById(R.id.uploadBtn).performClick();
        waitFor(comment::isFinishing);
        assertEquals("已完成", OrderRoutes.state(backend, id));

        // CommentA for hotel 1 is opened with empty count and score extras.
        CommentA hotel = Robolectric.buildActivity(CommentA.class, new Intent()
                .putExtra("hotelID", "1").putExtra("count", "").putExtra("score", "")).setup().get();
        final ListView list = (ListView) hotel.findViewById(R.id.commentList);
        // The wait lasts until the newest comment is this one.
        waitFor(() -> list.getAdapter().getCount() > 0 && texts(list.getAdapter().getView(0, null, list)).contains("江景很美"));
        View mine = list.getAdapter().getView(0, null, list);
        // The comment carries all three pictures.
        assertEquals(3, ((GridView) mine.findViewById(R.id.cPicGrid)).getAdapter().getCount());
    }

    @Test
    public void orderListsTellAFailedLoad() {
        int[] lists = {R.id.orderListAll, R.id.toPayList, R.id.liveList, R.id.cList};
        // signed in again on another phone: the key stored here is refused
        myTab();
        // settle lets main's start-up requests finish before the stored key is replaced.
        settle();
        post("/user/login", "phone", "13800000001", "password", "123456");
        // Toasts are counted from here.
        ShadowToast.reset();
        MyOrderA orders = openOrders(R.id.myOrderLl);
        for (int i = 0; i < lists.length; i++) {
            tab(orders, i, lists[i]); // its loading dialog is gone
        }
        // Each of the four tabs toasts once.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("获取订单信息失败", ShadowToast.getTextOfLatestToast());

        // a body that is not JSON (a proxy's error page)
        backend.route(Url.GET_ORDER_LIST, r -> Reply.json("<html>"));
        ShadowToast.reset();
        MyOrderA proxied = openOrders(R.id.myOrderLl);
        for (int i = 0; i < lists.length; i++) {
            tab(proxied, i, lists[i]);
        }
        // A non-JSON body also gives one toast per tab.
        assertEquals(4, ShadowToast.shownToastCount());

        // no connection
        backend.stop();
        ShadowToast.reset();
        MyOrderA again = openOrders(R.id.myOrderLl);
        for (int i = 0; i < lists.length; i++) {
            tab(again, i, lists[i]);
        }
        // A stopped backend does the same.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingTheOrdersBeforeTheyAnswerShowsNothing() throws Exception {
        myTab().findViewById(R.id.myOrderLl).performClick();
        Intent toOrders = started(main, MyOrderA.class);
        // Each run builds a fresh MyOrderA and selects tabs 1 to 3, so all four lists have
        // requests out before answerAfterLeaving has the screen left.
        Supplier<ActivityController<?>> allFourTabs = () -> {
            ActivityController<MyOrderA> orders = Robolectric.buildActivity(MyOrderA.class, toOrders).setup();
            for (int i = 1; i < 4; i++) {
                ((TabLayout) orders.get().findViewById(R.id.tablayout)).getTabAt(i).select();
            }
            return orders;
        };
        // The same departure is tried with a non-JSON body, a reply of status 0, and null.
        answerAfterLeaving(Url.GET_ORDER_LIST, Reply.json("<html>"), allFourTabs);
        answerAfterLeaving(Url.GET_ORDER_LIST, Reply.status(0, new HashMap<>()), allFourTabs);
        answerAfterLeaving(Url.GET_ORDER_LIST, null, allFourTabs);
    }

    @Test
    public void aPageThatFailedComesWithTheNextPull() throws Exception {
        for (int day = 1; day <= 12; day++) {
            order("101", day);
        }
        MyOrderA orders = openOrders(R.id.myOrderLl);
        ListView all = rows(orders, R.id.orderListAll);
        assertEquals(10, count(all));

        backend.stop(); // the connection drops for the first pull
        ShadowToast.reset();
        pullAtEnd(all);
        waitFor(() -> "获取订单信息失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed pull toasts and keeps the ten rows.
        assertEquals(10, count(all));

        backend = Backend.start(); // back, with the same orders
        // The new backend starts empty, so the user logs in again and the twelve orders are
        // created anew.
        user = loggedIn();
        for (int day = 1; day <= 12; day++) {
            order("101", day);
        }
        pullAtEnd(all);
        // The next pull brings the remaining two.
        waitFor(() -> count(all) == 12);
    }

    /** Scrolls to the top, then to the last order (a pull-up), once the last pull's spinner stopped. */
    private static void pullAtEnd(ListView lv) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Going to the top first makes the move to the end a fresh scroll.
        lv.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // count(lv) is the last order's position, after the header.
        lv.setSelection(count(lv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void refundFailuresAreShown() {
        String id = paid(order("101", 1));
        ApplyRefundA apply = Robolectric.buildActivity(ApplyRefundA.class, new Intent().putExtra("orderID", id)).setup().get();
        // ApplyRefundA checks the reason before sending any request.
        assertEquals("请选择退款原因", clickToast(apply, R.id.commitBtn));
        click(apply, R.id.reason1);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one tap per frame
        click(apply, R.id.commitBtn);
        // A successful refund starts RefundDoneA.
        started(apply, RefundDoneA.class);
        assertEquals("已退款", OrderRoutes.state(backend, id));
        assertEquals("申请退款失败", clickToast(apply, R.id.commitBtn)); // the same order again

        // no connection
        RefundRequestA request = Robolectric.buildActivity(RefundRequestA.class,
                new Intent().putExtra("orderID", paid(order("101", 2)))).setup().get();
        click(request, R.id.rl_reason1);
        backend.stop();
        // With the backend stopped, both refund screens toast 网络错误; ApplyRefundA still holds its
        // earlier reason.
        assertEquals("网络错误", clickToast(request, R.id.btn_submit_refund_reason));
        assertEquals("网络错误", clickToast(apply, R.id.commitBtn));
    }

    @Test
    public void commentFailuresAreShown() throws Exception {
        String id = stayed(paid(order("101", 0)));
        // The order is commented through the backend first, so every comment screen below is
        // refused.
        post(user, "/user/addHotelComment", "hotel_id", "1", "order_id", id, "score", "5", "content", "好");
        Intent intent = new Intent().putExtra("order_id", id).putExtra("hotel_id", "1");
        File dir = Files.createTempDirectory("pics").toFile();
        File junk = new File(dir, "junk.png");
        // junk.png holds plain text, not an image.
        Files.write(junk.toPath(), "no picture".getBytes());
        ArrayList<ImageItem> notAPicture = new ArrayList<>();
        notAPicture.add(new ImageItem());
        // The picked item points at the junk file.
        notAPicture.get(0).path = junk.getAbsolutePath();

        // screens opened before the order was commented elsewhere: the comment is refused
        MyCommentA plain = Robolectric.buildActivity(MyCommentA.class, intent).setup().get();
        assertEquals("评论提交失败", clickToast(plain, R.id.uploadBtn));
        // Each failure toasts and leaves no loading dialog up.
        assertTrue(loaded());
        MyCommentA withPhoto = Robolectric.buildActivity(MyCommentA.class, intent).setup().get();
        // With a photo, the upload succeeds and then the comment is refused.
        pick(withPhoto, photos(dir, "a"));
        assertEquals("评论提交失败", clickToast(withPhoto, R.id.uploadBtn));
        assertTrue(loaded());
        // the upload refuses a file that is no picture
        MyCommentA junkPhoto = Robolectric.buildActivity(MyCommentA.class, intent).setup().get();
        pick(junkPhoto, notAPicture);
        // The upload step itself refuses the junk file.
        assertEquals("上传失败", clickToast(junkPhoto, R.id.uploadBtn));
        assertTrue(loaded());
        // the comment's address fails after the pictures went up
        String live = Url.BASIC_URL;
        // BASIC_URL is changed only while this screen is built, so its comment request uses the
        // broken base while its upload still reaches the backend. The static field is restored at
        // once for everything after.
        Url.BASIC_URL = live + "/gone";
        MyCommentA gone = Robolectric.buildActivity(MyCommentA.class, intent).setup().get();
        Url.BASIC_URL = live;
        pick(gone, photos(dir, "b"));
        assertEquals("评论提交失败", clickToast(gone, R.id.uploadBtn));
        assertTrue(loaded());

        // no connection
        backend.stop();
        // Offline, a screen without photos fails at the comment.
        assertEquals("评论提交失败", clickToast(plain, R.id.uploadBtn));
        assertTrue(loaded());
        // Offline, a screen with a photo fails at the upload first.
        assertEquals("上传失败", clickToast(withPhoto, R.id.uploadBtn));
        assertTrue(loaded());
    }

    // ---- helpers ----

    /** Opens MyOrderA from MainActivity's 我的 tab with the given row (myOrderLl or a shortcut). */
    private MyOrderA openOrders(int viewId) {
        myTab().findViewById(viewId).performClick();
        // The intent is peeked before next takes it, and kept for receiveResult.
        ordersIntent = shadowOf(main).peekNextStartedActivity();
        return next(main, MyOrderA.class);
    }

    /** MainActivity on its 我的 tab (as MyOrderA's back arrow opens it). */
    private MainActivity myTab() {
        if (main == null) {
            // The intentType extra "3" selects that tab, and the wait covers its rows appearing.
            main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("intentType", "3")).setup().get();
            waitFor(() -> main.findViewById(R.id.myOrderLl) != null);
        }
        return main;
    }

    /** The details screen shows the order's number (once its details came) and its state. */
    private void showsOrder(Activity details, String id, String state) {
        // The hotel name marks the details' arrival.
        waitFor(() -> ((TextView) details.findViewById(R.id.bHotelName)).getText().length() > 0);
        // all of this screen's replies, so a late one can't land in the next screen's (static) views
        settle();
        // The order number shown must equal the id.
        assertEquals(id, ((TextView) details.findViewById(R.id.bOrderNum)).getText().toString());
        // The state label can be set later, so it is waited for.
        waitFor(() -> ((TextView) details.findViewById(R.id.status)).getText().toString().equals(state));
    }

    /** The list of one tab of MyOrderA, after its first page came. */
    private ListView tab(MyOrderA orders, int index, int listId) {
        ((TabLayout) orders.findViewById(R.id.tablayout)).getTabAt(index).select();
        return rows(orders, listId);
    }

    private ListView rows(Activity a, int listId) {
        // The list exists only once its tab page is made; after that, no loading dialog may be up.
        waitFor(() -> a.findViewById(listId) != null);
        waitFor(OrderJobsTest::loaded);
        // This is the inner ListView, which carries the header and footer rows.
        return ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
    }

    /** No loading dialog is up. */
    private static boolean loaded() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog with choose_alert_title is a confirmation alert, not a loading dialog, so
            // it is ignored. With no dialog shown, the list counts as loaded.
            if (d.isShowing() && d.findViewById(R.id.choose_alert_title) == null) {
                return false;
            }
        }
        return true;
    }

    private static View alertButton(int id) {
        // The id is looked up in the latest dialog, the confirmation alert.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Order rows (the list's header and footer aside). */
    private static int count(ListView lv) {
        // An empty list has an adapter count of 2, giving 0.
        return lv.getAdapter().getCount() - 2;
    }

    /** The texts of all order rows. */
    private static String shown(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count(lv); i++) {
            sb.append(texts(row(lv, i)));
        }
        return sb.toString();
    }

    /** The row view of order i. */
    private static View row(ListView lv, int i) {
        // Order i is at adapter position i + 1, after the header.
        return lv.getAdapter().getView(i + 1, null, lv);
    }

    private static void tap(ListView lv, int i) {
        // Position and id are both i + 1.
        lv.performItemClick(row(lv, i), i + 1, i + 1);
    }

    /** Taps the add tile; the picker hands the items back as ImageGridActivity does. */
    private static void pick(MyCommentA comment, ArrayList<ImageItem> items) {
        RecyclerView grid = (RecyclerView) comment.findViewById(R.id.recyclerView);
        // The grid's last child is the add tile.
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent picker = shadowOf(comment).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // The chosen items go back under extra_result_items with result code 1004.
        shadowOf(comment).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
        // The grid then holds the picks plus the tile. After one photo it has 2 entries, so a
        // later pick of 2 waits for more than 2.
        waitFor(() -> grid.getAdapter().getItemCount() > items.size());
    }

    private static ArrayList<ImageItem> photos(File dir, String... names) throws Exception {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String name : names) {
            File f = new File(dir, name + ".png");
            // A 4×4 RGB PNG is a real picture that the upload accepts.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
            ImageItem item = new ImageItem();
            item.path = f.getAbsolutePath();
            items.add(item);
        }
        return items;
    }

    /** A new order of the user for one night, `day` days from now. */
    private String order(String roomType, int day) {
        return order(user, roomType, LocalDate.now().plusDays(day));
    }

    /** Checked in, then checked out by the hotel: 待评价. */
    private String stayed(String orderId) {
        OrderRoutes.checkIn(backend, orderId);
        OrderRoutes.finishCheckOut(backend, orderId);
        return orderId;
    }

    private String paid(String orderId) {
        return paid(user, orderId);
    }
}
