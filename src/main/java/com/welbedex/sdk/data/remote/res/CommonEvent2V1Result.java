/*
 * Response with only the shared code and message; its data object has no fields to read.
 */
package com.welbedex.sdk.data.remote.res;

public class CommonEvent2V1Result extends CommonResult {

    private Data data;

    private static class Data {

    }
}
