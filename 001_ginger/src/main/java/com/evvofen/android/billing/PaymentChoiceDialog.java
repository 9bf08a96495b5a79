/*
 * Runs an in-app purchase choice flow on screen. show first puts up a loader dialog and starts the
 * billing service; once it is running, the returned product data is matched against the caller's
 * products and either a single-choice list or an error dialog replaces the loader. Only one dialog
 * is current at a time: switchCurrDialog dismisses the previous one before showing the next, and
 * an optional full-screen dim dialog stays behind them until the end. Each path that ends the flow
 * goes through finish or the dismiss listener, which stop the billing service and pass a reason,
 * the selected product and any error to the OnFinishListener. show must run before any callback,
 * because every step reads iParams.
 */
package com.evvofen.android.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.utils.StyledDialogBuilder;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance holds the state of one flow: the current dialog, the dim dialog, the selected index
 * and the result object are fields shared by the callbacks below.
 */
public class PaymentChoiceDialog {

    /**
     * Multiplier applied to the compared product's price in the savings line, so a per-month price
     * becomes a yearly amount.
     */
    private static final double MONTHS_IN_YEAR = 12;
    /**
     * ARGB colour used as the window background of the dim dialog and of a dialog passed to
     * setDimToDialog.
     */
    private static final int DIM_COLOR = 0x55000000;
    /**
     * Minimum height in dp for the loader and choice dialogs, turned into pixels by
     * getMinDialogPixels.
     */
    private static final int MIN_DIALOG_HEIGHT_DP = 180;
    /**
     * Shortest time the loader stays up before products are queried; onSuccess waits out the rest.
     */
    private static final int LOADING_MIN_DURATION_MS = 1000;
    private final Context iContext;
    private final BillingManager iBillingManager;
    /**
     * A Handler made with the no-argument constructor is bound to the looper of the thread that
     * built this object, so delayed work runs on that thread.
     */
    private final Handler iUIHandler;
    private OnFinishListener iFinishListener;
    private Params iParams;
    /**
     * A single result object, filled as the flow goes on and handed to the listener; its reason
     * starts as Canceled.
     */
    private final FinishParams iFinishParmas = new FinishParams();
    /**
     * Cleared in onFinish, so the activity is referenced only while a flow is running.
     */
    private Activity iHostActivity;

    public PaymentChoiceDialog(Context aContext) {
        iContext = aContext;
        iBillingManager = new BillingManager();
        iUIHandler = new Handler();
    }

    public void setOnFinishListener(OnFinishListener aFinishListener) {
        iFinishListener = aFinishListener;
    }

    /**
     * Stores the arguments, optionally adds the dim backdrop, shows the loader, records the start
     * time and starts the billing service, whose result arrives in iOnStartService.
     */
    public void show(Params aParams, Activity aHostActivity) {
        iParams = aParams;
        iHostActivity = aHostActivity;

        // A null list or one with fewer than two entries is rejected before any window is created;
        // the default empty array in Params fails this check.
        if (iParams.products == null || iParams.products.length < 2) {
            throw new IllegalArgumentException("iParams.products count should be more then 1");
        }

        // The dim dialog is created once per flow and removed only in finish or in the dismiss
        // listener.
        if (iParams.forceDimmedBackground) {
            setDimmedDialog(iParams.windowToken);
        }

        showLoaderDialog();
        // The time is taken after the loader is up, and onSuccess measures the minimum loader
        // duration from it.
        iLoadingStartedAt = System.currentTimeMillis();
        iBillingManager.startBillingService(iContext.getApplicationContext(), iOnStartService);
    }

    /**
     * Shows a dialog with only a centred spinner; its content is set after switchCurrDialog has
     * shown it.
     */
    private void showLoaderDialog() {
        Dialog dialog = createBuilder()
                .setWindowMinHeight(getMinDialogPixels())
                .create();
        switchCurrDialog(dialog, "LoaderDialog");
        FrameLayout progressBarView = createProgressBarView();

        dialog.setContentView(progressBarView);
    }

