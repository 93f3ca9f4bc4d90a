/*
 * Starts from the Order in the ORDER extra, asks ActionCenter for pay info and shows the reply in
 * a full-screen WebView, either as inline HTML or as a URL. The server order id from that reply is
 * what later enables the paid check on back press. Every exit goes through finishWithResult, which
 * returns the same Order so the caller can tell which purchase the result belongs to.
 */
package com.welbedex.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welbedex.sdk.data.Order;
import com.welbedex.sdk.data.remote.ActionCenter;
import com.welbedex.sdk.data.remote.req.PaymentCheckParams;
import com.welbedex.sdk.data.remote.req.PaymentParams;
import com.welbedex.sdk.data.remote.res.PaymentCheckResult;
import com.welbedex.sdk.data.remote.res.PreOrderResult;
import com.welbedex.sdk.internal.Constant;

/**
 * 支付页面：向服务器取支付信息，在WebView里显示支付页；离开时查询订单，
 * 已支付返回RESULT_OK，否则RESULT_CANCELED；取支付信息失败返回1(RESULT_FIRST_USER)。
 */
public class PaymentActivity extends Activity {

    /**
     * PaymentCheckResult的state为此值时表示已支付
     */
    private static final int PAYMENT_STATE_PAID = 1;

    /**
     * Precondition: the launching intent must carry an ORDER extra, since onCreate reads this
     * value without a null check.
     */
    private Order mOrder;

    /**
     * Null until showPayInfo runs; onBackPressed uses null to finish as cancelled without querying
     * the server.
     */
    private String mOrderId;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrder = getIntent().getParcelableExtra("ORDER");
        mWebView = new WebView(this);
        // JavaScript is enabled for the pay page, and the plain WebViewClient keeps page
        // navigation inside this WebView instead of opening a browser.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);

        PaymentParams params = new PaymentParams(getApplicationContext());
        params.setProductName(mOrder.getProductName());
        params.setProductId(mOrder.getProductId());
        // The int price of the Order is sent as its decimal string.
        params.setPrice(String.valueOf(mOrder.getPrice()));
        params.setCpOrderId(mOrder.getCpOrderId());
        params.setExtendsParam1(mOrder.getExtendsParam1());
        params.setExtendsParam2(mOrder.getExtendsParam2());
        params.setRoleId(mOrder.getRoleId());
        params.setRoleName(mOrder.getRoleName());
        params.setRoleLevel(mOrder.getRoleLevel());
        params.setServerId(mOrder.getServerId());
        params.setServerName(mOrder.getServerName());
        params.setRoleVip(mOrder.getRoleVip());
        ActionCenter.toGetPayInfo(params, new ActionCenter.ResultCallback<PreOrderResult>() {
            @Override
            public void onSuccess(PreOrderResult result) {
                // A null reply is treated as a network failure and ends with RESULT_FIRST_USER.
                if (result == null) {
                    fail("网络连接失败");
                } else if (result.getCode() != Constant.ResponseCode_Success) {
                    fail(result.getMessage());
                } else {
                    showPayInfo(result);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                fail(errorMsg);
            }
        });
    }

    private void showPayInfo(PreOrderResult result) {
        mOrderId = result.getOrderId();
        switch (result.getInfoType()) {
            case Constant.PAY_TYPE_HTML:
                // Here the content is page markup, loaded with a null base URL; for PAY_TYPE_URL
                // the content is an address instead.
                mWebView.loadDataWithBaseURL(null, result.getContent(), "text/html", "utf-8", null);
                break;
            case Constant.PAY_TYPE_URL:
                mWebView.loadUrl(result.getContent());
                break;
            // Any other info type ends the activity through fail, so the WebView is never filled.
            default:
                fail("暂不支持该支付方式");
                break;
        }
    }

    /**
     * super is not called, so back does not close the page at once; the activity finishes only
     * when the check callback does.
     */
    @Override
    public void onBackPressed() {
        if (mOrderId == null) {
            finishWithResult(RESULT_CANCELED);
            return;
        }
        PaymentCheckParams params = new PaymentCheckParams(getApplicationContext());
        params.setOrderId(mOrderId);
        ActionCenter.toCheckPayment(params, new ActionCenter.ResultCallback<PaymentCheckResult>() {
            @Override
            public void onSuccess(PaymentCheckResult result) {
                // RESULT_OK needs all three conditions: a reply, a success code and the paid
                // state; anything else, including a failed request, returns RESULT_CANCELED.
                if (result != null && result.getCode() == Constant.ResponseCode_Success
                        && result.getState() == PAYMENT_STATE_PAID) {
                    finishWithResult(RESULT_OK);
                } else {
                    finishWithResult(RESULT_CANCELED);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                finishWithResult(RESULT_CANCELED);
            }
        });
    }

    private void fail(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        finishWithResult(RESULT_FIRST_USER);
    }

    private void finishWithResult(int resultCode) {
        Intent data = new Intent();
        data.putExtra("ORDER", mOrder);
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy to release its resources.
        mWebView.destroy();
        super.onDestroy();
    }
}
