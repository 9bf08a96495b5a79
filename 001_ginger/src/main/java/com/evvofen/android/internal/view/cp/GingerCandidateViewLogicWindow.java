/*
 * Shows a correction popup inside the keyboard's input area for a single correction, anchored to
 * the correction-word button that opened it, and passes the user's choices (ignore, add, approve,
 * close) back to an Events listener. show() inflates the view once, attaches it to the input area,
 * fills in the content, and raises a transparent touch-intercepting popup so that a tap outside
 * closes the window. For a freshly attached view, filling in the content waits for the first
 * layout with a non-zero width. The window also listens to attach and detach events on the anchor
 * button: a re-attach carrying another correction re-shows that correction, and a detach dismisses
 * the window unless the listener handles it or ignoreNextButtonDetach() was called first.
 * dismiss() removes the intercept popup and the view, drops the current correction and button, and
 * clears the keyboard's shown flag.
 */
package com.evvofen.android.internal.view.cp;

import android.app.Dialog;
import android.graphics.Color;
import androidx.annotation.NonNull;
import android.support.v4.widget.TextViewCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.panel.ginger.GameHostPanel;
import com.evvofen.android.internal.panel.ginger.InterceptTouchPopup;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

import custom.MistakeTextView;

public class GingerCandidateViewLogicWindow implements View.OnAttachStateChangeListener {

    /**
     * Receives every user action, always with the iCorrection and iCorrectionButton current at the
     * moment of the action rather than the values passed to show().
     */
    private final Events iListener;

    /**
     * Callbacks for the window's actions; when onCorrectionViewRemovedFromParent returns true, the
     * window stays open after its anchor button detaches.
     */
    interface Events {
        void onApprove(GingerCandidateViewLogic.CorrectionTag aCorrection, View aCorrectionButton);

        void onIgnore(GingerCandidateViewLogic.CorrectionTag aCorrection, View aCorrectionButton);

        void onAdd(GingerCandidateViewLogic.CorrectionTag aCorrection, View aCorrectionButton);

        void onWindowClosedByUser(GingerCandidateViewLogic.CorrectionTag aCorrection, View aCorrectionButton);

        boolean onCorrectionViewRemovedFromParent(View aCorrectionButton);
    }

    /**
     * Inflated lazily by show() and set to null by dismiss(), so the first show after a dismiss
     * inflates a fresh view and binds the actions and theme again.
     */
    private View iWindowView;
    private GingerCandidateViewLogic.CorrectionTag iCorrection; // Holds the relevant correction data
    /**
     * Created on the first show and reused across later shows until dismissInterceptWindow() drops
     * it.
     */
    private InterceptTouchPopup iInterceptWindow;
    // The correction word button the window is anchored to
    private View iCorrectionButton;
    // When set, the next detach of the correction button does not dismiss the window
    private boolean iIgnoreNextButtonDetach;

    /**
     * Gates the debug log written when a detach dismisses the window.
     */
    private static boolean DBG = false;
    private static String TAG = GingerCandidateViewLogicWindow.class.getSimpleName();

    public GingerCandidateViewLogicWindow(Events listener) {
        iListener = listener;
    }