    /**
     * Shows a message with a Close button that has no listener, so closing it dismisses the dialog
     * and the dismiss listener calls onFinish.
     */
    private void showLoadingErrorDialog(final CharSequence aExtraInfo) {
        StyledDialogBuilder builder = createBuilder();
        builder.setPrimaryColor(-15702156);
        builder.setTitle(iParams.dialogTitle);
        builder.setMessage(aExtraInfo);
        builder.setPositiveButton(R.string.close, null);

        Dialog dialog = builder.create();
        switchCurrDialog(dialog, "ErrorDialog");

        // Reason and message are stored after the dialog is shown and are reported once the user
        // closes it.
        iFinishParmas.reason = FinishParams.Reason.Error;
        iFinishParmas.error = aExtraInfo.toString();
    }

    /**
     * Index into iParams.products. It is set from defaultProductId when products load and changed
     * by row clicks, and onFinish reads it.
     */
    private int iCurrentSelectedIndex;

    /**
     * Builds the single-choice list from the formatted items and the current index. Next and
     * Cancel both end the flow through finish.
     */
    private void showChoicesDialog(final CharSequence[] aItems) {
        StyledDialogBuilder builder;
        if (iParams.isNewDesign) {
            builder = createBuilderNew(R.style.AppAlertDialogStyleNew);
        } else {
            builder = createBuilder();
        }

        builder.setDrawableRes(iParams.drawableRes);
        builder.setTitleToBeBold(iParams.dialogTitleToBeBold);
        builder.setTitle(iParams.dialogTitle);
        // A row click only records the index; the choice becomes final when Next is pressed.
        final DialogInterface.OnClickListener onItemClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                iCurrentSelectedIndex = which;
            }
        };

        // The row checked at first is the one chosen from defaultProductId in the product
        // callback.
        builder.setSingleChoiceItems(aItems, iCurrentSelectedIndex, onItemClick);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish removes the dismiss listener before dismissing, so onFinish runs once,
                // from finish.
                finish(FinishParams.Reason.Next);
            }
        });
        builder.setNegativeButton(R.string.cancel_button_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish(FinishParams.Reason.Canceled);
            }
        });
        builder.setWindowMinHeight(getMinDialogPixels());

        final AlertDialog dialog = builder.create();
        switchCurrDialog(dialog, "PaymentChoiceDialog");
        // AlertDialog creates its buttons when it is first shown, which switchCurrDialog has just
        // done, so they can be looked up here.
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (okButton != null && cancelButton != null) {
            // 5 dp is added to each side of the buttons' own padding; at density 2.0 that is 10
            // extra pixels per side.
            int paddingDPS = 5;
            int pixels = getPixelsFromDps(iContext, paddingDPS);
            int paddingLeft = pixels + okButton.getPaddingLeft();
            int paddingRight = pixels + okButton.getPaddingRight();
            okButton.setPadding(paddingLeft, okButton.getPaddingTop(), paddingRight, okButton.getPaddingBottom());
            cancelButton.setPadding(paddingLeft, cancelButton.getPaddingTop(), paddingRight, cancelButton.getPaddingBottom());
        }
        // The new design gives the positive button a caller-supplied background, a 10 dp right
        // margin and a 40 dp height. The cast assumes the button sits in a LinearLayout.
        if (iParams.isNewDesign) {
            okButton.setBackground(ContextCompat.getDrawable(iContext, iParams.saveButtonBackgroundRes));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) okButton.getLayoutParams();
            layoutParams.setMargins(0, 0, getPixelsFromDps(iContext, 10.0f), 0);
            layoutParams.height = getPixelsFromDps(iContext, 40.0f);
            okButton.setLayoutParams(layoutParams);
        }
        // The 500 ms delay gives the list time to lay out its rows before the workaround looks
        // them up by position.
        dialog.getListView().postDelayed(new Runnable() {
            @Override
            public void run() {
                fixSingleChoiceListClickableNotFocusableBug(dialog.getListView(), aItems.length, onItemClick);
            }
        }, 500);
    }

    /**
     * The one dialog currently owned by the flow. switchCurrDialog replaces it and closeCurrDialog
     * clears it.
     */
    private Dialog iCurrDialog;

    /**
     * Closes the current dialog, then configures, positions and shows the new one. If showing
     * fails, the flow ends with Canceled or Error.
     */
    private void switchCurrDialog(Dialog aDialog, String aDialogName) {
        // Whether a dialog was visible is read before it is closed, because closing clears
        // iCurrDialog.
        boolean isShowen = isShowing();
        closeCurrDialog();

        iCurrDialog = aDialog;

        if (iCurrDialog == null) {
            return;
        }

        // Touches outside never cancel the dialog, so only the buttons, back or a system dismissal
        // end it.
        iCurrDialog.setCanceledOnTouchOutside(false);
        if (isShowen) {
            // disable destroy animation of previews dialog
            iCurrDialog.getWindow().getAttributes().windowAnimations = 0;
        }

        Window window = iCurrDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With reduceWindowPadding, the decor's bottom padding is subtracted from y, moving the
        // window up by that amount.
        int heightToFix = iParams.reduceWindowPadding ? window.getDecorView().getPaddingBottom() : 0;
        // Assigning flags replaces every flag the dialog theme set, leaving only these two.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // The window spans the full display width in pixels; gravity and x and y then place it.
        layoutParams.width = iContext.getResources().getDisplayMetrics().widthPixels;
        layoutParams.gravity = iParams.dialogGravity;
        // dialogXY defaults to (0,0), so offsets are applied unless the caller sets it to null.
        if (iParams.dialogXY != null) {
            layoutParams.x = iParams.dialogXY.x;
            layoutParams.y = iParams.dialogXY.y - heightToFix;
        }
        window.setAttributes(layoutParams);

        // show can throw, for example with a window token that is no longer valid, so the failure
        // is turned into a flow result.
        try {
            iCurrDialog.show();
        } catch (Throwable t) {
            // A bad token while the host activity is finishing or destroyed ends the flow quietly
            // as Canceled. Any other failure shows a toast and ends it as Error, with the dialog
            // name in the message.
            boolean bothHostActivityAndItsWindowToken = t instanceof WindowManager.BadTokenException &&
                    iHostActivity != null && Utils.isFinishingOrDestroyed(iHostActivity);
            if (bothHostActivityAndItsWindowToken) {
                finish(FinishParams.Reason.Canceled);
                return;
            } else {
                try {
                    // The toast has its own try so a failing toast still lets the flow finish.
                    ToastCentered.makeText(iContext, "Failed to display the dialog. Please try again", Toast.LENGTH_LONG).show();
                } catch (Throwable ignored) {
                }

                iFinishParmas.error = "Failed to display the dialog. DialogName=" + aDialogName + ". " + t.toString();
                finish(FinishParams.Reason.Error);
                return;
            }
        }

        // The listener is attached only after a successful show, and closeCurrDialog removes it
        // before dismissing. So only a dismissal not started by this class reaches onFinish.
        iCurrDialog.setOnDismissListener(iOnDismissListener);
    }


    /**
     * Runs when the user or system dismisses the current dialog: it drops the dim backdrop, then
     * reports through onFinish.
     */
    private final DialogInterface.OnDismissListener iOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (iDimmedDialog != null) {
                safeDismiss(iDimmedDialog);
                iDimmedDialog = null;
            }

            onFinish();
        }
    };


    /**
     * Full-screen backdrop shown under the flow's dialogs when forceDimmedBackground is set.
     */
    private Dialog iDimmedDialog;

    /**
     * Builds a full-screen dialog whose only view is coloured with DIM_COLOR. The view passes
     * touches that land on the current dialog on to it.
     */
    private void setDimmedDialog(final IBinder aWindowToken) {
        final Dialog dialog = new Dialog(iContext, android.R.style.Theme_Black_NoTitleBar);

        View content = new View(iContext);
        content.setLayoutParams(new ViewGroup.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));

        // forward touches that fall inside the current dialog to its decor view
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches are ignored while no dialog is showing, but they are still consumed by
                // the return below.
                if (iCurrDialog != null && iCurrDialog.isShowing()) {
                    final View decor = iCurrDialog.getWindow().getDecorView();
                    int[] xy = new int[2];
                    decor.getLocationOnScreen(xy);
                    final Rect dialogRect = new Rect(xy[0], xy[1], xy[0] + decor.getWidth(), xy[1] + decor.getHeight());

                    int[] xy2 = new int[2];
                    content.getLocationOnScreen(xy2);

                    // The touch is turned into screen coordinates by adding the backdrop's own
                    // screen origin.
                    int touchX = (int) (xy2[0] + motionEvent.getX());
                    int touchY = (int) (xy2[1] + motionEvent.getY());
                    if (dialogRect.contains(touchX, touchY)) {
                        // Example: backdrop at (0,0), dialog at (100,400) and a touch at (150,450)
                        // give a delta of (100,400) and a dialog-local point of (50,50).
                        int deltaX = xy[0] - xy2[0];
                        int deltaY = xy[1] - xy2[1];
                        motionEvent.setLocation(motionEvent.getX() - deltaX, motionEvent.getY() - deltaY);
                        decor.dispatchTouchEvent(motionEvent);
                    }
                }

                // Always true, so touches outside the current dialog are consumed by the backdrop
                // and reach nothing beneath it.
                return true;
            }
        });


        dialog.setContentView(content);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(DIM_COLOR));
        WindowManager.LayoutParams lp = window.getAttributes();

        // With a token, the backdrop becomes an attached-dialog window tied to that window;
        // without one, the dialog keeps its default type.
        if (aWindowToken != null) {
            lp.token = aWindowToken;
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }

        lp.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // The system dim is switched off, so the darkening comes only from the DIM_COLOR
        // background.
        lp.dimAmount = 0.0f;
        window.setAttributes(lp);

        dialog.show();
        // The size is set after show so the backdrop fills the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        iDimmedDialog = dialog;
    }

    /**
     * Turns a dialog's own window into a full-screen dim layer. The window fills the screen, the
     * content view wraps its content at dialogGravity with the minimum height, and the decor's
     * background moves to the content view. It returns without changes if the window, decor or
     * content view is missing, or if the content's layout params are not FrameLayout params.
     */
    private void setDimToDialog(Dialog aDialog) {
        Window dialogWindow = aDialog.getWindow();
        if (dialogWindow == null) {
            return;
        }

        View decorView = dialogWindow.getDecorView();

        if (decorView == null) {
            return;
        }

        View alertParent = decorView.findViewById(android.R.id.content);
        if (alertParent == null) {
            return;
        }

        ViewGroup.LayoutParams alertParentLayoutParams = alertParent.getLayoutParams();

        if (alertParentLayoutParams == null || !(alertParentLayoutParams instanceof FrameLayout.LayoutParams)) {
            return;
        }

        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The decor background is captured before it is replaced with DIM_COLOR, then given to the
        // content view if that view has no background.
        Drawable alertBackground = decorView.getBackground();
        Rect alertPadding = new Rect();
        alertBackground.getPadding(alertPadding);

        FrameLayout.LayoutParams alertLP = (FrameLayout.LayoutParams) alertParentLayoutParams;
        alertParentLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertParentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertLP.gravity = iParams.dialogGravity;
        alertParent.setLayoutParams(alertParentLayoutParams);
        alertParent.setMinimumHeight(getMinDialogPixels());

        ViewUtils.setBackground(decorView, new ColorDrawable(DIM_COLOR));
        if (alertParent.getBackground() == null && alertBackground != null) {
            ViewUtils.setBackground(alertParent, alertBackground);
        }
    }

    /**
     * Drops the current dialog without reporting a result.
     */
    private void closeCurrDialog() {
        if (iCurrDialog == null) {
            return;
        }

        // The listener is removed first so this dismissal does not run onFinish.
        iCurrDialog.setOnDismissListener(null);
        safeDismiss(iCurrDialog);
        iCurrDialog = null;
    }

    private boolean isShowen() {
        return iCurrDialog != null && iCurrDialog.isShowing();
    }

    private int getMinDialogPixels() {
        return getPixelsFromDps(iContext, MIN_DIALOG_HEIGHT_DP);
    }

    /**
     * Converts dp to pixels with the display density. Example: 180 dp at density 2.0 is 360.5,
     * truncated to 360.
     */
    public static int getPixelsFromDps(Context aContent, float aDpUnites) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return (int) (aDpUnites * aContent.getResources().getDisplayMetrics().density + 0.5f);
    }

    private long iLoadingStartedAt;

    /**
     * A progress bar centred in a FrameLayout, which serves as the loader's content.
     */
    private FrameLayout createProgressBarView() {
        FrameLayout example = new FrameLayout(iContext);
        // The spinner is styled through a Material dialog theme wrapper, independent of the
        // context's own theme.
        Context progressBarContext = new ContextThemeWrapper(iContext, android.R.style.Theme_Material_Dialog);
        ProgressBar progressBar = new ProgressBar(progressBarContext, null, android.R.attr.progressBarStyleLarge);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        example.addView(progressBar, layoutParams);
        return example;
    }

    /**
     * Receives the billing-service start result. Success leads to the product query, and failure
     * leads to the error dialog.
     */
    public final StartBillingListener iOnStartService = new StartBillingListener() {
        @Override
        public void onSuccess() {
            // If the flow has already ended and no dialog is showing, nothing more is done.
            if (!isShowing()) {
                return;
            }

            // keep the loader visible for at least LOADING_MIN_DURATION_MS
            long pastTime = System.currentTimeMillis() - iLoadingStartedAt;
            // Example: if 300 ms have passed, the query waits another 700 ms; after 1500 ms the
            // value is max(-500, 0) = 0.
            long timeToWait = Math.max(LOADING_MIN_DURATION_MS - pastTime, 0);

            iUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the flow may have ended during the delay.
                    if (!isShowing()) {
                        return;
                    }

                    loadProductsInfo();
                }
            }, timeToWait);
        }

        @Override
        public void onFail() {
            final String message = "Unable to start the Billing Service.";
            showLoadingErrorDialog(message);
        }

        @Override
        public void onSynchronizePurchases(List<Purchase> aList) {
        }
    };

    private boolean isShowing() {
        return iCurrDialog != null && iCurrDialog.isShowing();
    }

    /**
     * The query's results come back through iOnProductListener; only its product-data callbacks
     * move the flow forward.
     */
    private void loadProductsInfo() {
        iBillingManager.getPurchasedProducts(iOnProductListener);
    }

    /**
     * Turns the billing product data into the choice list, or into an error dialog when products
     * are missing or their type is unsupported.
     */
    private final ProductListener iOnProductListener = new ProductListener() {
        // Purchased-product results are ignored here.
        @Override
        public void onRecievedPurchasedProducts(List<BillingProduct> aList) {
        }

        @Override
        public void onRecievedPurchasedProductsFailed(int aResponseCode, Throwable aError) {
        }

        // Matches products, checks billing support, chooses the default row and formats one styled
        // item per product before showing the list.
        @Override
        public void onRecievedProductData(List<BillingProduct> aList, String aSku) {
            if (!isShowing()) {
                return;
            }

            ArrayList<Product> products = new ArrayList<>();

            // The result keeps the order of iParams.products, not of aList. Each product takes the
            // first entry with the same id, and ids the caller did not define are ignored.
            for (Product paramProduct : iParams.products) {
                for (BillingProduct product : aList) {
                    if (paramProduct.iabID.equals(product.id)) {
                        paramProduct.billingProduct = product;
                        products.add(paramProduct);
                        break;
                    }
                }
            }

            // Example: three defined products with two returned gives a size of 2, which is less
            // than 3, so the error dialog is shown.
            if (products.size() < iParams.products.length) {
                showLoadingErrorDialog("The Play Store service has not returned all products defined for this feature.");
                return;
            }

            // A non-zero isBillingSupported result counts as unsupported, and each type is listed
            // once however many products share it.
            ArrayList<String> unsupportedTypes = new ArrayList<>();
            for (Product aProduct : products) {
                String type = aProduct.type;
                int responseCode = iBillingManager.isBillingSupported(type);
                if (responseCode != 0 && !unsupportedTypes.contains(type)) {
                    unsupportedTypes.add(type);
                }
            }

            if (unsupportedTypes.size() > 0) {
                String extraInfo = String.format("The product type for this feature %s not supported by the device's billing service.", unsupportedTypes.toString());
                showLoadingErrorDialog(extraInfo);
                return;
            }

            // iParams.products is replaced by the matched list, with each product now carrying its
            // billing data.
            iParams.products = products.toArray(new Product[products.size()]);
            // Example: products A, B and C with defaultProductId B selects index 1; with no match
            // the index stays 0.
            iCurrentSelectedIndex = 0;
            int i = 0;
            for (Product product : iParams.products) {
                if (product.iabID.equals(iParams.defaultProductId)) {
                    iCurrentSelectedIndex = i;
                    break;
                }

                i++;
            }
            CharSequence[] items = new CharSequence[iParams.products.length];
            int j = 0;
            for (Product product : iParams.products) {
                String title;
                // comparePriceWithId names another defined product; an unknown or null id gives
                // null and a plain title.
                Product compareWith = getParamProductById(product.comparePriceWithId);
                // A zero price on either side skips the savings line.
                boolean hasMonthsToCompare = compareWith != null && compareWith.billingProduct.priceOnly != 0.0 && product.billingProduct.priceOnly != 0.0;
                if (hasMonthsToCompare) {
                    // Example: a compared price of 4.99 gives 4.99 × 12 = 59.88; minus a price of
                    // 39.99 leaves 19.89, printed with two decimals.
                    double saveAmount = compareWith.billingProduct.priceOnly * MONTHS_IN_YEAR - product.billingProduct.priceOnly;
                    String green = "#269FB2";
                    // The markup is rendered by Html.fromHtml below, where the line break comes
                    // from br, since HTML treats the newline as whitespace.
                    title = String.format("<small>%s / %s</small><br/><small>\n<font color=%s>%s %s%.2f</font></small>",
                            product.billingProduct.price, product.title,
                            green,
                            iContext.getString(R.string.save),
                            product.billingProduct.currencySymbol, saveAmount);
                } else {
                    title = String.format("<small>%s / %s</small>", product.billingProduct.price, product.title);
                }
                items[j++] = Html.fromHtml(title);
            }

            showChoicesDialog(items);
        }


        // Overload without a sku; it takes the same steps as the one above.
        @Override
        public void onRecievedProductData(List<BillingProduct> aList) {
            if (!isShowing()) {
                return;
            }

            ArrayList<Product> products = new ArrayList<>();

            for (Product paramProduct : iParams.products) {
                for (BillingProduct product : aList) {
                    if (paramProduct.iabID.equals(product.id)) {
                        paramProduct.billingProduct = product;
                        products.add(paramProduct);
                        break;
                    }
                }
            }

            if (products.size() < iParams.products.length) {
                showLoadingErrorDialog("The Play Store service has not returned all products defined for this feature.");
                return;
            }

            ArrayList<String> unsupportedTypes = new ArrayList<>();
            for (Product aProduct : products) {
                String type = aProduct.type;
                int responseCode = iBillingManager.isBillingSupported(type);
                if (responseCode != 0 && !unsupportedTypes.contains(type)) {
                    unsupportedTypes.add(type);
                }
            }

            if (unsupportedTypes.size() > 0) {
                String extraInfo = String.format("The product type for this feature %s not supported by the device's billing service.", unsupportedTypes.toString());
                showLoadingErrorDialog(extraInfo);
                return;
            }

            iParams.products = products.toArray(new Product[products.size()]);
            iCurrentSelectedIndex = 0;
            int i = 0;
            for (Product product : iParams.products) {
                if (product.iabID.equals(iParams.defaultProductId)) {
                    iCurrentSelectedIndex = i;
                    break;
                }

                i++;
            }
            CharSequence[] items = new CharSequence[iParams.products.length];
            int j = 0;
            for (Product product : iParams.products) {
                String title;
                Product compareWith = getParamProductById(product.comparePriceWithId);
                boolean hasMonthsToCompare = compareWith != null && compareWith.billingProduct.priceOnly != 0.0 && product.billingProduct.priceOnly != 0.0;
                if (hasMonthsToCompare) {
                    double saveAmount = compareWith.billingProduct.priceOnly * MONTHS_IN_YEAR - product.billingProduct.priceOnly;
                    String green = "#269FB2";
                    title = String.format("<small>%s / %s</small><br/><small>\n<font color=%s>%s %s%.2f</font></small>",
                            product.billingProduct.price, product.title,
                            green,
                            iContext.getString(R.string.save),
                            product.billingProduct.currencySymbol, saveAmount);
                } else {
                    title = String.format("<small>%s / %s</small>", product.billingProduct.price, product.title);
                }
                items[j++] = Html.fromHtml(title);
            }

            showChoicesDialog(items);
        }

        // Shows the billing response code in the error dialog, with HTML markup for the smaller
        // second line.
        @Override
        public void onRecievedProductDataFailed(int aResponseCode, Throwable aError) {
            if (!isShowing()) {
                return;
            }
            String extraInfo = "Google Play service error #" + aResponseCode + ".<br/><small><br/>Please try again later or contact our support</small>";
            showLoadingErrorDialog(Html.fromHtml(extraInfo));
        }
    };

    /**
     * Collects the product ids in the order of iParams.products.
     */
    private ArrayList<String> getProductIds() {
        ArrayList<String> result = new ArrayList<>();
        for (Product product : iParams.products) {
            result.add(product.iabID);
        }
        return result;
    }

    /**
     * Returns the first defined product with the given id, or null for a null or unknown id.
     */
    private Product getParamProductById(String aProductId) {
        if (aProductId == null) {
            return null;
        }

        for (Product p : iParams.products) {
            if (p.iabID.equals(aProductId)) {
                return p;
            }
        }

        return null;
    }

    /**
     * Ends the flow with the given reason from any state. The current dialog and the backdrop are
     * dismissed without going through the dismiss listener, so onFinish runs once here.
     */
    public void finish(FinishParams.Reason aReason) {
        iFinishParmas.reason = aReason;

        closeCurrDialog();

        if (iDimmedDialog != null) {
            safeDismiss(iDimmedDialog);
            iDimmedDialog = null;
        }

        onFinish();
    }

    /**
     * Stops the billing service, fills in the selected product, notifies the listener and releases
     * the host activity.
     */
    private void onFinish() {
        iBillingManager.stopBillingService();

        // The product is taken from the current index for every reason, including Canceled and
        // Error.
        iFinishParmas.product = iParams.products[iCurrentSelectedIndex];

        if (iFinishListener != null) {
            iFinishListener.onFinish(iFinishParmas);
        }

        iHostActivity = null;
    }

    /**
     * Dismisses a dialog and ignores anything dismiss throws, for example when its window is
     * already gone.
     */
    private void safeDismiss(Dialog aDialog) {
        if (aDialog == null) {
            return;
        }

        try {
            aDialog.dismiss();
        } catch (Throwable ignored) {
        }
    }

    /**
     * A builder with the default style whose windows attach to the caller's token.
     */
    private StyledDialogBuilder createBuilder() {
        return new StyledDialogBuilder(iContext)
                .setWindowToken(iParams.windowToken);
    }

    /**
     * Same as createBuilder, but with the given dialog style.
     */
    private StyledDialogBuilder createBuilderNew(int styleId) {
        return new StyledDialogBuilder(iContext, styleId)
                .setWindowToken(iParams.windowToken);
    }

    /**
     * Gives each CheckedTextView row its own click handler. A handler checks only its row and
     * reports the click to both the list and the dialog's listener, so iCurrentSelectedIndex is
     * updated too. The loop stops at the first position where no CheckedTextView row is found.
     */
    private void fixSingleChoiceListClickableNotFocusableBug(
            final ListView aListView, final int aItemCount,
            final DialogInterface.OnClickListener aOnItemClick) {

        final CheckedTextView[] items = new CheckedTextView[aItemCount];
        for (int i = 0; i < aItemCount; i++) {
            View child = ViewUtils.getListViewItemByPosition(aListView, i);
            if (child == null || !(child instanceof CheckedTextView)) {
                break;
            }

            final int position = i;

            items[i] = (CheckedTextView) child;
            items[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every row but the clicked one is unchecked, so exactly one row shows as
                    // checked.
                    for (int j = 0; j < items.length; j++) {
                        items[j].setChecked(j == position);
                    }

                    aListView.getOnItemClickListener().onItemClick(aListView, view, position, aListView.getAdapter().getItemId(position));
                    aOnItemClick.onClick(null, position);
                }
            });
        }
    }

    public interface OnFinishListener {
        void onFinish(FinishParams aParams);
    }

    /**
     * Result passed to OnFinishListener: why the flow ended, which product was selected, and an
     * error message when it failed.
     */
    public static class FinishParams {
        public Reason reason = Reason.Canceled;
        public Product product;
        public String error; // filled only when reason is Reason.Error

        public enum Reason {
            Canceled,
            Next,
            Error,
        }

        @Override
        public String toString() {
            // Reads product.iabID, so product must be set, as onFinish does before calling the
            // listener.
            return "Reason=" + reason + ", product=" + product.iabID + ", error=" + error;
        }
    }

    /**
     * Caller-filled settings read throughout the flow; products must hold at least two entries
     * when show is called.
     */
    public static class Params {
        public int drawableRes;
        public String dialogTitleToBeBold = "";
        public CharSequence dialogTitle;
        /**
         * Replaced after loading by the matched products, in the same order.
         */
        public Product[] products = new Product[]{};
        public String defaultProductId = "";
        public IBinder windowToken = null;
        public int dialogGravity = Gravity.CENTER;
        /**
         * Window offset applied to every dialog; null leaves the window's default position.
         */
        public Point dialogXY = new Point();
        public boolean forceDimmedBackground;
        public boolean reduceWindowPadding;
        public boolean isNewDesign;
        public int saveButtonBackgroundRes;
    }

    /**
     * A caller-defined product. iabID is matched against billing ids, and type is checked for
     * billing support.
     */
    public static class Product {
        public String title;
        public String iabID;
        public String type;
        public BillingType billingType;
        /**
         * Id of another product whose price, multiplied by MONTHS_IN_YEAR, is set against this
         * one's price in the savings line.
         */
        public String comparePriceWithId;

        /**
         * Filled in by the product callbacks on a match; its price, priceOnly and currencySymbol
         * build the row text.
         */
        private BillingProduct billingProduct;

        public enum BillingType {
            OneTime,
            Monthly,
            Yearly
        }
    }
}
