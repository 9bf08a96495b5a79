// Stand-in for Google Play services (com.google.android.gms:play-services-*): the device has no
// Play services, so availability checks answer SERVICE_MISSING, clients never connect (their
// connection-failed listener hears SERVICE_MISSING) and sign-in ends without an account.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/** The +1 button: a plain button that hands the listener a view intent for the URL. */
public class PlusOneButton extends FrameLayout {

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    private final Button button;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        button.setText("+1");
        addView(button);
    }

    public void initialize(final String url, final OnPlusOneClickListener listener) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlusOneClick(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
