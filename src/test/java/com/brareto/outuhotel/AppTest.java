package com.brareto.outuhotel;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.fragment.MyFrag;
import com.brareto.outuhotel.server.Backend;
import com.brareto.outuhotel.server.OrderRoutes;
import com.brareto.outuhotel.server.WalletRoutes;
import com.brareto.outuhotel.server.Store;
import com.brareto.outuhotel.utils.MySP;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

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
}
