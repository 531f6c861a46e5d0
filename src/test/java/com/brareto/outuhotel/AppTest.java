package com.brareto.outuhotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.fragment.MyFrag;
import com.brareto.outuhotel.server.Backend;
import com.brareto.outuhotel.server.OrderRoutes;
import com.brareto.outuhotel.server.Reply;
import com.brareto.outuhotel.server.WalletRoutes;
import com.brareto.outuhotel.server.Store;
import com.brareto.outuhotel.utils.MySP;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The tests' frame: a fresh backend stand-in per test, with the app's Url pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws IOException {
        backend = Backend.start();
        Url.BASIC_URL = backend.url();
        Url.PIC_FIRST = backend.picFirst();
        MyFrag.WHICHPAGE = 0; // as in a fresh process: the tab the last MyOrderA was opened on
    }

    @After
    public void stopBackend() {
        backend.stop();
        OrderRoutes.PAID = false;
        WalletRoutes.PAID = false;
    }

    /** A registered user whose uid and key stand where LoginA leaves them, as after a log-in. */
    protected Store.User loggedIn() {
        Store.User u = backend.store.register("13800000001", "123456", "小明");
        Context ctx = RuntimeEnvironment.getApplication();
        MySP.putStringShare(ctx, "uidkey", "uid", u.uid);
        MySP.putStringShare(ctx, "uidkey", "key", u.key);
        return u;
    }

    /** Runs the main looper while the backend answers, until cond holds (10 s at most). */
    public static void waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!cond.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under v, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The text of the TextView id in a. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the TextView id under v. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Sets the EditText id of a to s at once. */
    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Taps the view id of a. */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks and waits for the toast it brings. */
    public static String clickToast(Activity a, int id) {
        ShadowToast.reset();
        click(a, id);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the Intent 'from' starts next and checks it opens a cls. */
    public static Intent started(Activity from, Class<?> cls) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The screen 'from' starts next, set up with the Intent it was started with. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** Runs the main looper until the app's requests are all answered. */
    public static void settle() {
        do {
            waitFor(AppTest::netIdle);
        } while (!netIdle());
    }

    /** No request of the app is running or queued. */
    public static boolean netIdle() {
        return OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0
                && OkHttpUtils.getOkHttpClient().dispatcher().queuedCallsCount() == 0;
    }

    /**
     * The user leaves (back) while the request to path that open sends is unanswered: the answer, reply or a failed
     * network for null (the backend stays down), comes after the screen is destroyed and shows nothing.
     */
    protected void answerAfterLeaving(String path, Reply reply, Supplier<ActivityController<?>> open) throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        backend.route(path, r -> {
            asked.countDown();
            left.await();
            return reply;
        });
        ActivityController<?> screen = open.get();
        waitFor(() -> asked.getCount() == 0);
        screen.pause().stop().destroy();
        ShadowToast.reset();
        if (reply == null) {
            backend.stop();
        }
        left.countDown();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Posts kv (name, value, ...) as form fields to the backend stand-in: its JSON answer. */
    protected JsonObject post(String path, String... kv) {
        return post((Store.User) null, path, kv);
    }

    /** As post(path, kv) with u's uid and key first (none for a null u). */
    protected JsonObject post(Store.User u, String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        if (u != null) {
            form.add("uid", u.uid).add("key", u.key);
        }
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request req = new Request.Builder().url(backend.url() + path).post(form.build()).build();
        try (Response res = new OkHttpClient().newCall(req).execute()) {
            return JsonParser.parseString(res.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A one-night order of u's for the room type from the day on, posted as FillInBillA books it: its id (待付款). */
    protected String order(Store.User u, String roomType, LocalDate day) {
        JsonObject r = post(u, "/order/createOrder", "hotel_id", backend.store.roomType(roomType).hotelId,
                "room_type", roomType, "num", "1", "name", "王小明", "mobile", "13800000001",
                "from_date", day.toString(), "to_date", day.plusDays(1).toString());
        assertEquals(r.toString(), 1, r.get("status").getAsInt());
        return r.get("data").getAsString();
    }

    /** Pays the order through the virtual-currency platform, switched to paid for it (billing answers unpaid). */
    protected String paid(Store.User u, String orderId) {
        String need = post(u, "/pay/getFictitiousCurrencyList", "order_id", orderId)
                .getAsJsonObject("data").getAsJsonArray("currency_list").get(0).getAsJsonObject()
                .getAsJsonArray("currency_array").get(1).getAsJsonObject().get("need_pay").getAsString();
        OrderRoutes.PAID = true;
        assertEquals(100, post("/pay/hpd", "username", "xm", "password", "1", "paypassword", "1", "pay_id", "12",
                "account", need, "order_id", orderId).get("status").getAsInt());
        OrderRoutes.PAID = false;
        return orderId;
    }
}
