/*
 * Extends the combined input method service so that, once it is created, settings commands open
 * the keyboard settings, language or smart-typing screens as new-task activities, or open a
 * full-screen popup for resizing the keys. The command handler is registered through a static
 * setter on the library adapter class. Command ids that are not matched are reported back as not
 * handled.
 */
package com.evvofen.android.keyboard;

import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;
import com.evvofen.android.internal.view.CommandHandler;

import org.draterio.pckeyboard.GingerIMESettings;
import org.draterio.pckeyboard.InputLanguageSelection;
import org.draterio.pckeyboard.LatinIME;
import org.draterio.pckeyboard.LatinKeyboardView;
import org.draterio.pckeyboard.PrefScreenSmartWriting;
import org.draterio.pckeyboard.ginger.CombinedInputMethodService;
import org.draterio.pckeyboard.ginger.ResizeKeyboardView;

/**
 * The keyboard service. At its start it gives the keyboard the handler of its settings commands
 * (the settings dialog's and quick settings' buttons); commands it does not take go to the app.
 */
public class GingerLatinIMEAdapter extends CombinedInputMethodService
{

    @Override
    public void onCreate() {
        super.onCreate();
        org.draterio.pckeyboard.ginger.GingerLatinIMEAdapter.setHubCommandHandler(new CommandHandler() {
            @Override
            public boolean onHandleCommand(int aCommandId, String aText, ContextualElement aContextualElement) {
                // Returns true for the four matched command ids and false for any other id.
                switch (aCommandId) {
                    case Definitions.APP_CMD_OPEN_KEYBOARD_SETTINGS:
                        return openScreen(GingerIMESettings.class);
                    case Definitions.APP_CMD_OPEN_KEYBOARD_LANGUAGES:
                        return openScreen(InputLanguageSelection.class);
                    case Definitions.APP_CMD_OPEN_KEYBOARD_SMART_TYPING:
                        return openScreen(PrefScreenSmartWriting.class);
                    case Definitions.APP_CMD_OPEN_RESIZE_WINDOW:
                        showResizeKeyboardView();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private boolean openScreen(Class<?> aScreen) {
        // A service is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start an activity
        // from it. The command is always reported as handled.
        startActivity(new Intent(this, aScreen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /** The resize view over the keys: a picked height (80% to 120% of theirs) is the keys' height; done closes it. */
    private void showResizeKeyboardView() {
        // Expects the current input view to be a LatinKeyboardView; otherwise the cast throws.
        final LatinKeyboardView keys = (LatinKeyboardView) LatinIME.getInstance().getInputView();
        final int[] heights = new int[5];
        for (int i = 0; i < heights.length; i++) {
            // Multiplying before dividing means integer truncation happens only once. For example,
            // a 250 px keyboard gives 200, 225, 250, 275 and 300.
            heights[i] = keys.getKeyboard().getHeight() * (8 + i) / 10;
        }
        final PopupWindow popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setContentView(new ResizeKeyboardView(this, new ResizeKeyboardView.onChangedKeyboardSizeListener() {
            @Override
            public void onChangedKeyboardSize(int size) {
                // size indexes heights, so it must be 0 to 4. The heights were computed when the
                // popup opened, so repeated picks scale from the original height rather than
                // compounding.
                keys.getKeyboard().rebuildKeyboardWithNewHeight(heights[size]);
                // Makes the view re-measure against the rebuilt keyboard height.
                keys.requestLayout();
            }

            @Override
            public void onOutsideClick() {
                popup.dismiss();
            }
        }, 2, 0, 0, null, heights, false));
        // Anchoring on the keys view uses that view's window. With MATCH_PARENT on both sides, the
        // popup fills it from the bottom.
        popup.showAtLocation(keys, Gravity.BOTTOM, 0, 0);
    }
}
