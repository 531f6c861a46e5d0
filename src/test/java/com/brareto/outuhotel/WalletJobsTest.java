/*
 * Tests the wallet and notice screens reached from MainActivity's 我的 tab. Each case is set up
 * through the backend's HTTP routes (loggedIn, post, order, paid), and then the screens' text is
 * checked. topUp turns WalletRoutes.PAID on only for its own request, so a top-up made from the UI
 * stays unpaid unless a test sets PAID itself. Screens are reached the way a user reaches them,
 * through myTab and purseIntent; myTab also drains queued starts so that later checks see only the
 * test's own.
 */
package com.brareto.outuhotel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brareto.outuhotel.activity.CashTicketA;
import com.brareto.outuhotel.activity.ChargeA;
import com.brareto.outuhotel.activity.FillInBillA;
import com.brareto.outuhotel.activity.HotelInfoA;
import com.brareto.outuhotel.activity.IncomeDetail;
import com.brareto.outuhotel.activity.MainActivity;
import com.brareto.outuhotel.activity.MyPurseA;
import com.brareto.outuhotel.activity.OrderInfoA;
import com.brareto.outuhotel.activity.PayDoneA;
import com.brareto.outuhotel.activity.TakeMoneyA;
import com.brareto.outuhotel.fragment.MyFrag;
import com.brareto.outuhotel.server.Store;
import com.brareto.outuhotel.server.WalletRoutes;
import com.brareto.outuhotel.utils.MySP;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the wallet and notice jobs, from MyFrag, against the backend stand-in. */
public class WalletJobsTest extends AppTest {
    /**
     * The account each test logs in with; post sends requests as this user, and topUp needs it set
     * first.
     */
    private Store.User user;

    @Test
    public void balanceOpensFromMyTab() throws Exception {
        user = loggedIn();
        topUp("88.5");
        MainActivity main = myTab(Robolectric.buildActivity(MainActivity.class).setup());
        // The balance is shown with two decimals, so 88.5 appears as ¥88.50, and the same text is
        // passed to MyPurseA as the balance extra.
        waitFor(() -> text(main, R.id.moneyLeft).equals("¥88.50"));
        main.findViewById(R.id.purseRl).performClick();
        Intent toPurse = started(main, MyPurseA.class);
        assertEquals("88.50", toPurse.getStringExtra("balance"));
        MyPurseA purse = Robolectric.buildActivity(MyPurseA.class, toPurse).setup().get();
        waitFor(() -> text(purse, R.id.money).equals("¥88.50"));
    }

