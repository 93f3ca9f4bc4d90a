package com.tgsdkUi.view.com;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * A small dialog that shows a short text, used in place of a Toast; the text is set after show.
 * It closes itself after two seconds.
 */
public class TgFloatShowActionDialog extends Dialog {
    private TextView actionText;

    public TgFloatShowActionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        actionText = new TextView(context);
        actionText.setPadding(40, 30, 40, 30);
        setContentView(actionText);
        actionText.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

    public void setActionText(String text) {
        actionText.setText(text);
    }
}
