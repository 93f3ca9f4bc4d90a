package com.lanvadex.msdk.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanvadex.msdk.api.listener.ZSResultListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the platform config shipped as assets/zsconfig.json and answers on the main looper, once
 * the caller's current work (such as the platform's init, which calls back into the game) is done:
 * onSuccess with "platform" and "kpid", or onFailture when the file is missing or unreadable.
 */
public class ZsConfig {
    public ZsConfig(final Context context, final ZSResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                read(context, listener);
            }
        });
    }

    private static void read(Context context, ZSResultListener listener) {
        Bundle data = new Bundle();
        try {
            InputStream in = context.getAssets().open("zsconfig.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            data.putString("platform", config.getString("platform"));
            data.putString("kpid", config.getString("kpid"));
        } catch (IOException | JSONException e) {
            listener.onFailture("zsconfig.json: " + e.getMessage());
            return;
        }
        listener.onSuccess(data);
    }
}
