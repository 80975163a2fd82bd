/*
 * Exposes a static track(page, event) entry point whose body performs no work.
 */
package com.alnoro.utils;

public class Analytics {

    public static void track(String page, String event) {
    }
}
