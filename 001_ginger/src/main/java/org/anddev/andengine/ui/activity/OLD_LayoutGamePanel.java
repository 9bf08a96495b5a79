/*
 * Extends the empty OLD_BaseGamePanel without adding any members.
 */
package org.anddev.andengine.ui.activity;

public abstract class OLD_LayoutGamePanel extends OLD_BaseGamePanel {
}
