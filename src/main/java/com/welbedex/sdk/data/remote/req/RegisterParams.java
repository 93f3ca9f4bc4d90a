/*
 * Common parameters plus the game key and the registration inputs. register_type, phone and vcode
 * start as null and are filled only by setType, setPhone and setVerificationCode, which can be
 * called in any order before sending.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

import com.welbedex.sdk.internal.SDKInstance;

public class RegisterParams extends CommonParams {

    private String game_key;
    private String register_type;
    private String phone;
    private String vcode;

    public RegisterParams(Context context) {
        super(context);
        this.game_key = SDKInstance.getInstance().getGameKey();
    }

    public void setType(String type) {
        this.register_type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerificationCode(String vcode) {
        this.vcode = vcode;
    }
}
