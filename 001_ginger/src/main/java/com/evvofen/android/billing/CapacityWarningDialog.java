/*
 * Shows an upgrade-or-skip warning dialog, optionally over a full-screen dimmed window, and
 * reports how it ended to one listener. show stores the Params, which every later step reads. It
 * creates the dimmed window first when asked, then builds the alert and hands it to
 * switchCurrDialog to position and display it. A button press or a display failure calls finish,
 * which tears down both windows before notifying; any other dismissal runs the dismiss listener,
 * which removes the dimmed window and notifies. Both routes give the listener the same
 * FinishParams instance.
 */
package com.evvofen.android.billing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.evvofen.android.billing.CapacityWarningDialog.FinishParams.Reason;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.StyledDialogBuilder;

public class CapacityWarningDialog
{
    private static final int DIM_COLOR = 0x55000000;
    private static final int MIN_DIALOG_HEIGHT_DP = 180;

    private Context iContext;
    /**
     * Single result object reused for every finish; reason starts as Skip, and error is only set
     * when showing the dialog fails.
     */
    private FinishParams iFinishParmas = new FinishParams();
    private OnFinishListener iFinishListener;

    /**
     * The dialog now on screen; switchCurrDialog replaces it and closeCurrDialog clears it, so
     * this instance holds at most one warning at a time.
     */
    private Dialog iCurrDialog;
    private Dialog iDimmedDialog;
    private Params iParams;

    public CapacityWarningDialog(Context aContext)
    {
        iContext = aContext;
    }

    public void setOnFinishListener(final OnFinishListener aFinishListener)
    {
        iFinishListener = aFinishListener;
    }

    /**
     * The dimmed window is created before the warning so it sits beneath it. The listener is read
     * only when the flow ends, so it can be set at any point before then.
     */
    public void show(final Params aParams)
    {
        iParams = aParams;

        // optionally cover the whole screen with a dimmed window behind the warning dialog
        if (iParams.forceDimmedBackground)
            setDimmedDialog(iParams.windowToken);

        showWarningDialog();
    }

    private void showWarningDialog()
    {
        final StyledDialogBuilder builder = createBuilder();
        builder.setTitle(iParams.dialogTitle);
        builder.setMessage(iParams.dialogMessage);

        // Cancelling with back does not call finish; the dismiss listener notifies with whatever
        // reason FinishParams already holds, which is Skip on first use.
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener()
        {
            @Override public void onClick(final DialogInterface dialog, int which)
            {
                finish(Reason.Upgrade);
            }
        });

        builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener()
        {
            @Override public void onClick(final DialogInterface dialog, int which)
            {
                finish(Reason.Skip);
            }
        });

        // minimum height of the window
        int minWindowSize = getMinDialogPixels();
        // Example: at display density 2.0, 180dp becomes 360 pixels.
        builder.setWindowMinHeight(minWindowSize);

        final AlertDialog dialog = builder.create();
        switchCurrDialog(dialog, "WarningDialog");

        // widen the buttons' padding and use the regular font for them
        final Button bOk = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button bCancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (bOk != null && bCancel != null)
        {
            // Adds 5dp to each side's existing padding; e.g. at density 1.5 this is (int)(7.5 +
            // 0.5) = 8 extra pixels.
            int padding = CapacityWarningDialog.getPixelsFromDps(iContext, 5/*dp*/);
            int leftPadding = padding+ bOk.getPaddingLeft();
            int rightPadding = padding + bOk.getPaddingRight();

            bOk.setPadding(leftPadding, bOk.getPaddingTop(), rightPadding, bOk.getPaddingBottom());
            bCancel.setPadding(leftPadding, bCancel.getPaddingTop(), rightPadding, bCancel.getPaddingBottom());

            bOk.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));
            bCancel.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));

            bCancel.setTextColor(0xFF777777);
        }
    }

    private void switchCurrDialog(Dialog aDialog, String aDialogName)
    {
        // Captured before closing, since closeCurrDialog sets iCurrDialog to null.
        final boolean hadCurrentDialog = isShowing();
        closeCurrDialog();
        iCurrDialog = aDialog;
        if (iCurrDialog == null)
            return;

        iCurrDialog.setCanceledOnTouchOutside(false);
        if (hadCurrentDialog)
            iCurrDialog.getWindow().getAttributes().windowAnimations = 0;

		final Window window = iCurrDialog.getWindow();
		LayoutParams params = window.getAttributes();

        // The decor view's bottom padding, which is subtracted from y below; it is 0 unless
        // reduceWindowPadding is set.
        int paddingOffset = iParams.reduceWindowPadding ? window.getDecorView().getPaddingBottom() : 0;

		// Replacing the flags (this also removes the dim flag)
		params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = iParams.dialogGravity;

		// dialogXY defaults to (0,0), so x and y are always overwritten unless a caller sets it to
		// null. Example: y of 300 with 24px of decor padding gives 276.
		if (iParams.dialogXY != null)
        {
            params.x = iParams.dialogXY.x;

            // NOTE: when the gravity is top, and the decorView doesn't impact more than the visible part,
            //       we compensate the bottom padding by decreasing the relative y
            params.y = iParams.dialogXY.y - paddingOffset;
        }

        window.setAttributes(params);
        try
        {
            // If show throws, the listener is notified with reason Error and the message, then the
            // same throwable is rethrown to the caller of show.
            iCurrDialog.show();
        }
        catch (Throwable aError)
        {
            iFinishParmas.error = "Failed to display the dialog. "+aError.toString();
            finish(Reason.Error);
            throw aError;
        }

        // Attached only after a successful show, and removed by closeCurrDialog before it
        // dismisses, so a dismissal started by finish does not notify a second time.
        iCurrDialog.setOnDismissListener(iOnDismissListener);
    }

    private void setDimmedDialog(final IBinder aWindowToken)
    {
        // create another transparent full-screen dialog that dims everything behind the warning dialog
        Dialog dimmedWindow = new Dialog(iContext, android.R.style.Theme_Black_NoTitleBar);
        final Window dimmedDialog = dimmedWindow.getWindow();
        dimmedDialog.setBackgroundDrawable(new ColorDrawable(DIM_COLOR));

        LayoutParams params = dimmedDialog.getAttributes();
        // With a token, the dim window becomes an attached dialog of that window; without one it
        // keeps its default window type.
        if (aWindowToken != null)
        {
            params.token = aWindowToken;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }

        // Updating the params with more flags
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        // FLAG_NOT_TOUCHABLE lets touches pass to the windows beneath. The dimming comes only from
        // the semi-transparent DIM_COLOR background, so the system dim is set to 0.
        params.dimAmount = 0;
        dimmedDialog.setAttributes(params);
        dimmedWindow.show();
        // Stretches the window over the whole screen once it is shown.
        dimmedDialog.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        iDimmedDialog = dimmedWindow;
    }

    private void closeCurrDialog()
    {
        if (iCurrDialog == null)
            return;

        // remove the listener to avoid reentrance
        iCurrDialog.setOnDismissListener(null);
        safeDismiss(iCurrDialog);
        iCurrDialog = null;
    }

    private boolean isShowen()
    {
        return (iCurrDialog != null && iCurrDialog.isShowing());
    }

    private int getMinDialogPixels()
    {
        return getPixelsFromDps(iContext, MIN_DIALOG_HEIGHT_DP);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; e.g. 5dp at density 2.625 gives
     * (int)(13.125 + 0.5) = 13.
     */
    public static int getPixelsFromDps(final Context aContent, float aDpUnites)
    {
        final float scale = aContent.getResources().getDisplayMetrics().density;
        return (int) (aDpUnites * scale + 0.5f);
    }

    private boolean isShowing()
    {
        return (iCurrDialog != null && iCurrDialog.isShowing());
    }

    /**
     * Public so callers can end the flow themselves. It records the reason, closes both windows,
     * then notifies the listener; it notifies even when nothing is shown.
     */
    public void finish(Reason aReason)
    {
        iFinishParmas.reason = aReason;

        closeCurrDialog();
        if (iDimmedDialog != null)
        {
            safeDismiss(iDimmedDialog);
            iDimmedDialog = null;
        }

        onFinish();
    }

    private void onFinish()
    {
        if (iFinishListener != null)
            iFinishListener.onFinish(iFinishParmas);
    }

    /**
     * Ignores null and swallows any throwable from dismiss, so teardown continues.
     */
    private void safeDismiss(Dialog aDialog)
    {
        if (aDialog == null)
            return;

        try
        {
            aDialog.dismiss();
        }
        catch (Throwable e)
        {
        }
    }

    private StyledDialogBuilder createBuilder()
    {
        return new StyledDialogBuilder(iContext).setWindowToken(iParams.windowToken);
    }

    private DialogInterface.OnDismissListener iOnDismissListener = new DialogInterface.OnDismissListener()
    {
        // Runs when the warning closes other than through finish, for example via back; the reason
        // stays whatever FinishParams already holds.
        @Override public void onDismiss(DialogInterface aDialog)
        {
            if (iDimmedDialog != null)
            {
                safeDismiss(iDimmedDialog);
                iDimmedDialog = null;
            }

            onFinish();
        }
    };

    /**
     * Read by show and switchCurrDialog; windowToken is also given to the builder and used as the
     * dimmed window's token.
     */
    public static class Params
    {
        public CharSequence dialogTitle;
        public CharSequence dialogMessage;
        public boolean reduceWindowPadding;
        public int dialogGravity = Gravity.CENTER;
        public Point dialogXY = new Point();
        public IBinder windowToken = null;

        // shows a dimmed full-screen window behind the dialog
        public boolean forceDimmedBackground;
    }

    public static class FinishParams
    {
        /**
         * Value reported when the dialog is dismissed without a button press.
         */
        public Reason reason = Reason.Skip;
        public String error;

        public enum Reason
        {
            Skip,
            Upgrade,
            Error,
        }

        public String toString()
        {
            return "Reason="+reason+", error="+error;
        }
    }

    public static interface OnFinishListener
    {
        void onFinish(FinishParams aFinishParams);
    }
}
