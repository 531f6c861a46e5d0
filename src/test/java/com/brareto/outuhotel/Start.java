/*
 * Launches the app from a launcher Intent and checks that the splash activity hands over to
 * MainActivity. It then waits for the banner pager to fill from the backend, asserts the banner
 * count against the backend's seed, and prints the first screen's text.
 */
package com.brareto.outuhotel;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.brareto.outuhotel.activity.AdActivity;
import com.brareto.outuhotel.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the backend stand-in, then the launcher as the manifest names it; the splash hands over to MainActivity,
 * whose first screen (the search tab) is printed. Run it with: mvn -B -q test -Dtest=Start
 */
public class Start extends AppTest {

    @Test
    public void start() {
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, launcher()).setup().get();
        // Advances the main looper's clock by 1800 ms so that a handover the splash scheduled
        // within that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.ad_view)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        // The expected count is read from the seed the backend serves, so changing the seed needs
        // no change here.
        int banners = backend.store.seed.getAsJsonArray("banners").size();
        assertEquals(banners, banner.getAdapter().getCount());

        View screen = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName() + ", backend at " + backend.url() + " ==");
        System.out.print(texts(screen));
        System.out.println("[banner: " + banner.getAdapter().getCount() + " pictures]");
    }

    private Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }
}
