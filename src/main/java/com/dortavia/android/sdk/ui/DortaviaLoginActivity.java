package com.dortavia.android.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.dortavia.android.sdk.R;
import com.dortavia.android.sdk.task.TelnoNorLoginUtils;
import com.dortavia.android.sdk.task.YCUser;
import com.dortavia.android.sdk.task.DortaviaLoginListener;

public class DortaviaLoginActivity extends DortaviaBaseActivity implements View.OnClickListener {

    private View successView;
    /**
     * bindActive filters on these exact strings; a success broadcast carries the user under
     * "user".
     */
    public static String LOGIN_ACTION_SUCCESS = "LOGIN_ACTION_SUCCESS";
    public static String LOGIN_ACTION_ERROR = "LOGIN_ACTION_ERROR";
    private boolean resultSent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWindow and initUI. initUI assigns panelLayout, which
        // onTouchEvent relies on.
        setContentView(R.layout.yd_activity_login);
        // 初始化窗口
        initWindow();
        // 初始化UI
        initUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        successView = findViewById(R.id.dortavia_success);
        panelLayout = findViewById(R.id.yd_login_layout);
        findViewById(R.id.bind_facebook).setOnClickListener(this);
        findViewById(R.id.bind_twitter).setOnClickListener(this);
        findViewById(R.id.bind_other).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void finish() {
        super.finish();
        // Closing without a login, such as by a press outside the panel, reports failure.
        loginError();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back can close the panel without finish(), so it reports failure itself.
        loginError();
    }

    /**
     * Reports failure once, unless a result was already sent, so the bindActive listener is
     * called and its receiver unregisters.
     */
    private void loginError() {
        if (!resultSent) {
            resultSent = true;
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(LOGIN_ACTION_ERROR));
        }
    }

    @Override
    public void onClick(View v) {
    }

    /*
     *登陆状态监听接口
     */
    private class LoginListener implements DortaviaLoginListener {

        @Override
        public void onSuccesses(YCUser user) {
            // The user is saved before the broadcast, so isLogin is already true when the caller's
            // listener runs.
            successView.setVisibility(View.GONE);
            resultSent = true;
            TelnoNorLoginUtils.saveUser(getApplicationContext(), user);
            // 设置登陆成功
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast
                            (new Intent(LOGIN_ACTION_SUCCESS)
                                    .putExtra("user",user)
                            );
            // Closes only after the success broadcast has been sent.
            finish();
        }

        @Override
        public void onFailed() {
            // A failure only hides the view and sends nothing, so the screen stays open.
            successView.setVisibility(View.GONE);
        }
    }
}
