/*
 * Robolectric tests that drive each account job through the app's screens the way a user would,
 * mostly starting from MainActivity's 我的 tab. The jobs are registering, logging in, resetting the
 * password, viewing and editing the profile, changing the avatar, settings and logging out, the
 * about pages, and customer service. Each test checks the toasts, the screens that open next, the
 * stored preferences, and the records in backend.store. Tests seed that store either with register
 * or with the inherited loggedIn. backend.stop() makes the requests that follow fail, so the error
 * toasts can be checked. Typing, tapping and waiting use the inherited helpers.
 */
package com.brareto.outuhotel;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.brareto.outuhotel.activity.AboutOutuA;
import com.brareto.outuhotel.activity.AboutUsA;
import com.brareto.outuhotel.activity.CServiceA;
import com.brareto.outuhotel.activity.ChangeIdA;
import com.brareto.outuhotel.activity.ChangeMailA;
import com.brareto.outuhotel.activity.ChangeNicknameA;
import com.brareto.outuhotel.activity.ChangePassA;
import com.brareto.outuhotel.activity.ChangePhoneNumA;
import com.brareto.outuhotel.activity.FeedBackA;
import com.brareto.outuhotel.activity.InfoA;
import com.brareto.outuhotel.activity.LoginA;
import com.brareto.outuhotel.activity.MainActivity;
import com.brareto.outuhotel.activity.MyOrderA;
import com.brareto.outuhotel.activity.PayDoneA;
import com.brareto.outuhotel.activity.RegisterA1;
import com.brareto.outuhotel.activity.RegisterA2;
import com.brareto.outuhotel.activity.ReplaceA1;
import com.brareto.outuhotel.activity.ReplaceA2;
import com.brareto.outuhotel.activity.SettingsA;
import com.brareto.outuhotel.constants.Url;
import com.brareto.outuhotel.fragment.MyFrag;
import com.brareto.outuhotel.server.Reply;
import com.brareto.outuhotel.server.Store;
import com.brareto.outuhotel.utils.HeadDialog;
import com.brareto.outuhotel.utils.MySP;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the account jobs, each from MyFrag as a user would, against the backend stand-in. */
public class AccountJobsTest extends AppTest {

    // ---- helpers ----

    /** MainActivity on its 我的 tab (MyFrag). */
    private static ActivityController<MainActivity> main() {
        // The extra intentType "3" opens the 我的 tab. setup() takes the activity through create,
        // start and resume, so it is ready for taps.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("intentType", "3")).setup();
    }

    private static MainActivity myTab() {
        // Only the activity is returned and the controller is dropped, so tests that need
        // newIntent or pause call main() instead.
        return main().get();
    }

    /** Waits until the TextView id of a shows s. */
    private static void shows(Activity a, int id, String s) {
        // Polls rather than reading once, because these texts are filled in when a network reply
        // arrives later.
        waitFor(() -> s.equals(text(a, id)));
    }

    /** Types phone and password into LoginA, taps 登录 and returns the toast it brings. */
    private static String tryLogIn(LoginA login, String phone, String password) {
        type(login, R.id.phoneEt, phone);
        type(login, R.id.passwordEt, password);
        return clickToast(login, R.id.loginBtn);
    }

    /**
     * Unlike tryLogIn, this waits for no toast; callers check which screen starts next.
     */
    private static void logIn(LoginA login, String phone, String password) {
        type(login, R.id.phoneEt, phone);
        type(login, R.id.passwordEt, password);
        click(login, R.id.loginBtn);
    }

