/*
 * Builds a centered toast from the same toast layout as CustomToast, but it does not hide the
 * layout's warning icon and neither tracks nor cancels earlier toasts. The caller must call show
 * on the returned toast.
 */
package com.evvofen.android.app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.keyboard.R;

public class CustomToastError 
{
    public static Toast makeText(final Context context,final CharSequence text,final int duration)
    {
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    	View view = inflater.inflate(R.layout.toast, null);
		
		
		// Uses the same external text view id as CustomToast, so the layout must define it.
		TextView tv = (TextView) view.findViewById(com.facebook.R.id.text);
		tv.setText(text);

		
		final Toast result = new Toast(context);
		result.setGravity(Gravity.CENTER, 0, 0);
		result.setDuration(duration);
		result.setMargin(0, 0);
		result.setView(view);

        return result;
    }
}
