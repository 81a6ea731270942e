/*
 * Holds mPrivace_url, a static string that starts empty and has only a getter here.
 */
package com.fenrotec;

public class QGConfig {
    private static String mPrivace_url = "";

    public static String getmPrivace_url() {
        return mPrivace_url;
    }
}
