/*
 * Builds a one-screen example game that drives the ZSwanCore singleton from buttons and records
 * everything it calls back. onCreate stacks a log TextView and one button per SDK call in a
 * vertical layout inside a ScrollView. It then inits the SDK with this activity as its
 * TgPlatFormListener. The six listener overrides, the mini-game callback and the fake-pay listener
 * all funnel into show, which appends one line to the static CALLBACKS list, to stdout and to the
 * on-screen log. Every lifecycle, intent, result and permission event goes to the SDK right after
 * the superclass has handled it.
 */
package com.beltavo.rongyaoaz.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltetra.means.H5MiniGameCallback;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.listener.FakePayResultListener;
import com.peltetra.msdk.api.listener.TgPlatFormListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The game's part: an example game activity that calls the SDK as a game would. It inits the SDK,
 * forwards its lifecycle, has a button for each API call and shows each callback it receives.
 */
public class GameActivity extends Activity implements TgPlatFormListener {

    /** Every callback the game received, in order, as "Name code data". */
    public static final List<String> CALLBACKS = new ArrayList<>();

    /**
     * Created in onCreate. show appends to it, so a callback must not arrive before onCreate has
     * built the view.
     */
    private TextView log;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        log = new TextView(this);
        log.setText("游戏示例\n");
        root.addView(log);
        // Each button runs its SDK call on click. StartApp finds the 登录 button by this exact
        // label, so renaming the button breaks that run.
        addButton(root, "登录", new Runnable() { public void run() { sdk().login(GameActivity.this); } });
        addButton(root, "切换账号", new Runnable() { public void run() { sdk().changeAccount(GameActivity.this); } });
        addButton(root, "支付", new Runnable() { public void run() { sdk().pay(GameActivity.this, order()); } });
        addButton(root, "模拟支付", new Runnable() { public void run() { sdk().fakePay(GameActivity.this, order(), fakePayResult()); } });
        // The mini-game result is logged as code 1 for success and 2 otherwise, with no data.
        // These are the same codes the fake-pay listener uses.
        addButton(root, "小游戏", new Runnable() { public void run() { sdk().launchMiniGame(GameActivity.this, 1, new H5MiniGameCallback() {
            public void onFinish(boolean success) { show("H5MiniGameCallback", success ? 1 : 2, null); } }); } });
        addButton(root, "进入游戏", new Runnable() { public void run() { sdk().sendInfoAboutGame("enterGameView", role()); } });
        // Passes the same server name, server id and role id as role(), so every call refers to
        // one role.
        addButton(root, "实名认证", new Runnable() { public void run() { sdk().realNameCertification(GameActivity.this, "一区", "1", "10001"); } });
        addButton(root, "注销", new Runnable() { public void run() { sdk().zhuxiao(GameActivity.this); } });
        addButton(root, "退出游戏", new Runnable() { public void run() { sdk().exitGame(GameActivity.this); } });
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
        // Init comes last, after setContentView, so an InitCallback delivered at once already
        // finds the log view.
        sdk().init(this, "", this);
    }

    /**
     * Looked up again on every call rather than kept in a field.
     */
    private static ZSwanCore sdk() {
        return ZSwanCore.getInstance();
    }

    /**
     * action is final so the anonymous click listener can capture it. Buttons appear in the order
     * they are added.
     */
    private void addButton(LinearLayout root, String text, final Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
        root.addView(button);
    }

    /**
     * Returns a new map on each call. The key names differ from order(): serverId and vip here,
     * server and vipLevel there.
     */
    static HashMap<String, String> role() {
        HashMap<String, String> role = new HashMap<>();
        role.put("serverId", "1");
        role.put("serverName", "一区");
        role.put("roleid", "10001");
        role.put("rolename", "勇者");
        role.put("roleLevel", "1");
        role.put("vip", "0");
        return role;
    }

    static HashMap<String, String> order() {
        HashMap<String, String> order = new HashMap<>();
        order.put("server", "1");
        order.put("serverName", "一区");
        order.put("roleid", "10001");
        order.put("rolename", "勇者");
        order.put("roleLevel", "1");
        order.put("vipLevel", "0");
        order.put("goodsId", "gold60");
        order.put("goodName", "60元宝");
        order.put("gooddescribe", "60元宝");
        order.put("goodsNum", "1");
        order.put("money", "6");
        // The game order id is cp followed by the current millisecond clock, so each tap builds a
        // new order.
        order.put("gameOrder", "cp" + System.currentTimeMillis());
        return order;
    }

    /**
     * Both outcomes log under one name and are told apart only by code: 1 for success, 2 for
     * failure.
     */
    private FakePayResultListener fakePayResult() {
        return new FakePayResultListener() {
            public void onPaySuccess(Bundle data) { show("FakePayResultListener", 1, data); }
            public void onPayFail(Bundle data) { show("FakePayResultListener", 2, data); }
        };
    }

    private void show(String name, int code, Bundle data) {
        // Null data leaves a trailing space, e.g. "H5MiniGameCallback 1 ". StartApp.has matches
        // the name plus that space, whatever the code.
        String line = name + " " + code + " " + (data == null ? "" : data.toString());
        // CALLBACKS is static and never cleared here, so it keeps lines from every instance for
        // the life of the process.
        CALLBACKS.add(line);
        System.out.println("GAME CALLBACK: " + line);
        log.append(line + "\n");
    }

    @Override public void InitCallback(int code, Bundle data) { show("InitCallback", code, data); }
    @Override public void LoginCallback(int code, Bundle data) { show("LoginCallback", code, data); }
    @Override public void ChangeAccountCallback(int code, Bundle data) { show("ChangeAccountCallback", code, data); }
    @Override public void payCallback(int code, Bundle data) { show("payCallback", code, data); }
    @Override public void LoginOutCallback(int code, Bundle data) { show("LoginOutCallback", code, data); }
    @Override public void ExitCallback(int code, Bundle data) { show("ExitCallback", code, data); }

    /**
     * Each hook calls super first and then the matching SDK method.
     */
    @Override protected void onStart() { super.onStart(); sdk().onStart(); }
    @Override protected void onRestart() { super.onRestart(); sdk().onRestart(); }
    @Override protected void onResume() { super.onResume(); sdk().onResume(); }
    @Override protected void onPause() { super.onPause(); sdk().onPause(); }
    @Override protected void onStop() { super.onStop(); sdk().onStop(); }
    @Override protected void onDestroy() { super.onDestroy(); sdk().onDestroy(); }
    @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); sdk().onNewIntent(intent); }
    @Override public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); sdk().onWindowFocusChanged(hasFocus); }
    @Override public void onConfigurationChanged(Configuration newConfig) { super.onConfigurationChanged(newConfig); sdk().onConfigurationChanged(newConfig); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // StartApp calls this method directly to hand the granted permission to the SDK.
        sdk().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
