package com.valsavan.nzgame;

/** Application-level drawable resources for com.valsavan.nzgame. */
public final class R$drawable {
}
