/*
 * Declares an empty abstract class with no members.
 */
package org.anddev.andengine.ui.activity;

public abstract class OLD_BaseGamePanel  {
	}
