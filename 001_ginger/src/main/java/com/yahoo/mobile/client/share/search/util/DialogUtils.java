/*
 * Shows modal alert dialogs and short toasts for the search UI. Every dialog goes through
 * showDialog, which keeps one static reference and first dismisses any dialog still showing. A new
 * dialog therefore replaces the old one instead of stacking on top of it. The dialog methods must
 * run on the UI thread with a live window. The toast methods may be called from any thread,
 * because they post their work to the main looper.
 */
package com.yahoo.mobile.client.share.search.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.data.SearchStatusData;

public final class DialogUtils {
    
    /**
     * The current AlertDialog
     */
    private static AlertDialog currentDialog = null;
    
    public static void showNoInternetDialog(Activity activity) {
        
        // A null activity shows nothing.
        if (activity == null) {
            return;
        }
        
            
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Not cancelable, so Back and touches outside leave it open; only the dismiss button
        // closes it.
        builder.setMessage(activity.getString(R.string.yssdk_no_internet))
                .setTitle(activity.getString(R.string.yssdk_app_title))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.yssdk_dismiss_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });

        showDialog(builder);
    }
    
    private static void showDialog(AlertDialog.Builder builder) {
        
        // Errors while dismissing, such as from a dialog whose window is already gone, are
        // ignored. The reference is cleared in every case before the new dialog is built.
        try {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
        } catch (Exception ignored) {
        } finally {
            currentDialog = null;
        }
        
        // The new dialog becomes the current one before show is called.
        currentDialog = builder.create();
        
        currentDialog.show();
        
    }
    
    /**
     * Both buttons go to the same listener, which must tell them apart by the which argument it
     * receives; a null context shows nothing.
     */
    public static void showRetryDialog(Context context, String errorTitle, String errorMessage, 
            DialogInterface.OnClickListener listener) {
        
        if (context == null) {
            return;
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(errorMessage)
                .setTitle(errorTitle)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.yssdk_retry_button), listener)
                .setNegativeButton(context.getString(R.string.yssdk_cancel), listener);

        showDialog(builder);
        
    }
    
    public static void showYesNoDialog(Activity activity, String errorTitle, String errorMessage, 
            DialogInterface.OnClickListener listener) {
        
        if (activity == null) {
            return;
        }
               
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(errorMessage)
                .setTitle(errorTitle)
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.yssdk_yes), listener)
                .setNegativeButton(activity.getString(R.string.yssdk_no), listener);
        // The dialog is not cancelable, yet Back still closes it here. The event is consumed and
        // the listener is not called, so the caller gets neither answer.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        showDialog(builder);
    }
    
    public static void showInvalidKeyToast(final Context ctx, final SearchStatusData status) {
        if (ctx == null || status == null) {
            return;
        }
        // Toasts need a Looper thread, so the work is posted to the main thread, which lets
        // callers run on background threads.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The status is read when the posted task runs, not when it is posted.
                if (status.getValidStatus() == SearchStatusData.SearchStatusEnum.INVALID) {
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.yssdk_invalid_yhs_key), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static void showDevelopmentToast(final Context ctx) {
        // Posts to the main thread like the method above; ctx is first used only when the task
        // runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, ctx.getResources().getString(R.string.yssdk_development_mode), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
