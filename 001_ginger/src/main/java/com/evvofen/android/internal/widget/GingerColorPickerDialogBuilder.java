/*
 * A chainable builder around one ColorPickerView, created together with the builder. The setters
 * configure that view or store the listener, build wraps the view in an AlertDialog, and
 * showDialog shows the last dialog built, so build must be called first.
 */
package com.evvofen.android.internal.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds the create-theme colour dialog: a colour wheel opened at the initial colour; the picked
 * colour reaches the listener when the user confirms with OK.
 */
public class GingerColorPickerDialogBuilder {

    private final Context iContext;
    private final ColorPickerView iPickerView;
    private OnColorSelectedListener iOnColorConfirmedListener;
    private AlertDialog iDialog;

    public GingerColorPickerDialogBuilder(Context aContext) {
        iContext = aContext;
        iPickerView = new ColorPickerView(aContext);
    }

    public GingerColorPickerDialogBuilder initialColor(int aColor) {
        iPickerView.setInitialColor(aColor);
        return this;
    }

    public GingerColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE aWheelType) {
        return this;
    }

    public GingerColorPickerDialogBuilder density(int aDensity) {
        iPickerView.setDensity(aDensity);
        return this;
    }

    public GingerColorPickerDialogBuilder setOnColorConfirmedListener(OnColorSelectedListener aListener) {
        iOnColorConfirmedListener = aListener;
        return this;
    }

    public AlertDialog build() {
        iDialog = new AlertDialog.Builder(iContext)
                .setView(iPickerView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (iOnColorConfirmedListener != null)
                        iOnColorConfirmedListener.onColorSelected(iPickerView.getSelectedColor());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        return iDialog;
    }

    public void showDialog() {
        iDialog.show();
    }
}
