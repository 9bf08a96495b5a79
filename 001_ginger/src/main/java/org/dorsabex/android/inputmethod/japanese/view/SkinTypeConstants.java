/*
 * Holds ARGB color values for two keyboard skin palettes, each in a nested class that declares the
 * same set of field names, so one palette's field maps to the matching field of the other.
 */
package org.dorsabex.android.inputmethod.japanese.view;

public class SkinTypeConstants {

  /**
   * ICS
   */
  public class ICS {
    /**
     * Unlike the public fields, this one is protected, so only code in this package or subclasses
     * can read it.
     */
    protected static final int SHADOW_COLOR = 0xff000000;
    public static final int TOP_PRESSED_COLOR = 0xffd4d4d4;
    public static final int TOP_RELEASED_COLOR = 0xffffffff;
    public static final int BOTTOM_PRESSED_COLOR = 0xffdedede;
    public static final int BOTTOM_RELEASED_COLOR = 0xffe8e8e8;
    public static final int BORDER_COLOR = 0xffbbbbbb;
    public static final int CHARACTER_COLOR = 0xff333333;
    public static final int FUNCTION_CHARACTER_COLOR = 0xff2ba3b5;
    /**
     * Alpha byte 0x8c is 140 of 255, giving black at about 55% opacity.
     */
    public static final int DOWN_CANDIDATES_ARROW = 0x8c000000;
    public static final int SELECT_RECTANGLE_COLOR = 0xff1ebed5;
    /**
     * Zero alpha makes this fully invisible whatever its RGB part.
     */
    public static final int TRANSPARENT = 0x00ffffff;
  }

  /**
   * Gingerbread
   */
  public class GINGER {
    protected static final int SHADOW_COLOR = 0xffffffff;
    public static final int TOP_PRESSED_COLOR = 0xff000000;
    public static final int TOP_RELEASED_COLOR = 0xff595959;
    public static final int BOTTOM_PRESSED_COLOR = 0xff222222;
    public static final int BOTTOM_RELEASED_COLOR = 0xff3e3e3e;
    public static final int BORDER_COLOR = 0xff000000;
    public static final int CHARACTER_COLOR = 0xffffffff;
    public static final int FUNCTION_CHARACTER_COLOR = 0xff33e5ff;
    public static final int DOWN_CANDIDATES_ARROW = 0x8c000000;
    public static final int SELECT_RECTANGLE_COLOR = 0xff1ebed5;
    public static final int TRANSPARENT = 0x00ffffff;
  }

}
