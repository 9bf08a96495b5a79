/*
 * Builds and shows a two-button dialog naming another app by its package. The app's label and icon
 * come from the package manager. A blank package name falls back to a fixed default package, and
 * when the package matches the calling context, the title reads "the editor" and the icon row is
 * hidden. The positive button runs the first handler. The negative button runs the second handler
 * when one is given, and otherwise just cancels.
 */
package com.evvofen.android.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.keyboard.R;

public class CopyDialog 
{
	private final Context iContext;
	/**
	 * Not final: showDialog replaces a null or empty name with the default package, and that
	 * replacement stays in place for later calls.
	 */
	private String iPackageName;

	
    public CopyDialog(final Context aContext,final String aPackageName) 
    {
		super();
		iContext = aContext;
		iPackageName = aPackageName;
	}

	public void showDialog(final Runnable aCopyAndReplaceHandler,final Runnable aCopyHandler)
    {
    	if(iPackageName == null || iPackageName.isEmpty())
    	{
    		iPackageName = "com.evvofen.android.keyboard";
    	}
    	
    	// True only when the target package equals the context's own package name; the null checks
    	// make it false rather than throwing.
    	final boolean fromUs = iContext != null && iContext.getPackageName() != null && iPackageName != null && iPackageName.equals(iContext.getPackageName()); 
    
        final PackageManager packageManager = iContext.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInformation = null;
        // A package that is not installed leaves applicationInformation null, so the dialog keeps
        // the generic message string and shows no icon.
        try {
            applicationInformation = packageManager.getApplicationInfo(iPackageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {}

        String appTitle = iContext.getString(R.string.copy_dialog_pervious_app_meassege);
        Drawable appBg = null;
        if(applicationInformation != null)
        {
        	appBg = packageManager.getApplicationIcon(applicationInformation);
        	// The label replaces the generic message; a package labelled Notes would show "Notes?"
        	// in the dialog.
        	appTitle = (String) packageManager.getApplicationLabel(applicationInformation);
        }
        
        // Uses the fixed Holo light dialog theme, whatever the app's own theme is.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(iContext, AlertDialog.THEME_HOLO_LIGHT );
        LayoutInflater inflater = LayoutInflater.from(iContext);
        		View content =inflater.inflate(R.layout.copy_dialog_layout, null);
        
        	final TextView lblAppName = (TextView) content.findViewById(com.evvofen.android.keyboard.R.id.lblAppName);
    		final TextView lblMessageBegin = (TextView) content.findViewById(com.evvofen.android.keyboard.R.id.lblMessage);
    		
    		// "the editor" overrides any looked-up label when the target is the calling package.
    		if(fromUs)
    		{
    			appTitle = "the editor";
    		}
    		
    		if(fromUs)
    		{
    			// With the icon row hidden, the icon set further down is not visible, even if one
    			// was found.
    			content.findViewById(R.id.layoutIcons).setVisibility(View.GONE);
    			
    		}
    		
    		// A question mark is appended to whichever title was chosen.
    		lblAppName.setText(appTitle + '?');
    		
    		final ImageView imagePreviousApp= (ImageView) content.findViewById(com.evvofen.android.keyboard.R.id.imagePreviousApp);
    		if(appBg != null)
    			ViewUtils.setBackground(imagePreviousApp,appBg);

    		
    		alertDialogBuilder.setView(content);
    		
        alertDialogBuilder
                .setPositiveButton(com.evvofen.android.keyboard.R.string.btn_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                            	aCopyAndReplaceHandler.run();
                            }
                        });
        // Without a second handler, the negative button becomes a plain cancel that only dismisses
        // the dialog.
        if (aCopyHandler != null) {
            alertDialogBuilder.setNegativeButton(R.string.btn_no_just_copy,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                        	aCopyHandler.run();
                        }
                    });
        } else {
            alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        }
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // The positive button is looked up after show and recoloured only if it exists.
        final Button yeaBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (yeaBtn != null) {
            yeaBtn.setTextColor(iContext.getResources().getColor(
                    R.color.lbl_yes_btn_color_copy_dialog));
        }
    }
}
