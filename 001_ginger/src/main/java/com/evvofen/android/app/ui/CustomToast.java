/*
 * Builds a centered toast from the shared toast layout with its warning icon hidden. At most one
 * such toast is tracked: each makeText call cancels the one made before it. The toast is returned
 * without being shown, so the caller must call show.
 */
package com.evvofen.android.app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.keyboard.R;

public class CustomToast 
{
	/**
	 * The most recent toast made here, kept only so the next makeText can cancel it.
	 */
	private static Toast sToast;

	
    public static Toast makeText(final Context context, final CharSequence text, final int duration)
    {
    	closeCurrentToast();
    	
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    	View view = inflater.inflate(R.layout.toast, null);
		
		// The text view id comes from another package's R class, so the toast layout must define a
		// view with that id or tv is null.
		TextView tv = (TextView) view.findViewById(com.facebook.R.id.text);
		tv.setText(text);
		
		ImageView img = (ImageView) view.findViewById(R.id.imageToastWarningIcon);
		img.setVisibility( View.GONE);
		
    	
		final Toast result = new Toast(context);
		result.setGravity(Gravity.CENTER, 0, 0);
		result.setDuration(duration);
		result.setMargin(0, 0);
		result.setView(view);
		
		sToast = result ;

        return result;
    }
    
    private static void closeCurrentToast()
    {
    	if(sToast != null)
    	{
    		try
    		{
		    	// Cancel failures are swallowed so that an old toast never stops a new one from
		    	// being built.
		    	sToast.cancel();
    		}
    		catch (Throwable e) 
    		{
    		}
	    	sToast = null;
	    	
    	}
    }
}
