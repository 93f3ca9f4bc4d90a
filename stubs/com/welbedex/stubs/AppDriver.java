package com.welbedex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

/**
 * Stand-in for a phone and its user, for the app runner and the tests: Robolectric runs the app's
 * activity; this starts the stand-in server, points welbedex.api and msdk.api at it, launches the
 * activity (create, start, resume), and acts on the newest showing dialog that holds a view id,
 * else on the top activity. Activities started for a result are launched too, and their result
 * goes back to the one that started them when they finish.
 */
public class AppDriver implements AutoCloseable {

    /** App singletons that outlive a test in Robolectric's sandbox. */
    private static final String[] SINGLETONS = {
            "com.welbedex.sdk.internal.SDKInstance", "com.welbedex.sdk.WelbeDexSDK",
            "com.welbedex.sdk.internal.RecordSP", "com.welbedex.sdk.internal.PlayTimeRecorder",
            "com.welbedex.sdk.data.local.UsersLocalDataSource", "com.welbedex.usdk.WelbeDexUSDK",
            "com.welbedex.usdk.impl.CXSDK", "com.welbedex.usdk.plugin.CXUUser",
            "com.welbedex.usdk.plugin.CXUPay", "com.lanvadex.msdk.ZSwanCore",
            "com.lanvadex.core.RequestManager", "com.tellaza.zgh5.sdk.SdkTool",
            "com.tellaza.zgh5.tanggu.MainActivity"};

    /** One server for the JVM: ServiceGenerator reads its URL once. */
    private static StandInServer shared;

    public final StandInServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private int toasts;

    public AppDriver(Class<? extends Activity> app) {
        // what the app prints still shows, and is kept for printed(...)
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                printed.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                stdout.write(b, off, len);
                printed.write(b, off, len);
            }
        }, true, StandardCharsets.UTF_8));
        resetSingletons();
        if (shared == null) {
            shared = StandInServer.start(0);
        }
        server = shared;
        System.setProperty("welbedex.api", server.sdkUrl());
        System.setProperty("msdk.api", server.msdkUrl());
        stack.add(Robolectric.buildActivity(app).setup());
        idle();
    }

    public static void resetSingletons() {
        for (String name : SINGLETONS) {
            try {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    /** The activity on top. */
    public Activity activity() {
        return stack.get(stack.size() - 1).get();
    }

    /** The view with this id name in the newest showing dialog that holds one, else in the top activity. */
    public View find(String idName) {
        int id = activity().getResources().getIdentifier(idName, "id", activity().getPackageName());
        List<Dialog> dialogs = showingDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return id == 0 ? null : activity().findViewById(id);
    }

    /** How often the app printed this text (System.out) since it was launched. */
    public int printed(String text) {
        String all = new String(printed.toByteArray(), StandardCharsets.UTF_8);
        return all.split(Pattern.quote(text), -1).length - 1;
    }

    /** The text of the view with this id name, as {@link #find(String)} finds it, or null. */
    public String text(String idName) {
        View v = find(idName);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    public void click(String idName) {
        View v = find(idName);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        v.performClick();
        idle();
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        idle();
    }

    /** The system recreates the top activity, as on a configuration change; its fragments are restored. */
    public void recreate() {
        stack.get(stack.size() - 1).recreate();
        idle();
    }

    /** The back key, on the newest showing dialog, else on the top activity. */
    public void back() {
        List<Dialog> dialogs = showingDialogs();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialogs.isEmpty()) {
                activity().dispatchKeyEvent(key);
            } else {
                dialogs.get(dialogs.size() - 1).dispatchKeyEvent(key);
            }
        }
        idle();
    }

    /** Moves the main looper's clock on (countdowns, timers), then lets answers arrive. */
    public void waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        idle();
    }

    /** Runs what is due on the main looper now. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        followActivities();
    }

    /** Lets network answers arrive: idles the main looper with short sleeps for about 2 s. */
    public void settle() {
        until(() -> false, 2000);
    }

    /** Waits up to 10 s for the condition, as {@link #until(BooleanSupplier, long)}. */
    public boolean until(BooleanSupplier done) {
        return until(done, 10000);
    }

    /** Idles the main looper with short sleeps until the condition holds or the time is up. */
    public boolean until(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Launches an activity the top one started; hands a finished one's result back. */
    private void followActivities() {
        ShadowActivity top = shadowOf(activity());
        ShadowActivity.IntentForResult started = top.getNextStartedActivityForResult();
        if (started != null && started.intent.getComponent() != null) {
            try {
                Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                stack.add(Robolectric.buildActivity(cls, started.intent).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        if (stack.size() > 1 && activity().isFinishing()) {
            ActivityController<? extends Activity> child = stack.remove(stack.size() - 1);
            ShadowActivity done = shadowOf(child.get());
            Intent request = child.getIntent();
            shadowOf(activity()).receiveResult(request, done.getResultCode(), done.getResultIntent());
            child.pause().stop().destroy();
        }
    }

    /** The showing dialogs of this app's activities (an answer that an earlier test left may show one on another). */
    public List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ownedHere(d.getContext())) {
                showing.add(d);
            }
        }
        return showing;
    }

    private boolean ownedHere(Context context) {
        while (context instanceof ContextWrapper) {
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get() == context) {
                    return true;
                }
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    /** The newest toast's text if one was shown since the last call, else null. */
    public String newToast() {
        int count = ShadowToast.shownToastCount();
        String text = count > toasts ? ShadowToast.getTextOfLatestToast() : null;
        toasts = count;
        return text;
    }

    /** Every text the showing windows hold, with the id names of their views. */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        sb.append(activity().getClass().getName()).append('\n');
        dump(activity().getWindow().getDecorView(), "  ", sb);
        for (Dialog d : showingDialogs()) {
            sb.append("dialog ").append(d.getClass().getName()).append('\n');
            dump(d.getWindow().getDecorView(), "  ", sb);
        }
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String idName = "";
        if (v.getId() != View.NO_ID) {
            try {
                idName = "id/" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // framework or generated id without a name
            }
        }
        if (v instanceof TextView && !idName.startsWith("id/") && ((TextView) v).getText().length() > 0) {
            idName = "-";
        }
        if (!idName.isEmpty()) {
            sb.append(indent).append(v.getClass().getSimpleName()).append(' ').append(idName);
            if (v instanceof TextView) {
                CharSequence text = ((TextView) v).getText();
                CharSequence hint = ((TextView) v).getHint();
                sb.append(" \"").append(text).append('"');
                if (text.length() == 0 && hint != null) {
                    sb.append(" hint \"").append(hint).append('"');
                }
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", sb);
            }
        }
    }

    @Override
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
        System.setOut(stdout);
    }
}
