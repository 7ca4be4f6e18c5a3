/*
 * Base activity for SDK panels anchored at the bottom of the screen. It slides in and out with the
 * dortavia_bottom animations and sizes its window as a full-width strip 190dp tall with the screen
 * behind half dimmed. It closes on a press outside panelLayout. Each instance owns an HttpClient
 * created in onCreate and cancelled for this activity in onDestroy. Subclasses set their layout,
 * call initWindow and assign panelLayout.
 */
package com.dortavia.android.sdk.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavia.android.sdk.R;
import com.dortavia.android.sdk.api.HttpClient;
import com.dortavia.android.sdk.utils.DpUtils;

public class DortaviaBaseActivity extends AppCompatActivity {

    protected HttpClient httpClient;
    protected FrameLayout panelLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added, so it comes before
        // super.onCreate and any setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.dortavia_bottom_in, 0);
        initHttpClient();
    }

    private void initHttpClient() {
        httpClient = new HttpClient();
    }

    protected void initWindow() {
        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width;
        int height;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = DpUtils.dip2px(190);
            width = dm.widthPixels;
        } else {
            height = DpUtils.dip2px(190);
            width = dm.widthPixels;
        }

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = height;
        p.width = width;
        p.alpha = 1f;
        // A dimAmount of 0.5 darkens whatever lies behind the window by half.
        p.dimAmount = 0.5f;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the screen width, so the window is sized again to match it.
        initWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消网络请求
        httpClient.cancel(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press outside panelLayout closes the screen, allowing 10px of slack on the left, top
        // and right and 20px below. Subclasses must set panelLayout before any touch arrives.
        if (event.getAction()==MotionEvent.ACTION_DOWN && (event.getX() < -10 || event.getY() < -10 || event.getX() >= panelLayout.getWidth() + 10 || event.getY() >= panelLayout.getHeight() + 20)) {
            this.finish();
        }
        // Returning true consumes every touch, whether it lands inside or outside the panel.
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so the slide-out animation replaces the default closing
        // transition.
        overridePendingTransition(0, R.anim.dortavia_bottom_out);
    }

    protected void toast(String msg){
        Toast toast=Toast.makeText(this,msg,Toast.LENGTH_SHORT);
        // Turns the toast text dark grey and pins the toast to the bottom; this requires the
        // toast's default view with an android.R.id.message text view.
        TextView v = toast.getView().findViewById(android.R.id.message);
        v.setTextColor(Color.parseColor("#333333"));
        toast.setGravity(Gravity.BOTTOM,0,0);
        toast.show();
    }
}
