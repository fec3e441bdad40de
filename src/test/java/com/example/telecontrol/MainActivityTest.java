/*
 * Robolectric tests that drive MainActivity through its lifecycle and check tabs, intents, back
 * presses, status-bar flags and the ad flow against a MockWebServer. setUp points the AD_FLAG_URL
 * meta-data at the server, whose dispatcher answers every request with the current reply, so a
 * test changes the answer by assigning reply before launch. Ad decisions are observed through log
 * lines: the stub SDK's AD_SHOWN and "ad SDK started", and a line containing "onResponse". Pages
 * are found by the fragment tags mControl, mBalance, mLight and mMine, and the main looper is only
 * run by hand through idle and idleFor.
 */
package com.example.telecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.example.telecontrol.ui.fragment.ControlFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Channel-keyed flags, all true; the other replies come from it by text replacement, so its
     * exact spacing must be kept or those replace calls silently change nothing.
     */
    private static final String ALL_TRUE = "{\"huawei\": true, \"xiaomi\": true, \"oppo\": true,"
            + " \"vivo\": true, \"qq\": true, \"q360\": true, \"wandoujia\": true, \"baidu\": true, \"meizu\": true}";
    /**
     * Default reply; channelFalseShowsNoAd relies on it giving no ad for the app's channel.
     */
    private static final String VIVO_FALSE = ALL_TRUE.replace("\"vivo\": true", "\"vivo\": false");
    /**
     * Must equal the stub's log text for the code id the app loads, so a changed code id makes
     * every ad assertion fail.
     */
    private static final String AD_SHOWN = "full-screen video ad 948394659 shown";

    private final MockWebServer server = new MockWebServer();
    /**
     * Assigned on the test thread and read on MockWebServer's dispatcher thread, hence volatile.
     */
    private volatile String reply = VIVO_FALSE;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(reply);
            }
        });
        server.start();
        // Written into the package manager's copy of the meta-data that MyUtils.getAppMetaData
        // reads, so it has to happen before any launch.
        setMetaData("AD_FLAG_URL", server.url("/ad_flag.json").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    // Launch

    @Test
    public void launcherOpensHomeTabUnderLightStatusBar() {
        Context context = RuntimeEnvironment.getApplication();
        // Checks that the manifest's launcher intent targets MainActivity, so the rest tests the
        // real first screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = launch().get();
        assertTrue(radio(activity, R.id.rb_sy).isChecked());
        assertTrue(fragment(activity, "mControl") instanceof ControlFragment);
        assertTrue(shown(activity, "mControl"));
        // Counting views that read tab_control under the container catches a second
        // ControlFragment stacked on the first.
        assertEquals(1, pagesNamed(activity, R.string.tab_control));
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Each flag is masked on its own, since other bits may also be set.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
    }

    // Tabs

    @Test
    public void tabsShowTheirOwnPageCreatedOnce() {
        MainActivity activity = launch().get();
        click(activity, R.id.rb_balance);
        assertTrue(shown(activity, "mBalance"));
        assertFalse(shown(activity, "mControl"));
        // Kept so the later click can prove that the page instance is reused, not rebuilt.
        Fragment balance = fragment(activity, "mBalance");

        click(activity, R.id.rb_sy);
        assertTrue(shown(activity, "mControl"));
        assertFalse(shown(activity, "mBalance"));
        click(activity, R.id.rb_balance);
        assertSame(balance, fragment(activity, "mBalance"));

        // checkMoudle takes a tab index: 2 selects the light tab, and 3 and 4 both show the mine
        // page, with 4 also checking rb_me.
        activity.checkMoudle(2);
        // Fragment transactions commit through the main looper, so idle runs them before each
        // check.
        idle();
        assertTrue(radio(activity, R.id.rb_light).isChecked());
        assertTrue(shown(activity, "mLight"));
        activity.checkMoudle(3);
        idle();
        assertTrue(shown(activity, "mMine"));
        assertFalse(shown(activity, "mLight"));
        activity.checkMoudle(4);
        idle();
        assertTrue(radio(activity, R.id.rb_me).isChecked());
        assertTrue(shown(activity, "mMine"));
    }

    @Test
    public void recreationKeepsOneHomePageAndTheRestoredTab() {
        ActivityController<MainActivity> controller = launch();
        click(controller.get(), R.id.rb_light);
        // Rebuilds the activity from its saved state; the restored fragment manager already holds
        // the pages, so the activity must not add another control page.
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        assertTrue(radio(activity, R.id.rb_light).isChecked());
        assertTrue(shown(activity, "mLight"));
        assertFalse(shown(activity, "mControl"));
        assertEquals(1, pagesNamed(activity, R.string.tab_control));
    }

    // Flag intent

    @Test
    public void onlyFlagTwoOpensTheLightTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo info = context.getPackageManager()
                .getActivityInfo(new ComponentName(context, MainActivity.class), 0);
        // onNewIntent reaches an existing instance only in a non-standard launch mode, so the
        // newIntent calls below match real launches only under this.
        assertNotEquals(ActivityInfo.LAUNCH_MULTIPLE, info.launchMode);

        ActivityController<MainActivity> controller = launch();
        controller.newIntent(new Intent().putExtra("flag", 1));
        // Neither flag 1 nor an intent without a flag may leave the home tab.
        controller.newIntent(new Intent());
        idle();
        assertTrue(shown(controller.get(), "mControl"));
        assertFalse(shown(controller.get(), "mBalance"));

        controller.newIntent(new Intent().putExtra("flag", 2));
        idle();
        assertTrue(radio(controller.get(), R.id.rb_light).isChecked());
        assertTrue(shown(controller.get(), "mLight"));
        assertFalse(shown(controller.get(), "mControl"));
    }

    // Back twice to exit (a second press within 2 s would end the test's process)

    @Test
    public void backShowsToastAndCountsAsFirstAgainAfterTwoSeconds() {
        MainActivity activity = launch().get();
        pressBack(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Waiting the full 2000 ms makes the next press count as a first press again, so it shows
        // a second toast instead of exiting.
        idleFor(2000);

        pressBack(activity);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        idleFor(2000);
    }

    // Ad on resume

    @Test
    public void channelFalseShowsNoAd() throws Exception {
        launch();
        assertNoAdAfterReply();
    }

    @Test
    public void aMissingKeyShowsNoAd() throws Exception {
        // The leading comma is part of the match, so dropping the last entry leaves valid JSON
        // ending in "baidu": true}.
        reply = ALL_TRUE.replace(", \"meizu\": true", "");
        launch();
        assertNoAdAfterReply();
    }

    @Test
    public void unreachableServerShowsTheAd() throws Exception {
        // With the server down the request fails, and the app still shows the ad.
        server.shutdown();
        launch();
        assertTrue(awaitLog(AD_SHOWN));
    }

    @Test
    public void channelNotInTheReplyShowsTheAd() {
        reply = ALL_TRUE.replace("true", "false");
        // Every listed channel is false, but this channel is absent from the reply, which also
        // shows the ad.
        setMetaData("UMENG_CHANNEL", "googleplay");
        launch();
        assertTrue(awaitLog(AD_SHOWN));
    }

    @Test
    public void onlyAResumeAfterStopAsksAgain() throws Exception {
        ActivityController<MainActivity> controller = launch();
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        controller.pause().resume();
        // takeRequest gives null when nothing arrives within the wait; a resume without a stop
        // must send no request.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        controller.pause().stop().restart().start().resume();
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
    }

    @Test
    public void channelTrueShowsTheAdWhoseCloseLetsAResumeAskAgainAfterTwoSeconds() throws Exception {
        reply = ALL_TRUE;
        ActivityController<MainActivity> controller = launch();
        // The request from the first resume.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        assertTrue(awaitLog(AD_SHOWN));
        // The ad covers this screen until it closes; coming back from it asks for no other ad.
        controller.pause().stop();
        // Runs the stub's delayed show, complete and close callbacks, which the app takes as the
        // ad closing.
        idleFor(TTFullScreenVideoAd.VIDEO_MILLIS);
        controller.restart().start().resume();
        // A return within two seconds of the close sends no request.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        idleFor(2000);
        controller.pause().resume();
        // Once two seconds have passed, even a resume without a stop asks again, unlike in
        // onlyAResumeAfterStopAsksAgain.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
    }

    // The ad SDK starts with the views, once, and again after MainActivity is destroyed

    @Test
    public void adSdkStartsOncePerLivingMainActivity() {
        // Ending with a destroyed MainActivity makes the next launch start the SDK, whatever
        // earlier tests left in AdUtil's static flag.
        launch().pause().stop().destroy();
        ShadowLog.clear();
        launch();
        assertTrue(hasLog("ad SDK started"));
        ShadowLog.clear();
        // The previous activity is still alive, so this launch finds the SDK started and logs
        // nothing.
        launch();
        assertFalse(hasLog("ad SDK started"));
    }

    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work that the setup lifecycle posted, such as the first fragment commit, before the
        // test looks.
        idle();
        return controller;
    }

    private static void setMetaData(String key, String value) {
        Context context = RuntimeEnvironment.getApplication();
        // Assumes the manifest declares meta-data; otherwise metaData is null and putString
        // throws.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    private static void idle() {
        // Runs tasks that are due now without moving the looper clock; idleFor moves it so delayed
        // posts can run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean hasLog(String text) {
        // Matches by substring in any tag or level logged since the last ShadowLog.clear.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the app logs text, for 5 s at most. */
    private static boolean awaitLog(String text) {
        // A wall-clock deadline, because OkHttp's callback runs on a real background thread while
        // the main looper must be polled.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (hasLog(text)) {
                return true;
            }
            try {
                // Gives the network thread time between looper runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    private static void assertNoAdAfterReply() throws InterruptedException {
        // Waits until the reply is handled, then allows 300 ms and one more idle so any ad the
        // reply caused would already be logged.
        assertTrue(awaitLog("onResponse"));
        Thread.sleep(300);
        idle();
        assertFalse(hasLog(AD_SHOWN));
    }

    private static RadioButton radio(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static void click(MainActivity activity, int id) {
        radio(activity, id).performClick();
        idle();
    }

    private static void pressBack(MainActivity activity) {
        // A full press, down then up, so a handler on either half sees it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Fragment fragment(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static boolean shown(MainActivity activity, String tag) {
        Fragment fragment = fragment(activity, tag);
        // null means the page was never added; isVisible also needs it added, not hidden, and its
        // view attached to a window.
        return fragment != null && fragment.isVisible();
    }

    /** How many views under the fragment container, shown or hidden, read the given tab's name. */
    private static int pagesNamed(MainActivity activity, int nameId) {
        return countText(activity.findViewById(R.id.fl), activity.getString(nameId));
    }

    private static int countText(View view, String text) {
        // A TextView counts 1 or 0 and is not descended into.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text) ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countText(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }
}
