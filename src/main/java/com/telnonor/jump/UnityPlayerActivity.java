/*
 * Hosts the Unity player inside a frame layout and forwards lifecycle, memory, focus, key and
 * touch events to it. Public methods handle payment, guest login, sharing, ads and stats requests,
 * and send results back through UnitySendMessage to the object named SDKCallback. onCreate must
 * run first: it creates the player, installs the activity as the default uncaught exception
 * handler, starts the billing price query that fills skuJson, and creates and loads the video,
 * banner, exit and interstitial ads that the SDK methods later use. Shop ids 1001 to 1006 tie the
 * SKU list, prices, diamond counts and stat ids together across the lookup methods.
 */
package com.telnonor.jump;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.mtjstatsdk.StatSDKService;
import com.baidu.mtjstatsdk.game.BDGameSDK;
import com.duapps.ad.AdError;
import com.duapps.ad.AdSize;
import com.duapps.ad.BannerAdListener;
import com.duapps.ad.BannerAdView;
import com.duapps.ad.InterstitialAd;
import com.duapps.ad.InterstitialListener;
import com.duapps.ad.games.ExitSceneAd;
import com.duapps.ad.video.AdResult;
import com.duapps.ad.video.DuVideoAd;
import com.duapps.ad.video.DuVideoAdListener;
import com.duapps.ad.video.DuVideoAdsManager;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.dortavia.android.sdk.bean.PayError;
import com.dortavia.android.sdk.google.IabHelper;
import com.dortavia.android.sdk.google.SkuDetails;
import com.dortavia.android.sdk.task.PayInfo;
import com.dortavia.android.sdk.task.DortaviaPayListener;
import com.dortavia.android.sdk.task.DortaviaPayTask;
import com.dortavia.android.sdk.task.YCUser;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.mbc.jump4it.R;

