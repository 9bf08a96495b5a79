/*
 * Holds a detachable snapshot of a keyboard key's properties. The Keyboard.Key constructor copies
 * codes, icons, label, geometry and toggle flags out of a key, and setPropsToKey writes them all
 * back onto a key, so a key can be saved and later restored, or another key rewritten. The two
 * code-and-icon constructors build a single-code key with nothing else set. setEnableState swaps
 * the visible icon between the icon captured at construction and one set through setDisabledImage.
 */
package org.draterio.pckeyboard.ginger;

import android.graphics.drawable.Drawable;

import org.draterio.pckeyboard.Keyboard;

public class KeyProps {

    public int popupResId = 0;
    public CharSequence label = null;

    public int[] codes;
    public Drawable icon;
    /**
     * Icon captured at construction; setEnableState(true) returns to it, since icon itself may by
     * then hold the disabled image.
     */
    private Drawable iconNormalState;
    private Drawable iconDisabledState;

    public Drawable iconPreview;
    public boolean keepIconSize;
    public boolean showPreviewForKey;


    /** Width of the key, not including the gap */
    public int width;
    public float realWidth;

    /**
     * Height of the key, not including the gap
     */
    public int height;


    /** The horizontal gap before this key */
    public int gap;
    public float realGap;
    /**
     * X coordinate of the key in the keyboard layout
     */
    public int x;
    public float realX;

    /**
     * Y coordinate of the key in the keyboard layout
     */
    public int y ;


    /** Whether this is a modifier key, such as Shift or Alt */
    public boolean modifier ;

    public boolean on;
    public boolean locked;
    public boolean sticky;

    /** Whether this key repeats itself when held down */
    public boolean repeatable;

    private boolean isSimpleUppercase;
    private boolean isDistinctUppercase;

    public KeyProps(int code, Drawable icon) {
        // Wraps the single code in a one-element array to match the codes array form used by
        // Keyboard.Key.
        this.codes = new int[]{code};
        this.icon = icon;
        iconPreview = icon;
        iconNormalState = icon;
    }

    public KeyProps(int code, Drawable icon, Drawable iconPreview) {
        this.codes = new int[]{code};
        this.icon = icon;
        this.iconPreview = iconPreview;
        iconNormalState = icon;
    }

    public KeyProps(Keyboard.Key key) {

        // Arrays and drawables are shared with the key by reference, so a change made inside the
        // codes array through either object shows in both.
        codes = key.codes;
        icon = key.icon;
        iconPreview = key.iconPreview;
        label = key.label;
        iconNormalState = icon;
        keepIconSize = key.keepIconSize;
        showPreviewForKey = key.showPreviewForKey;

        popupResId = key.popupResId;

        width = key.width;
        realWidth = key.realWidth;
        height = key.height;
        gap = key.gap;
        realGap = key.realGap;
        x = key.x;
        realX = key.realX;
        y = key.y;

        modifier = key.modifier;
        on = key.on;
        locked = key.locked;
        sticky = key.sticky;
        repeatable = key.repeatable;

        isSimpleUppercase = key.isSimpleUppercase;
        isDistinctUppercase = key.isDistinctUppercase;

    }

    public void setPropsToKey(Keyboard.Key key){
        // Every field the constructor copied is written back except iconNormalState and
        // iconDisabledState, which stay here; the key receives whichever icon is current.
        key.codes = codes;
        key.icon = icon;
        key.iconPreview = iconPreview;
        key.label = label;

        key.keepIconSize = keepIconSize;
        key.showPreviewForKey = showPreviewForKey;
        key.popupResId = popupResId;
        key.width = width;
        key.realWidth = realWidth;
        key.height = height;
        key.gap = gap;
        key.realGap = realGap;
        key.x = x;
        key.realX = realX;
        key.y = y;

        key.modifier = modifier;
        key.on = on;
        key.locked = locked;
        key.sticky = sticky;
        key.repeatable = repeatable;

        key.isSimpleUppercase = isSimpleUppercase;
        key.isDistinctUppercase = isDistinctUppercase;
    }


    public void setDisabledImage(Drawable iconDisabledState){
        this.iconDisabledState = iconDisabledState;
    }

    /**
     * Enabling with no normal icon, or disabling with no disabled image, leaves icon unchanged.
     * Example: after setDisabledImage(d), setEnableState(false) shows d and setEnableState(true)
     * restores the constructor's icon.
     */
    public void setEnableState(boolean isEnable){
        if(isEnable && iconNormalState != null){
            icon = iconNormalState;
        }else if(!isEnable && iconDisabledState != null){
            icon = iconDisabledState;
        }
    }

}
