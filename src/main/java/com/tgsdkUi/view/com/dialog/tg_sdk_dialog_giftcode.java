/*
 * Shows a gift code result in a dialog whose layout and views are found by resource name in the
 * app package. Callers set the title, message, copy flag, button texts and listeners before show.
 * onCreate, which runs on the first show, reads these values once, so later changes do not reach
 * the views. The copy button passes the copy flag and the message to its listener, and the close
 * button only calls its listener, so closing the dialog is left to the listeners.
 */
package com.tgsdkUi.view.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanvadex.means.OutilTool;

/**
 * Gift code result: title, message, a copy-or-confirm button and a close button. The values set
 * before show are applied when the dialog is created; the copy button hands the shown message on.
 */
public class tg_sdk_dialog_giftcode extends Dialog {
    private String title;
    private String message;
    /**
     * Not read by the dialog itself; it is passed unchanged to the copy listener together with the
     * message.
     */
    private boolean isCopy;
    private String closeStr;
    private String copyWithConfirmStr;
    private onCloseOnclickListener closeOnclickListener;
    private onCopyWithConfirmOnclickListener copyWithConfirmOnclickListener;

    public tg_sdk_dialog_giftcode(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android allows window features to be requested
        // only before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(id("tg_dialog_giftcode", "layout"));
        ((TextView) findViewById(id("tg_giftcode_title", "id"))).setText(title);
        ((TextView) findViewById(id("tg_giftcode_message", "id"))).setText(message);
        Button close = findViewById(id("tg_giftcode_close", "id"));
        Button copy = findViewById(id("tg_giftcode_copy", "id"));
        if (closeStr != null) {
            close.setText(closeStr);
        }
        if (copyWithConfirmStr != null) {
            copy.setText(copyWithConfirmStr);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, a click does nothing and does not even close the
                // dialog.
                if (closeOnclickListener != null) {
                    closeOnclickListener.onCloseClick();
                }
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (copyWithConfirmOnclickListener != null) {
                    // Sends the message field as it stands at click time; a setMessage after show
                    // changes what is sent but not what is shown.
                    copyWithConfirmOnclickListener.onCopyWithConfirmClick(isCopy, message);
                }
            }
        });
    }

    /**
     * Looks up a resource of the given type by name in the app package; the result is 0 when no
     * such resource exists.
     */
    private int id(String name, String type) {
        return OutilTool.getIdByName(name, type, getContext().getPackageName(), getContext());
    }

    /**
     * A String argument selects this overload instead of Dialog's setTitle(CharSequence), so the
     * text only reaches the layout's title view when onCreate runs.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIsCopy(boolean isCopy) {
        this.isCopy = isCopy;
    }

    /**
     * A null text keeps the layout's own.
     */
    public void setCloseOnclickListener(String str, onCloseOnclickListener listener) {
        this.closeStr = str;
        this.closeOnclickListener = listener;
    }

    public void setCopyWithConfirmOnclickListener(String str, onCopyWithConfirmOnclickListener listener) {
        this.copyWithConfirmStr = str;
        this.copyWithConfirmOnclickListener = listener;
    }

    public interface onCloseOnclickListener {
        void onCloseClick();
    }

    public interface onCopyWithConfirmOnclickListener {
        void onCopyWithConfirmClick(boolean copy, String gc);
    }
}
