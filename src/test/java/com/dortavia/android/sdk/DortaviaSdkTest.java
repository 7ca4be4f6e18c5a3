/*
 * Robolectric tests of the SDK's login, payment, storage and event calls, made from a plain host
 * activity. Each listener appends to results, so the tests can count entries to tell whether a
 * listener fired once or more. The login tests build the login panel activity from the intent the
 * task started, then idle the main looper so that the queued local broadcasts reach the listener.
 */
package com.dortavia.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.dortavia.android.sdk.bean.PayError;
import com.dortavia.android.sdk.task.DortaviaLoginListener;
import com.dortavia.android.sdk.task.DortaviaLoginWithUITask;
import com.dortavia.android.sdk.task.DortaviaPayListener;
import com.dortavia.android.sdk.task.DortaviaPayTask;
import com.dortavia.android.sdk.task.PayInfo;
import com.dortavia.android.sdk.task.TelnoNorEventTask;
import com.dortavia.android.sdk.task.TelnoNorLoginUtils;
import com.dortavia.android.sdk.task.YCUser;
import com.dortavia.android.sdk.ui.DortaviaLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DortaviaSdkTest {
    /**
     * An empty activity, already set up, acts as the caller; Robolectric records what it starts,
     * and the tests read that back.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> results = new ArrayList<>();
    /**
     * Appends the user on success and the string "failed" on failure, in the order the calls
     * arrive.
     */
    private final DortaviaLoginListener loginListener = new DortaviaLoginListener() {
        @Override
        public void onSuccesses(YCUser user) {
            results.add(user);
        }

        @Override
        public void onFailed() {
            results.add("failed");
        }
    };

    @Test
    public void bindActiveAnswersAStoredUserAtOnce() {
        // With a user stored, bindActive is expected to answer synchronously from storage and
        // start no login screen.
        TelnoNorLoginUtils.saveUser(host, user("42"));
        DortaviaLoginWithUITask.bindActive(host, loginListener);
        assertEquals("42", ((YCUser) results.get(0)).getUserId());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void loginPanelSitsAtTheBottomAndBackFailsOnce() {
        DortaviaLoginWithUITask.bindActive(host, loginListener);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DortaviaLoginActivity.class.getName(), started.getComponent().getClassName());
        DortaviaLoginActivity panel = Robolectric.buildActivity(DortaviaLoginActivity.class, started).setup().get();
        WindowManager.LayoutParams window = panel.getWindow().getAttributes();
        // The expected height is 190 dp at the system density, rounded as DpUtils.dip2px does; the
        // panel is also expected to fill the screen width and sit at the bottom.
        assertEquals(Math.round(190 * Resources.getSystem().getDisplayMetrics().density), window.height);
        assertEquals(panel.getResources().getDisplayMetrics().widthPixels, window.width);
        assertEquals(Gravity.BOTTOM, window.gravity);

        // Back sends the error broadcast, and idling the looper delivers it, so the listener
        // should fire once.
        panel.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, results.size());
        // A second error broadcast after the failure must not reach the listener, which shows the
        // receiver was unregistered after the first.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(DortaviaLoginActivity.LOGIN_ACTION_ERROR));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("failed", results.get(0));
    }

    @Test
    public void pressOutsideThePanelClosesItAndFails() {
        DortaviaLoginWithUITask.bindActive(host, loginListener);
        DortaviaLoginActivity panel = Robolectric.buildActivity(DortaviaLoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // A touch at y = 5 falls inside the panel and leaves it open, while y = -50 lies above it
        // and is expected to close it with exactly one failure.
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(panel.isFinishing());
        panel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, -50, 0));
        assertTrue(panel.isFinishing());
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList("failed"), results);
    }

    @Test
    public void incompletePayInfoFailsAtOnce() {
        // Money and SKU are set but the name and order id are not, so pay is expected to fail
        // synchronously with 1003 and start no pay screen.
        PayInfo info = new PayInfo();
        info.setMoney("0.99");
        info.setSKU("50_diamonds");
        DortaviaPayTask.pay(host, info, new DortaviaPayListener() {
            @Override
            public void onSuccesses(PayInfo paid) {
                results.add(paid);
            }

            @Override
            public void onFailed(PayError error) {
                results.add(error.getCode());
            }
        });
        assertEquals(1003, results.get(0));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void userStorage() {
        TelnoNorLoginUtils.saveUser(host, user("42"));
        // Users are compared through their Gson JSON, because YCUser defines no equals.
        assertEquals(user("42").toString(), TelnoNorLoginUtils.getUser(host).toString());
        assertTrue(TelnoNorLoginUtils.isLogin(host));
        TelnoNorLoginUtils.loginOut(host);
        assertFalse(TelnoNorLoginUtils.isLogin(host));
        // A saved user whose id is empty must not count as logged in.
        TelnoNorLoginUtils.saveUser(host, user(""));
        assertFalse(TelnoNorLoginUtils.isLogin(host));
    }

    @Test
    public void trackActionWritesToLogcat() {
        TelnoNorEventTask.trackAction("open_shop");
        assertEquals("open_shop", ShadowLog.getLogsForTag("telnonor_evens").get(0).msg);
    }

    /**
     * Builds a user with the given id and a fixed sign and platform, so two calls with the same id
     * give the same JSON.
     */
    private static YCUser user(String userId) {
        YCUser user = new YCUser();
        user.setUserId(userId);
        user.setSign("sign");
        user.setPlatform("1");
        return user;
    }
}
