package com.valsavan.nzgame;

/** Application-level mipmap resources for com.valsavan.nzgame. */
public final class R$mipmap {
}
