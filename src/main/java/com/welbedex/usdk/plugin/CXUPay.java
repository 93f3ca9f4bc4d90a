package com.welbedex.usdk.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.welbedex.usdk.WelbeDexUSDK;
import com.welbedex.usdk.common.Constants;
import com.welbedex.usdk.data.local.PayParams;
import com.welbedex.usdk.impl.SimpleDefaultPay;

/**
 * Holds the pay plugin named in the USDK config and passes the game's payments to it.
 */
public class CXUPay {

    private static CXUPay instance;

    private IPay payPlugin;

    public static CXUPay getInstance() {
        if (instance == null) {
            instance = new CXUPay();
        }
        return instance;
    }

    private CXUPay() {

    }

    /**
     * Creates the configured plugin through its (Activity) constructor; SimpleDefaultPay when none is
     * configured or it cannot be made.
     */
    public void init(Activity context) {
        IPay plugin = null;
        String name = WelbeDexUSDK.getInstance().getPluginName(Constants.PLUGIN_TYPE_PAY);
        if (!TextUtils.isEmpty(name)) {
            try {
                plugin = (IPay) Class.forName(name).getConstructor(Activity.class).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        payPlugin = plugin != null ? plugin : new SimpleDefaultPay();
    }

    public void pay(Activity context, PayParams payParams) {
        payPlugin.pay(context, payParams);
    }
}
