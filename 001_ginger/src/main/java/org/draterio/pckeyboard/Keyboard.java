/*
 * Parses a keyboard layout XML into a flat list of positioned keys and keeps the shift state that
 * decides how letters are shown and sent. loadKeyboard walks the parser once. It takes
 * keyboard-wide defaults from the Keyboard tag, resets the position at each Row and places each
 * Key right after the previous one through createKey. Row heights plus the vertical gap give the
 * next row's y. Positions are kept as floats and rounded only for the integer x and width, so
 * rounding errors do not build up along a row. After loading, rebuildKeyboardWithNewHeight can
 * rescale rows vertically, and getKeyAt maps touches to keys.
 */
package org.draterio.pckeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.util.Xml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A keyboard layout read from an xml resource: &lt;Keyboard&gt; holding &lt;Row&gt;s of &lt;Key&gt;s,
 * with the framework's keyboard attributes (android:keyWidth, android:codes, android:keyLabel, ...).
 * Sizes may be given in pixels/dp or as a fraction of the keyboard width ("10%p").
 */
public class Keyboard {

    /**
     * Negative codes for keys that send no character; code points are never negative, so these
     * cannot clash with letters.
     */
    public static final int KEYCODE_SHIFT = -1;
    public static final int KEYCODE_MODE_CHANGE = -2;
    public static final int KEYCODE_CANCEL = -3;
    public static final int KEYCODE_DONE = -4;
    public static final int KEYCODE_DELETE = -5;
    public static final int KEYCODE_ALT = -6;

    /**
     * LatinIME drops SHIFT_ON after one typed letter, while SHIFT_LOCKED stays until shift is
     * pressed again.
     */
    public static final int SHIFT_OFF = 0;
    public static final int SHIFT_ON = 1;
    public static final int SHIFT_LOCKED = 2;

    // Attribute ids in ascending order, as obtainAttributes needs them.
    private static final int[] ATTRS_KEYBOARD;
    private static final int[] ATTRS_KEY;

    static {
        // Sorted after building, because obtainAttributes expects ascending ids and indexOf uses
        // binary search. An attribute's index in the TypedArray is its place in the sorted array,
        // not its place in this literal.
        ATTRS_KEYBOARD = new int[]{android.R.attr.keyWidth, android.R.attr.keyHeight,
                android.R.attr.horizontalGap, android.R.attr.verticalGap};
        Arrays.sort(ATTRS_KEYBOARD);
        ATTRS_KEY = new int[]{android.R.attr.keyWidth, android.R.attr.keyHeight,
                android.R.attr.horizontalGap, android.R.attr.codes, android.R.attr.popupKeyboard,
                android.R.attr.popupCharacters, android.R.attr.isModifier, android.R.attr.isSticky,
                android.R.attr.isRepeatable, android.R.attr.keyLabel, android.R.attr.keyOutputText,
                android.R.attr.keyIcon, android.R.attr.iconPreview};
        Arrays.sort(ATTRS_KEY);
    }

    private final int mDisplayWidth;
    /**
     * Defaults that hold until the Keyboard tag overrides them: a tenth of the display width, with
     * square keys.
     */
    private int mDefaultWidth;
    private int mDefaultHeight;
    private int mDefaultHorizontalGap;
    private int mDefaultVerticalGap;
    /**
     * The right edge of the widest row in pixels, kept as the running maximum by loadKeyboard.
     */
    private int mTotalWidth;
    private int mTotalHeight;
    private int mShiftState = SHIFT_OFF;
    /**
     * The last key whose first code is KEYCODE_SHIFT; setShiftState updates its on and locked
     * flags.
     */
    private Key mShiftKey;
    private final List<Key> mKeys = new ArrayList<Key>();
    /** Number of rows of the layout. */
    public int mRowCount;

    public static class Key {
        /**
         * codes[0] is the primary code, and createKey always leaves at least one entry.
         */
        public int[] codes;
        public CharSequence label;
        public Drawable icon;
        public Drawable iconPreview;
        public CharSequence text;
        public CharSequence popupCharacters;
        public int popupResId;
        public int width;
        /**
         * Unrounded width and position; createKey derives the integer x and width from these.
         */
        public float realWidth;
        public int height;
        public int gap;
        public float realGap;
        public int x;
        public float realX;
        public int y;
        public boolean modifier;
        public boolean sticky;
        /**
         * Mirror the keyboard's shift state on the shift key, set only through setShiftState.
         */
        public boolean on;
        public boolean locked;
        public boolean pressed;
        public boolean repeatable;
        public boolean keepIconSize;
        public boolean showPreviewForKey = true;
        /** The key's label is one letter whose upper case is the same letter, e.g. "a" and "A". */
        public boolean isSimpleUppercase;
        /** The key's label has an upper case that differs from plain capitalization, e.g. "ß". */
        public boolean isDistinctUppercase;
        private final Keyboard keyboard;

