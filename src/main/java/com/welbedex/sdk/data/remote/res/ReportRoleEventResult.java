/*
 * Role event response that exposes only the boolean age flag from data.
 */
package com.welbedex.sdk.data.remote.res;

public class ReportRoleEventResult extends CommonResult {

    private Data data;

    public boolean isAge() {
        return data.age;
    }

    private class Data {
        private boolean age;
    }
}