    /** Hands the finished child's result back to the caller that started it. */
    private static void handBack(Activity caller, Activity child) {
        // The result code is read only after the child has finished. Read any earlier, it would
        // still hold the default.
        waitFor(child::isFinishing);
        // Robolectric does not pass a result from one activity to another by itself. This delivers
        // the child's own intent, result code and data to the caller's onActivityResult.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private InfoA openInfo(MainActivity main, String nickname) {
        // The tap on headRl is made only after the profile has loaded and shows the nickname.
        shows(main, R.id.userName, nickname);
        click(main, R.id.headRl);
        // 110 is the request code the profile screen is started with. handBack later answers
        // exactly that start.
        assertEquals(110, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        InfoA info = next(main, InfoA.class);
        shows(info, R.id.nicknameTv, nickname);
        return info;
    }

    /** As waitFor, letting the clock run too: Picasso hands its pictures over after a short delay. */
    private static void waitTicking(Callable<Boolean> cond) {
        waitFor(() -> {
            // Each poll advances the main looper by 50 ms, so work posted with a delay becomes due
            // while the test is waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return cond.call();
        });
    }

    /** The code the captcha picture on screen shows, once the picture has loaded. */
    private String captchaOnScreen(Activity a, int imageId) {
        waitTicking(() -> ((ImageView) a.findViewById(imageId)).getDrawable() != null);
        // The newest captcha session in the store belongs to the picture on screen. Its code is
        // therefore read from the store rather than from the image.
        return backend.store.captcha(backend.store.lastCaptchaSession());
    }

    /** Whether a worker thread the screen started still runs. */
    private static boolean running(Class<?> screen) {
        // Inner and anonymous classes of a screen are named Screen$something, for example
        // RegisterA1$2. A stack frame in any such class means a thread that screen started is
        // still alive.
        for (StackTraceElement[] trace : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : trace) {
                if (e.getClassName().startsWith(screen.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- 1. register ----

    @Test
    public void register() throws InterruptedException {
        LoginA login = loginFromMyTab(myTab());
        click(login, R.id.regisBtn);
        RegisterA1 r1 = next(login, RegisterA1.class);

        type(r1, R.id.rPhoneEt, "13912345678");
        // The picture code is read only after the image has loaded, so it belongs to the session
        // the screen will send.
        type(r1, R.id.imgCodeEt, captchaOnScreen(r1, R.id.imgCode));
        assertEquals("短信验证码已发送", clickToast(r1, R.id.getCodeBtn));
        // The SMS code is taken from the store, the way a user would read it from the text
        // message.
        type(r1, R.id.rCodeEt, backend.store.phoneCode("13912345678"));
        click(r1, R.id.nextBtn);
        RegisterA2 r2 = next(r1, RegisterA2.class);

        type(r2, R.id.passwordEt1, "abc123");
        type(r2, R.id.passwordEt2, "abc123");
        type(r2, R.id.nickEt, "小红");
        click(r2, R.id.rLoginBtn);
        started(r2, LoginA.class);
        Store.User u = backend.store.userByPhone("13912345678"); // registered before LoginA opens, and it opens once
        assertEquals("abc123", u.password);
        assertEquals("小红", u.nickname);
        // The 300 ms pause gives a second start of LoginA time to be recorded before the check
        // that none followed.
        Thread.sleep(300);
        assertNull(shadowOf(r2).getNextStartedActivity());
        // the nickname reaches the key InfoA's save reads
        assertEquals("小红", MySP.getStringShare(r2, "personInfo", "nickname", ""));
    }

    @Test
    public void registerChecks() {
        loggedIn();
        // A logged-in user already exists, and the refusal below relies on that user's phone
        // number.
        RegisterA1 r1 = Robolectric.buildActivity(RegisterA1.class).setup().get();
        // Keeps the first picture's code so it can be tried again after the picture changes.
        String first = captchaOnScreen(r1, R.id.imgCode);
        // The checks run in this order: an empty phone, a 10-digit phone, a phone not starting
        // with 1, then a missing picture code.
        assertEquals("请输入手机号", clickToast(r1, R.id.getCodeBtn));
        type(r1, R.id.rPhoneEt, "1391234567");
        assertEquals("请输入正确手机号", clickToast(r1, R.id.getCodeBtn));
        type(r1, R.id.rPhoneEt, "23912345678");
        assertEquals("请输入正确手机号", clickToast(r1, R.id.getCodeBtn));
        type(r1, R.id.rPhoneEt, "13912345678");
        assertEquals("请输入完整手机号和图形验证码", clickToast(r1, R.id.getCodeBtn));
        // a new picture is a new session: the old code no longer counts, the shown one does
        String session = backend.store.lastCaptchaSession();
        click(r1, R.id.imgCode);
        String second = captchaOnScreen(r1, R.id.imgCode);
        assertNotEquals(session, backend.store.lastCaptchaSession());
        // If both pictures happen to show the same code, "x" is typed instead, so the wrong-code
        // case still happens.
        type(r1, R.id.imgCodeEt, first.equals(second) ? "x" : first);
        assertEquals("图形验证码错误", clickToast(r1, R.id.getCodeBtn));
        type(r1, R.id.rPhoneEt, "13800000001");
        type(r1, R.id.imgCodeEt, second);
        // 13800000001 is the logged-in user's phone, so the backend refuses it as already
        // registered.
        assertEquals("您已注册，请直接登录", clickToast(r1, R.id.getCodeBtn));
        // None of the refused attempts led the backend to issue an SMS code for the number that
        // was tried.
        assertNull(backend.store.phoneCode("13912345678"));
        waitFor(() -> !running(RegisterA1.class)); // each answer shown, its thread ends

        // The SMS code field is still empty here, so the screen refuses before asking the backend.
        assertEquals("请完整填写注册信息", clickToast(r1, R.id.nextBtn));
        type(r1, R.id.rPhoneEt, "13912345678");
        type(r1, R.id.rCodeEt, "000000");
        // The backend's answer to a wrong SMS code is "error", and the screen shows it as it is
        // and does not move on.
        assertEquals("error", clickToast(r1, R.id.nextBtn));
        assertNull(shadowOf(r1).getNextStartedActivity());
    }

    // ---- 2. log in ----

    private LoginA loginFromMyTab(MainActivity main) {
        // "点击登录" (tap to log in) shows while no one is logged in. In that state headRl leads to
        // LoginA.
        shows(main, R.id.userName, "点击登录");
        click(main, R.id.headRl);
        return next(main, LoginA.class);
    }

    @Test
    public void login() {
        // The user is put straight into the store, which skips the register screens.
        Store.User u = backend.store.register("13800000002", "secret1", "老王");
        ActivityController<MainActivity> mc = main();
        LoginA login = loginFromMyTab(mc.get());
        logIn(login, "13800000002", "secret1");
        // A successful log-in starts MainActivity again and stores the user's uid and key under
        // "uidkey".
        Intent back = started(login, MainActivity.class);
        assertEquals(u.uid, MySP.getStringShare(login, "uidkey", "uid", ""));
        assertEquals(u.key, MySP.getStringShare(login, "uidkey", "key", ""));
        // The intent goes to the MainActivity already running. The 我的 tab is then tapped so it
        // reloads with the new user.
        mc.newIntent(back);
        click(mc.get(), R.id.tv_tab_my);
        shows(mc.get(), R.id.userName, "老王");
    }

    @Test
    public void loginChecks() {
        backend.store.register("13800000002", "secret1", "老王");
        LoginA login = loginFromMyTab(myTab());
        // The checks run in this order: empty fields, a 10-digit phone, a 5-character password, a
        // prefix other than 1, then a wrong password.
        assertEquals("请完整填写用户名和密码", clickToast(login, R.id.loginBtn));
        assertEquals("请输入正确手机号", tryLogIn(login, "1380000000", "secret1"));
        assertEquals("密码长度太短", tryLogIn(login, "13800000002", "12345"));
        assertEquals("请输入正确手机号", tryLogIn(login, "23800000002", "secret1"));
        assertEquals("用户名或密码错误", tryLogIn(login, "13800000002", "secret2"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused log-in leaves no uid stored.
        assertEquals("", MySP.getStringShare(login, "uidkey", "uid", ""));
    }

    // ---- 3. reset the password ----

    @Test
    public void resetPassword() {
        backend.store.register("13800000002", "secret1", "老王");
        LoginA login = loginFromMyTab(myTab());
        click(login, R.id.forgetTv);
        ReplaceA1 p1 = next(login, ReplaceA1.class);
        type(p1, R.id.pPhoneEt, "13800000002");
        captchaOnScreen(p1, R.id.picIv);
        // Tapping the picture starts a new captcha session. The code is read after that tap, so it
        // matches the new picture.
        click(p1, R.id.picIv); // a new picture keeps the phone typed
        type(p1, R.id.pimgCodeEt, captchaOnScreen(p1, R.id.picIv));
        assertEquals("13800000002", text(p1, R.id.pPhoneEt));
        click(p1, R.id.pGetCodeBtn);
        // This step checks no toast, so the test waits until the store has issued the SMS code.
        waitFor(() -> backend.store.phoneCode("13800000002") != null);
        type(p1, R.id.pCodeEt, backend.store.phoneCode("13800000002"));
        click(p1, R.id.pNextReplace);
        ReplaceA2 p2 = next(p1, ReplaceA2.class);
        type(p2, R.id.password1, "newpass9");
        type(p2, R.id.password2, "newpass9");
        click(p2, R.id.replaceBtn);
        // Once the password is replaced, ReplaceA2 opens LoginA, and the new password is then
        // accepted there.
        LoginA again = next(p2, LoginA.class);
        logIn(again, "13800000002", "newpass9");
        started(again, MainActivity.class);
    }

    // ---- 4. profile ----

    @Test
    public void profile() {
        Store.User u = loggedIn();
        // These fields are set directly on the stored user, so the profile load brings them to the
        // screen.
        u.mail = "xm@example.com";
        u.sex = "男";
        u.realName = "李明";
        u.idCard = "110101199001011234";
        InfoA info = openInfo(myTab(), "小明");
        assertEquals("13800000001", text(info, R.id.phoneNum));
        assertEquals("xm@example.com", text(info, R.id.mailTv));
        assertEquals("男", text(info, R.id.tv_gender));
        // The id number shown keeps its first 5 and last 3 characters: 110101199001011234 becomes
        // 11010, then 10 stars, then 234, which is 18 characters in all.
        assertEquals("11010**********234", text(info, R.id.idNumTv));

        // a key from an older log-in is refused; the current one saves and goes to MainActivity
        String key = u.key;
        // newKey replaces the user's key in the store, so the key the app holds is now out of
        // date.
        backend.store.newKey(u);
        assertEquals("请重新登录", clickToast(info, R.id.savePersonBtn));
        // Putting the old key back makes the app's stored key current again.
        u.key = key;
        click(info, R.id.savePersonBtn);
        started(info, MainActivity.class);
        // Saving sends back the values shown on screen, so the stored user is left unchanged.
        assertEquals("xm@example.com", u.mail);
        assertEquals("110101199001011234", u.idCard);
        assertEquals("小明", u.nickname);

        // the back arrow hands MainActivity the 我的 tab
        click(info, R.id.iv_myinfo_back);
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals("3", shadowOf(info).getResultIntent().getStringExtra("intentType"));
    }

    // ---- 5. edits ----

    @Test
    public void editNicknameMailId() {
        Store.User u = loggedIn();
        // A second user already holds this id number, which makes the save below meet the
        // already-bound refusal.
        backend.store.register("13800000005", "123456", "别人").idCard = "110101199001019999";
        InfoA info = openInfo(myTab(), "小明");

        click(info, R.id.nickNameRl);
        ChangeNicknameA nick = next(info, ChangeNicknameA.class);
        type(nick, R.id.nickNameEt, "大明");
        click(nick, R.id.saveNicknameBtn);
        // Each edit screen returns its new value through handBack, and InfoA then shows it.
        handBack(info, nick);
        assertEquals("大明", text(info, R.id.nicknameTv));

        click(info, R.id.mailRl);
        ChangeMailA mail = next(info, ChangeMailA.class);
        type(mail, R.id.mailEt, "dm@example.com");
        click(mail, R.id.saveMailBtn);
        handBack(info, mail);
        assertEquals("dm@example.com", text(info, R.id.mailTv));

        click(info, R.id.idRl);
        ChangeIdA id = next(info, ChangeIdA.class);
        // The "from" extra tells ChangeIdA it was opened from the profile. Opened from PayDoneA,
        // it goes on to MyOrderA instead.
        assertEquals("editIdNum", id.getIntent().getStringExtra("from"));
        type(id, R.id.realName, "王大明");
        type(id, R.id.idcardNum, "110101199001019999");
        assertEquals("身份证号已被绑定", clickToast(id, R.id.saveIdBtn));
        // An id number ending in X is accepted, and its masked form ends in "23X".
        type(id, R.id.idcardNum, "11010119900101123X");
        click(id, R.id.saveIdBtn);
        handBack(info, id);
        assertEquals("11010**********23X", text(info, R.id.idNumTv));

        // the server keeps them: a reload shows them, and saving the profile keeps them
        waitFor(() -> "大明".equals(u.nickname) && "dm@example.com".equals(u.mail));
        // A fresh profile screen loads the values from the backend, not from the screen that
        // changed them.
        InfoA again = openInfo(myTab(), "大明");
        assertEquals("dm@example.com", text(again, R.id.mailTv));
        assertEquals("11010**********23X", text(again, R.id.idNumTv));
        // Saving the whole profile must not overwrite the real name and id number set through
        // ChangeIdA.
        click(again, R.id.savePersonBtn);
        started(again, MainActivity.class);
        assertEquals("王大明", u.realName);
        assertEquals("11010119900101123X", u.idCard);
    }

    @Test
    public void bindIdAfterPaying() {
        loggedIn();
        PayDoneA done = Robolectric.buildActivity(PayDoneA.class,
                new Intent().putExtra("type", "ChargeA").putExtra("price", "100")).setup().get();
        // The bind-id button becomes visible only after a reply arrives, so the test waits before
        // tapping it.
        waitFor(() -> done.findViewById(R.id.withIDBtn).getVisibility() == View.VISIBLE);
        click(done, R.id.withIDBtn);
        ChangeIdA id = next(done, ChangeIdA.class);
        type(id, R.id.realName, "李明");
        type(id, R.id.idcardNum, "110101199001011234");
        click(id, R.id.saveIdBtn);
        started(id, MyOrderA.class);
        assertEquals("110101199001011234", backend.store.userByPhone("13800000001").idCard);
    }

    @Test
    public void editPhoneAndPassword() {
        Store.User u = loggedIn();
        InfoA info = openInfo(myTab(), "小明");

        click(info, R.id.phoneNumRl);
        ChangePhoneNumA phone = next(info, ChangePhoneNumA.class);
        type(phone, R.id.newPhoneNum, "13900000009");
        // The picture code must be read once the image is on screen, or it could belong to an
        // older session.
        type(phone, R.id.picCodeNum, captchaOnScreen(phone, R.id.picCodeIv));
        assertEquals("短信验证码已发送", clickToast(phone, R.id.cGetCodeBtn));
        waitFor(() -> !running(ChangePhoneNumA.class)); // the answer shown, its thread ends
        type(phone, R.id.codeNum, backend.store.phoneCode("13900000009"));
        assertEquals("手机号码修改成功", clickToast(phone, R.id.phoneNumBtn));
        // A successful phone change opens a new InfoA, and its phone field fills in once the
        // reload is answered.
        InfoA reloaded = next(phone, InfoA.class);
        waitFor(() -> !running(ChangePhoneNumA.class));
        shows(reloaded, R.id.phoneNum, "13900000009");
        assertEquals("13900000009", u.phone);

        // The password change starts from the first profile screen, which is still open.
        click(info, R.id.passwordRl);
        ChangePassA pass = next(info, ChangePassA.class);
        type(pass, R.id.password11, "654321");
        type(pass, R.id.password22, "abcdef");
        type(pass, R.id.password33, "abcdef");
        // 654321 is not the current password. 123456, typed next, is the logged-in user's
        // password.
        assertEquals("原密码不正确", clickToast(pass, R.id.savePassBtn));
        type(pass, R.id.password11, "123456");
        assertEquals("修改成功", clickToast(pass, R.id.savePassBtn));
        handBack(info, pass);
        assertEquals("abcdef", u.password);
        assertEquals(u.key, MySP.getStringShare(info, "uidkey", "key", "")); // the new key: the next save is accepted
        click(info, R.id.savePersonBtn);
        started(info, MainActivity.class);
    }

    @Test
    public void refusedEditsStayOpen() {
        Store.User u = loggedIn();
        ChangeMailA mail = Robolectric.buildActivity(ChangeMailA.class).setup().get();
        // This address gets the 请输入有效邮箱 (enter a valid mailbox) toast.
        type(mail, R.id.mailEt, "dm@example");
        assertEquals("请输入有效邮箱", clickToast(mail, R.id.saveMailBtn));
        backend.store.newKey(u); // the screens hold a key from an older log-in: refused
        type(mail, R.id.mailEt, "dm@example.com");
        // With an outdated key the mail screen reports 上传失败 (upload failed), while the nickname
        // screen asks the user to log in again.
        assertEquals("上传失败", clickToast(mail, R.id.saveMailBtn));
        ChangeNicknameA nick = Robolectric.buildActivity(ChangeNicknameA.class).setup().get();
        type(nick, R.id.nickNameEt, "大明");
        assertEquals("请重新登录", clickToast(nick, R.id.saveNicknameBtn));
        // Once the backend stops, both screens report 上传失败 for a network failure.
        backend.stop();
        assertEquals("上传失败", clickToast(mail, R.id.saveMailBtn));
        assertEquals("上传失败", clickToast(nick, R.id.saveNicknameBtn));
        // nothing was saved: neither hands back a change nor keeps one
        assertFalse(mail.isFinishing() || nick.isFinishing());
        // Neither screen stored anything under "personInfo".
        assertEquals("", MySP.getStringShare(mail, "personInfo", "mail", ""));
        assertEquals("", MySP.getStringShare(nick, "personInfo", "nickname", ""));
    }

    @Test
    public void failuresAreTold() {
        loggedIn();
        // These are the phone and SMS code that RegisterA2 reads from the "UserInfo" preferences.
        // Code 000000 was never issued.
        MySP.putStringShare(RuntimeEnvironment.getApplication(), "UserInfo", "phone", "13912345678");
        MySP.putStringShare(RuntimeEnvironment.getApplication(), "UserInfo", "code", "000000");
        RegisterA2 r2 = Robolectric.buildActivity(RegisterA2.class).setup().get();
        type(r2, R.id.passwordEt1, "abc123");
        type(r2, R.id.passwordEt2, "abc123");
        assertEquals("注册失败", clickToast(r2, R.id.rLoginBtn)); // a code never sent

        backend.stop();
        // The same tap, made after the stop, fails at the network instead.
        assertEquals("网络错误", clickToast(r2, R.id.rLoginBtn));
        RegisterA1 r1 = Robolectric.buildActivity(RegisterA1.class).setup().get();
        type(r1, R.id.rPhoneEt, "13912345678");
        type(r1, R.id.imgCodeEt, "1234");
        assertEquals("网络错误", clickToast(r1, R.id.getCodeBtn));
        ReplaceA1 p1 = Robolectric.buildActivity(ReplaceA1.class).setup().get();
        type(p1, R.id.pPhoneEt, "13800000001");
        type(p1, R.id.pimgCodeEt, "1234");
        assertEquals("网络错误", clickToast(p1, R.id.pGetCodeBtn));
        type(p1, R.id.pCodeEt, "123456");
        assertEquals("网络错误", clickToast(p1, R.id.pNextReplace));
        ChangePhoneNumA phone = Robolectric.buildActivity(ChangePhoneNumA.class).setup().get();
        type(phone, R.id.newPhoneNum, "13900000009");
        type(phone, R.id.picCodeNum, "1234");
        // ChangePhoneNumA reports a network failure in English, "net error", while the other
        // screens say 网络错误.
        assertEquals("net error", clickToast(phone, R.id.cGetCodeBtn));
        type(phone, R.id.codeNum, "123456");
        assertEquals("net error", clickToast(phone, R.id.phoneNumBtn));
        assertEquals("网络错误", tryLogIn(Robolectric.buildActivity(LoginA.class).setup().get(), "13800000001", "123456"));
        ChangePassA pass = Robolectric.buildActivity(ChangePassA.class).setup().get();
        type(pass, R.id.password11, "123456");
        type(pass, R.id.password22, "abcdef");
        type(pass, R.id.password33, "abcdef");
        assertEquals("网络错误", clickToast(pass, R.id.savePassBtn));
        assertEquals("上传失败", clickToast(Robolectric.buildActivity(InfoA.class).setup().get(), R.id.savePersonBtn));
        // 我的 tells it too, and its loading dialog goes
        ShadowToast.reset();
        myTab();
        waitFor(() -> ShadowToast.showedToast("无法获取个人信息"));
        // The latest dialog is the loading dialog of 我的, and it has to be closed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- 6. avatar ----

    @Test
    public void avatar() {
        loggedIn();
        InfoA info = openInfo(myTab(), "小明");

        // album, then the crop
        click(info, R.id.changeHeadRl);
        // Tapping changeHeadRl shows the HeadDialog with the album and camera choices.
        HeadDialog dialog = (HeadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.head_dialog_pic).performClick();
        assertTrue(!dialog.isShowing());
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The album hands back a content uri, and InfoA then asks for a crop of that same uri.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Bitmap cropped = cropAndReturn(info, photo);
        // == compares references, so the avatar must be the exact Bitmap the crop returned.
        assertTrue(avatarOf(info) == cropped);

        // camera: the user is asked, refuses, then allows; the camera writes where it is told
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        // The camera permission is denied first, so InfoA has to ask for it.
        shadowOf(info.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(info, R.id.changeHeadRl);
        ((HeadDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.head_dialog_camera).performClick();
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(info).getNextStartedActivity().getAction());
        String[] camera = shadowOf(info).getLastRequestedPermission().requestedPermissions;
        ShadowToast.reset();
        // The request is answered with code 1. A refusal shows the toast and starts no camera.
        info.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未授权，相机不可用", ShadowToast.getTextOfLatestToast());
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        info.onRequestPermissionsResult(1, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent shoot = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // The output uri is the one MediaScan's call hands back, which shows InfoA took it from
        // the media store.
        assertEquals("content://media/external/images/media/8", shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        shadowOf(info).receiveResult(shoot, Activity.RESULT_OK, null);
        // The crop is asked for the file that MediaScan was told to scan, given as a file uri.
        Bitmap shot = cropAndReturn(info, Uri.fromFile(new File(MediaScan.scanned)));
        assertTrue(avatarOf(info) == shot);
    }

    /** The device's media store, as far as a camera Intent needs it: Android has it scan the file the Intent names. */
    public static class MediaScan extends ContentProvider {
        /**
         * Static, so the test can read the path after the provider has handled the call.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Keeps the file path passed in, and returns a fixed content uri under EXTRA_STREAM.
            scanned = arg;
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return b;
        }

        /**
         * The other provider operations report no rows and no changes.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static Bitmap avatarOf(InfoA info) {
        // The cast assumes the avatar view holds a BitmapDrawable, which is what InfoA sets after
        // a crop.
        return ((BitmapDrawable) ((ImageView) info.findViewById(R.id.headRoundPic)).getDrawable()).getBitmap();
    }

    /** Checks the crop InfoA asks for and hands back a cropped picture, as the crop screen does. */
    private static Bitmap cropAndReturn(InfoA info, Uri source) {
        // The checks are that the crop targets the source uri, asks for 300-pixel output and sets
        // return-data, so the Bitmap comes back in the result under "data".
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(source, crop.getData());
        assertEquals(300, crop.getIntExtra("outputX", 0));
        assertTrue(crop.getBooleanExtra("return-data", false));
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bmp));
        return bmp;
    }

    // ---- 7. settings ----

    @Test
    public void settingsCacheAndLogout() throws Exception {
        Store.User a = loggedIn();
        ChangeNicknameA nick = Robolectric.buildActivity(ChangeNicknameA.class).setup().get();
        type(nick, R.id.nickNameEt, "甲");
        click(nick, R.id.saveNicknameBtn);
        // The nickname is changed through its screen, and the test waits until the store holds it.
        waitFor(() -> "甲".equals(a.nickname));

        ActivityController<MainActivity> mc = main();
        shows(mc.get(), R.id.userName, "甲");
        // A 2048-byte file, which the settings screen should show as "2KB".
        try (FileOutputStream f = new FileOutputStream(new File(mc.get().getCacheDir(), "pic.cache"))) {
            f.write(new byte[2048]);
        }
        click(mc.get(), R.id.settings);
        SettingsA settings = next(mc.get(), SettingsA.class);
        // MainActivity is paused, as it would be with SettingsA in front of it.
        mc.pause();
        assertEquals("2KB", text(settings, R.id.cacheSize));
        ShadowToast.reset();
        click(settings, R.id.rl_clean_cache);
        assertEquals(0, settings.getCacheDir().listFiles().length);
        // After clearing, the cache size shows a single space, and exactly one toast appears.
        assertEquals(" ", text(settings, R.id.cacheSize));
        assertEquals(1, ShadowToast.shownToastCount());

        click(settings, R.id.quitBtn);
        // Quitting hides the button, clears the uid, and starts MainActivity with quitFlag 0.
        assertEquals(View.GONE, settings.findViewById(R.id.quitBtn).getVisibility());
        assertEquals("", MySP.getStringShare(settings, "uidkey", "uid", ""));
        Intent quit = shadowOf(settings).getNextStartedActivity();
        assertEquals(0, quit.getIntExtra("quitFlag", -1));
        mc.newIntent(quit).resume();
        shows(mc.get(), R.id.userName, "点击登录");

        // the next user's profile save carries nothing of the user who left
        Store.User b = backend.store.register("13800000003", "123456", "小李");
        // The second user is logged in by writing the preferences directly.
        MySP.putStringShare(settings, "uidkey", "uid", b.uid);
        MySP.putStringShare(settings, "uidkey", "key", b.key);
        InfoA info = openInfo(myTab(), "小李");
        click(info, R.id.savePersonBtn);
        started(info, MainActivity.class);
        // The nickname stays 小李, so the save carried nothing of the first user's "甲".
        assertEquals("小李", b.nickname);
    }

    @Test
    public void logoutFromMyTab() {
        loggedIn();
        ActivityController<MainActivity> mc = main();
        shows(mc.get(), R.id.userName, "小明");
        // quitBtn is visible while someone is logged in and becomes INVISIBLE after quitting.
        assertEquals(View.VISIBLE, mc.get().findViewById(R.id.quitBtn).getVisibility());
        click(mc.get(), R.id.quitBtn);
        assertEquals("", MySP.getStringShare(mc.get(), "uidkey", "uid", ""));
        Intent quit = shadowOf(mc.get()).getNextStartedActivity();
        assertEquals(0, quit.getIntExtra("quitFlag", -1));
        mc.pause().newIntent(quit).resume();
        shows(mc.get(), R.id.userName, "点击登录");
        assertEquals(View.INVISIBLE, mc.get().findViewById(R.id.quitBtn).getVisibility());
    }

    @Test
    public void leavingTheMyTabBeforeItsAnswersShowsNothing() throws Exception {
        Store.User u = loggedIn();
        // Each call names an endpoint, the reply to give it, and how to open the screen that asks
        // for it.
        answerAfterLeaving(Url.GET_USER_INFO, Reply.json(post(u, Url.GET_USER_INFO).toString()), AccountJobsTest::main);
        answerAfterLeaving(Url.GET_BALANCE, Reply.status(0), AccountJobsTest::main);
        answerAfterLeaving(Url.READ_NOTICE_BY_TYPE, Reply.status(1), () -> {
            // The notice-read request is sent only when letter is tapped, so the screen is opened,
            // settled and then tapped.
            ActivityController<MainActivity> mc = main();
            settle();
            click(mc.get(), R.id.letter);
            return mc;
        });
        answerAfterLeaving(Url.GET_USER_INFO, null, AccountJobsTest::main);
    }

    @Test
    public void leavingTheMyTabBeforeTheNoticeCountFails() throws Exception {
        loggedIn();
        answerAfterLeaving(Url.COUNT_NOTICE, null, AccountJobsTest::main);
    }

    // ---- 8. about ----

    @Test
    public void about() {
        MainActivity main = myTab();
        click(main, R.id.aboutRl);
        AboutUsA about = next(main, AboutUsA.class);
        // texts gathers every text under the window, and the company name appears among them.
        assertTrue(texts(about.getWindow().getDecorView()).contains("示例公司"));
        click(about, R.id.aboutUsRl);
        next(about, AboutOutuA.class);
    }

    // ---- 9. customer service and feedback ----

    @Test
    public void serviceAndFeedback() {
        Store.User u = loggedIn();
        MainActivity main = myTab();
        click(main, R.id.kefuRl);
        CServiceA service = next(main, CServiceA.class);
        click(service, R.id.callServiceRl);
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The service call uses ACTION_CALL with a tel: uri, so it dials without an extra
        // confirmation screen.
        assertEquals("tel:10010", call.getDataString());

        click(service, R.id.feedBackRl);
        FeedBackA feedback = next(service, FeedBackA.class);
        type(feedback, R.id.feedBackEt, "房间很干净");
        assertEquals("意见提交成功", clickToast(feedback, R.id.handInBtn));
        assertTrue(feedback.isFinishing());
        // Each stored feedback entry holds the uid followed by the text.
        String[] stored = backend.store.feedback().get(0);
        assertEquals(u.uid + ":房间很干净", stored[0] + ":" + stored[1]);
    }
}
