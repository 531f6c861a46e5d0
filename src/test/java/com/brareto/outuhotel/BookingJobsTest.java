/*
 * Drives the booking screens under Robolectric against the backend that AppTest starts for each
 * test. Each test opens HotelInfoA from stored preferences and an Intent, taps a room row, and
 * then follows the Intents each screen starts, through FillInBillA, ChoosePayA, VirtualCurPayA and
 * VirtualPayLoginA to PayDoneA. The private helpers at the end chain into one another (bookRow,
 * fill, order, currencies, payLogin). Each returns the next screen only once its data has arrived.
 * Tests check what the screens show and also what the backend's store holds afterwards, through
 * OrderRoutes and UserData. Setting OrderRoutes.PAID makes the payment succeed; AppTest's teardown
 * sets it back to false.
 */
package com.brareto.outuhotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.outuhotel.activity.ChangeIdA;
import com.brareto.outuhotel.activity.ChoosePayA;
import com.brareto.outuhotel.activity.FillInBillA;
import com.brareto.outuhotel.activity.HotelInfoA;
import com.brareto.outuhotel.activity.LoginA;
import com.brareto.outuhotel.activity.MainActivity;
import com.brareto.outuhotel.activity.MyOrderA;
import com.brareto.outuhotel.activity.PayDoneA;
import com.brareto.outuhotel.activity.VirtualCurPayA;
import com.brareto.outuhotel.activity.VirtualPayLoginA;
import com.brareto.outuhotel.server.OrderRoutes;
import com.brareto.outuhotel.server.Store;
import com.brareto.outuhotel.server.UserData;
import com.brareto.outuhotel.utils.MySP;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking: from a room row of HotelInfoA to the order form, the order, the way to pay, the payment and its result. */
public class BookingJobsTest extends AppTest {

    /**
     * bookRow stores both dates under the "date" preferences before HotelInfoA opens. The tests
     * then expect them on the screens, along with "共2晚" and a cancel-by date one day before IN.
     */
    private static final String IN = "2030-05-06", OUT = "2030-05-08"; // a Monday and a Wednesday: two weekday nights

    /**
     * Hotel 3, row 0: ¥1136.0 for one room over the two nights, so 568 a night. createTheOrder's
     * 3408 for three rooms (3 × 1136) matches this.
     */
    @Test
    public void fillInTheOrder() {
        // realName is set on the store's user before the form loads, so the name field comes
        // prefilled. The mobile field shows the registered phone and cannot be edited.
        loggedIn().realName = "王小明";
        FillInBillA f = fill("3", 0);
        String shown = texts(f.getWindow().getDecorView());
        for (String s : new String[]{"徐家汇商务酒店", "商务大床房", "含单早", IN, OUT, "共2晚", "¥1136.0",
                "退订规则:如需取消或修改订单,请在2030-05-05前取消,否则我们将扣除您的全额或部分房费"})
            assertTrue(s, shown.contains(s));
        assertEquals("王小明", text(f, R.id.billNameEt));
        assertEquals("13800000001", text(f, R.id.billMobileEt));
        assertFalse(f.findViewById(R.id.billMobileEt).isEnabled());

        // Minus at one room leaves the count at 1, so it never goes below one.
        click(f, R.id.jian);
        assertEquals("1", text(f, R.id.roomNum));
        // Six taps from 1 would reach 7, but the count stops at 6. At that cap the plus button
        // turns grey.
        for (int i = 0; i < 6; i++) click(f, R.id.jia);
        assertEquals("6", text(f, R.id.roomNum));
        assertEquals(Color.parseColor("#999999"), ((TextView) f.findViewById(R.id.jia)).getCurrentTextColor());

        // The receipt switch shows the invoice-style row. Choosing company shows the header row,
        // choosing person hides it again, and switching off hides the style row.
        click(f, R.id.sb_receipt);
        assertEquals(View.VISIBLE, f.findViewById(R.id.fapiaoStyleRl).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.receiptRl).getVisibility());
        click(f, R.id.rbtn_company);
        assertEquals(View.VISIBLE, f.findViewById(R.id.receiptRl).getVisibility());
        click(f, R.id.rbtn_person);
        assertEquals(View.GONE, f.findViewById(R.id.receiptRl).getVisibility());
        click(f, R.id.sb_receipt);
        assertEquals(View.GONE, f.findViewById(R.id.fapiaoStyleRl).getVisibility());

