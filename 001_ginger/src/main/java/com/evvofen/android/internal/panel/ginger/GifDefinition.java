/*
 * Holds GIF grid constants: column counts per orientation and a load amount string.
 */
package com.evvofen.android.internal.panel.ginger;

class GifDefinition
{

public final static int GIF_COL_COUNT = 2;
public final static int GIF_COL_COUNT_LANDSCAPE = 4;

public final static String LOAD_AMOUT = "50";

}