        public Key(Keyboard keyboard) {
            this.keyboard = keyboard;
        }

        public boolean isSpaceKey() {
            return codes != null && codes.length > 0 && codes[0] == ' ';
        }

        /** The label as drawn for the keyboard's shift state. */
        public CharSequence getCaseLabel() {
            // The label is unchanged unless the keyboard is shifted and the key was flagged as
            // having an upper case when it was built; digits, symbols and multi-character labels
            // keep their case.
            if (label == null || !keyboard.isShifted() || !(isSimpleUppercase || isDistinctUppercase)) {
                return label;
            }
            // Uses the default locale's upper casing, so the result can be longer than the label:
            // "ß" becomes "SS".
            return label.toString().toUpperCase();
        }

        public int getPrimaryCode() {
            // Relies on codes having an entry, which createKey guarantees.
            int code = codes[0];
            // Non-letter codes, including the negative function codes, pass through unchanged.
            if (keyboard.isShifted() && Character.isLetter(code)) {
                code = Character.toUpperCase(code);
            }
            return code;
        }

        public boolean isInside(int px, int py) {
            // Half-open bounds: a point on the right or bottom edge belongs to the neighbouring
            // key, so two adjacent keys never both claim it.
            return px >= x && px < x + width && py >= y && py < y + height;
        }

        /** Squared distance from the key's centre, for the nearest key to a touch. */
        public int squaredDistanceFrom(int px, int py) {
            // Integer halving: a key 45 px wide at x 90 has its centre at 112.
            int dx = x + width / 2 - px;
            int dy = y + height / 2 - py;
            return dx * dx + dy * dy;
        }
    }

    public Keyboard(Context context, int xmlLayoutResId) {
        // Uses the full display width.
        this(context, xmlLayoutResId, context.getResources().getDisplayMetrics().widthPixels);
    }

    public Keyboard(Context context, int xmlLayoutResId, int displayWidth) {
        mDisplayWidth = displayWidth;
        // Example: 1080 px gives keys 108 px wide and high until the layout says otherwise.
        mDefaultWidth = displayWidth / 10;
        mDefaultHeight = mDefaultWidth;
        loadKeyboard(context, context.getResources().getXml(xmlLayoutResId));
    }