public class UnityPlayerActivity extends FragmentActivity implements Thread.UncaughtExceptionHandler{
    private static final String TAG = "UnityPlayerActivity";
    protected UnityPlayer mUnityPlayer;
    /**
     * JSON array of ShopDiamond entries with store prices. initProduct writes it once the billing
     * query succeeds, and SDKGetDiamondPrice reads it; it stays null until then.
     */
    String skuJson;
    /**
     * This order sets the order of entries in skuJson, and each name must also appear in the
     * switch in initProduct and in getSKU.
     */
    List<String> skus = Arrays.asList("50_diamonds","260_diamonds","550_diamonds","1200_diamonds","3500_diamonds","9000_diamonds");
    // Handler that was installed before this activity replaced it
    private Thread.UncaughtExceptionHandler defaultHandler;
    @Override
    protected void onCreate(Bundle bundle) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(R.layout.activity_main);
        frameLayout = findViewById(R.id.frame);
        // The frame holds the Unity view and is also the parent the banner ad gets attached to.
        frameLayout.addView(mUnityPlayer);
        // Saved before being replaced, so uncaughtException can pass errors on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mUnityPlayer.requestFocus();
        Log.i(TAG, "onCreate: ");
        StatSDKService.setLogSenderDelayed(10, Conf.APPKEY);
        // Each init starts its own asynchronous load; the SDK methods that use these ads rely on
        // them having run.
        initProduct();
        initVideoAds();
        initBanner();
        initExit();
        initInter();
    }

    private void initProduct() {
        IabHelper iabHelper = new IabHelper(this);
        // Setup runs asynchronously, and the inventory is queried only on success; a failed setup
        // leaves skuJson null without notice.
        iabHelper.startSetup(setupResult -> {
            if (setupResult.isSuccess()) {
                try {
                    // Queries details for all names in skus; if another async billing operation is
                    // running, the call throws and the exception is only printed.
                    iabHelper.queryInventoryAsync(true, skus, null, (queryResult, inventory) -> {
                        if (queryResult.isSuccess()) {
                            List<ShopDiamond> shopDiamonds = new ArrayList<>();
                            for (String s : skus) {
                                SkuDetails skuDetails = inventory.getSkuDetails(s);
                                // One missing SKU abandons the whole callback, so skuJson keeps
                                // its previous value rather than holding a partial list.
                                if (skuDetails == null) {
                                    return;
                                }
                                BigDecimal priceMicros = new BigDecimal(skuDetails.getPriceAmountMicros());
                                BigDecimal microsPerUnit = new BigDecimal(1000000);
                                // Micros are divided by one million and fixed to two decimals,
                                // then turned into a double; for example, 4990000 becomes 4.99 and
                                // 1000000 becomes 1.00.
                                double amount = priceMicros.divide(microsPerUnit).setScale(2).doubleValue();
                                // The currency code is joined with no separator, and the double
                                // drops trailing zeros, so USD with 1.00 gives "USD1.0" while 0.99
                                // gives "USD0.99".
                                String price = skuDetails.getPriceCurrencyCode() + amount;
                                ShopDiamond shopDiamond = null;
                                // Maps each SKU to shop ids 1001 to 1006 and its diamond count,
                                // matching getSKU, getMoney and getVirtualAmount; a SKU without a
                                // case would add null to the list.
                                switch (s) {
                                    case "50_diamonds":
                                        shopDiamond = new ShopDiamond("1001", "diamond1", "钻石", 50, price, "");
                                        break;
                                    case "260_diamonds":
                                        shopDiamond = new ShopDiamond("1002", "diamond2", "钻石", 260, price, "");
                                        break;
                                    case "550_diamonds":
                                        shopDiamond = new ShopDiamond("1003", "diamond3", "钻石", 550, price, "");
                                        break;
                                    case "1200_diamonds":
                                        shopDiamond = new ShopDiamond("1004", "diamond4", "钻石", 1200, price, "");
                                        break;
                                    case "3500_diamonds":
                                        shopDiamond = new ShopDiamond("1005", "diamond5", "钻石", 3500, price, "");
                                        break;
                                    case "9000_diamonds":
                                        shopDiamond = new ShopDiamond("1006", "diamond6", "钻石", 9000, price, "");
                                        break;
                                }
                                shopDiamonds.add(shopDiamond);
                            }
                            skuJson = new Gson().toJson(shopDiamonds);
                        }
                    });
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null until initProduct's query has completed successfully.
     */
    public String SDKGetDiamondPrice() {
        return skuJson;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Keeps getIntent returning the newest intent, since this activity instance is reused
        // rather than recreated.
        setIntent(intent);
        Log.i(TAG, "onNewIntent: ");
    }
    @Override protected void onDestroy() {
        // Unity is shut down before the activity's own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }
    @Override protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        StatSDKService.onPause(this, Conf.APPKEY);
        Log.i(TAG, "onPause: ");
        // Asks the game to save its data on every pause, since the process may be killed while in
        // the background.
        UnityPlayer.UnitySendMessage("SDKCallback", "SDKCallbackSaveData", "");


    }
    @Override protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        StatSDKService.onResume(this, Conf.APPKEY);
        Log.i(TAG, "onResume: ");

    }
    @Override protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
        Log.i(TAG, "onStart: ");
    }
    @Override protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
        Log.i(TAG, "onStop: ");
    }
    @Override public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
        Log.i(TAG, "onLowMemory: ");
    }
    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i(TAG, "onTrimMemory: ");
        // Only the critical running level is passed on to Unity as a low-memory signal; other
        // levels are only logged.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
            Log.i(TAG, "onTrimMemory: 111");
        }
    }
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged: ");
    }
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events are routed to onKeyMultiple, which isn't overridden here, so they
        // are injected into Unity directly.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyUp: ");
        // Every key, including Back, goes to Unity, and Unity's return value decides whether the
        // event counts as handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown: ");
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event) {
        Log.i(TAG, "onGenericMotionEvent: ");
        return mUnityPlayer.injectEvent(event);
    }


    /**
     * Opens a share chooser for the image file at path together with a fixed text; the file is
     * passed as a file URI.
     */
    public void SDKShare(String path)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "this is a game");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        share.setType("image/*");
        startActivity(Intent.createChooser(share, "Share"));
    }

    /**
     * Resumes the Unity player and reports window focus as gained.
     */
    private void initBack() {
        Log.i(TAG, "initBack: ");
        mUnityPlayer.resume();
        mUnityPlayer.windowFocusChanged(true);
    }

    /**
     * The orderId argument is a shop id; "1002", for example, selects price "4.99", SKU
     * "260_diamonds" and 260 diamonds. The order id sent to the store is generated fresh.
     */
    public void SDKPay(String id, String orderId)
    {
        PayInfo info = new PayInfo();
        info.setMoney(getMoney(orderId));
        info.setProductName("测试商品");
        info.setSKU(getSKU(orderId));
        // Seven characters of a random UUID followed by the current time in milliseconds.
        info.setOrderId(UUID.randomUUID().toString().substring(0, 7).replace("-", "") + System.currentTimeMillis());
        // The recharge request is reported before payment starts; success is reported later with
        // the paid order id.
        BDGameSDK.onRechargeRequest(info.getOrderId(), info.getSKU(), Double.valueOf(info.getMoney()), getVirtualAmount(orderId), 101, Conf.APPKEY);
        DortaviaPayTask.pay(this, info, new DortaviaPayListener() {
            @Override
            public void onSuccesses(PayInfo paidInfo) {
                // Unity gets back the shop id it passed in and is then asked to save, before the
                // recharge success and an event such as "charge_2" for 1002 are recorded.
                UnityPlayer.UnitySendMessage("SDKCallback", "SDKCallbackPay", orderId);
                UnityPlayer.UnitySendMessage("SDKCallback", "SDKCallbackSaveData", "");
                BDGameSDK.onRechargeSuccess(paidInfo.getOrderId(), Conf.APPKEY);
                StatSDKService.onEvent(getApplicationContext(), "charge_"+getPayID(orderId), "test", Conf.APPKEY);
            }

            @Override
            public void onFailed(PayError error) {
                // A failure only shows a toast; no message is sent to Unity.
                Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Diamond count per shop id; any other id gives 0.
     */
    private int getVirtualAmount(String id) {
        int amount = 0;
        switch (id) {
            case "1001":
                amount = 50;
                break;
            case "1002":
                amount = 260;
                break;
            case "1003":
                amount = 550;
                break;
            case "1004":
                amount = 1200;
                break;
            case "1005":
                amount = 3500;
                break;
            case "1006":
                amount = 9000;
                break;
        }
        return amount;
    }

    /**
     * Builds a guest user whose sign is the stored device id, or a random UUID if that is empty,
     * and sends the user's string form to SDKCallbackSignIn.
     */
    public void SDKGuestLogin() {
        YCUser user = new YCUser();
        user.setUserId("1");
        user.setSign(MacUtils.getMacAddress(getApplicationContext()));
        user.setPlatform("0");
        if (TextUtils.isEmpty(user.getSign())) {
            user.setSign(UUID.randomUUID().toString());
        }
        Log.i("123", user.toString());
        UnityPlayer.UnitySendMessage("SDKCallback", "SDKCallbackSignIn", user.toString());
    }

    public void SDKBind(String orderId)
    {

    }

    public void SDKHasLogin()
    {

    }

    public void SDKFacebookLogin()
    {
    }

    public void SDKTwitterLogin()
    {

    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // If no handler was installed before this one, the exception goes no further.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread,throwable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String SDKGetMacAddress()
    {
        // The same identifier that MyApp registers as the stats account.
        String mac = MacUtils.getMacAddress(getApplicationContext());
        Log.i(TAG, mac);
        return mac;
    }


    public void SDKAdsRevive()
    {
        StatSDKService.onEvent(this, "advCLick", "test", Conf.APPKEY);
    }

    private InterstitialAd iad;

    /**
     * The interstitial starts loading at once. After each dismissal it loads the next one and
     * tells Unity through SDKAdsInterstitialFinish.
     */
    private void initInter() {
        iad = new InterstitialAd(getApplicationContext(),162771);
        iad.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onAdReceive() {

            }

            @Override
            public void onAdFail(int i) {

            }

            @Override
            public void onAdPresent() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed() {
                iad.load();
                UnityPlayer.UnitySendMessage("SDKCallback","SDKAdsInterstitialFinish","");
            }
        });
        iad.load();
    }

    public void SDKCallAdsInterstitial()
    {
        // The event is recorded whether or not an ad is shown; when none is ready, a load starts
        // and Unity gets no finish message for this call.
        StatSDKService.onEvent(this, "advCLick", "test", Conf.APPKEY);
        runOnUiThread(()->{
            if (iad.isReadyToShow())
                iad.show();
            else{
                iad.load();
            }
        });
    }
    private BannerAdView bannerAd;
    FrameLayout frameLayout ;
    /**
     * Creates the banner and starts loading it without attaching it; SDKCallAdsBanner later adds
     * it to the frame.
     */
    private void initBanner()
    {
        bannerAd = new BannerAdView(this);
        bannerAd.setBannerListener(new BannerAdListener() {
            @Override
            public void onError(String s) {
                Log.i(TAG, "onBannerError"+s);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onClick() {

            }
        });
        bannerAd.setPlacementIdAndLoad(162768);
        bannerAd.load();
    }

    public void SDKCallAdsBanner()
    {
        StatSDKService.onEvent(this, "advCLick", "test", Conf.APPKEY);
        runOnUiThread(()->{
            AdSize adSize = bannerAd.getAdSize();
            if (adSize!=null){
                // A view can have only one parent, so the banner is detached before being re-added
                // with new layout params.
                if (bannerAd.getParent()!=null){
                    frameLayout.removeView(bannerAd);
                }
                // Sized to the ad's pixel dimensions and pinned to the bottom of the frame; with
                // no ad size yet, nothing is shown.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adSize.getWidthInPixels(this),adSize.getHeightInPixels(this));
                params.gravity = Gravity.BOTTOM;
                frameLayout.addView(bannerAd,params);
            }
        });
    }

    private ExitSceneAd mExitSceneAd;

    private void initExit()
    {
        // The activity is finished only from this ad's onExit callback, not by SDKEndGame itself.
        mExitSceneAd = new ExitSceneAd(this, 162773);
        mExitSceneAd.setAdListener(new ExitSceneAd.ExitSceneAdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdPresent() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onAdFail(int errorCode) {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onExit() {
                finish();
            }
        });
    }

    public void SDKEndGame()
    {
        runOnUiThread(()->{
            // Runs on the UI thread because showing the ad touches views.
            mExitSceneAd.show();
        });
    }

    public void SDKCloseBanner()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaches the banner if it is shown and starts a new load, so the next
                // SDKCallAdsBanner attaches it again.
                if (bannerAd.getParent() !=null){
                    frameLayout.removeView(bannerAd);
                }
                bannerAd.load();
            }
        });
    }
    DuVideoAd duVideoAd;

    private void initVideoAds()
    {
        // The video ad reloads after each end, and only a view counted as successful sends
        // SDKAdsVideoFinish to Unity.
        duVideoAd = DuVideoAdsManager.getVideoAd(this, 162769);
        duVideoAd.addListener(new DuVideoAdListener() {
            @Override
            public void onAdStart() {

            }

            @Override
            public void onAdError(AdError adError) {

            }

            @Override
            public void onAdEnd(AdResult adResult) {
                duVideoAd.load();
                if(adResult.isSuccessfulView()){
                    UnityPlayer.UnitySendMessage("SDKCallback","SDKAdsVideoFinish","");
                }
            }

            @Override
            public void onAdPlayable() {

            }
        });
        duVideoAd.load();
    }

    public void SDKCallAdsVideo()
    {
        StatSDKService.onEvent(this, "advCLick", "test", Conf.APPKEY);
        runOnUiThread(()->{
            // If the video isn't playable yet, a load starts instead, and Unity gets no finish
            // message for this call.
            if (duVideoAd!=null && duVideoAd.isAdPlayable()){
                duVideoAd.playAd(this);
            } else {
                if (duVideoAd!=null){
                    duVideoAd.load();
                }
            }

        });
    }

    public void onTrackAction(String action){
        Log.i("wappier",action);
    }

    /**
     * Indexes 0 to 2 map to page names; any other index reports a page with an empty name.
     */
    public void SDKOnPageStart(int index)
    {
        String name="";
        switch (index)
        {
            case 0:
                name = "castle";
                break;
            case 1:
                name = "island";
                break;
            case 2:
                name = "mountain";
                break;
        }
        StatSDKService.onPageStart(this, name, Conf.APPKEY);
    }

    /**
     * Uses the same index mapping as SDKOnPageStart, so start and end calls pair up under one
     * name.
     */
    public void SDKOnPageEnd(int index)
    {
        String name="";
        switch (index)
        {
            case 0:
                name = "castle";
                break;
            case 1:
                name = "island";
                break;
            case 2:
                name = "mountain";
                break;
        }
        StatSDKService.onPageEnd(this, name, Conf.APPKEY);
    }

    public boolean switchStatus()
    {
        return false;

    }

    /**
     * Records given-away diamonds as a zero-price recharge with SKU "giving", reporting the
     * request and its success back to back under one generated order id.
     */
    public void SDKDiamondOutput(int index ,int value)
    {
        String orderId = UUID.randomUUID().toString().substring(0, 7).replace("-", "") + System.currentTimeMillis();
        BDGameSDK.onRechargeRequest(orderId, "giving", 0.00, value, 101, Conf.APPKEY);
        BDGameSDK.onRechargeSuccess(orderId, Conf.APPKEY);
    }

    /**
     * Index 0 to 2 picks the item name reported with value; other indexes report an empty name.
     */
    public void SDKOnPurchase(int value,int index)
    {
        String name="";
        switch (index)
        {
            case 0:
                name = "Char";
                break;
            case 1:
                name = "Energy";
                break;
            case 2:
                name = "revive";
                break;
        }
        BDGameSDK.onPurchase(name, 1, value, Conf.APPKEY);
    }

    public void SDKOnCharacterUse(int index)
    {
        // Event names carry the index; for example, index 3 gives "use_char_3".
        StatSDKService.onEvent(this, "use_char_"+index, "test", Conf.APPKEY);
    }
    public void SDKFriend(String url)
    {

    }

    public void setShowAdV(boolean value){

    }


    public void changeStatus(boolean status){
    }

    public boolean showSwitch(){
        return false;
    }

    public void SDKShowMBCSign(String userId){

    }

    public void showMbcDialog(){

    }

    public String SDKVersion(){
        // Reads the installed version name; "1.1.1" is returned only if the package lookup fails.
        try{
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        }catch(PackageManager.NameNotFoundException e){
            return "1.1.1";
        }
    }

    /**
     * Returned as a string; SDKPay stores it in PayInfo and parses it with Double.valueOf for the
     * recharge report. Unknown ids give "0".
     */
    public String getMoney(String id) {
        String price = "0";
        switch (id) {
            case "1001":
                price = "0.99";
                break;
            case "1002":
                price = "4.99";
                break;
            case "1003":
                price = "9.99";
                break;
            case "1004":
                price = "19.99";
                break;
            case "1005":
                price = "49.99";
                break;
            case "1006":
                price = "99.99";
                break;
        }

        return price;
    }

    /**
     * Stat suffix per shop id, used in the charge_ event name; unknown ids give "0".
     */
    public String getPayID(String id) {
        String pid = "0";
        switch (id) {
            case "1001":
                pid = "1";
                break;
            case "1002":
                pid = "2";
                break;
            case "1003":
                pid = "3";
                break;
            case "1004":
                pid = "4";
                break;
            case "1005":
                pid = "5";
                break;
            case "1006":
                pid = "6";
                break;
        }
        return pid;
    }

    /**
     * Store SKU per shop id, matching the skus list; unknown ids give "0".
     */
    private String getSKU(String id) {
        String sku = "0";
        switch (id) {
            case "1001":
                sku = "50_diamonds";
                break;
            case "1002":
                sku = "260_diamonds";
                break;
            case "1003":
                sku = "550_diamonds";
                break;
            case "1004":
                sku = "1200_diamonds";
                break;
            case "1005":
                sku = "3500_diamonds";
                break;
            case "1006":
                sku = "9000_diamonds";
                break;
        }
        return sku;
    }
}
