package com.valsavan.nzgame;

/** Application-level attribute definitions for com.valsavan.nzgame. */
public final class R$attr {
}
