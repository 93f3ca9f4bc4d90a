/*
 * Real-name check request holding a token, real name, ID card number and card type on top of
 * CommonParams. Setter names differ from field names: setIdCardNum, for example, writes
 * id_card_number, and id_card_type stays 0 until set.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

/**
 * Description: 实名认证请求参数
 */
public class RealNameVerifyParams extends CommonParams {

    private String token;
    private String real_name;
    private String id_card_number;
    private int id_card_type;

    public RealNameVerifyParams(Context context) {
        super(context);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String realName) {
        this.real_name = realName;
    }

    public void setIdCardNum(String idCardNumber) {
        this.id_card_number = idCardNumber;
    }

    public void setIdCardType(int idCardType) {
        this.id_card_type = idCardType;
    }
}
