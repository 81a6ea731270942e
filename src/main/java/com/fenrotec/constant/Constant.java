/*
 * Static values shared by the SDK code; HOST is not final and can be reassigned at run time, as
 * the crash-handler test does.
 */
package com.fenrotec.constant;

public class Constant {
    /** The SDK server's base address, a setting: the system property qg.host. */
    public static String HOST = System.getProperty("qg.host", "");
    /** The game's version code, as the manifest gives it. */
    public static final int VERSION_CODE = 1;
}
