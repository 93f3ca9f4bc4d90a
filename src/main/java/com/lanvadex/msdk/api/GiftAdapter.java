/*
 * Fills each gift row with its name and description and wires up a get button. Pressing the button
 * fetches that gift's code through RequestManager.getFloatGiftCode on a new thread. A parsed
 * response reaches myHandler as a Message: what 0 carries the whole success JSON and what 1
 * carries the server's info text. The handler builds a dialog that shows either the code with a
 * copy button or the failure text with a confirm button. Timeouts and request errors bypass the
 * handler and go to showTost.
 */
package com.lanvadex.msdk.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanvadex.core.RequestCallBack;
import com.lanvadex.core.RequestManager;
import com.lanvadex.means.OutilTool;
import com.lanvadex.msdk.BaseZHwanCore;
import com.tgsdkUi.view.com.TgFloatShowActionDialog;
import com.tgsdkUi.view.com.dialog.tg_sdk_dialog_giftcode;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftAdapter extends CommonAdapter<GiftInfo> {
    private Context context;
    private List<GiftInfo> list;
    private int mItemLayoutId;
    /**
     * Holds the most recently parsed code, and the success dialog reads it back for its message.
     */
    private GiftCodemayi giftCode = new GiftCodemayi();
    /**
     * Chosen for each message as "复制" (copy) or "确定" (confirm), then used as the dialog's button
     * label.
     */
    private String copyWithconfirmStr;
    private tg_sdk_dialog_giftcode gfDialog;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * adapter, so request results are shown on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A new dialog is created for every message. The listeners below close the dialog
            // that they were set on.
            gfDialog = new tg_sdk_dialog_giftcode(context);
            final tg_sdk_dialog_giftcode shown = gfDialog;
            switch (msg.what) {
                case 0:
                    try {
                        // The success body is re-parsed here as info.code (string) and
                        // info.used_time (int). A missing key throws JSONException, which is
                        // logged, and the dialog then shows without this title and message.
                        String json = msg.getData().getString("json", "");
                        JSONObject resultObj = new JSONObject(json);
                        JSONObject infoObj = resultObj.getJSONObject("info");
                        String code = infoObj.getString("code");
                        int losetime = infoObj.getInt("used_time");
                        CodeInfo mCodeInfo = new CodeInfo(code, losetime);
                        giftCode.setInfo(mCodeInfo);
                        gfDialog.setTitle("领取成功");
                        gfDialog.setMessage("礼品码:" + giftCode.getInfo().getCode());
                        gfDialog.setIsCopy(true);
                        copyWithconfirmStr = "复制";
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BaseZHwanCore.sendLog("解析礼包码JSon失败");
                    }
                    break;

                // Covers what 1 from the failure branch and any other code.
                default:
                    String resultStr = msg.getData().getString("resultStr", "");
                    gfDialog.setTitle("领取失败");
                    gfDialog.setMessage(resultStr);
                    copyWithconfirmStr = "确定";
                    gfDialog.setIsCopy(false);
                    break;
            }
            gfDialog.setCloseOnclickListener(null, new tg_sdk_dialog_giftcode.onCloseOnclickListener() {
                public void onCloseClick() {
                    shown.dismiss();
                }
            });
            gfDialog.setCopyWithConfirmOnclickListener(copyWithconfirmStr, new tg_sdk_dialog_giftcode.onCopyWithConfirmOnclickListener() {
                @Override
                public void onCopyWithConfirmClick(boolean isCopy, String gc) {
                    // isCopy is true only after a successful code. It puts gc on the clipboard.
                    if (isCopy) {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", gc);
                        cmb.setPrimaryClip(clip);
                        showTost("已复制到粘贴板");
                        // Besides the showTost notice, a system Toast shows the copied code
                        // itself.
                        Toast.makeText(context, "你的" + gc, Toast.LENGTH_LONG).show();
                    }
                    // The dialog closes in both cases, whether or not a copy was made.
                    shown.dismiss();
                }
            });
            gfDialog.show();
        }
    };

    public GiftAdapter(Context context, List<GiftInfo> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
        this.context = context;
        this.list = datas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public void convert(ViewHolder holder, final GiftInfo item) {
        // View ids are looked up by resource name in the app package on each bind, instead of
        // through R constants.
        holder.setText(OutilTool.getIdByName("tv_gift_name", "id", context.getPackageName(),
                context), item.getName());
        holder.setText(OutilTool.getIdByName("tv_gift_desc", "id", context.getPackageName(),
                context), item.getDesc());
        Button btnGet = (Button) holder.getConvertView().findViewById(OutilTool.getIdByName("btn_getGift", "id", context.getPackageName(),
                context));
        // A new listener is attached on every bind. It captures this row's item, so a recycled
        // view fetches the gift it currently shows.
        btnGet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //获取礼品码
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        getGiftCode(item.getId());
                    }
                }).start();
            }
        });

    }



    /**
     * 获取礼品码
     *
     * @param giftid 礼包id
     */
    protected void getGiftCode(int giftid) {
        // A fresh RequestManager is created for each request.
        RequestManager requestManager = new RequestManager(context);
        requestManager.getFloatGiftCode("all", giftid, new RequestCallBack() {

            @Override
            public void onRequestTimeout(String msg) {
                showTost("网络超时");
            }

            @Override
            public void onRequestSuccess(String okStr) {
                try {
                    JSONObject resultObj = new JSONObject(okStr);
                    // optBoolean gives false when "status" is absent or not a boolean, so such a
                    // response takes the failure branch.
                    boolean success = resultObj.optBoolean("status");
                    if (success) {
                        Message successMsg = Message.obtain();
                        successMsg.what = 0;
                        Bundle successBundle = new Bundle();//1.新建一个Bundle对象
                        // The whole response string is sent, and the handler parses the info
                        // object out of it again.
                        successBundle.putString("json", okStr);
                        successMsg.setData(successBundle);
                        myHandler.sendMessage(successMsg);
                    } else {
                        String info = resultObj.optString("info");
                        Message errMsg = Message.obtain();
                        errMsg.what = 1;
                        Bundle bundle = new Bundle();//1.新建一个Bundle对象
                        bundle.putString("resultStr", info);
                        errMsg.setData(bundle);
                        myHandler.sendMessage(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String msg) {
                showTost("网络错误");
            }
        }, false);

    }


    /**
     * Shows a TgFloatShowActionDialog and sets its text after it is already showing. It is called
     * straight from the request callbacks, not through myHandler.
     */
    public void showTost(String info) {
        TgFloatShowActionDialog tg = new TgFloatShowActionDialog(context);
        tg.show();
        tg.setActionText(info);

    }

}
