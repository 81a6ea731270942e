package com.valsavan.nzgame;

/** Application-level style resources for com.valsavan.nzgame. */
public final class R$style {
}