    /**
     * Returns false and changes nothing when the correction is null, the keyboard controller does
     * not exist, the input window is hidden, or the input area is missing or is not a ViewGroup;
     * otherwise it shows or updates the window and returns true.
     */
    public boolean show(@NonNull final GingerCandidateViewLogic.CorrectionTag aCorrection, final View aCorrectionButton, boolean aShowWithAnimation) {
        if (aCorrection == null)
            return false;

        if (!KeyboardController.isCreated())
            return false;

        if (!KeyboardController.getInstance().isInputWindowShown())
            return false;

        Dialog keyboardWindow = KeyboardController.getInstance().getService().getWindow();
        View inputArea = keyboardWindow.findViewById(android.R.id.inputArea);

        if (inputArea == null || !(inputArea instanceof ViewGroup))
        {
            return false;
        }

        ViewGroup windowParent = (ViewGroup) inputArea;

        // Make sure the window can be added to inputArea (make sure his parent is the same)
        ViewGroup windowViewParent = (iWindowView != null) ? (ViewGroup) iWindowView.getParent() : null;
        // A view still attached to some other parent is detached and treated as not yet added, so
        // it can be added to the current input area.
        if (windowViewParent != null && windowViewParent != windowParent)
        {
            windowViewParent.removeView(iWindowView);
            windowViewParent = null;
        }

        // Runs on the first show and after every dismiss, because dismiss() sets iWindowView to
        // null.
        if (iWindowView == null)
        {
            iWindowView = keyboardWindow.getLayoutInflater().inflate(R.layout.ginger_sdk_correction_window_layout, null);
            setActions();
            setThemeColors();
        }

        // A newly added view has no width yet, so its content is set after the first layout; a
        // view that is already attached is updated at once and may animate.
        boolean needsLayout = windowViewParent == null;
        if (needsLayout)
        {
            windowParent.addView(iWindowView);
            setContentWithFirstLayoutChange(aCorrection, aCorrectionButton);
        } else {
            setContent(aCorrection, aCorrectionButton, aShowWithAnimation);
        }

        // Matches the window's height to the input area's height as it is at the time of this
        // call.
        ViewUtils.setViewHeight(iWindowView, windowParent.getHeight());
        KeyboardController.getInstance().setCorrectionWindowShown(true);
        // Add touch interceptor for the ability to close the window when user touches outside the window
        showInterceptWindow(inputArea, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iListener.onWindowClosedByUser(iCorrection, iCorrectionButton);
                dismiss(true);
            }
        });

        return true;
    }

    /**
     * The listener stays registered through layout passes of zero width and removes itself on the
     * first non-zero one; for example, bounds of 0..0 are ignored and bounds of 0..720 give a
     * width of 720, which triggers setContent. Nothing is set if the view was detached in the
     * meantime.
     */
    private void setContentWithFirstLayoutChange(final GingerCandidateViewLogic.CorrectionTag aCorrection, final View aCorrectionButton) {
        // In order to calculate the width based on the actual width of 'layoutMistakeAndCorrect' we have to wait until the first layout change
        iWindowView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                if (width == 0)
                    return;

                v.removeOnLayoutChangeListener(this);

                if (v.getParent() == null) {
                    // The window view was removed before the layout completed
                    return;
                }

                // No animation on the first layout
                setContent(aCorrection, aCorrectionButton, false);
            }
        });
    }

    public boolean isShown() {
        // Shown means the view has been inflated and is still attached to a parent.
        return iWindowView != null && iWindowView.getParent() != null;
    }

    public boolean isShowingCorrection(GingerCandidateViewLogic.CorrectionTag aCorrection) {
        boolean result = false;

        if (isShown()) {
            if (iCorrection != null) {
                // Matches by identity or by isSame on the argument's moreCorrectionInfo, so when
                // the window shows a different correction, the argument is dereferenced and must
                // not be null.
                if (iCorrection == aCorrection || iCorrection.isSame(aCorrection.moreCorrectionInfo, false)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * The intercept popup goes first, then the view is removed and set to null;
     * setCorrectionButton(null) unregisters the attach listener and clears the ignore-detach flag.
     */
    public void dismiss(boolean aWithAnimation) {
        dismissInterceptWindow();

        if (iWindowView != null) {
            if (aWithAnimation) {
                Animation fadeOut = AnimationUtils.loadAnimation(iWindowView.getContext(), android.R.anim.fade_out);
                iWindowView.startAnimation(fadeOut);
            }
            ViewUtils.removeFromParent(iWindowView);
            iWindowView = null;
        }

        iCorrection = null;
        setCorrectionButton(null);

        // The controller may already be gone during teardown, so the shown flag is cleared only
        // when it still exists.
        if (KeyboardController.isCreated()) {
            KeyboardController.getInstance().setCorrectionWindowShown(false);
        }
    }

    public View getCorrectionButton() {
        return iCorrectionButton;
    }

    /**
     * Has an effect only while the window is shown; the flag is used up by the next detach, and it
     * is reset whenever the anchor button is replaced or the window is dismissed.
     */
    public void ignoreNextButtonDetach() {
        if (isShown())
        {
            iIgnoreNextButtonDetach = true;
        }
    }

    private void dismissByUser() {
    }

    /**
     * The handlers read iCorrection and iCorrectionButton at click time, so later content updates
     * need no rebinding; approving works from both the approve button and the correct-word label.
     */
    private void setActions() {
        View btnIgnore = iWindowView.findViewById(R.id.btnIgnore);
        View btnAdd = iWindowView.findViewById(R.id.btnAdd);
        View btnApprove = iWindowView.findViewById(R.id.btnApprove);
        View lblCorrect = iWindowView.findViewById(R.id.lblCorrect);
        View btnClose = iWindowView.findViewById(R.id.btnClose);
        View btnPersonalDictionary = iWindowView.findViewById(R.id.btnPersonalDictionary);
        View btnOptions = iWindowView.findViewById(R.id.btnOptions);

        btnIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iListener.onIgnore(iCorrection, iCorrectionButton);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iListener.onAdd(iCorrection, iCorrectionButton);
            }
        });

        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runApproveAnim(new Runnable() {
                    @Override
                    public void run() {
                        iListener.onApprove(iCorrection, iCorrectionButton);
                    }
                });
            }
        });

        lblCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runApproveAnim(new Runnable() {
                    @Override
                    public void run() {
                        iListener.onApprove(iCorrection, iCorrectionButton);
                    }
                });
            }
        });

        btnOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Closing through the button follows the same path as a tap outside the window: the
        // listener is notified first, then the window dismisses with animation.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iListener.onWindowClosedByUser(iCorrection, iCorrectionButton);

                dismiss(true);
            }
        });

        btnPersonalDictionary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the personal dictionary screen with the correction window as the source,
                // using the window view's context.
                AppUtils.openPersonalDictionaryScreen(iWindowView.getContext(), Definitions.REG_SOURCE_CORRECTION_WINDOW, true);
            }
        });
    }

    /**
     * The button strip takes the theme colour "emojisTopPanel"; labels are white on dark themes
     * and black on light ones, and each icon is chosen to match.
     */
    protected void setThemeColors() {
        View layoutButtons = iWindowView.findViewById(R.id.layoutButtons);
        KBThemeProps themeProps = ThemeProvider.getSelectedKeyboardThemeProps(iWindowView.getContext());
        layoutButtons.setBackgroundColor(themeProps.getColor("emojisTopPanel"));

        int txtColor = themeProps.isDark() ? Color.WHITE : Color.BLACK;

        TextView lblIgnore = (TextView) iWindowView.findViewById(R.id.lblIgnore);
        TextView lblAdd = (TextView) iWindowView.findViewById(R.id.lblAdd);
        TextView lblApprove = (TextView) iWindowView.findViewById(R.id.lblApprove);
        lblIgnore.setTextColor(txtColor);
        lblAdd.setTextColor(txtColor);
        lblApprove.setTextColor(txtColor);
        ImageView imageIgnore = (ImageView) iWindowView.findViewById(R.id.imageIgnore);
        ImageView imageAdd = (ImageView) iWindowView.findViewById(R.id.imageAdd);
        ImageView imageApprove = (ImageView) iWindowView.findViewById(R.id.imageApprove);
        imageIgnore.setImageResource(themeProps.isDark() ? R.drawable.ginger_sdk_correction_window_ignore_icon_white : R.drawable.ginger_sdk_correction_window_ignore_icon_black);
        imageAdd.setImageResource(themeProps.isDark() ? R.drawable.ginger_sdk_correction_window_add_icon_white : R.drawable.ginger_sdk_correction_window_add_icon_black);
        imageApprove.setImageResource(themeProps.isDark() ? R.drawable.ginger_sdk_correction_window_approved_icon_white : R.drawable.ginger_sdk_correction_window_approved_icon_black);
    }

    /**
     * Stores the new correction and anchor before any animation, so postAnim reads the new
     * iCorrection; the add and dictionary buttons follow canAddToDict right away, even while the
     * old text is sliding out.
     */
    private void setContent(final GingerCandidateViewLogic.CorrectionTag aCorrection, final View aCorrectionButton, boolean aAnimate) {
        final MistakeTextView lblMistake = (MistakeTextView) iWindowView.findViewById(R.id.lblMistake);
        final TextView lblCorrect = (TextView) iWindowView.findViewById(R.id.lblCorrect);
        final TextView lblReason = (TextView) iWindowView.findViewById(R.id.lblReason);
        final View layoutContent = iWindowView.findViewById(R.id.layoutContent);
        View btnAdd = iWindowView.findViewById(R.id.btnAdd);
        View btnPersonalDictionary = iWindowView.findViewById(R.id.btnPersonalDictionary);

        lblMistake.setStrickWithAngle(false);
        btnAdd.setVisibility(aCorrection.canAddToDict ? View.VISIBLE : View.GONE);
        btnPersonalDictionary.setVisibility(aCorrection.canAddToDict ? View.VISIBLE : View.GONE);

        // Checks iCorrection again because, when animated, this runs at the end of the slide-out,
        // by which time dismiss() may have cleared it.
        final Runnable postAnim = new Runnable() {
            @Override
            public void run() {
                if (iCorrection == null)
                    return;

                lblMistake.setText(iCorrection.mistakeText);
                lblCorrect.setText(iCorrection.correctText);
                lblMistake.enableStroke(true);
                String reasonStr = "";

                // Maps the extended mistake type to an HTML reason string: codes 1 to 4 are
                // handled here, and codes 1000 to 1003 in the nested switch; any other code leaves
                // the reason empty.
                switch (iCorrection.moreCorrectionInfo.getExtendMistakeType()) {
                    case 1:
                        reasonStr = "Correct your <b>misspelled</b> word.";
                        break;

                    case 2:
                        reasonStr = "Use a more <b>suitable word</b> in this context.";
                        break;

                    case 3:
                        reasonStr = "Correct your <b>grammar</b> mistake.";
                        break;

                    case 4:
                        reasonStr = "This is <b>synonyms</b>.";
                        break;

                    default: {
                        switch (iCorrection.moreCorrectionInfo.getExtendMistakeType()) {
                            case 1000:
                                reasonStr = "<b>Capitalize</b> a word at the beginning of the sentence.";
                                break;

                            case 1001:
                                reasonStr = "<b>Add a space</b> after punctuation marks.";
                                // lblMistake already holds mistakeText from above, so both texts
                                // end up wrapped in double quotes; for the space cases the strike
                                // stroke is turned off so the quoted text is not crossed out.
                                lblMistake.setText("\"" + lblMistake.getText() + "\"");
                                lblCorrect.setText("\"" + iCorrection.correctText + "\"");
                                lblMistake.enableStroke(false);
                                break;

                            case 1002:
                                reasonStr = "<b>Remove the space</b> after punctuation marks.";
                                lblMistake.setText("\"" + lblMistake.getText() + "\"");
                                lblCorrect.setText("\"" + iCorrection.correctText + "\"");
                                lblMistake.enableStroke(false);
                                break;

                            case 1003:
                                reasonStr = "<b>Add a comma</b> to correctly break up the sentence.";
                                lblMistake.setText("\"" + lblMistake.getText() + "\"");
                                lblCorrect.setText("\"" + iCorrection.correctText + "\"");
                                break;

                            default:
                                lblReason.setText("");
                                break;
                        }
                        break;
                    }
                }

                // Html.fromHtml renders the <b> parts of the reason as bold text.
                lblReason.setText(Html.fromHtml(reasonStr));
                // Must run after both labels have their final text, because it measures them.
                setMistakeAndCorrectOrientation();
            }
        };

        GingerCandidateViewLogic.CorrectionTag prevCorrection = iCorrection;
        iCorrection = aCorrection;
        setCorrectionButton(aCorrectionButton);

        // A slide is only possible when a previous correction was on screen; otherwise the content
        // is set in place.
        boolean doAnimation = aAnimate && prevCorrection != null;
        if (doAnimation) {
            // Slides left when the previous mistake started at or before the new one: a previous
            // mistakeFrom of 5 and a new one of 12 slides left, and 12 then 5 slides right.
            boolean goLeft = prevCorrection.mistakeFrom <= iCorrection.mistakeFrom;
            int slideOutResId = goLeft ? R.anim.ginger_sdk_slide_left_out : R.anim.ginger_sdk_slide_right_out;
            int slideInResId = goLeft ? R.anim.ginger_sdk_slide_left_in : R.anim.ginger_sdk_slide_right_in;

            Animation slideOut = AnimationUtils.loadAnimation(aCorrectionButton.getContext(), slideOutResId);
            final Animation slideIn = AnimationUtils.loadAnimation(aCorrectionButton.getContext(), slideInResId);

            // The text changes only once the old content has slid out; the new content then slides
            // in.
            slideOut.setAnimationListener(new ViewUtils.AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    postAnim.run();
                    layoutContent.startAnimation(slideIn);
                }
            });

            layoutContent.startAnimation(slideOut);
        } else {
            postAnim.run();
        }
    }

    /**
     * Chooses a side-by-side or stacked layout for the mistake, arrow and correction. Auto-size is
     * switched off first so the measurements reflect natural text widths. The needed width is the
     * sum of the three widths plus 20dp; for example, 150 + 24 + 180 px plus 40 px at a density of
     * 2 gives 394, which does not fit in 360, so the layout stacks vertically.
     */
    private void setMistakeAndCorrectOrientation() {
        LinearLayout layoutMistakeAndCorrect = (LinearLayout) iWindowView.findViewById(R.id.layoutMistakeAndCorrect);
        TextView lblMistake = (TextView) iWindowView.findViewById(R.id.lblMistake);
        TextView lblCorrect = (TextView) iWindowView.findViewById(R.id.lblCorrect);
        View imageArrow = iWindowView.findViewById(R.id.imageArrow);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(lblMistake, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(lblCorrect, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        int widthNeeded = 0;
        for (View view : new View[]{lblMistake, imageArrow, lblCorrect}) {
            widthNeeded += ViewUtils.getMeasuredWidth(view, true);
        }
        widthNeeded += Utils.getPixelsFromDps(iWindowView.getContext(), 20);
        // A container that has not been measured is measured with unspecified specs, so a width is
        // available before the first layout.
        if (layoutMistakeAndCorrect.getMeasuredWidth() == 0)
            layoutMistakeAndCorrect.measure(0, 0);

        int mistakeAndCorrectWidth = layoutMistakeAndCorrect.getMeasuredWidth();
        // A width of zero means nothing could be measured, and the horizontal layout is kept.
        boolean orientationIsHorizontal = mistakeAndCorrectWidth == 0 || widthNeeded < mistakeAndCorrectWidth;
        layoutMistakeAndCorrect.setOrientation(orientationIsHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // Stacked labels switch to uniform auto-size so long words shrink instead of overflowing.
        if (!orientationIsHorizontal) {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(lblMistake, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(lblCorrect, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }

    /**
     * Moves the attach-state listener from the old button to the new one, so that only the current
     * anchor reports events; it also resets the ignore-detach flag for the new anchor.
     */
    private void setCorrectionButton(View aCorrectionButton) {

        if (iCorrectionButton != null) {
            iCorrectionButton.removeOnAttachStateChangeListener(this);
            iCorrectionButton = null;
        }

        iCorrectionButton = aCorrectionButton;

        if (iCorrectionButton != null) {
            iCorrectionButton.addOnAttachStateChangeListener(this);
        }

        iIgnoreNextButtonDetach = false;
    }

    private void runApproveAnim(Runnable aEndAction) {
        // Runs the end action without animation
        aEndAction.run();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // When the anchor re-attaches carrying a different correction in its tag (which must be a
        // CorrectionTag), that correction is shown with a slide animation.
        if (v == iCorrectionButton && isShown() && !isShowingCorrection((GingerCandidateViewLogic.CorrectionTag) v.getTag())) {
            show((GingerCandidateViewLogic.CorrectionTag) v.getTag(), iCorrectionButton, true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // The flag skips exactly one detach and is then cleared.
        if (iIgnoreNextButtonDetach) {
            iIgnoreNextButtonDetach = false;
            return;
        }

        if (v == iCorrectionButton) {
            if (DBG)
                Log.i(TAG, "Dismiss from detach");
            // Gives the listener the first chance to handle the loss of the anchor; otherwise the
            // window dismisses without animation.
            if (iListener.onCorrectionViewRemovedFromParent(v)) {
                // The listener handled the anchor view removal
                return;
            }

            dismiss(false);
        }
    }

    /**
     * Reuses the existing popup but sets the click listener on every show, so each tap outside
     * runs the handler from the latest show() call.
     */
    private void showInterceptWindow(View inputArea, View.OnClickListener aClickListener) {
        if (iInterceptWindow == null) {
            iInterceptWindow = new InterceptTouchPopup(
                    inputArea.getContext(),
                    new GameHostPanel.KeyboardWindowProps() {
                        @Override
                        public int getKeyboardHeight() {
                            return 1;
                        }
                    }
            );

            iInterceptWindow.setBackgroundColor(Color.TRANSPARENT);
        }

        iInterceptWindow.setOnClickListener(aClickListener);
        iInterceptWindow.show(inputArea, R.style.SearchSuggestionAnimation);
    }

    /**
     * Any throwable from dismissing the popup is swallowed, and the reference is always cleared,
     * so the next show creates a new popup.
     */
    private void dismissInterceptWindow() {
        if (iInterceptWindow != null) {
            try {
                iInterceptWindow.dismiss();
            } catch (Throwable t) {
            }

            iInterceptWindow = null;
        }
    }
}
