/*
 * Hosts a four-tab screen whose tabs swap fragments inside R.id.fl, and shows a full-screen video
 * ad when the screen comes back to the foreground. onCheckedChanged hides every fragment it knows
 * of, then adds or shows the chosen one in a single transaction, reusing tagged instances that the
 * fragment manager kept across recreation. The ad path runs from onResume through dealShowAd,
 * which fetches per-channel flags over HTTP, and showSplash, which loads and displays the ad. The
 * isShow and isAdShowing fields carry state between the lifecycle callbacks and the ad listeners.
 * The back key exits only when pressed twice within two seconds.
 */
package com.example.telecontrol;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.example.telecontrol.common.ActivityStackManager;
import com.example.telecontrol.common.MyActivity;
import com.example.telecontrol.ui.fragment.BalanceFragment;
import com.example.telecontrol.ui.fragment.ControlFragment;
import com.example.telecontrol.ui.fragment.LightFragment;
import com.example.telecontrol.ui.fragment.MineFragment;
import com.example.telecontrol.util.AdUtil;
import com.example.telecontrol.util.GetShowAdFlagUtil;
import com.example.telecontrol.util.MyStatusBarUtil;
import com.example.telecontrol.util.MyUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MyActivity implements RadioGroup.OnCheckedChangeListener{

    private RadioGroup mRadioGroup;
    /**
     * Tag for the control fragment. It is static, so every instance shares the same value, and it
     * must match the lookup in initView for a recreated fragment to be found again.
     */
    private static String homepage = "mControl";
    private ControlFragment mControlFragment;
    private BalanceFragment mBalanceFragment;
    private LightFragment mLightFragment;
    private MineFragment mMineFragment;
    private FragmentManager fm;
    FragmentTransaction mTransaction;
    private FragmentTransaction transaction;

    private boolean isInitStart = true;
    private List<Fragment> mFragments = new ArrayList<>();

    int mFlag;

    private RadioButton rb_control, rb_mine, rb_light, rb_balance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("进入主页");
        setContentView(R.layout.activity_main);
        initView();
        initData();
        changeStatusBarTextImgColor(true);
        MyStatusBarUtil.immersive(this);
        MyStatusBarUtil.lightStatusBar(this);
        // Runs only on a fresh start. replace clears everything already added to R.id.fl,
        // including any fragment the initial tab check queued, and leaves this instance as the one
        // held in mControlFragment.
        if (savedInstanceState == null) {
            mControlFragment = new ControlFragment();
            fm.beginTransaction().replace(R.id.fl, mControlFragment, homepage).commit();
        }
    }

    /**
     * Assigns fm before any tab can be checked, because onCheckedChanged begins a transaction on
     * it. The listener is registered first, but it cannot fire until rb_control is checked at the
     * end.
     */
    @Override
    protected void initView() {
        AdUtil.initAd(getApplicationContext());
        mRadioGroup = findViewById(R.id.rg_oper);
        mRadioGroup.setOnCheckedChangeListener(this);
        fm = getSupportFragmentManager();
        mTransaction = fm.beginTransaction();

        rb_control = findViewById(R.id.rb_sy);
        rb_mine = findViewById(R.id.rb_me);
        rb_light = findViewById(R.id.rb_light);
        rb_balance = findViewById(R.id.rb_balance);

        // After recreation the fragment manager still holds fragments added earlier under these
        // tags. Looking them up keeps onCheckedChanged from adding a second copy of each; on a
        // fresh start all four are null.
        mControlFragment = (ControlFragment) fm.findFragmentByTag(homepage);
        mBalanceFragment = (BalanceFragment) fm.findFragmentByTag("mBalance");
        mLightFragment = (LightFragment) fm.findFragmentByTag("mLight");
        mMineFragment = (MineFragment) fm.findFragmentByTag("mMine");
        // Checking the first tab fires onCheckedChanged, which adds or shows the control fragment.
        rb_control.setChecked(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdUtil.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing "flag" extra reads as 0, and only the value 2 is acted on, which switches to
        // the light tab.
        mFlag = intent.getIntExtra("flag", 0);
        if (mFlag == 2) {
            checkMoudle(mFlag);
        }
    }

    /**
     * Maps 0 to 3 onto the four tabs through RadioGroup.check, which fires onCheckedChanged. Any
     * other value is ignored.
     */
    public void checkMoudle(int id) {

        switch (id) {
            case 0:
                mRadioGroup.check(R.id.rb_sy);
                break;
            case 1:
                mRadioGroup.check(R.id.rb_balance);
                break;
            case 2:
                mRadioGroup.check(R.id.rb_light);
                break;
            case 3:
                mRadioGroup.check(R.id.rb_me);
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A new transaction is built on every tab change. Hiding all non-null fragments first
        // means only the one selected below ends up visible.
        transaction = fm.beginTransaction();
        if (mControlFragment != null) transaction.hide(mControlFragment);
        if (mBalanceFragment != null) transaction.hide(mBalanceFragment);
        if (mLightFragment != null) transaction.hide(mLightFragment);
        if (mMineFragment != null) transaction.hide(mMineFragment);
        if (checkedId == R.id.rb_sy) {
            // The first visit to a tab creates and adds its fragment under the same tag that
            // initView looks up; later visits only show the existing instance. The setChecked
            // calls target the button that is already checked, so they cause no further change.
            if (mControlFragment == null) {
                mControlFragment = new ControlFragment();
                transaction.add(R.id.fl, mControlFragment, homepage);
            } else {
                transaction.show(mControlFragment);
                rb_control.setChecked(true);
            }
        } else if (checkedId == R.id.rb_balance) {
            if (mBalanceFragment == null) {
                mBalanceFragment = new BalanceFragment();
                transaction.add(R.id.fl, mBalanceFragment, "mBalance");
            } else {
                transaction.show(mBalanceFragment);
                rb_balance.setChecked(true);
            }
        } else if (checkedId == R.id.rb_light) {
            if (mLightFragment == null) {
                mLightFragment = new LightFragment();
                transaction.add(R.id.fl, mLightFragment, "mLight");
            } else {
                transaction.show(mLightFragment);
                rb_light.setChecked(true);
            }
        } else if (checkedId == R.id.rb_me) {
            if (mMineFragment == null) {
                mMineFragment = new MineFragment();
                transaction.add(R.id.fl, mMineFragment, "mMine");
            } else {
                transaction.show(mMineFragment);
                rb_mine.setChecked(true);
            }
        }
        transaction.commit();
    }


    /**
     * Set by the first back press and cleared by the handler two seconds later; a second press
     * while it is set ends the app.
     */
    private static boolean isExit = false;
    /**
     * Only real messages reach handleMessage. The Runnables posted by the ad listeners run in its
     * place, so they never clear isExit.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses never reach the superclass, so the default back handling is skipped and
        // exit() decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // What 0 is sent after 2000 ms, so the second press has a two-second window to be
            // counted.
            handler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // Sends the task to the background, finishes every activity tracked by
            // ActivityStackManager, then ends the process.
            moveTaskToBack(true);
            ActivityStackManager.getInstance().finishAllActivities();
            System.exit(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * setSystemUiVisibility replaces the whole flag set. true leaves only the light-status-bar
     * flag (dark icons), while false sets SYSTEM_UI_FLAG_VISIBLE, which is 0 and clears every
     * flag.
     */
    public void changeStatusBarTextImgColor(boolean isFirstPager) {
        if (isFirstPager) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_VISIBLE
            );
        }
    }
    /**
     * Gates dealShowAd so that one trip to the background leads to at most one ad request. onStop
     * arms it, unless the stop comes from the ad covering this screen, and onResume disarms it
     * before requesting.
     */
    private boolean isShow = true;
    /**
     * True from the moment the ad is shown until it is closed, so the stop caused by the ad's own
     * screen does not re-arm isShow.
     */
    private boolean isAdShowing = false;
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("TAG", "onResume: 进入到后台");
        isInitStart = false;
        if (!isAdShowing) isShow = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isShow starts true, so the first resume after launch requests an ad. Clearing it before
        // the request means further resumes do nothing until onStop or an ad listener sets it
        // again.
        if (isShow){
            isShow = false;
            dealShowAd();
        }
    }

    /**
     * Loads a full-screen video ad bound to this activity and shows it as soon as it arrives. The
     * load is asynchronous, and a load error only logs, leaving isShow false.
     */
    private void showSplash(){
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(MainActivity.this);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("948394659")
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                System.out.println("请求广告成功");
                // Nothing is shown if no ad came back or the activity is already finishing.
                if (ad == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                // Set before showing, so that the onStop caused by the ad covering this screen
                // sees it.
                isAdShowing = true;
                ad.showFullScreenVideoAd(MainActivity.this);
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    // Clears isAdShowing and re-arms isShow after 2000 ms. Because this activity
                    // resumes as soon as the ad closes, within that delay, that resume does not
                    // request another ad, while a later resume does.
                    @Override
                    public void onAdClose() {
                        System.out.println("跳过广告");
                        isAdShowing = false;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isShow  = true;
                            }
                        },2000);
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion re-arms isShow in the same delayed way as closing does.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isShow = true;
                            }
                        },2000);
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onError(int code, String message) {
                System.out.println("请求广告失败：" + code + " " + message);
            }
        });
    }

    /**
     * Reads the app's channel name from manifest metadata, then asks the server for show-ad flags.
     * A network failure falls back to showing the ad.
     */
    private void dealShowAd() {
        String umeng_channel = MyUtils.getAppMetaData(getApplicationContext(), "UMENG_CHANNEL");
        System.out.println(umeng_channel);
        GetShowAdFlagUtil.getFlag(
                this,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("ok http", "onFailure: ");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSplash();
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Each of the nine getBoolean calls throws a JSONException when its key is
                        // missing or is not a boolean. The catch at the end then swallows it, and
                        // no ad is shown.
                        String result = response.body().string();
                        Log.d("ok http", "onResponse: " + result);
                        try {
                            final JSONObject object = new JSONObject(result);
                            boolean huawei = object.getBoolean("huawei");
                            boolean xiaomi = object.getBoolean("xiaomi");
                            boolean oppo = object.getBoolean("oppo");
                            boolean vivo = object.getBoolean("vivo");
                            boolean qq = object.getBoolean("qq");
                            boolean q360 = object.getBoolean("q360");
                            boolean wandoujia = object.getBoolean("wandoujia");
                            boolean baidu = object.getBoolean("baidu");
                            boolean meizu = object.getBoolean("meizu");
                            Log.d("huawei", ": " + huawei);
                            Log.d("xiaomi", ": " + xiaomi);
                            Log.d("oppo", ": " + oppo);
                            Log.d("vivo", ": " + vivo);
                            Log.d("qq", ": " + qq);
                            Log.d("q360", ": " + q360);
                            Log.d("wandoujia", ": " + wandoujia);
                            Log.d("baidu", ": " + baidu);
                            Log.d("meizu", ": " + meizu);
                            // The ad is loaded from the UI thread; runOnUiThread posts there, or
                            // runs at once if already on it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Channels listed by the server follow its flag; unlisted channels always show the ad
                                    if (object.has(umeng_channel)){
                                        boolean channelShowsAd = false;
                                        try {
                                            // If the value is not a boolean, channelShowsAd stays
                                            // false, so no ad is shown.
                                            channelShowsAd = object.getBoolean(umeng_channel);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (channelShowsAd){
                                            // This code is already on the UI thread, so
                                            // runOnUiThread runs showSplash at once.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showSplash();
                                                }
                                            });
                                        }
                                    }else {
                                        showSplash();
                                    }

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
