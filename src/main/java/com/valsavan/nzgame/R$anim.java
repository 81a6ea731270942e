package com.valsavan.nzgame;

/** Application-level resources (animations) for com.valsavan.nzgame. */
public final class R$anim {
}