    private void loadKeyboard(Context context, XmlResourceParser parser) {
        Resources res = context.getResources();
        // x tracks the rounded right edge of the last key and realX the exact one; only realX
        // feeds the next key.
        int x = 0, y = 0;
        float realX = 0;
        int rowHeight = 0;
        boolean inRow = false;
        try {
            int event;
            // Reads events until the end of the document; text and unknown tags are skipped.
            while ((event = parser.next()) != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG) {
                    String tag = parser.getName();
                    if ("Keyboard".equals(tag)) {
                        TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), ATTRS_KEYBOARD);
                        // Percent values are taken of the display width, for heights as well as
                        // widths.
                        mDefaultWidth = getDimensionOrFraction(a, indexOf(ATTRS_KEYBOARD, android.R.attr.keyWidth), mDisplayWidth, mDefaultWidth);
                        mDefaultHeight = getDimensionOrFraction(a, indexOf(ATTRS_KEYBOARD, android.R.attr.keyHeight), mDisplayWidth, mDefaultHeight);
                        mDefaultHorizontalGap = getDimensionOrFraction(a, indexOf(ATTRS_KEYBOARD, android.R.attr.horizontalGap), mDisplayWidth, 0);
                        mDefaultVerticalGap = getDimensionOrFraction(a, indexOf(ATTRS_KEYBOARD, android.R.attr.verticalGap), mDisplayWidth, 0);
                        a.recycle();
                    } else if ("Row".equals(tag)) {
                        // Each row starts at the left edge with the default height.
                        inRow = true;
                        x = 0;
                        realX = 0;
                        rowHeight = mDefaultHeight;
                    } else if ("Key".equals(tag) && inRow) {
                        Key key = createKey(res, parser, realX, y);
                        mKeys.add(key);
                        // codes is never null here, because createKey fills in a default.
                        if (key.codes[0] == KEYCODE_SHIFT) {
                            mShiftKey = key;
                        }
                        // The next key starts at this key's unrounded end. Example: 10%p on 1005
                        // px gives 100.5; the keys land at x 0, 101 and 201 with widths 101 and
                        // 100, instead of drifting.
                        realX = key.realX + key.realWidth;
                        x = key.x + key.width;
                        // The row takes its last key's height, so in a row of mixed heights only
                        // the last key counts.
                        rowHeight = key.height;
                        mTotalWidth = Math.max(mTotalWidth, x);
                    }
                } else if (event == XmlResourceParser.END_TAG && "Row".equals(parser.getName())) {
                    // Only a closing Row advances y, by the row height plus the vertical gap.
                    inRow = false;
                    mRowCount++;
                    y += rowHeight + mDefaultVerticalGap;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad keyboard layout", e);
        } finally {
            // The parser is closed on every path.
            parser.close();
        }
        // Drops the gap added after the last row. Example: 4 rows of 160 with a gap of 10 end at y
        // 680, giving a height of 670. With no rows the result is zero or negative, which
        // rebuildKeyboardWithNewHeight treats as nothing to scale.
        mTotalHeight = y - mDefaultVerticalGap;
    }

    private Key createKey(Resources res, XmlResourceParser parser, float realX, int y) {
        Key key = new Key(this);
        TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), ATTRS_KEY);
        // Widths and gaps go through getFraction, so they stay unrounded floats; fractions are
        // scaled by the display width.
        key.realWidth = getFraction(a, indexOf(ATTRS_KEY, android.R.attr.keyWidth), mDefaultWidth);
        key.height = getDimensionOrFraction(a, indexOf(ATTRS_KEY, android.R.attr.keyHeight), mDisplayWidth, mDefaultHeight);
        key.realGap = getFraction(a, indexOf(ATTRS_KEY, android.R.attr.horizontalGap), mDefaultHorizontalGap);
        // The gap sits before the key: it moves the key right but is not part of its width.
        key.realX = realX + key.realGap;
        key.gap = Math.round(key.realGap);
        key.x = Math.round(key.realX);
        // Width is the rounded right edge minus the rounded left edge, so neighbouring keys meet
        // without rounding gaps or overlaps.
        key.width = Math.round(key.realX + key.realWidth) - key.x;
        key.y = y;

        TypedValue codesValue = new TypedValue();
        a.getValue(indexOf(ATTRS_KEY, android.R.attr.codes), codesValue);
        // A single number, decimal or hex.
        if (codesValue.type == TypedValue.TYPE_INT_DEC || codesValue.type == TypedValue.TYPE_INT_HEX) {
            key.codes = new int[]{codesValue.data};
        } else if (codesValue.type == TypedValue.TYPE_STRING) {
            String[] parts = codesValue.string.toString().split(",");
            key.codes = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                key.codes[i] = Integer.parseInt(parts[i].trim());
            }
        }
        key.popupResId = a.getResourceId(indexOf(ATTRS_KEY, android.R.attr.popupKeyboard), 0);
        key.popupCharacters = a.getText(indexOf(ATTRS_KEY, android.R.attr.popupCharacters));
        key.modifier = a.getBoolean(indexOf(ATTRS_KEY, android.R.attr.isModifier), false);
        key.sticky = a.getBoolean(indexOf(ATTRS_KEY, android.R.attr.isSticky), false);
        key.repeatable = a.getBoolean(indexOf(ATTRS_KEY, android.R.attr.isRepeatable), false);
        key.label = a.getText(indexOf(ATTRS_KEY, android.R.attr.keyLabel));
        key.text = a.getText(indexOf(ATTRS_KEY, android.R.attr.keyOutputText));
        key.icon = a.getDrawable(indexOf(ATTRS_KEY, android.R.attr.keyIcon));
        key.iconPreview = a.getDrawable(indexOf(ATTRS_KEY, android.R.attr.iconPreview));
        a.recycle();

        // With no codes given, the first char of the label is used: label "q" gives {113}.
        if (key.codes == null && key.label != null && key.label.length() > 0) {
            key.codes = new int[]{key.label.charAt(0)};
        }
        if (key.codes == null) {
            // With neither codes nor label the code is 0, so codes[0] is always readable.
            key.codes = new int[]{0};
        }
        // Only one-character labels get case flags.
        if (key.label != null && key.label.length() == 1) {
            String upper = key.label.toString().toUpperCase();
            // Simple means the upper case is still one letter ("a" to "A"). Distinct means the
            // upper case grows ("ß" to "SS"). "1" gets neither flag.
            key.isSimpleUppercase = upper.length() == 1 && Character.isLetter(key.label.charAt(0));
            key.isDistinctUppercase = upper.length() != 1;
        }
        return key;
    }

    private static int indexOf(int[] attrs, int attr) {
        // The attribute's index in the sorted array, which is also its index in the TypedArray.
        // Every id looked up in this class is present in the array it is looked up in.
        return Arrays.binarySearch(attrs, attr);
    }

    private static int getDimensionOrFraction(TypedArray a, int index, int base, int defValue) {
        // peekValue gives null for an absent attribute, so the default applies.
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return defValue;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            // A plain dimension (px, dp) converted to whole pixels.
            return a.getDimensionPixelOffset(index, defValue);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            // A fraction of base. Example: "10%p" with base 1080 gives 108.
            return Math.round(a.getFraction(index, base, base, defValue));
        }
        // Other value types fall back to the default.
        return defValue;
    }

    /**
     * The float form of the same rule, used for widths and gaps so they keep their fractional
     * part; fractions scale by the display width.
     */
    private float getFraction(TypedArray a, int index, float defValue) {
        TypedValue value = a.peekValue(index);
        if (value == null) {
            return defValue;
        }
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return a.getDimension(index, defValue);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            return a.getFraction(index, mDisplayWidth, mDisplayWidth, defValue);
        }
        return defValue;
    }

    /** Scales the rows so that the keyboard is the given height. */
    public void rebuildKeyboardWithNewHeight(int height) {
        // With no height there is nothing to scale, and this also avoids dividing by zero.
        if (mTotalHeight <= 0) {
            return;
        }
        float factor = (float) height / mTotalHeight;
        for (Key key : mKeys) {
            // Scales the top and bottom edges and takes their difference, so rows that touched
            // before still touch after rounding. Example: 670 down to 335 gives factor 0.5, and a
            // key at y 170 with height 160 becomes y 85 with height 80.
            int bottom = Math.round((key.y + key.height) * factor);
            key.y = Math.round(key.y * factor);
            key.height = bottom - key.y;
        }
        // Only vertical geometry changes; x and widths stay as they were.
        mTotalHeight = height;
    }

    public List<Key> getKeys() {
        // The live list rather than a copy, so changes made by callers change the keyboard.
        return mKeys;
    }

    public int getHeight() {
        return mTotalHeight;
    }

    public int getMinWidth() {
        return mTotalWidth;
    }

    /**
     * Returns whether the state changed, so callers redraw only then.
     */
    public boolean setShiftState(int shiftState) {
        if (mShiftState == shiftState) {
            return false;
        }
        mShiftState = shiftState;
        // In a layout without a shift key the state is still kept, but no key shows it.
        if (mShiftKey != null) {
            mShiftKey.on = shiftState != SHIFT_OFF;
            mShiftKey.locked = shiftState == SHIFT_LOCKED;
        }
        return true;
    }

    public int getShiftState() {
        return mShiftState;
    }

    public boolean isShifted() {
        return mShiftState != SHIFT_OFF;
    }

    /** The key under the point, or else the nearest key within one key width; null when none. */
    public Key getKeyAt(int px, int py) {
        Key nearest = null;
        int best = Integer.MAX_VALUE;
        for (Key key : mKeys) {
            // A key that contains the point wins at once, even if another key's centre is nearer.
            if (key.isInside(px, py)) {
                return key;
            }
            int d = key.squaredDistanceFrom(px, py);
            if (d < best) {
                best = d;
                nearest = key;
            }
        }
        // Otherwise the nearest centre counts only within one key width, compared as squares: a
        // key 100 px wide accepts touches up to 100 px from its centre. With no keys the result is
        // null.
        return (nearest != null && best <= nearest.width * nearest.width) ? nearest : null;
    }
}
