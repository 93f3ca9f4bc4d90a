/*
 * Base of each response class here, holding the code and message, which can only be read because
 * no setters exist.
 */
package com.welbedex.sdk.data.remote.res;

public class CommonResult {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
