/*
 * Drives the 常用信息 screen, CommonInfoA, through Robolectric as a user would. It opens the screen
 * from MainActivity's 我的 tab, then adds and edits a guest, an invoice address and an invoice title
 * on its three ViewPager pages, and picks each kind from an order form. The editors are reached
 * from CommonInfoA, and after a save CommonInfoA is paused and resumed so its lists reload.
 * Results of screens started for a result are handed back by hand with receiveResult, using the
 * intent the opener started. List contents are compared as the joined texts of freshly built
 * adapter rows.
 */
package com.brareto.outuhotel;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.brareto.outuhotel.activity.ChooseProvinceA;
import com.brareto.outuhotel.activity.CommonInfoA;
import com.brareto.outuhotel.activity.FillInBillA;
import com.brareto.outuhotel.activity.HotelInfoA;
import com.brareto.outuhotel.activity.MainActivity;
import com.brareto.outuhotel.activity.MoreAddressA;
import com.brareto.outuhotel.activity.MorePersonA;
import com.brareto.outuhotel.activity.MoreTitleA;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.server.Store;
import com.brareto.outuhotel.utils.MySP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: frequent guests, invoice addresses and invoice titles in CommonInfoA, and picking them for an order. */
public class CommonInfoJobsTest extends AppTest {

