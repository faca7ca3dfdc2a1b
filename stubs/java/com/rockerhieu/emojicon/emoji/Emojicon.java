/*
 * Stand-in for the rockerhieu emojicon library (not served under this package): one emoji.
 */
package com.rockerhieu.emojicon.emoji;

public class Emojicon {

    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(newString(codePoint));
    }

    public static Emojicon fromChars(String chars) {
        return new Emojicon(chars);
    }

    public static String newString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return emoji;
    }
}
