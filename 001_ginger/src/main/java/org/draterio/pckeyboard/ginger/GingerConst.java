/*
 * Holds feature switches and an identifier string as static final constants. Because each is a
 * primitive or string constant, its value is inlined into code that reads it, so a change takes
 * effect only after that code is rebuilt.
 */
package org.draterio.pckeyboard.ginger;

public class GingerConst {

  public static final String API_KEY = "GingerKeyboard";

  public static final boolean INCLUDE_CHIENSE = true;

  public static final boolean CHINESE_AS_DEFAULT = false;

  public static final boolean KB_4_ROWS_ONLY = true;

  public static final boolean SHOW_HINTS_ON_EN_KB = true;

  public static final boolean SHOW_POPUP_ON_WHITESPACE_KEY =

  false;

  public static final boolean ENABLE_EMOJI_PANEL = true;

  public static final boolean SHOW_EMOJI_ON_LEFT_SIDE_KEYBORAD = true;

  public static final boolean SHOW_EMOJI_INSTEAD_OF_ENTER = false;

  public static final boolean SHOW_EMOJI_LONG_TAP_POPUP =

  false;


}
