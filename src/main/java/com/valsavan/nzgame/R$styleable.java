package com.valsavan.nzgame;

/** Application-level styleable resources for com.valsavan.nzgame. */
public final class R$styleable {

    /** Attribute ids of a styleable with seven entries. */
    public static int[] styleableSevenAttrs = {2130903671, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677};
    /** Attribute ids of a styleable with six entries. */
    public static int[] styleableSixAttrs = {2130903453, 2130903454, 2130903596, 2130903736, 2130903737, 2130903886};
}
