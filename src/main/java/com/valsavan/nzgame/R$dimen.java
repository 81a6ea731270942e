package com.valsavan.nzgame;

/** Application-level dimen resources for com.valsavan.nzgame. */
public final class R$dimen {
}
