/*
 * Wraps each endpoint of WelbeDexService in a static method that starts the request asynchronously
 * and turns Retrofit's two callback outcomes into the SDK's ResultCallback. All methods share one
 * Retrofit proxy created when the class loads, so the HTTP client, base URL and NetworkInterceptor
 * are fixed from then on. Each method follows the same path: it builds a Call from the params and
 * enqueues it. It then forwards the parsed body to onSuccess, or a fixed message to onFailure,
 * unless the call was cancelled or no callback was given. Only toLogin hands its Call back, so it
 * is the one request here a caller can cancel.
 */
package com.welbedex.sdk.data.remote;

import com.welbedex.sdk.data.remote.req.BindPhoneParams;
import com.welbedex.sdk.data.remote.req.CommonEvent2V1Params;
import com.welbedex.sdk.data.remote.req.GetUserInfoParams;
import com.welbedex.sdk.data.remote.req.InitParams;
import com.welbedex.sdk.data.remote.req.LoginParams;
import com.welbedex.sdk.data.remote.req.LogoutParams;
import com.welbedex.sdk.data.remote.req.PaymentCheckParams;
import com.welbedex.sdk.data.remote.req.PaymentParams;
import com.welbedex.sdk.data.remote.req.RealNameVerifyParams;
import com.welbedex.sdk.data.remote.req.RegisterParams;
import com.welbedex.sdk.data.remote.req.ReportRoleEventParams;
import com.welbedex.sdk.data.remote.req.ResetPasswordParams;
import com.welbedex.sdk.data.remote.req.SendLogParams;
import com.welbedex.sdk.data.remote.req.VerificationCodeRequestParams;
import com.welbedex.sdk.data.remote.req.VerificationCodeValidationParams;
import com.welbedex.sdk.data.remote.res.BindPhoneResult;
import com.welbedex.sdk.data.remote.res.CommonEvent2V1Result;
import com.welbedex.sdk.data.remote.res.CommonResult;
import com.welbedex.sdk.data.remote.res.InitResult;
import com.welbedex.sdk.data.remote.res.LoginResult;
import com.welbedex.sdk.data.remote.res.LogoutResult;
import com.welbedex.sdk.data.remote.res.PaymentCheckResult;
import com.welbedex.sdk.data.remote.res.PreOrderResult;
import com.welbedex.sdk.data.remote.res.RealNameVerifyResult;
import com.welbedex.sdk.data.remote.res.RegisterResult;
import com.welbedex.sdk.data.remote.res.ReportRoleEventResult;
import com.welbedex.sdk.data.remote.res.ResetPasswordResult;
import com.welbedex.sdk.data.remote.res.SendLogResult;
import com.welbedex.sdk.data.remote.res.VerificationCodeRequestResult;
import com.welbedex.sdk.data.remote.res.VerificationCodeValidationResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ActionCenter {

    /**
     * Built once during class initialisation and shared by every method; if ServiceGenerator
     * throws at that point the class fails to load and none of these methods can run.
     */
    private static final WelbeDexService client = ServiceGenerator.createService(WelbeDexService.class);

    /**
     * Sends the init request; the Call is not returned, so it cannot be cancelled and one of the
     * two callbacks fires once the request settles.
     */
    public static void toInit(InitParams params, final ResultCallback<InitResult> callback) {
        Call<InitResult> call = client.doInit(params);
        call.enqueue(new Callback<InitResult>() {
            @Override
            public void onResponse(Call<InitResult> call, Response<InitResult> response) {
                // onResponse runs for any HTTP status, not only 2xx, and Retrofit leaves body()
                // null for a non-2xx reply, so onSuccess may receive null and callers must check
                // it. The isCanceled test stops delivery after a cancel, and a null callback makes
                // the request fire-and-forget.
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<InitResult> call, Throwable t) {
                // Reached for transport errors, for the IOException NetworkInterceptor throws when
                // a reply cannot be unwrapped, and for Gson conversion errors. The Throwable is
                // dropped and only a fixed Chinese message meaning the network connection failed
                // is passed on, so callers cannot tell these causes apart.
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Registration follows the same enqueue-and-forward pattern as toInit, including a possibly
     * null body passed to onSuccess.
     */
    public static void toRegister(RegisterParams params, final ResultCallback<RegisterResult> callback) {
        Call<RegisterResult> call = client.doRegister(params);
        call.enqueue(new Callback<RegisterResult>() {
            @Override
            public void onResponse(Call<RegisterResult> call, Response<RegisterResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<RegisterResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Requests a phone verification code from the phonevcode endpoint; this method and
     * toValidateVerificationCode use separate endpoints and share no state here, so any pairing
     * between a request and its validation is kept outside this class.
     */
    public static void toRequestVerificationCode(VerificationCodeRequestParams params, final ResultCallback<VerificationCodeRequestResult> callback) {
        Call<VerificationCodeRequestResult> call = client.doVerificationCodeRequest(params);
        call.enqueue(new Callback<VerificationCodeRequestResult>() {
            @Override
            public void onResponse(Call<VerificationCodeRequestResult> call, Response<VerificationCodeRequestResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<VerificationCodeRequestResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Any HTTP reply to the validation, whatever its status, goes to onSuccess; only errors that
     * leave no parsed reply reach onFailure.
     */
    public static void toValidateVerificationCode(VerificationCodeValidationParams params, final ResultCallback<VerificationCodeValidationResult> callback) {
        Call<VerificationCodeValidationResult> call = client.doVerificationCodeValidation(params);
        call.enqueue(new Callback<VerificationCodeValidationResult>() {
            @Override
            public void onResponse(Call<VerificationCodeValidationResult> call, Response<VerificationCodeValidationResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<VerificationCodeValidationResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Unlike the other methods, this one returns the enqueued Call so the caller can cancel a
     * pending login; after cancel(), Retrofit reports the interruption to onFailure, the
     * isCanceled check there swallows it, and neither callback runs.
     */
    public static Call toLogin(LoginParams params, final ResultCallback<LoginResult> callback) {
        Call<LoginResult> call = client.doLogin(params);
        call.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
        // The returned Call is already enqueued, so the caller must not execute or enqueue it
        // again; Retrofit rejects a second run with IllegalStateException.
        return call;
    }

    /**
     * Submits real-name verification data; toGetUserRealNameInfo reuses the same
     * RealNameVerifyResult type.
     */
    public static void toVerifyRealName(RealNameVerifyParams params, final ResultCallback<RealNameVerifyResult> callback) {
        Call<RealNameVerifyResult> call = client.doVerifyRealName(params);
        call.enqueue(new Callback<RealNameVerifyResult>() {
            @Override
            public void onResponse(Call<RealNameVerifyResult> call, Response<RealNameVerifyResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<RealNameVerifyResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Fetches user info but decodes it as RealNameVerifyResult, so it shares one callback type
     * with toVerifyRealName.
     */
    public static void toGetUserRealNameInfo(GetUserInfoParams params, final ResultCallback<RealNameVerifyResult> callback) {
        Call<RealNameVerifyResult> call = client.doGetUserRealNameInfo(params);
        call.enqueue(new Callback<RealNameVerifyResult>() {
            @Override
            public void onResponse(Call<RealNameVerifyResult> call, Response<RealNameVerifyResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<RealNameVerifyResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Binds a phone through bind-phone; the method returns nothing, so a slow request cannot be
     * cancelled from here.
     */
    public static void toBindPhone(BindPhoneParams params, final ResultCallback<BindPhoneResult> callback) {
        Call<BindPhoneResult> call = client.doBindPhone(params);
        call.enqueue(new Callback<BindPhoneResult>() {
            @Override
            public void onResponse(Call<BindPhoneResult> call, Response<BindPhoneResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<BindPhoneResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Password reset posts to reset-password; Gson serialises the params object, and
     * NetworkInterceptor then wraps it before it is sent.
     */
    public static void toResetPassword(ResetPasswordParams params, final ResultCallback<ResetPasswordResult> callback) {
        Call<ResetPasswordResult> call = client.doResetPassword(params);
        call.enqueue(new Callback<ResetPasswordResult>() {
            @Override
            public void onResponse(Call<ResetPasswordResult> call, Response<ResetPasswordResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ResetPasswordResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Logout is asynchronous like the rest; nothing in this class clears local session state, so
     * that is left to the caller's onSuccess.
     */
    public static void toLogout(LogoutParams params, final ResultCallback<LogoutResult> callback) {
        Call<LogoutResult> call = client.doLogout(params);
        call.enqueue(new Callback<LogoutResult>() {
            @Override
            public void onResponse(Call<LogoutResult> call, Response<LogoutResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<LogoutResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Fetches pre-order data from pay/pay-info; toCheckPayment posts to pay/query separately, and
     * nothing here links the two calls.
     */
    public static void toGetPayInfo(PaymentParams params, final ResultCallback<PreOrderResult> callback) {
        Call<PreOrderResult> call = client.doGetPayInfo(params);
        call.enqueue(new Callback<PreOrderResult>() {
            @Override
            public void onResponse(Call<PreOrderResult> call, Response<PreOrderResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<PreOrderResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Queries payment status at pay/query; each call is independent, so polling means calling this
     * again after each result arrives.
     */
    public static void toCheckPayment(PaymentCheckParams params, final ResultCallback<PaymentCheckResult> callback) {
        Call<PaymentCheckResult> call = client.doPaymentCheck(params);
        call.enqueue(new Callback<PaymentCheckResult>() {
            @Override
            public void onResponse(Call<PaymentCheckResult> call, Response<PaymentCheckResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<PaymentCheckResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Despite the method name, this posts to the event-report endpoint, as the service mapping
     * shows.
     */
    public static void toSendLog(SendLogParams params, final ResultCallback<SendLogResult> callback) {
        Call<SendLogResult> call = client.doSendLog(params);
        call.enqueue(new Callback<SendLogResult>() {
            @Override
            public void onResponse(Call<SendLogResult> call, Response<SendLogResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<SendLogResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Reports a role change to role-change-event-report; with a null callback the null checks skip
     * delivery and the request becomes fire-and-forget.
     */
    public static void toReportRoleEvent(ReportRoleEventParams params, final ResultCallback<ReportRoleEventResult> callback) {
        Call<ReportRoleEventResult> call = client.doReportRoleEvent(params);
        call.enqueue(new Callback<ReportRoleEventResult>() {
            @Override
            public void onResponse(Call<ReportRoleEventResult> call, Response<ReportRoleEventResult> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<ReportRoleEventResult> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * Reports a common event to common-event-2-v1 using the same pattern, typed as
     * CommonEvent2V1Result.
     */
    public static void toReportCommonEvent(CommonEvent2V1Params params, final ResultCallback<CommonEvent2V1Result> callback) {
        Call<CommonEvent2V1Result> call = client.doReportCommonEvent(params);
        call.enqueue(new Callback<CommonEvent2V1Result>() {
            @Override
            public void onResponse(Call<CommonEvent2V1Result> call, Response<CommonEvent2V1Result> response) {
                if (!call.isCanceled() && callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<CommonEvent2V1Result> call, Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure("网络连接失败");
                }
            }
        });
    }

    /**
     * The class has only static members, and this private constructor keeps it from being
     * instantiated.
     */
    private ActionCenter() {
    }

    /**
     * The bound to CommonResult lets every result type use one interface. For each request,
     * exactly one of the two methods runs, unless the call was cancelled or the callback is null.
     */
    public interface ResultCallback<T extends CommonResult> {
        /**
         * result may be null when the server answered with a non-2xx status.
         */
        void onSuccess(T result);

        /**
         * errorMsg is the same fixed string for every failure raised by this class.
         */
        void onFailure(String errorMsg);
    }
}
