/*
 * Gives the game one process-wide entry point, reached through getInstance, for login, account
 * change, pay, exit, logout, event reports and activity lifecycle events. init must run first: it
 * stores the activity and builds the channel platform from the appid and listener, and every
 * forwarding method below uses that platform object. The float centre works differently. It asks
 * the platform server for the gift list through a fresh RequestManager, parses the answer on the
 * main thread, and shows the gifts as a list in a dialog built on the stored activity.
 */
package com.lanvadex.msdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.ListView;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.api.GiftAdapter;
import com.lanvadex.msdk.api.GiftInfo;
import com.lanvadex.msdk.api.InitBeanmayi;
import com.lanvadex.msdk.api.listener.TgPlatFormListener;
import com.lanvadex.msdk.api.sdk.ZsPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the game calls. init creates this build's channel platform, ChangXiang; every other call
 * is handed to it, except the float centre, which is shown here.
 */
public class ZSwanCore extends BaseZHwanCore {
    /**
     * Created on the first getInstance call and then kept for the rest of the process.
     */
    private static ZSwanCore instance;
    /**
     * The activity given to init; the float centre builds both its list and its dialog on it.
     */
    private Activity activity;
    /**
     * Set by init; every forwarding method below reads it.
     */
    private ZsPlatform platform;

    public static ZSwanCore getInstance() {
        if (instance == null) {
            instance = new ZSwanCore();
        }
        return instance;
    }

    public void init(Activity activity, String appid, TgPlatFormListener listener) {
        this.activity = activity;
        // The platform is assigned before initPaltform runs, so a callback the channel makes
        // during its init can already reach the forwarding methods.
        ChangXiang changXiang = new ChangXiang(activity, new InitBeanmayi(appid), listener);
        platform = changXiang;
        changXiang.initPaltform(listener, false);
    }

    public void login(Context context) {
        platform.login(context);
    }

    public void changeAccount(Context context) {
        // In ZsPlatform this runs the channel login with loginType 2, so the result arrives
        // through ChangeAccountCallback instead of LoginCallback.
        platform.changeAccount1(context);
    }

    public void pay(Activity activity, HashMap<String, String> payParams) {
        // In ZsPlatform the platform server is first asked for an order and the channel pays only
        // after that; a failed or missing order is reported as payCallback code 2.
        platform.pay(activity, payParams);
    }

    public void exitGame(Context context) {
        platform.exitGame(context);
    }

    public void zhuxiao(Context context) {
        // In ZsPlatform this sends the logout request and clears the stored uid and token right
        // away, without waiting for the answer.
        platform.zhuxiao(context);
    }

    public void sendInfoAboutGame(String SKEY, HashMap<String, String> params) {
        // SKEY becomes the "event" field and params are added to the same form afterwards; because
        // the form is a map, a params key such as "uid" replaces the value set before it.
        platform.sendInfoAboutGame(SKEY, params);
    }

    /**
     * The float centre: the platform's gift list for the logged-in user, in a dialog.
     */
    public void showFolatcent() {
        // Captured once; the callback runs later on the main thread and uses this activity for
        // both the list and the dialog.
        final Activity context = activity;
        // A new RequestManager is enough, because the appid and login set by the earlier login
        // request live in its static fields.
        new RequestManager(context).getFloatGiftList(new RequestCallBack() {
            @Override
            public void onRequestSuccess(String okStr) {
                try {
                    JSONObject resultObj = new JSONObject(okStr);
                    // When status is false, info carries a message instead of the gift array; the
                    // message is only logged and no dialog appears.
                    if (!resultObj.optBoolean("status")) {
                        sendLog("礼包列表获取失败:" + resultObj.optString("info"));
                        return;
                    }
                    // With status true, info must be an array; a missing or differently typed info
                    // throws JSONException, which the catch below handles.
                    JSONArray gifts = resultObj.getJSONArray("info");
                    List<GiftInfo> list = new ArrayList<GiftInfo>();
                    for (int i = 0; i < gifts.length(); i++) {
                        JSONObject gift = gifts.getJSONObject(i);
                        // Each gift needs id, name and desc; a single missing field ends the whole
                        // parse in the catch, so no dialog is shown.
                        list.add(new GiftInfo(gift.getInt("id"), gift.getString("name"), gift.getString("desc")));
                    }
                    ListView listView = new ListView(context);
                    // The item layout is looked up by name in the app package and resolves to 0 if
                    // no such layout exists.
                    listView.setAdapter(new GiftAdapter(context, list, OutilTool.getIdByName("tg_gift_item",
                            "layout", context.getPackageName(), context)));
                    // Each successful answer builds and shows a new dialog, so two calls show two
                    // dialogs.
                    Dialog dialog = new Dialog(context);
                    dialog.setTitle("礼包中心");
                    dialog.setContentView(listView);
                    dialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendLog("解析礼包列表JSon失败");
                }
            }

            @Override
            public void onRequestTimeout(String msg) {
                sendLog(msg);
            }

            @Override
            public void onRequestError(String msg) {
                // Receives "no answer from gift/list" when the POST returned null; it is only
                // logged, and the player sees nothing.
                sendLog(msg);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lifecycle calls are forwarded unchanged; the ZsPlatform versions are empty, so only what
        // the channel subclass overrides does anything.
        platform.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        platform.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        platform.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        platform.onNewIntent(intent);
    }

    public void onPause() {
        platform.onPause();
    }

    public void onRestart() {
        platform.onRestart();
    }

    public void onResume() {
        platform.onResume();
    }

    public void onStart() {
        platform.onStart();
    }

    public void onStop() {
        platform.onStop();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        platform.onWindowFocusChanged(hasFocus);
    }
}
