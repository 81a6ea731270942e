package com.valsavan.nzgame;

/** Application-level color resources for com.valsavan.nzgame. */
public final class R$color {
}
