package com.valsavan.nzgame;

/** Application-level xml resources for com.valsavan.nzgame. */
public final class R$xml {
}
