/*
 * Robolectric tests drive the room tab of MainActivity against a test backend and check the room
 * number, the door, the lights and the curtain. Each test logs a user in during setUp, usually
 * checks that user into a room with stay, and then opens the tab with openTab. It taps items of
 * the tab's circle menu and then checks toasts, drawables and device values read back through
 * ControlRoutes. stay must run before openTab so that the tab loads the room, and openTab sets
 * main and mainScreen, which the menu taps, the started-activity lookups and leave depend on.
 */
package com.brareto.outuhotel;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brareto.outuhotel.activity.CurtainOpenActivity;
import com.brareto.outuhotel.activity.LightOpenActivity;
import com.brareto.outuhotel.activity.MainActivity;
import com.brareto.outuhotel.server.ControlRoutes;
import com.brareto.outuhotel.server.OrderRoutes;
import com.brareto.outuhotel.server.Store;
import com.zhy.view.CircleMenuLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the room tab of a checked-in user: the room number, the door, the lights and the curtain. */
public class RoomControlJobsTest extends AppTest {
    /**
     * The user logged in before each test; every post, order and check-in in the class is made for
     * this user.
     */
    private Store.User user;
    /**
     * The MainActivity built by the latest openTab; the light and curtain tests take their next
     * started activity from it.
     */
    private MainActivity main;
    /**
     * The controller for main; leave destroys the activity through it.
     */
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() {
        user = loggedIn();
    }

    @Test
    public void myRoom() {
        // The check-in comes before openTab so the tab built afterwards already finds a room.
        stay("808");
        View tab = openTab();
        waitFor(() -> "808".equals(text(tab, R.id.roomID)));
        assertEquals(View.GONE, tab.findViewById(R.id.rl_no_control).getVisibility());
    }

