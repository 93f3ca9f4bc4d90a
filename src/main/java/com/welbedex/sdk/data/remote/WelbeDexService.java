/*
 * Declares the HTTP endpoints that ActionCenter calls, one POST per operation, each taking a
 * request object that the Gson converter serialises to JSON and returning an unstarted Retrofit
 * Call for the matching result type. The paths have no leading slash, so Retrofit resolves them
 * under the base URL; a leading slash would resolve them from the host root instead. Before
 * sending, NetworkInterceptor replaces the JSON body with the wrapped form field, so the server
 * never receives the Gson output as is.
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
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 本类的作用：SDK所用到的各个接口service
 */
public interface WelbeDexService {

    /**
     * Each returned Call can run only once, and ActionCenter creates a fresh one on every
     * invocation.
     */
    @POST("init")
    Call<InitResult> doInit(@Body InitParams params);

    @POST("register")
    Call<RegisterResult> doRegister(@Body RegisterParams params);

    @POST("phonevcode")
    Call<VerificationCodeRequestResult> doVerificationCodeRequest(@Body VerificationCodeRequestParams params);

    @POST("verify-phonevcode")
    Call<VerificationCodeValidationResult> doVerificationCodeValidation(@Body VerificationCodeValidationParams params);

    @POST("login")
    Call<LoginResult> doLogin(@Body LoginParams params);

    @POST("logout")
    Call<LogoutResult> doLogout(@Body LogoutParams params);

    @POST("bind-phone")
    Call<BindPhoneResult> doBindPhone(@Body BindPhoneParams params);

    @POST("reset-password")
    Call<ResetPasswordResult> doResetPassword(@Body ResetPasswordParams params);

    @POST("real-name-verify")
    Call<RealNameVerifyResult> doVerifyRealName(@Body RealNameVerifyParams params);

    /**
     * The user-info reply is decoded as RealNameVerifyResult, so its fields must match that type.
     */
    @POST("user-info")
    Call<RealNameVerifyResult> doGetUserRealNameInfo(@Body GetUserInfoParams params);

    /**
     * The payment endpoints sit under pay/, so they resolve to the base URL plus pay/pay-info and
     * pay/query.
     */
    @POST("pay/pay-info")
    Call<PreOrderResult> doGetPayInfo(@Body PaymentParams params);

    @POST("pay/query")
    Call<PaymentCheckResult> doPaymentCheck(@Body PaymentCheckParams params);

    /**
     * doSendLog targets event-report, while role changes and common events use their own endpoints
     * below.
     */
    @POST("event-report")
    Call<SendLogResult> doSendLog(@Body SendLogParams params);

    @POST("role-change-event-report")
    Call<ReportRoleEventResult> doReportRoleEvent(@Body ReportRoleEventParams params);

    @POST("common-event-2-v1")
    Call<CommonEvent2V1Result> doReportCommonEvent(@Body CommonEvent2V1Params params);
}