    @Test
    public void incomeDetailListsTopUpPaymentAndRefund() throws Exception {
        user = loggedIn();
        topUp("2000");
        // A withdrawal of 100 after the 2000 top-up leaves 1900, which is the middle row's balance
        // in the regex below.
        assertEquals(1, post(user, "/user/toCash", "money", "100", "remarks", "支付宝<br>姓名:张三<br>账号:zs@example.com")
                .get("status").getAsInt());
        // The order is booked, paid and then refunded; the regex only needs the refund to be a
        // plus sign with two decimals.
        String order = paid(user, order(user, "301", LocalDate.now().plusDays(1)));
        assertEquals(1, post(user, "/order/refundOrder", "order_id", order, "reason", "行程变更").get("status").getAsInt());
        MyPurseA purse = purse();
        // The shown balance must equal what the backend reports after all of these steps.
        String balance = post(user, "/user/getWalletBalance").getAsJsonObject("data").get("balance").getAsString();
        assertEquals("¥" + balance, text(purse, R.id.money));

        purse.findViewById(R.id.details).performClick();
        IncomeDetail detail = next(purse, IncomeDetail.class);
        final ListView list = (ListView) detail.findViewById(R.id.incomeList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        String rows = texts(detail.getWindow().getDecorView());
        // newest first: the refund (income), the withdrawal (expense), the top-up (income)
        assertTrue(rows, rows.matches("(?s).*收入\\n[-: \\d]+\\n\\+\\d+\\.\\d\\d\\n" + balance.replace(".", "\\.")
                + "\\n支出\\n[-: \\d]+\\n-100\\.00\\n1900\\.00\\n收入\\n[-: \\d]+\\n\\+2000\\.00\\n2000\\.00\\n"));
    }

    @Test
    public void withdrawalPostsAndTheBalanceDrops() throws Exception {
        user = loggedIn();
        topUp("100");
        ActivityController<MyPurseA> c = Robolectric.buildActivity(MyPurseA.class, purseIntent()).setup();
        MyPurseA purse = c.get();
        waitFor(() -> text(purse, R.id.money).equals("¥100.00"));

        purse.findViewById(R.id.rl_take_money).performClick();
        TakeMoneyA take = next(purse, TakeMoneyA.class);
        assertEquals("100.00", text(take, R.id.tv_total_money_num));
        typeKeys(take, R.id.et_take_money_num, "60");
        take.findViewById(R.id.rl_take_money_style_bank).performClick();
        typeKeys(take, R.id.et_take_money_name, "张三");
        take.findViewById(R.id.tv_take_money_confirm).performClick();
        // the account is missing: the withdrawal is refused and the screen stays
        answered();
        assertFalse(take.isFinishing());
        typeKeys(take, R.id.et_take_money_bank_num, "6222020000000001");
        take.findViewById(R.id.tv_take_money_confirm).performClick();
        waitFor(take::isFinishing);

        // Replaying the return to the purse makes it show the new balance: 100 − 60 = 40.
        c.pause().stop().restart().start().resume();
        waitFor(() -> text(purse, R.id.money).equals("¥40.00"));
        // The newest wallet record's remark carries the method, the name and the account that were
        // typed.
        String rows = post(user, "/user/getWalletProfit").getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("remark").getAsString();
        assertEquals("提现 银行卡 姓名:张三 账号:6222020000000001", rows);
    }

    @Test
    public void withdrawalAmountRules() throws Exception {
        user = loggedIn();
        topUp("100");
        MyPurseA purse = purse();
        purse.findViewById(R.id.rl_take_money).performClick();
        TakeMoneyA take = next(purse, TakeMoneyA.class);
        EditText num = (EditText) take.findViewById(R.id.et_take_money_num);
        // no leading point, one point only, two decimals at most
        typeKeys(take, R.id.et_take_money_num, ".12.345");
        // Trace of .12.345: the leading point is dropped, 12. takes the only point, 34 fills two
        // decimals and the 5 is dropped, leaving 12.34.
        assertEquals("12.34", num.getText().toString());
        num.setText("");
        // capped at the balance
        typeKeys(take, R.id.et_take_money_num, "250");
        // 250 is more than the 100 balance, so the field is replaced with the balance, written as
        // 100.0.
        assertEquals("100.0", num.getText().toString());
        num.setText("");
        // a digit and a point, then the digit deleted
        typeKeys(take, R.id.et_take_money_num, "5.");
        // Deleting the digit before the point leaves a lone point, which the filter accepts when
        // it results from a deletion.
        num.getText().delete(0, 1);
        assertEquals(".", num.getText().toString());
        num.setText("5");
        num.setSelection(1);
        // pasted text with two points is refused
        num.getText().insert(1, "1.2.3");
        assertEquals("5", num.getText().toString());
        // the keyboard's point as a spannable: still one point only
        typeKeys(take, R.id.et_take_money_num, "2.3");
        // The text here is 52.3, so the point inserted as a SpannableString would be a second
        // point and is refused.
        num.getText().insert(4, new SpannableString("."));
        assertEquals("52.3", num.getText().toString());
        // a selected digit is replaced by the typed one
        num.getText().replace(0, 1, "4");
        assertEquals("42.3", num.getText().toString());
        num.setText("");
        // A zero amount leaves the screen open and the balance at 100.00, even with a name, an
        // account and a method filled in.
        typeKeys(take, R.id.et_take_money_num, "0");
        typeKeys(take, R.id.et_take_money_name, "张三");
        typeKeys(take, R.id.et_take_money_bank_num, "zs@example.com");
        take.findViewById(R.id.rl_take_money_style_alipay).performClick();
        take.findViewById(R.id.tv_take_money_confirm).performClick();
        answered();
        assertFalse(take.isFinishing());
        assertEquals("100.00", post(user, "/user/getWalletBalance").getAsJsonObject("data").get("balance").getAsString());
        // a network failure is shown
        backend.stop();
        assertEquals("网络错误，请重试", clickToast(take, R.id.tv_take_money_confirm));
        assertFalse(take.isFinishing());
    }

    @Test
    public void topUpIsUnpaidUntilBillingPays() throws Exception {
        user = loggedIn();
        MyPurseA purse = purse();
        purse.findViewById(R.id.chargeMoneyRl).performClick();
        ChargeA charge = next(purse, ChargeA.class);
        typeKeys(charge, R.id.et_charge_money, "50");
        charge.findViewById(R.id.btn_charge).performClick();
        // PAID is off after topUp, so the first charge comes back unpaid and the balance stays
        // 0.00.
        waitFor(() -> "充值未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.00", post(user, "/user/getWalletBalance").getAsJsonObject("data").get("balance").getAsString());

        // PAID stays on for the rest of this test, so the second tap on btn_charge completes the
        // top-up.
        WalletRoutes.PAID = true;
        charge.findViewById(R.id.btn_charge).performClick();
        waitFor(charge::isFinishing);
        PayDoneA done = next(charge, PayDoneA.class);
        waitFor(() -> done.findViewById(R.id.withIDBtn).getVisibility() == View.VISIBLE);
        assertEquals("余额充值", text(done, R.id.tv_title_paydone));
        assertEquals("50", text(done, R.id.totalCost));
        // a top-up has no order: the order buttons stay hidden
        assertEquals(View.GONE, done.findViewById(R.id.seeBillsBtn).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.toMainBtn).getVisibility());
        assertEquals("50.00", post(user, "/user/getWalletBalance").getAsJsonObject("data").get("balance").getAsString());
    }