    @Test
    public void noRoom() {
        View tab = openTab();
        // No room number is expected to arrive, so the test lets pending work finish instead of
        // waiting for a value.
        settle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_no_control).getVisibility());
        assertEquals("", text(tab, R.id.roomID));
        // Tapping the door with no room sends nothing.
        ShadowToast.reset();
        // Child 0 of the circle menu is the door item, as openTheDoor's DoorOpen check shows.
        menu(tab).getChildAt(0).performClick();
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openTheDoor() {
        stay("808");
        View tab = openTab();
        waitFor(() -> "808".equals(text(tab, R.id.roomID)));
        // Device ids are built from this backend room id plus a suffix, such as room + "-door",
        // rather than from the room number 808.
        String room = roomId();
        menu(tab).getChildAt(0).performClick();
        // The door command has reached the backend once DoorOpen on the room's door device reads
        // "1".
        waitFor(() -> "1".equals(ControlRoutes.deviceValue(backend, room, room + "-door", "DoorOpen")));
        tab.findViewById(R.id.openBtn).performClick();
        assertEquals("开门", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doorAfterTheStayEnds() throws Exception {
        // The front desk ends the stay between the app's look-up of the lock and its command.
        View tab = tapTheDoorThenEndTheStay("808");
        // The look-up answered before checkout, so only the door command is refused, and it shows
        // 请联系酒店客服.
        settle();
        assertEquals("请联系酒店客服", ShadowToast.getTextOfLatestToast());
        // The room is no longer the user's.
        menu(tab).getChildAt(0).performClick();
        // This second tap fails at the look-up itself, which gives a different toast.
        settle();
        assertEquals("无此房间权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lights() {
        stay("808");
        View tab = openTab();
        waitFor(() -> "808".equals(text(tab, R.id.roomID)));
        String room = roomId();
        // 床头灯 is on already (switched at the bedside).
        assertEquals(1, post(user, "/hotelcontrol/setDeviceStatus", "room_id", room,
                "did", room + "-light2", "param", "{\"OnOff_Control\":\"1\"}").get("status").getAsInt());
        // Child 1 + 4 starts LightOpenActivity; its intent is read from main and built here,
        // because the started activity is not launched automatically.
        menu(tab).getChildAt(1 + 4).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        LightOpenActivity screen = Robolectric.buildActivity(LightOpenActivity.class, next).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gv_light_open);
        // The wait covers both all four rows and row 1 showing the lamp switched on above, so the
        // state reply has been applied.
        waitFor(() -> grid.getChildCount() == 4 && lamp(grid, 1) == R.mipmap.ic_light_selected);
        assertEquals("廊灯\n床头灯\n吊灯\n卫生间灯\n", texts(grid));
        assertEquals(R.mipmap.ic_light_normal, lamp(grid, 0));
        assertEquals("房间 808", text(screen.getWindow().getDecorView(), R.id.tv_light_room));

        // Row 0 starts off, so the tap turns it on and the backend stores "1"; row 1 starts on, so
        // its tap stores "0".
        grid.getChildAt(0).findViewById(R.id.rl_item_light).performClick();
        waitFor(() -> lamp(grid, 0) == R.mipmap.ic_light_selected);
        assertEquals("1", ControlRoutes.deviceValue(backend, room, room + "-light1", "OnOff_Control"));
        grid.getChildAt(1).findViewById(R.id.rl_item_light).performClick();
        waitFor(() -> lamp(grid, 1) == R.mipmap.ic_light_normal);
        assertEquals("0", ControlRoutes.deviceValue(backend, room, room + "-light2", "OnOff_Control"));
    }

    @Test
    public void curtain() {
        stay("808");
        View tab = openTab();
        waitFor(() -> "808".equals(text(tab, R.id.roomID)));
        String room = roomId();
        // Child 1 + 5 starts CurtainOpenActivity.
        menu(tab).getChildAt(1 + 5).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        CurtainOpenActivity screen = Robolectric.buildActivity(CurtainOpenActivity.class, next).setup().get();
        // The close button stops being clickable once the reported state, closed, has been
        // applied.
        waitFor(() -> !screen.findViewById(R.id.tv_close_curtain).isClickable());
        assertEquals(R.drawable.img_curtain_off, picture(screen));
        // Each row holds a button id, the OnOff_Control value the backend should then hold, and
        // the expected drawable; for example, tv_open_curtain should give "1" and img_curtain_on.
        int[][] steps = {{R.id.tv_open_curtain, 1, R.drawable.img_curtain_on},
                {R.id.tv_suspend_curtain, 2, R.drawable.img_curtain_suspend},
                {R.id.tv_close_curtain, 0, R.drawable.img_curtain_off}};
        for (int[] step : steps) {
            screen.findViewById(step[0]).performClick();
            // The tapped button itself must become unclickable once its state is shown.
            waitFor(() -> picture(screen) == step[2] && !screen.findViewById(step[0]).isClickable());
            assertEquals("" + step[1], ControlRoutes.deviceValue(backend, room, room + "-curtain", "OnOff_Control"));
        }
    }

    @Test
    public void roomWithoutACurtain() {
        // The curtain is removed from the seed before the check-in, so the room is set up without
        // a curtain device.
        backend.store.seed.getAsJsonObject("devices").remove("curtain");
        stay("808");
        View tab = openTab();
        waitFor(() -> "808".equals(text(tab, R.id.roomID)));
        menu(tab).getChildAt(1 + 5).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        CurtainOpenActivity screen = Robolectric.buildActivity(CurtainOpenActivity.class, next).setup().get();
        // A tap before the device list answers, and one after it, send nothing.
        screen.findViewById(R.id.tv_open_curtain).performClick();
        waitFor(() -> "该房间没有窗帘设备".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.tv_open_curtain).performClick();
        settle();
    }

    @Test
    public void aLightThatReportsNoState() {
        // 廊灯 reports no state: its row stays off and its taps are ignored; the other lights work.
        backend.store.seed.getAsJsonObject("devices").getAsJsonArray("switchs").get(0).getAsJsonObject()
                .getAsJsonObject("attrs").remove("OnOff_Control");
        stay("808");
        View tab = openTab();
        waitFor(() -> "808".equals(text(tab, R.id.roomID)));
        String room = roomId();
        menu(tab).getChildAt(1 + 4).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        LightOpenActivity screen = Robolectric.buildActivity(LightOpenActivity.class, next).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gv_light_open);
        waitFor(() -> grid.getChildCount() == 4);
        // The rows exist, but the state replies may still be pending; settling lets them land
        // before the taps.
        settle();
        grid.getChildAt(0).findViewById(R.id.rl_item_light).performClick();
        // Both taps are sent back to back; only row 1 has a change to wait for, and row 0 must
        // still show the normal lamp.
        grid.getChildAt(1).findViewById(R.id.rl_item_light).performClick();
        waitFor(() -> lamp(grid, 1) == R.mipmap.ic_light_selected);
        assertEquals("1", ControlRoutes.deviceValue(backend, room, room + "-light2", "OnOff_Control"));
        assertEquals(R.mipmap.ic_light_normal, lamp(grid, 0));
    }

    @Test
    public void leaveBeforeTheDoorAnswers() throws Exception {
        // The stay ends after the lock's look-up: the refused command answers after the user has left.
        tapTheDoorThenEndTheStay("808");
        leave();
        // The stay ends before the tap: the refused look-up answers after the user has left.
        String order = stay("809");
        View tab2 = openTab();
        waitFor(() -> "809".equals(text(tab2, R.id.roomID)));
        // Checkout happens before the tap here, so it is the look-up that the backend refuses.
        OrderRoutes.finishCheckOut(backend, order);
        menu(tab2).getChildAt(0).performClick();
        leave();
        // The network fails after the lock's look-up: the error comes after the user has left.
        stay("810");
        View tab3 = openTab();
        waitFor(() -> "810".equals(text(tab3, R.id.roomID)));
        menu(tab3).getChildAt(0).performClick();
        // Waiting for an idle network ensures the look-up has answered, so only the following
        // command meets the stopped backend.
        while (!netIdle()) {
            Thread.sleep(10);
        }
        backend.stop();
        leave();
    }

    /** The user leaves the app (back) with replies still to come: they show nothing. */
    private void leave() {
        ShadowToast.reset();
        // pause, stop and destroy follow the activity lifecycle order for leaving the screen.
        mainScreen.pause().stop().destroy();
        settle();
        // Any reply that arrives after destroy must produce no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * The lamp shown in row i is returned as the resource id its drawable was created from, so
     * that it can be compared with R.mipmap ids.
     */
    private static int lamp(GridView grid, int i) {
        ImageView iv = (ImageView) grid.getChildAt(i).findViewById(R.id.iv_item_light);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    /**
     * The curtain picture is returned as the drawable resource id it was created from.
     */
    private static int picture(CurtainOpenActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_curtain_status)).getDrawable()).getCreatedFromResId();
    }

    private String roomId() {
        // The room assigned to the user, as the backend reports it through getRoom.
        return post(user, "/hotelcontrol/getRoom").getAsJsonObject("data").get("id").getAsString();
    }

    private String stay(String roomNo) {
        // Orders with the argument "101" for today, pays, and checks the user into roomNo; a
        // refused check-in fails the test, and the order id is returned for a later checkout.
        String order = paid(user, order(user, "101", LocalDate.now()));
        assertTrue(OrderRoutes.checkIn(backend, order, roomNo));
        return order;
    }

    /** Taps the door of a stay in roomNo; the front desk ends the stay once the lock's look-up has answered. */
    private View tapTheDoorThenEndTheStay(String roomNo) throws Exception {
        String order = stay(roomNo);
        View tab = openTab();
        waitFor(() -> roomNo.equals(text(tab, R.id.roomID)));
        menu(tab).getChildAt(0).performClick();
        // The checkout waits until no request is in flight, so it falls between the look-up's
        // answer and the command.
        while (!netIdle()) {
            Thread.sleep(10);
        }
        OrderRoutes.finishCheckOut(backend, order);
        return tab;
    }

    /** MainActivity, its 开门 tab tapped: the tab's view. */
    private View openTab() {
        // A new MainActivity is built on each call, replacing main and mainScreen; setup takes it
        // through create, start and resume.
        mainScreen = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup();
        main = mainScreen.get();
        main.findViewById(R.id.tv_tab_open).performClick();
        // The fragment tagged "open" and its view are checked separately, because the fragment can
        // exist before its view is created.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("open") != null
                && main.getSupportFragmentManager().findFragmentByTag("open").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("open").getView();
    }

    private static CircleMenuLayout menu(View tab) {
        // The circle menu of the tab has the view id R.id.back.
        return (CircleMenuLayout) tab.findViewById(R.id.back);
    }

}
