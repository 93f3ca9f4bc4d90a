/*
 * Holds shared values for the SDK: a version key, login and sign-up type codes, server response
 * codes, payment type codes, and the names and sources of tracking and real-name verification
 * events.
 */
package com.welbedex.sdk.internal;

public interface Constant {

    String SDK_VERSION = "com.welbedex.sdk.VERSION";

    String OS = "1";
    String Prefix_Account = "cx";
    String Login_Type_Account = "1";
    String Login_Type_Phone = "2";
    /**
     * Response and payment type codes are ints, while login and sign-up types are strings.
     */
    int ResponseCode_Success = 200;
    int ResponseCode_Fail_BindPhone1 = 1008;
    int ResponseCode_Fail_BindPhone2 = 1009;
    int ResponseCode_Fail_BindPhone3 = 1010;
    int ResponseCode_Fail_RealNameVerify = 4002;
    int ID_CARD_TYPE_MAINLAND_CHINA = 1;

    /**
     * Sign-up types reuse the values "1" and "2" of the login types, so only the field they appear
     * in tells them apart.
     */
    String SignUp_Type_Speed = "1";
    String SignUp_Type_Phone = "2";
    int PAY_TYPE_HTML = 0;//HTML
    int PAY_TYPE_SDK = 1;//sdk
    int PAY_TYPE_URL = 2;//URL
    int PAY_TYPE_IAP = 3;//IAP
    int PAY_TYPE_QR_CODE = 4;//扫码付
    int PAY_TYPE_APP = 5;//APP支付


    //埋点
    String Event_Type_Login = "enter_loginPage";
    String Event_Type_Find = "click_findPwdButton";
    String Event_Type_Phone = "click_phoneRegiButton";
    String Event_Type_Close = "Close_SavePwdTip";
    String Event_Type_Speed = "click_fastRegiButton";

    /**
     * Values repeat across names, for example several are "loginPage" or "findPwdPage", so a value
     * alone does not tell which constant produced it.
     */
    String Event_Source_Speed_Login = "loginPage";
    String Event_Source_Speed_Phone = "phoneRegiPage";
    String Event_Source_Speed_Find = "findPwdPage";
    String Event_Source_Find_Login = "loginPage";
    String Event_Source_Phone_Login = "loginPage";
    String Event_Source_Phone_Find = "findPwdPage";
    String Event_Source_Login_Phone = "phoneRegiPage";
    String Event_Source_Login_Find = "findPwdPage";
    String Event_Source_Login_Launch = "launchGame";
    String Event_Source_Close_Manual = "manullClose";
    String Event_Source_Close_Auto = "10sAuttoClose";
    String Event_Source_Close_Save = "SaveSuccess";
    //实名认证
    String COMMON_EVENT_PRE_AUTH = "preAuthentication";
    String COMMON_EVENT_VISIT_AUTH = "visitAuthentication";
    String COMMON_EVENT_SUBMIT_AUTH = "submitAuthentication";
    String COMMON_EVENT_FINISH_AUTH = "finishAuthentication";
}
