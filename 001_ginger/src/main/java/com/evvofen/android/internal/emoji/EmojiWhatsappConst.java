/*
 * Each category's code-point array is built from inclusive ranges by range, and an image-id array
 * of the same length is filled with zeros, so index i of both arrays describes one emoji. Every
 * call builds fresh arrays. Codes pass through unchanged in both directions, and
 * getWhatsappExceptions supplies the text for the codes that need more than their own character.
 */
package com.evvofen.android.internal.emoji;

/**
 * The WhatsApp-style emoji categories: the Unicode code points of each, the images drawn for them,
 * and the texts that are not a single code point (keycaps). The WhatsApp emoji images are not part
 * of this app's resources, so every image id is 0 (no image) and the emoji are drawn as text.
 */
public class EmojiWhatsappConst {

    private static final int NO_IMAGE = 0;

    /**
     * Sizes the array first, then fills it range by range in the order given. The people list has
     * 0x1F64F - 0x1F600 + 1 = 80 codes plus 4 from {0x1F466, 0x1F469}, so 84 in all.
     */
    private static int[] range(int[][] aRanges) {
        int count = 0;
        for (int[] r : aRanges) {
            count += r[1] - r[0] + 1;
        }
        int[] result = new int[count];
        int i = 0;
        for (int[] r : aRanges) {
            for (int code = r[0]; code <= r[1]; code++) {
                result[i++] = code;
            }
        }
        return result;
    }

    public static int[] getUnicodePeople() {
        return range(new int[][]{{0x1F600, 0x1F64F}, {0x1F466, 0x1F469}});
    }

    public static int[] getUnicodeNature() {
        return range(new int[][]{{0x1F400, 0x1F43E}, {0x1F330, 0x1F344}});
    }

    public static int[] getUnicodePlaces() {
        return range(new int[][]{{0x1F680, 0x1F6C5}, {0x1F3E0, 0x1F3F0}});
    }

    public static int[] getUnicodeObject() {
        return range(new int[][]{{0x1F380, 0x1F393}, {0x1F4A1, 0x1F4FC}});
    }

    public static int[] getUnicodeSymbol() {
        return range(new int[][]{{0x23, 0x23}, {0x30, 0x39}, {0x1F493, 0x1F49F}, {0x1F500, 0x1F53D}});
    }

    public static int[] getUnicodePeopleDrawble() {
        // A new int array is all zeros, i.e. NO_IMAGE, so the validity check below is false for
        // every entry.
        return new int[getUnicodePeople().length];
    }

    public static int[] getUnicodeNatureDrawble() {
        return new int[getUnicodeNature().length];
    }

    public static int[] getUnicodePlacesDrawble() {
        return new int[getUnicodePlaces().length];
    }

    public static int[] getUnicodeObjectDrawble() {
        return new int[getUnicodeObject().length];
    }

    public static int[] getUnicodeSymbolDrawble() {
        return new int[getUnicodeSymbol().length];
    }

    /** The text of an emoji that is not its code point alone: '#' and the digits are keycaps. */
    public static String getWhatsappExceptions(int aCode) {
        if (aCode == 0x23 || (aCode >= 0x30 && aCode <= 0x39)) {
            // For 0x23 this gives "#" followed by U+20E3, the combining enclosing keycap, two
            // chars in all.
            return new String(Character.toChars(aCode)) + "\u20E3";
        }
        return null;
    }

    /** WhatsApp emoji use the Unicode code points themselves: no code differs from its Unicode. */
    public static int unicodeToEmojiCode(int aUnicode) {
        return aUnicode;
    }

    public static int emojiCodeToUnicode(int aEmojiCode) {
        return aEmojiCode;
    }

    public static boolean isValidWhatsappResId(int aResId) {
        return aResId != NO_IMAGE;
    }
}
