package com.valsavan.nzgame;

/** Application-level id resources for com.valsavan.nzgame. */
public final class R$id {

    /** Unique view id. */
    public static int viewIdFive = 2131231585;
    /** Unique view id. */
    public static int viewIdFour = 2131230917;
    /** Unique view id. */
    public static int viewIdOne = 2131230878;
    /** Unique view id. */
    public static int viewIdThree = 2131230907;
    /** Unique view id. */
    public static int viewIdTwo = 2131230886;
}
