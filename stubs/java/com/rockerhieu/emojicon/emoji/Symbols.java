/*
 * Stand-in for the rockerhieu emojicon library (not served under this package): the symbols category.
 */
package com.rockerhieu.emojicon.emoji;

public class Symbols {

    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x2764), Emojicon.fromCodePoint(0x1f494), Emojicon.fromCodePoint(0x2b50), Emojicon.fromCodePoint(0x2705),
            Emojicon.fromCodePoint(0x274c), Emojicon.fromCodePoint(0x2757), Emojicon.fromCodePoint(0x2753), Emojicon.fromCodePoint(0x1f4af)
    };
}