    /** The 我的 tab's 常用信息 row, as a user opens it. */
    private ActivityController<CommonInfoA> openFromMy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.tv_tab_my).performClick();
        // The main looper is idled after the tab switch so the 我的 page and its usefulRl row exist
        // before the lookup below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.usefulRl).performClick();
        // CommonInfoA is built from the intent MainActivity started, so it gets the same extras a
        // real tap gives. The controller is returned, not the activity, so tests can pause and
        // resume it.
        return Robolectric.buildActivity(CommonInfoA.class, started(main, CommonInfoA.class)).setup();
    }

    /** The texts of the list's rows. */
    private static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        // Each row is built fresh with a null convertView, so the text reflects the adapter's
        // current data. An empty adapter gives an empty string, which is what an empty list is
        // compared with.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) sb.append(texts(lv.getAdapter().getView(i, null, lv)));
        return sb.toString();
    }

    /** Waits for the list to show these rows. */
    private static void shows(final ListView lv, final String expected) {
        try {
            // The wait passes only once the adapter is set and the joined rows equal expected
            // exactly, so a list still showing old rows keeps it waiting.
            waitFor(() -> lv.getAdapter() != null && expected.equals(rows(lv)));
        } catch (AssertionError e) {
            // On timeout the comparison is repeated to report expected against the actual rows,
            // which is null when no adapter was ever set. If the rows happen to match by then, the
            // original timeout is rethrown.
            assertEquals(expected, lv.getAdapter() == null ? null : rows(lv));
            throw e;
        }
    }

    private static void tap(ListView lv, int pos) {
        // The clicked view is a fresh row, not one on screen, and the id passed equals the
        // position.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    /** Saves with the button and waits for the screen to close with the toast. */
    private static void save(final Activity a, int button, String toast) {
        a.findViewById(button).performClick();
        // The toast is read only after the editor finishes, so it is the save's own toast and not
        // an earlier validation one.
        waitFor(a::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Back on the list: CommonInfoA resumes and reloads. */
    private static void back(ActivityController<CommonInfoA> info) {
        // Pausing then resuming runs CommonInfoA's resume step, which the assertions after each
        // call rely on to show the changed rows.
        info.pause().resume();
    }

    @Test
    public void guests() {
        loggedIn();
        ActivityController<CommonInfoA> info = openFromMy();
        CommonInfoA a = info.get();
        // Opened from 我的 without extras, the screen starts on page 0, the guests.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.infoViewpager)).getCurrentItem());
        ListView list = (ListView) a.findViewById(R.id.personList);
        // A freshly logged-in user has no guests yet.
        shows(list, "");

        a.findViewById(R.id.morePersonBtn).performClick();
        MorePersonA add = next(a, MorePersonA.class);
        type(add, R.id.inputName, "张三");
        type(add, R.id.inputPhone, "13900000002");
        // Name and phone alone are refused: the ID number is required too, and the editor stays
        // open.
        add.findViewById(R.id.saveInfoBtn).performClick();
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        type(add, R.id.inputID, "110101199001011234");
        save(add, R.id.saveInfoBtn, "联系人添加成功");
        back(info);
        // A guest row shows name, ID number and its 删除 button but not the phone, so the phone is
        // checked in the editor instead.
        shows(list, "张三\n110101199001011234\n删除\n");

        tap(list, 0);
        // A row tap, on a screen opened from 我的, opens the editor in edit mode filled with the
        // saved guest.
        MorePersonA edit = next(a, MorePersonA.class);
        assertEquals("编辑联系人", text(edit, R.id.contactTitle));
        assertEquals("13900000002", text(edit, R.id.inputPhone));
        type(edit, R.id.inputName, "张三丰");
        save(edit, R.id.saveInfoBtn, "联系人修改成功");
        back(info);
        // The edit replaced the guest rather than adding a second row.
        shows(list, "张三丰\n110101199001011234\n删除\n");
    }

    @Test
    public void addresses() {
        loggedIn();
        ActivityController<CommonInfoA> info = openFromMy();
        CommonInfoA a = info.get();
        ((ViewPager) a.findViewById(R.id.infoViewpager)).setCurrentItem(1);
        // Page 1 holds the addresses; its list is looked up after switching to it.
        ListView list = (ListView) a.findViewById(R.id.addressList);
        shows(list, "");

        a.findViewById(R.id.moreAddBtn).performClick();
        MoreAddressA add = next(a, MoreAddressA.class);
        type(add, R.id.name1, "李四");
        type(add, R.id.phone1, "13900000003");
        type(add, R.id.detailAddress, "体育西路1号");
        type(add, R.id.zip, "510000");
        add.findViewById(R.id.saveAddressBtn).performClick();
        // With everything but the region filled, the save is refused with the same toast as an
        // incomplete guest.
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());

        pickRegion(add, "广东省", "广州市", "天河区");
        // The form shows the picked region with spaces between its three parts.
        assertEquals("广东省 广州市 天河区", text(add, R.id.address1));
        // Backing out of the region list without a pick leaves the form as it was.
        add.findViewById(R.id.addressRl).performClick();
        ChooseProvinceA none = next(add, ChooseProvinceA.class);
        none.onBackPressed();
        assertTrue(none.isFinishing());
        shadowOf(add).receiveResult(none.getIntent(), shadowOf(none).getResultCode(),
                shadowOf(none).getResultIntent());
        // The result of the backed-out chooser is delivered like a real one, and the form keeps
        // the region picked before.
        assertEquals("广东省 广州市 天河区", text(add, R.id.address1));
        save(add, R.id.saveAddressBtn, "常用地址添加成功");
        back(info);
        // In the list row the region and street join without spaces: 广东省 + 广州市 + 天河区 + 体育西路1号.
        shows(list, "李四\n13900000003\n广东省广州市天河区体育西路1号\n");

        tap(list, 0);
        MoreAddressA edit = next(a, MoreAddressA.class);
        assertEquals("编辑地址", text(edit, R.id.moreAddTv));
        // The zip, which the list row does not show, comes back in the editor.
        assertEquals("510000", text(edit, R.id.zip));
        pickRegion(edit, "上海市", "上海市", "静安区");
        type(edit, R.id.detailAddress, "南京西路2号");
        save(edit, R.id.saveAddressBtn, "常用地址编辑成功");
        back(info);
        // The new region and street replace the old ones in the single row.
        shows(list, "李四\n13900000003\n上海市上海市静安区南京西路2号\n");
    }

    /** The region row opens ChooseProvinceA; province, city and district are tapped in turn. */
    private static void pickRegion(MoreAddressA form, String... names) {
        form.findViewById(R.id.addressRl).performClick();
        ChooseProvinceA c = next(form, ChooseProvinceA.class);
        ListView lv = (ListView) c.findViewById(R.id.lv_region);
        // The same ListView is searched again after each tap, so each tap must swap its rows for
        // the next level: provinces, then that province's cities, then its districts.
        for (String name : names) {
            // Every name must appear at its level, since the scan stops only on a match.
            int i = 0;
            while (!name.equals(lv.getAdapter().getItem(i))) i++;
            tap(lv, i);
        }
        // The third tap ends the choice, and the chooser finishes with RESULT_OK.
        assertTrue(c.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The result is handed to the form by hand, with the chooser's own starting intent as the
        // request.
        shadowOf(form).receiveResult(c.getIntent(), Activity.RESULT_OK, shadowOf(c).getResultIntent());
    }

    @Test
    public void titles() {
        loggedIn();
        ActivityController<CommonInfoA> info = openFromMy();
        CommonInfoA a = info.get();
        ((ViewPager) a.findViewById(R.id.infoViewpager)).setCurrentItem(2);
        // Idling lets the third page be created before titleList is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = (ListView) a.findViewById(R.id.titleList);
        shows(list, "");

        a.findViewById(R.id.moreTitleBtn).performClick();
        MoreTitleA add = next(a, MoreTitleA.class);
        type(add, R.id.inputNameEt, "广州某某科技有限公司");
        save(add, R.id.saveTitleBtn, "发票抬头添加成功");
        back(info);
        // A title row shows only the header text.
        shows(list, "广州某某科技有限公司\n");

        tap(list, 0);
        MoreTitleA edit = next(a, MoreTitleA.class);
        assertEquals("编辑发票抬头", text(edit, R.id.titleTv));
        assertEquals("广州某某科技有限公司", text(edit, R.id.inputNameEt));
        type(edit, R.id.inputNameEt, "上海某某贸易有限公司");
        save(edit, R.id.saveTitleBtn, "发票抬头编辑成功");
        back(info);
        shows(list, "上海某某贸易有限公司\n");
    }

    @Test
    public void pickForOrder() throws Exception {
        Store.User u = loggedIn();
        // Each kind is saved straight through the backend's endpoints, where status 1 marks
        // success, so the order form has exactly one of each to pick.
        assertEquals(1, post(u, Url.MORE_CONTACT, "name", "王五", "pin", "440101199202023456", "mobile", "13900000005")
                .get("status").getAsInt());
        assertEquals(1, post(u, Url.MORE_ADDRESS, "addressee", "王五", "province", "北京市", "city", "北京市",
                "area", "海淀区", "address", "中关村1号", "mobile", "13900000005", "zip", "100080").get("status").getAsInt());
        assertEquals(1, post(u, Url.MORE_TITLE, "header", "北京某某网络有限公司").get("status").getAsInt());
        FillInBillA bill = orderForm();

        bill.findViewById(R.id.addressRl).performClick();
        // The address row opens CommonInfoA on page 1; tapping the address returns it.
        pick(bill, 1, R.id.addressList);
        // The order form shows only province, city and district (北京市 + 北京市 + 海淀区), not the street.
        assertEquals("北京市北京市海淀区", text(bill, R.id.positionTv));

        // The title row is reached by switching the receipt on, choosing a company receipt and
        // tapping the receipt row, which opens page 2.
        bill.findViewById(R.id.sb_receipt).performClick();
        bill.findViewById(R.id.rbtn_company).performClick();
        bill.findViewById(R.id.receiptRl).performClick();
        pick(bill, 2, R.id.titleList);
        assertEquals("北京某某网络有限公司", text(bill, R.id.titleTv));
        // The picked title fills both the title row and the header field.
        assertEquals("北京某某网络有限公司", text(bill, R.id.et_taitou));

        bill.findViewById(R.id.addContactTv).performClick();
        // The contact link opens page 0, and the picked guest fills name, mobile and ID number.
        pick(bill, 0, R.id.personList);
        assertEquals("王五", text(bill, R.id.billNameEt));
        assertEquals("13900000005", text(bill, R.id.billMobileEt));
        assertEquals("440101199202023456", text(bill, R.id.billIDEt));

        // Opened afterwards from 我的, a row tap opens the editor again.
        CommonInfoA a = openFromMy().get();
        // Opened from 我的 with no picking request, a tapped row starts the editor, and the screen
        // stays open instead of returning the row.
        ListView persons = (ListView) a.findViewById(R.id.personList);
        shows(persons, "王五\n440101199202023456\n删除\n");
        tap(persons, 0);
        next(a, MorePersonA.class);
        ListView addresses = (ListView) a.findViewById(R.id.addressList);
        // Here the address row shows the street after the region, unlike the order form.
        shows(addresses, "王五\n13900000005\n北京市北京市海淀区中关村1号\n");
        tap(addresses, 0);
        next(a, MoreAddressA.class);
        assertFalse(a.isFinishing());
    }

    /** The order form as a room row's 预订 button opens it (HotelInfoA -> RoomListAdapter). */
    private FillInBillA orderForm() {
        // The stay dates go into the "date" preferences before HotelInfoA starts, since the
        // details screen shows the dates stored there.
        MySP.putStringShare(RuntimeEnvironment.getApplication(), "date", "dateIn", "2030-05-06");
        MySP.putStringShare(RuntimeEnvironment.getApplication(), "date", "dateOut", "2030-05-08");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HotelInfoA.class)
                .putExtra("hotelID", "1").putExtra("cityName", "上海市");
        final HotelInfoA hotel = Robolectric.buildActivity(HotelInfoA.class, i).setup().get();
        final ListView rooms = (ListView) hotel.findViewById(R.id.roomList);
        waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() > 0);
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.orderBtn).performClick();
        // The form is not started synchronously by the click, so the test waits for the started
        // intent.
        waitFor(() -> shadowOf(hotel).peekNextStartedActivity() != null);
        final FillInBillA bill = next(hotel, FillInBillA.class);
        final TextView mobile = (TextView) bill.findViewById(R.id.billMobileEt);
        // Waiting for the form to fill the mobile field itself keeps its loading from landing
        // after the picks that follow.
        waitFor(() -> mobile.length() > 0);
        return bill;
    }

    /** The row the form opened CommonInfoA for: it shows the tab, the first row is tapped and handed back. */
    private static Activity pick(Activity form, int tab, int listId) {
        // The request is peeked before next takes the started activity, so receiveResult can match
        // the form's request.
        Intent request = shadowOf(form).peekNextStartedActivity();
        CommonInfoA info = next(form, CommonInfoA.class);
        // The page the form asked for must already be selected: 0 guests, 1 addresses, 2 titles.
        assertEquals(tab, ((ViewPager) info.findViewById(R.id.infoViewpager)).getCurrentItem());
        final ListView lv = (ListView) info.findViewById(listId);
        // Exactly one row is expected, the one the test saved through the backend.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        tap(lv, 0);
        // In picking mode a row tap finishes CommonInfoA with that row as its result.
        assertTrue(info.isFinishing());
        shadowOf(form).receiveResult(request, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        return info;
    }
}