    @Test
    public void cashTicketsOpenFromThePurse() throws Exception {
        user = loggedIn();
        MyPurseA purse = purse();
        purse.findViewById(R.id.myCashRl).performClick();
        next(purse, CashTicketA.class);

        // and from the booking form, reached by a room row's 预订 on the hotel page
        MySP.putStringShare(RuntimeEnvironment.getApplication(), "date", "dateIn", "2030-05-06");
        MySP.putStringShare(RuntimeEnvironment.getApplication(), "date", "dateOut", "2030-05-07");
        Intent i = new Intent(purse, HotelInfoA.class).putExtra("hotelID", "3").putExtra("cityName", "上海市");
        HotelInfoA hotel = Robolectric.buildActivity(HotelInfoA.class, i).setup().get();
        final ListView rooms = (ListView) hotel.findViewById(R.id.roomList);
        // Room rows fill asynchronously; the first row's orderBtn then opens FillInBillA.
        waitFor(() -> rooms.getChildCount() > 0);
        rooms.getChildAt(0).findViewById(R.id.orderBtn).performClick();
        // peekNextStartedActivity leaves the queued start in place, so next can still take it.
        waitFor(() -> shadowOf(hotel).peekNextStartedActivity() != null);
        FillInBillA bill = next(hotel, FillInBillA.class);
        bill.findViewById(R.id.cashTicketRl).performClick();
        next(bill, CashTicketA.class);
    }

    @Test
    public void noticesShowUnreadMarkAndOpenTheInbox() throws Exception {
        user = loggedIn();
        topUp("1000");
        // The top-up and the paid order each leave a notice, which is why the inbox waits for two
        // items.
        paid(user, order(user, "301", LocalDate.now().plusDays(1)));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = myTab(c);
        waitFor(() -> main.findViewById(R.id.iv_has_new_status).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.letter).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        OrderInfoA inbox = next(main, OrderInfoA.class);
        final RecyclerView list = (RecyclerView) inbox.findViewById(R.id.rcv_order_info_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        String shown = texts(inbox.getWindow().getDecorView());
        // The payment notice must appear above the top-up notice, i.e. newest first.
        assertTrue(shown, shown.indexOf("支付成功") >= 0 && shown.indexOf("支付成功") < shown.indexOf("充值成功"));
        // Opening the inbox marks the notices read: the unread count for type 1 becomes 0, and the
        // mark hides on the tab's next resume.
        assertEquals(0, post(user, "/user/countNotice", "type", "1").get("data").getAsInt());

        c.pause().stop().restart().start().resume();
        waitFor(() -> main.findViewById(R.id.iv_has_new_status).getVisibility() == View.GONE);
    }

    // ---- helpers ----

    /** MainActivity's 我的 tab, then purseRl: MyPurseA with its balance shown. */
    private MyPurseA purse() {
        MyPurseA purse = Robolectric.buildActivity(MyPurseA.class, purseIntent()).setup().get();
        // Waits until the balance label starts with ¥ and is something other than ¥0, i.e. until a
        // fetched balance is shown.
        waitFor(() -> text(purse, R.id.money).startsWith("¥") && !text(purse, R.id.money).equals("¥0"));
        return purse;
    }

    private Intent purseIntent() {
        // The purse Intent comes from tapping purseRl on the 我的 tab, so it carries the same extras
        // the user's tap produces.
        MainActivity main = myTab(Robolectric.buildActivity(MainActivity.class).setup());
        main.findViewById(R.id.purseRl).performClick();
        return started(main, MyPurseA.class);
    }

    /** Taps MainActivity's 我的 tab (the search tab's location request is set aside). */
    private static MainActivity myTab(ActivityController<MainActivity> c) {
        c.get().findViewById(R.id.tv_tab_my).performClick();
        waitFor(() -> c.get().findViewById(R.id.purseRl) != null);
        while (shadowOf(c.get()).getNextStartedActivity() != null) ;
        return c.get();
    }

    /** Types s key by key, as the keyboard does (through the field's filters). */
    private static void typeKeys(Activity a, int id, String s) {
        EditText e = (EditText) a.findViewById(id);
        // Each character is inserted at the cursor, so the InputFilters run once per key as they
        // do on a device; setting the whole string would filter it in a single call.
        for (char ch : s.toCharArray()) e.getText().insert(e.getSelectionEnd(), String.valueOf(ch));
    }

    /** A wallet top-up through the stand-in's own path, with billing switched to paid for it. */
    private void topUp(String money) throws Exception {
        // PAID is set back to false after the request, so later top-ups from the UI stay unpaid
        // unless a test turns it on.
        WalletRoutes.PAID = true;
        assertEquals(1, post(user, "/user/rechargeWallet", "money", money).get("status").getAsInt());
        WalletRoutes.PAID = false;
    }

    /** Waits until the requests sent so far have been answered. */
    private static void answered() {
        // Waits until OkHttp's dispatcher has no running call, so checks made after a tap see the
        // reply's effect.
        waitFor(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }
}
