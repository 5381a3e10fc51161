/*
 * Prints debug messages to standard output as "tag: message", with a fixed default tag when none
 * is given.
 */
package com.safedk.android.utils;

public class Logger {

    public static void d(String msg) {
        d("SafeDK", msg);
    }

    public static void d(String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }
}
