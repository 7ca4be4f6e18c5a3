/*
 * Robolectric tests of the game's host activity, covering launch and lifecycle, ads, statistics,
 * sharing, the device id, guest sign-in and Play billing. Billing is served by PlayBillingService,
 * which installPlay registers under Play's component name, so it has to run before the activity
 * that should see it starts. The game's side is seen through log lines: messages under the Unity
 * tag such as "SDKCallback.SDKCallbackPay: 1001", and statistics under their own tag. Billing work
 * runs on real background threads, so the tests poll with waitFor, which idles the main looper
 * between sleeps so that posted results get delivered.
 */
package com.telnonor.jump;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.android.vending.billing.PlayBillingService;
import com.dortavia.android.sdk.google.IabHelper;
import com.dortavia.android.sdk.google.IabResult;
import com.dortavia.android.sdk.task.YCUser;
import com.dortavia.android.sdk.ui.DortaviaPayActivity;
import com.duapps.ad.BannerAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.player.UnityPlayer;

import net.mbc.jump4it.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * The product ids are in shop order; diamondPricesComeFromPlay expects ids 1001 to 1006 to
     * follow this order, with counts of 50 for the first and 9000 for the last.
     */
    private static final List<String> SKUS = Arrays.asList("50_diamonds", "260_diamonds", "550_diamonds", "1200_diamonds", "3500_diamonds", "9000_diamonds");
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the app as the launcher would and runs it through its lifecycle.
     */
    @Test
    public void startsFromTheLauncher() throws Exception {
        // The default handler is saved and replaced by a recorder before launch, so the test can
        // check that whatever handler the activity installs passes a crash on to the earlier one;
        // finally puts the saved handler back.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] caught = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> caught[0] = throwable);
        try {
            // The manifest's launch intent names the start activity, so the test follows the
            // manifest instead of a fixed class.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
            // At startup the statistics account is expected to be set from the device id and the
            // app key, and the ad network is expected to log exactly one line.
            assertTrue(logs("BaiduStat").contains("setAccount " + MacUtils.getMacAddress(app) + " " + Conf.APPKEY));
            assertEquals(1, logs("DuAdNetwork").size());
            FrameLayout frame = controller.get().findViewById(R.id.frame);
            // The Unity player view is expected as the frame's first child, and a banner is added
            // after it.
            assertTrue(frame.getChildAt(0) instanceof UnityPlayer);

            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, caught[0]);

            // Pausing, stopping and destroying the activity is expected to ask the game to save
            // its data, logged as an SDKCallbackSaveData message with an empty argument.
            controller.pause().stop().destroy();
            assertTrue(logs("Unity").contains("SDKCallback.SDKCallbackSaveData: "));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void interstitialShownWhenReadyReportsDismissal() {
        UnityPlayerActivity activity = start();
        activity.SDKCallAdsInterstitial();
        shadowOf(getMainLooper()).idle();
        assertTrue(logs("Unity").contains("SDKCallback.SDKAdsInterstitialFinish: "));
    }

    @Test
    public void bannerSitsAtTheBottomOfTheFrameUntilClosed() {
        UnityPlayerActivity activity = start();
        FrameLayout frame = activity.findViewById(R.id.frame);
        activity.SDKCallAdsBanner();
        // The banner is expected as the frame's second child, 320 by 50 dp at the activity's
        // density and at the bottom of the frame.
        View banner = frame.getChildAt(1);
        assertTrue(banner instanceof BannerAdView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(Math.round(320 * density), params.width);
        assertEquals(Math.round(50 * density), params.height);

        // Closing the banner removes it and leaves only the player view.
        activity.SDKCloseBanner();
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void seenVideoReportsToTheGame() {
        UnityPlayerActivity activity = start();
        activity.SDKCallAdsVideo();
        shadowOf(getMainLooper()).idle();
        assertTrue(logs("Unity").contains("SDKCallback.SDKAdsVideoFinish: "));
    }

    @Test
    public void endGameExits() {
        UnityPlayerActivity activity = start();
        activity.SDKEndGame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageAndPurchaseNamesReachStatistics() {
        UnityPlayerActivity activity = start();
        // The statistics log is expected to show page 0 as castle and page 2 as mountain, and
        // SDKOnPurchase(30, 1) as "Energy 1 30".
        activity.SDKOnPageStart(0);
        activity.SDKOnPageEnd(2);
        activity.SDKOnPurchase(30, 1);
        List<String> stats = logs("BaiduStat");
        assertTrue(stats.contains("onPageStart castle " + Conf.APPKEY));
        assertTrue(stats.contains("onPageEnd mountain " + Conf.APPKEY));
        assertTrue(stats.contains("onPurchase Energy 1 30 " + Conf.APPKEY));
    }

    @Test
    public void shareOpensAChooserWithTheImage() {
        UnityPlayerActivity activity = start();
        activity.SDKShare("/sdcard/shot.png");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose stream extra is the file URI of the given
        // path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void versionIsTheManifests() {
        assertEquals("1.0.8", start().SDKVersion());
    }

    @Test
    public void guestSignInSendsTheUserWithTheDeviceId() {
        UnityPlayerActivity activity = start();
        activity.SDKGuestLogin();
        String prefix = "SDKCallback.SDKCallbackSignIn: ";
        // Guest sign-in sends the user JSON after the "SDKCallback.SDKCallbackSignIn: " prefix;
        // the test strips the prefix and parses the rest with Gson.
        String message = logs("Unity").stream().filter(m -> m.startsWith(prefix)).findFirst().get();
        YCUser user = new Gson().fromJson(message.substring(prefix.length()), YCUser.class);
        // The guest user is expected to have id "1", platform "0", and the device id as its sign.
        assertEquals("1", user.getUserId());
        assertEquals(activity.SDKGetMacAddress(), user.getSign());
        assertEquals("0", user.getPlatform());
    }

    @Test
    public void deviceIdIsStoredAndStaysTheSame() {
        UnityPlayerActivity activity = start();
        String id = activity.SDKGetMacAddress();
        // The id must be the same on a second call and stored under "mac" in the "dortavia_mac"
        // preferences, where later starts can read it.
        assertEquals(id, activity.SDKGetMacAddress());
        assertEquals(id, app.getSharedPreferences("dortavia_mac", 0).getString("mac", null));
    }

    @Test
    public void diamondPricesComeFromPlay() throws Exception {
        // With no billing service installed, no price list is built and the method returns null.
        assertNull(start().SDKGetDiamondPrice());

        // With five of the six products installed, waitFor(() -> false) uses its full two seconds
        // to let the query finish; the list is then expected to stay null, so one missing product
        // withholds every price.
        installPlay(SKUS.subList(0, 5));
        UnityPlayerActivity missingOne = start();
        waitFor(() -> false);
        assertNull(missingOne.SDKGetDiamondPrice());

        installPlay(SKUS);
        UnityPlayerActivity activity = start();
        // The list appears only after the background query has posted its result to the main
        // looper.
        waitFor(() -> activity.SDKGetDiamondPrice() != null);
        List<Map<String, Object>> diamonds = new Gson().fromJson(activity.SDKGetDiamondPrice(), new TypeToken<List<Map<String, Object>>>() {}.getType());
        assertEquals(6, diamonds.size());
        assertEquals("1001", diamonds.get(0).get("id"));
        // Gson reads numbers into an untyped map as Double, so the int count comes back as 50.0.
        assertEquals(50.0, diamonds.get(0).get("count"));
        // The first product's 990000 micros are expected as "USD0.99": the currency code followed
        // by the amount in units.
        assertEquals("USD0.99", diamonds.get(0).get("price"));
        assertEquals("1006", diamonds.get(5).get("id"));
        assertEquals(9000.0, diamonds.get(5).get("count"));
    }

    @Test
    public void payWithoutPlayShowsBillingUnavailable() {
        // No billing service is registered, so setup fails with code 3 and its message is expected
        // as the latest toast.
        openPayScreen();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Billing service unavailable"));
    }

    @Test
    public void unpaidOrCancelledPurchaseShowsTheFailure() throws Exception {
        // Without the paid setting, the test expects the buy intent to be refused, and IabHelper
        // reports that as "Unable to buy item".
        PlayBillingService play = installPlay(SKUS);
        openPayScreen();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to buy item"));

        play.setPaid(true);
        DortaviaPayActivity pay = openPayScreen();
        // The request code is read back from the recorded intent-sender request so that it matches
        // the one IabHelper stored; RESULT_CANCELED with null data gives IABHELPER_USER_CANCELLED.
        shadowOf(pay).callOnActivityResult(shadowOf(pay).getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase failed or cancelled"));
        assertTrue(pay.isFinishing());

        // A touch above the pay panel is expected to close it with the cancel text "支付取消".
        openPayScreen().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, -50, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPurchaseReachesTheGame() throws Exception {
        installPlay(SKUS).setPaid(true);
        DortaviaPayActivity pay = openPayScreen();
        ShadowActivity.IntentSenderRequest request = shadowOf(pay).getLastIntentSenderRequest();
        // The intent saved in the buy intent's PendingIntent serves as the screen's OK result, and
        // it has to carry the purchase data that handleActivityResult reads.
        Intent playScreenResult = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        shadowOf(pay).callOnActivityResult(request.requestCode, Activity.RESULT_OK, playScreenResult);
        // The consume runs on a billing thread, so the test polls until the pay callback for order
        // 1001 reaches the game.
        waitFor(() -> logs("Unity").contains("SDKCallback.SDKCallbackPay: 1001"));
        List<String> unity = logs("Unity");
        // The save-data request is expected as the very next Unity message after the pay callback.
        assertEquals("SDKCallback.SDKCallbackSaveData: ", unity.get(unity.indexOf("SDKCallback.SDKCallbackPay: 1001") + 1));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void billingRunsOneOperationAtATime() throws Exception {
        installPlay(SKUS);
        IabHelper helper = new IabHelper(app);
        List<Object> answers = new ArrayList<>();
        // Both queries start inside the setup listener, so the second starts while the first is
        // still flagged: the exception is recorded first and the first query's success arrives
        // later.
        helper.startSetup(setup -> {
            try {
                helper.queryInventoryAsync(true, SKUS, null, (result, inventory) -> answers.add(result));
                helper.queryInventoryAsync(true, SKUS, null, (result, inventory) -> answers.add(result));
            } catch (IabHelper.IabAsyncInProgressException e) {
                answers.add(e);
            }
        });
        waitFor(() -> answers.size() == 2);
        assertTrue(answers.get(0) instanceof IabHelper.IabAsyncInProgressException);
        assertTrue(((IabResult) answers.get(1)).isSuccess());
    }

    private UnityPlayerActivity start() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private DortaviaPayActivity openPayScreen() {
        UnityPlayerActivity activity = start();
        // Pays for product 1001 with order id 1001, builds DortaviaPayActivity from the intent
        // that was started, and idles the looper so that the callbacks queued during setup run.
        activity.SDKPay("1001", "1001");
        DortaviaPayActivity pay = Robolectric.buildActivity(DortaviaPayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        return pay;
    }

    /**
     * Installs the Google Play stand-in with the given products at 0.99 USD for the first and 1 USD more for each next.
     */
    private PlayBillingService installPlay(List<String> skus) throws Exception {
        PlayBillingService play = new PlayBillingService(app);
        for (int i = 0; i < skus.size(); i++) {
            // For example, the third product, i = 2, gets 990000 + 2 × 1000000 = 2990000 micros.
            play.addProduct(skus.get(i), 990000L + i * 1000000L, "USD");
        }
        // The service must answer the bind action inside Play's package, the only place startSetup
        // looks; binding that component then yields play.
        ComponentName name = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app).setComponentNameAndServiceForBindService(name, play);
        return play;
    }

    /**
     * Runs the main looper while billing threads work, until done or two seconds have passed.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 40 rounds of 50 ms make the two-second limit; when time runs out it returns without
        // failing and leaves the check to the test's asserts.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Collects in order the messages logged under the tag, for contains and indexOf checks.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
