/*
 * Holds a preferences file name and an 800 by 480 camera size as shared constants.
 */
package com.yourname.copterclassic;

public interface GameConstants {
	final String PREFS_NAME = "DataFile";
	final int CAMERA_WIDTH = 800;
	final int CAMERA_HEIGHT = 480;
}
