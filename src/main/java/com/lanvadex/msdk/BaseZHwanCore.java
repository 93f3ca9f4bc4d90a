/*
 * Writes SDK log lines to standard output, each prefixed with a fixed tag.
 */
package com.lanvadex.msdk;

public class BaseZHwanCore {
    /**
     * The platform's log.
     */
    public static void sendLog(String msg) {
        System.out.println("ZSwanCore: " + msg);
    }
}