        // a hotel whose rooms come from another hotel: no cancelling once paid
        FillInBillA other = fill("4", 0);
        assertEquals("退订规则：支付成功后，订单不可取消。", text(other, R.id.checkOutRule));
    }

    /**
     * Booking without a stored uid and key sends the user to LoginA, both from the room row and
     * from the order form.
     */
    @Test
    public void loggedOutBookingLeadsToLogin() {
        Store.User u = loggedIn();
        // The first tap happens while logged in; its FillInBillA Intent is kept for the form at
        // the end.
        Intent form = shadowOf(bookRow("3", 0)).getNextStartedActivity();
        MySP.clearSP(RuntimeEnvironment.getApplication(), "uidkey");

        // The same tap after logging out starts LoginA instead, tagged so that login returns to
        // HotelInfoA with the same hotelID.
        Intent login = shadowOf(bookRow("3", 0)).getNextStartedActivity();
        assertEquals(LoginA.class.getName(), login.getComponent().getClassName());
        assertEquals("fromHotelInfoA", login.getStringExtra("type"));
        LoginA back = Robolectric.buildActivity(LoginA.class, login).setup().get();
        type(back, R.id.phoneEt, u.phone);
        type(back, R.id.passwordEt, u.password);
        click(back, R.id.loginBtn);
        assertEquals("3", started(back, HotelInfoA.class).getStringExtra("hotelID"));
        // Logged out again, so the form built from the kept Intent runs without a key. Pressing
        // pay must open LoginA and create no order.
        MySP.clearSP(RuntimeEnvironment.getApplication(), "uidkey");

        FillInBillA f = Robolectric.buildActivity(FillInBillA.class, form).setup().get();
        click(f, R.id.payNowBtn);
        started(f, LoginA.class);
        assertTrue(OrderRoutes.orderIds(backend, u.uid).isEmpty());
    }

    /**
     * Hotel 1, row 1: one room costs 2 nights × 1088 = 2176 with a 500 deposit, and a second room
     * doubles both. The detail list gives each night's price for all rooms together.
     */
    @Test
    public void amountsAndPriceDetailFollowTheRoomCount() {
        loggedIn();
        FillInBillA f = fill("1", 1);
        assertEquals("¥2176.0 500.0", text(f, R.id.orderPriceTv) + " " + text(f, R.id.montgageDetailTv));
        click(f, R.id.jia);
        assertEquals("¥4352.0 1000.0", text(f, R.id.orderPriceTv) + " " + text(f, R.id.montgageDetailTv));
        click(f, R.id.tv_order_detail);
        final RecyclerView detail = (RecyclerView) f.findViewById(R.id.rcv_jine_detail_list);
        assertEquals(View.VISIBLE, detail.getVisibility());
        // Both counts are awaited because texts reads only the views that are attached. An adapter
        // with three items is not enough until its three children are laid out.
        waitFor(() -> detail.getAdapter().getItemCount() == 3 && detail.getChildCount() == 3);
        assertEquals("4352.0\n1000.0\n2030-05-06\n2176\n2030-05-07\n2176\n", texts(detail));
    }

    /**
     * Three rooms with a company invoice go through to the store. Each field the form sent is then
     * compared with the stored order.
     */
    @Test
    public void createTheOrder() {
        Store.User u = loggedIn();
        FillInBillA f = fill("3", 0);
        type(f, R.id.billNameEt, "李四");
        click(f, R.id.jia);
        click(f, R.id.jia);
        click(f, R.id.sb_receipt);
        click(f, R.id.rbtn_company);
        type(f, R.id.et_taitou, "上海某某公司");
        click(f, R.id.payNowBtn);
        // next waits for ChoosePayA's Intent, so by the time it returns the creation toast has
        // already shown.
        Intent pay = next(f, ChoosePayA.class).getIntent();
        assertEquals("订单创建成功", ShadowToast.getTextOfLatestToast());

        List<String> ids = OrderRoutes.orderIds(backend, u.uid);
        assertEquals(1, ids.size());
        UserData.Order o = UserData.of(backend).order(ids.get(0));
        assertEquals(OrderRoutes.TO_PAY, o.state);
        assertEquals(3, o.num);
        // 3 rooms × 1136 = 3408. The same amount reaches ChoosePayA as the string "3408.0".
        assertEquals(3408, o.total, 0);
        assertEquals("李四", o.name);
        assertEquals("13800000001", o.mobile);
        assertTrue(o.needInvoice);
        // After choosing rbtn_company, the stored invoice type is "2".
        assertEquals("2", o.invoiceType);
        assertEquals("上海某某公司", o.invoiceHeader);

        assertEquals(o.id, pay.getStringExtra("orderID"));
        assertEquals("徐家汇商务酒店", pay.getStringExtra("hotelName"));
        assertEquals("3408.0", pay.getStringExtra("price"));
        assertEquals("FillInBillA", pay.getStringExtra("type"));
        // The new order's id is also left in the "orderID" preferences.
        assertEquals(o.id, MySP.getStringShare(f, "orderID", "orderID", ""));
    }

    /**
     * Each pay call waits for the toast the backend's answer brings. The answers are checked in
     * turn: the name, the stock, a duplicate and a stale key.
     */
    @Test
    public void createOrderAnswers() {
        Store.User u = loggedIn();
        FillInBillA f = fill("1", 2); // 城景单人间: 2 rooms in stock
        type(f, R.id.billNameEt, "李");
        assertEquals("中文姓名不可少于两个汉字", pay(f));
        type(f, R.id.billNameEt, "李四");
        // Two taps from 1 ask for 3 rooms, which is over the 2 in stock. One tap back to 2 is
        // accepted.
        for (int i = 0; i < 2; i++) click(f, R.id.jia);
        assertEquals("库存不足", pay(f));
        click(f, R.id.jian);
        assertEquals("订单创建成功", pay(f));
        started(f, ChoosePayA.class);
        // Ordering again for the same dates is refused, and the store still holds only one order.
        assertEquals("相同时间不能重复下单", pay(f));
        assertEquals(1, OrderRoutes.orderIds(backend, u.uid).size());

        // Overwriting the stored key makes the next order's uid and key pair fail on the backend.
        MySP.putStringShare(f, "uidkey", "key", "stale");
        FillInBillA stale = fill("2", 0);
        type(stale, R.id.billNameEt, "李四");
        assertEquals("请重新登录", pay(stale));
    }

    @Test
    public void chooseAWayToPay() {
        loggedIn();
        ChoosePayA c = (order(fill("3", 0)));
        String shown = texts(c.getWindow().getDecorView());
        // ChoosePayA shows hotel, room, dates, nights and price, in that order.
        assertTrue(shown, shown.contains("徐家汇商务酒店\n商务大床房\n2030-05-06 至 2030-05-08  共2晚\n¥1136.0"));

        click(c, R.id.btn_choose_pay_virtual);
        VirtualCurPayA v = next(c, VirtualCurPayA.class);
        assertEquals(1136.0, v.getIntent().getDoubleExtra("amountToPay", 0), 0);
        assertEquals("1136.0", v.getIntent().getStringExtra("price"));
        assertEquals("¥1136.0", text(v, R.id.tv_topay_virtual));
        assertEquals("徐家汇商务酒店", text(v, R.id.tv_holtel_name_virtual_pay));
        assertEquals(c.getIntent().getStringExtra("orderID"), text(v, R.id.tv_virtual_pay_orderID));

        // the other caller: the order's 待付款 row in MyOrderA
        MyOrderA orders = Robolectric.buildActivity(MyOrderA.class, new Intent(c, MyOrderA.class)).setup().get();
        // The rows sit inside the ListView that PullToRefreshListView wraps, after its header
        // views.
        final ListView list = ((PullToRefreshListView) orders.findViewById(R.id.orderListAll)).getRefreshableView();
        // the footer is a child too: wait for the order's row, the one with leftBtn
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > list.getHeaderViewsCount()
                && list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.leftBtn) != null);
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.leftBtn).performClick();
        ChoosePayA fromList = next(orders, ChoosePayA.class);
        assertEquals("¥1136.0", text(fromList, R.id.tv_choose_pay_price));
        click(fromList, R.id.btn_choose_pay_virtual);
        Intent virtual = shadowOf(fromList).getNextStartedActivity();
        assertEquals(1136.0, virtual.getDoubleExtra("amountToPay", 0), 0);
        // Opened from the order list, the price extra reads "1136", not "1136.0" as on the route
        // from the form. The type extra also marks the list as the caller.
        assertEquals("1136", virtual.getStringExtra("price"));
        assertEquals("orderList", virtual.getStringExtra("type"));
    }

    /**
     * With two rooms the amount is 2272. The platforms list one coin each at 10×, 1× and 100× of
     * it: 22720.00, 2272.00 and 227200.00.
     */
    @Test
    public void virtualCurrency() {
        loggedIn();
        FillInBillA f = fill("3", 0);
        click(f, R.id.jia);
        VirtualCurPayA v = currencies((order(f)));
        final ExpandableListView elv = (ExpandableListView) v.findViewById(R.id.elv_platform_currency_detail);
        assertEquals("¥2272.0", text(v, R.id.tv_topay_virtual));
        assertEquals("星游平台\n乐玩平台\n", texts(elv));
        // Group 1 is expanded before group 0. Afterwards the flat positions are 0 for the first
        // platform, 1 and 2 for its coins, and 3 for the second platform, so flat 2 is 星钻.
        expand(elv, 1);
        expand(elv, 0);
        assertEquals("星游平台\n星币\n22720.00\n星钻\n2272.00\n乐玩平台\n乐豆\n227200.00\n", texts(elv));

        // Confirming with no coin chosen only toasts, and no screen is started.
        click(v, R.id.tv_virtual_pay_confirm);
        assertEquals("请选择付款货币类型", ShadowToast.getTextOfLatestToast());
        tapCoin(elv, 2);
        tapCoin(elv, 2); // a second tap lets the coin go
        ShadowToast.reset();
        click(v, R.id.tv_virtual_pay_confirm);
        assertEquals("请选择付款货币类型", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(v).getNextStartedActivity());

        // A third tap chooses the coin again. The login screen then gets pay id "12", the same
        // pay_id that AppTest.paid posts, and the amount with two decimals.
        tapCoin(elv, 2);
        click(v, R.id.tv_virtual_pay_confirm);
        Intent login = next(v, VirtualPayLoginA.class).getIntent();
        assertEquals("12", login.getStringExtra("virtualID"));
        assertEquals("2272.00", login.getStringExtra("amountToPay"));
        assertEquals(v.getIntent().getStringExtra("orderID"), login.getStringExtra("orderID"));
    }

    /**
     * Hotel 3 pays straight into TO_LIVE. PayDoneA then offers the order list, the main screen and
     * the ID screen.
     */
    @Test
    public void pay() {
        loggedIn();
        VirtualPayLoginA p = payLogin(fill("3", 0));
        String id = p.getIntent().getStringExtra("orderID");
        account(p, "alice", "pw", "123456");
        // While OrderRoutes.PAID is false the backend answers with too low a balance, and the
        // order stays TO_PAY.
        assertEquals("余额不足", pay(p));
        assertEquals(OrderRoutes.TO_PAY, OrderRoutes.state(backend, id));

        OrderRoutes.PAID = true;
        assertEquals("支付成功", pay(p));
        assertEquals(OrderRoutes.TO_LIVE, OrderRoutes.state(backend, id));
        PayDoneA done = next(p, PayDoneA.class);
        // PayDoneA fills in its buttons only after its own request, so the test waits for
        // withIDBtn to appear.
        waitFor(() -> done.findViewById(R.id.withIDBtn).getVisibility() == View.VISIBLE);
        assertEquals("完成支付", text(done, R.id.tv_title_paydone));
        assertEquals("1136.0", text(done, R.id.totalCost));
        assertEquals(View.VISIBLE, done.findViewById(R.id.implyTv).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.tv_pay_result_status).getVisibility());

        click(done, R.id.seeBillsBtn);
        started(done, MyOrderA.class);
        click(done, R.id.toMainBtn);
        started(done, MainActivity.class);
        click(done, R.id.withIDBtn);
        assertEquals("noID", started(done, ChangeIdA.class).getStringExtra("from"));
    }

    /**
     * Hotel 4's payment leaves the order CONFIRMING, not TO_LIVE. The result screen shows the
     * order's notice from the store instead of the hint.
     */
    @Test
    public void payAnswers() {
        Store.User u = loggedIn();
        u.realName = "王小明";
        u.idCard = "310101199001011234";
        VirtualPayLoginA p = payLogin(fill("4", 0)); // its rooms come from another hotel
        String id = p.getIntent().getStringExtra("orderID");
        // The fields are checked in order: user name, login password, pay password. Each empty one
        // gives its own toast before any payment is tried.
        assertEquals("请输入用户名", pay(p));
        account(p, "alice", "", "");
        assertEquals("请输入登录密码", pay(p));
        account(p, "alice", "pw", "");
        assertEquals("请输入支付密码", pay(p));
        account(p, "alice", "pw", "123456");
        assertEquals("余额不足", pay(p));

        OrderRoutes.PAID = true;
        assertEquals("支付成功", pay(p));
        assertEquals(OrderRoutes.CONFIRMING, OrderRoutes.state(backend, id));
        PayDoneA done = next(p, PayDoneA.class);
        waitFor(() -> done.findViewById(R.id.tv_pay_result_status).getVisibility() == View.VISIBLE);
        assertEquals(UserData.of(backend).order(id).notice, text(done, R.id.tv_pay_result_status));
        waitFor(() -> done.findViewById(R.id.implyTv).getVisibility() == View.GONE);
        assertEquals(View.GONE, done.findViewById(R.id.withIDBtn).getVisibility());

        assertEquals("订单不在支付状态", pay(p)); // paid already
    }

    /**
     * All three screens are built while the backend is up. settle then lets their loads finish, so
     * only the requests made after stop fail.
     */
    @Test
    public void aFailedRequestIsShown() {
        loggedIn();
        FillInBillA f = fill("2", 0);
        type(f, R.id.billNameEt, "李四");
        ChoosePayA c = order(fill("4", 0));
        VirtualPayLoginA p = payLogin(fill("3", 0));
        account(p, "alice", "pw", "123456");
        settle();
        backend.stop();
        assertEquals("网络错误，请重试", pay(f));
        assertEquals("网络错误，请重试", pay(p));
        ShadowToast.reset();
        // VirtualCurPayA's own currency request fails once it opens, and the failure is shown as a
        // toast.
        click(c, R.id.btn_choose_pay_virtual);
        next(c, VirtualCurPayA.class);
        waitFor(() -> "网络错误，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- the way through the screens ----

    /** HotelInfoA opened as a search-list row opens it, its rooms loaded, and the room row's 预订 tapped. */
    private HotelInfoA bookRow(String hotelId, int row) {
        // The dates and hotel id go into preferences before the screen is built, next to the
        // hotelID and cityName extras that a search-list row passes.
        Context app = RuntimeEnvironment.getApplication();
        MySP.putStringShare(app, "date", "dateIn", IN);
        MySP.putStringShare(app, "date", "dateOut", OUT);
        MySP.putStringShare(app, "hotelInfo", "hotelID", hotelId);
        Intent i = new Intent(app, HotelInfoA.class).putExtra("hotelID", hotelId).putExtra("cityName", "上海市");
        HotelInfoA info = Robolectric.buildActivity(HotelInfoA.class, i).setup().get();
        final ListView rooms = (ListView) info.findViewById(R.id.roomList);
        // The rows come from the backend, so this waits until row `row` exists.
        waitFor(() -> rooms.getChildCount() > row);
        rooms.getChildAt(row).findViewById(R.id.orderBtn).performClick();
        // The started Intent (FillInBillA, or LoginA when logged out) is left unread, so callers
        // can take it with next or getNextStartedActivity.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        return info;
    }

    /**
     * The mobile field fills only after the form's user data arrives, so a non-empty mobile field
     * marks the form as ready.
     */
    private FillInBillA fill(String hotelId, int row) {
        FillInBillA f = next(bookRow(hotelId, row), FillInBillA.class);
        waitFor(() -> text(f, R.id.billMobileEt).length() > 0);
        return f;
    }

    /**
     * A name is typed only when the form is empty, which keeps a prefilled name. Creation rejects
     * a blank one.
     */
    private ChoosePayA order(FillInBillA f) {
        if (text(f, R.id.billNameEt).isEmpty()) type(f, R.id.billNameEt, "李四");
        click(f, R.id.payNowBtn);
        return next(f, ChoosePayA.class);
    }

    /**
     * Waits until the currency list has an adapter and at least one group row laid out.
     */
    private VirtualCurPayA currencies(ChoosePayA c) {
        click(c, R.id.btn_choose_pay_virtual);
        VirtualCurPayA v = next(c, VirtualCurPayA.class);
        final ExpandableListView elv = (ExpandableListView) v.findViewById(R.id.elv_platform_currency_detail);
        waitFor(() -> elv.getExpandableListAdapter() != null && elv.getChildCount() > 0);
        return v;
    }

    /** The order's currencies, 星钻 (the platform's second coin) chosen and confirmed. */
    private VirtualPayLoginA payLogin(FillInBillA f) {
        // Only group 0 is expanded here, so flat 2 is its second coin.
        VirtualCurPayA v = currencies(order(f));
        ExpandableListView elv = (ExpandableListView) v.findViewById(R.id.elv_platform_currency_detail);
        expand(elv, 0);
        tapCoin(elv, 2);
        click(v, R.id.tv_virtual_pay_confirm);
        return next(v, VirtualPayLoginA.class);
    }

    /**
     * The group index is turned into its flat position, and clicking that row toggles the group.
     * Clicking it on an already expanded group would collapse it, and the wait would then time
     * out.
     */
    private static void expand(ExpandableListView elv, int group) {
        int pos = elv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        elv.performItemClick(elv.getChildAt(pos), pos, group);
        waitFor(() -> elv.isGroupExpanded(group));
        layout(elv);
    }

    /**
     * flat counts the rows as they are currently laid out, so its meaning depends on which groups
     * are expanded. A second tap on the same row lets the coin go.
     */
    private static void tapCoin(ExpandableListView elv, int flat) {
        elv.performItemClick(elv.getChildAt(flat), flat, 0);
        layout(elv);
    }

    /**
     * Measures and lays the list out at a fixed 1080 × 1800. This attaches the rows that a click
     * has just added, because the helpers look them up with getChildAt.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1800);
    }

    /**
     * An empty string leaves a field blank; payAnswers uses this to reach each missing-field
     * toast.
     */
    private static void account(Activity a, String user, String password, String payPassword) {
        type(a, R.id.et_virtual_login_account, user);
        type(a, R.id.et_virtual_login_password, password);
        type(a, R.id.et_virtual_login_password_pay, payPassword);
    }

    /** Taps the screen's pay button and waits for the toast it ends in. */
    private static String pay(Activity a) {
        // Any screen other than FillInBillA is taken to be VirtualPayLoginA and gets its login
        // button pressed.
        return clickToast(a, a instanceof FillInBillA ? R.id.payNowBtn : R.id.btn_virtual_login);
    }
}
