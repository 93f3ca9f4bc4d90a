/*
 * Shows a full-width banner at the top of the screen with the account and password, and closes it
 * after ten seconds unless the close or save button ends it first. However it closes, onDismiss
 * stops the countdown and calls the SDK's onEnterGame with the same credentials. When logging is
 * on, it also sends a close event carrying logEventSource and the seconds elapsed. The save button
 * draws the message view into a bitmap and inserts it into the image store; if that fails, the
 * countdown restarts. Touches outside the banner are also passed to the host activity.
 */
package com.welbedex.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.welbedex.sdk.R;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.SendLogParams;
import com.welbedex.sdk.internal.Constant;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.utils.CustomToast;
import com.welbedex.sdk.utils.PackageUtil;

import java.util.Objects;

public final class BackupInfoDialog extends Dialog implements DialogInterface.OnDismissListener,
        View.OnClickListener {

    private Activity mActivity;

    private String mAccount;

    private String mPassword;

    private TextView mTextView;

    private String timePassed;
    /**
     * onDismiss reads this field, so each close path sets it before calling dismiss. It keeps the
     * automatic value only when the timer runs out.
     */
    private String logEventSource = Constant.Event_Source_Close_Auto;

    /**
     * Ten seconds in total, ticking once per second.
     */
    private CountDownTimer timer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Stores the whole seconds elapsed as text, which is logged with the close event. For
            // example, 7400 ms left gives 7, so the value is "3". The field stays null until the
            // first tick.
            long time = millisUntilFinished / 1000;
            timePassed = String.valueOf(10 - time);
        }

        @Override
        public void onFinish() {
            BackupInfoDialog.this.dismiss();
        }
    };

    BackupInfoDialog(Activity activity, String account, String password) {
        super(activity, R.style.WelbeDexSDKTheme_Dialog_Top);
        mActivity = activity;
        mAccount = account;
        mPassword = password;
        // Together with setCancelable(false), this stops the back key and outside taps from
        // closing the dialog; only the buttons or the timer end it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Cancelling here keeps a pending onFinish from calling dismiss after the dialog is
        // already gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Runs on every dismissal: timed out, closed by hand, or closed after a successful save.
        SDKInstance.getInstance().onEnterGame(false, mAccount, mPassword);
        if (SDKInstance.getInstance().shouldSendLog()) {
            Context applicationContext = getContext().getApplicationContext();
            SendLogParams event = new SendLogParams(applicationContext);
            event.setEventType(Constant.Event_Type_Close);
            event.setEventSource(logEventSource);
            event.setEventExt(timePassed);
            ActionCenter.toSendLog(event,null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_dialog_backup_info);
        mTextView = findViewById(R.id.message);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        // The window is pinned to the top, spans the full width, is as tall as its content and is
        // laid out over the whole screen. No dim is drawn, so the activity behind stays visible.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;
        window.setAttributes(params);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setMessage();
        startDismissCountDown();
    }

    private void startDismissCountDown() {
        timer.start();
    }

    private void setMessage() {
        Window window = getWindow();
        // In landscape both labelled values sit on one line, separated by a space; otherwise a
        // newline stacks them.
        String msg = "账号 " + mAccount + (isLandscape(window) ? " " : "\n") + "密码 " + mPassword;
        mTextView.setText(msg);
    }

    private boolean isLandscape(Window window) {
        WindowManager wm = window.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // A square display counts as portrait.
        return size.x > size.y;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Event coordinates are relative to the dialog window. A touch outside it is forwarded to
        // the activity beneath, and the dialog still receives it through super.
        if (isOutOfBounds(mActivity, ev)) {
            mActivity.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = Objects.requireNonNull(getWindow()).getDecorView();
        // The slop widens the bounds. With a decor height of 300 and a slop of 16, y = 317 is
        // outside and y = 316 is not.
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            // Set before dismiss because onDismiss logs it.
            logEventSource = Constant.Event_Source_Close_Manual;
            dismiss();
        } else if (id == R.id.save) {
            Bitmap bitmap = buildBitmapFromView(mTextView);
            Context context = getContext();
            String title = PackageUtil.getAppName(context);
            String desc = "账号信息";
            // Returns the new image's URI as a string, or null when the insert fails.
            String url = MediaStore.Images.Media.insertImage(
                    context.getContentResolver(), bitmap, title, desc);
            if (url != null) {
                showToastAtCenter("保存成功");
                logEventSource = Constant.Event_Source_Close_Save;
                dismiss();
            } else {
                showToastAtCenter("保存失败，请自行截图保存");
                // After a failed save the user gets a fresh ten seconds to take a screenshot.
                restartDismissCountDown();
            }
            // The bitmap is only needed for the insert, so it is recycled on both paths.
            bitmap.recycle();
        }
    }

    private void restartDismissCountDown() {
        timer.cancel();
        timer.start();
    }

    private void showToastAtCenter(String text) {
        CustomToast toast = CustomToast.makeText(getContext().getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private Bitmap buildBitmapFromView(View view) {
        if (view == null) {
            return null;
        }
        // Uses the view's current laid-out size, so this only works after layout. RGB_565 drops
        // the alpha channel.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the scroll offset puts the visible content at the bitmap's origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

}
