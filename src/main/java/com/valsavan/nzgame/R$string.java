package com.valsavan.nzgame;

/** Application-level string resources for com.valsavan.nzgame. */
public final class R$string {

    /** String resource. */
    public static int stringOne = 2131689602;
    /** String resource. */
    public static int stringTwo = 2131689604;
}
