package com.valsavan.nzgame;

/** Application-level layout resources for com.valsavan.nzgame. */
public final class R$layout {

    /** Layout resource. */
    public static int activityLayout = 2131427362;
}
