/*
 * Builds a frame of candidate-bar height holding a panel whose suggestions area shows a single
 * full-size button that opens the login screen. The constructor sets the height, inflates the
 * panel, empties its suggestions container, paints the panel and its central view with the current
 * SDK theme's background color, and then adds the button. The button text is built with append so
 * that its text can be cast to Spannable, and the first six characters get their own color.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.SdkThemes;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.ViewUtils;

import org.draterio.pckeyboard.R;

public class LoginBarView extends FrameLayout {

    private static boolean DBG;
    public static final String TAG = "org.draterio.pckeyboard.ginger.LoginBarView";
    private ViewGroup iViewPanel;
    private ViewGroup viewSuggestionsParent;
    private Context iContext;

    public LoginBarView(Context aContext)
    {
        super(aContext);

        if (aContext == null)
            throw new IllegalArgumentException("aContext cannot be null !");

        iContext = aContext;

        {
            // The height is the candidate-height dimension, truncated from its float pixel value
            // to an int.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) iContext.getResources().getDimension(R.dimen.ginger_sdk_candidate_height));
            this.setLayoutParams(params);
        }

        LayoutInflater layoutInflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        iViewPanel = (ViewGroup) layoutInflater.inflate(R.layout.ginger_sdk_cp_login_bar_panel, null);
        addView(iViewPanel);

        viewSuggestionsParent = (ViewGroup) iViewPanel.findViewById(R.id.viewSuggestionsParent);
        // Any children already in the inflated container are removed, so the login button is its
        // only child.
        viewSuggestionsParent.removeAllViews();

        SdkThemes.SdkTheme sdkTheme = SdkThemes.getInstance().getCurrentTheme();
        iViewPanel.findViewById(R.id.viewCenteral).setBackgroundColor(sdkTheme.getColor(R.color.ginger_sdk_candidate_view_background_color_white));
        iViewPanel.setBackgroundColor(sdkTheme.getColor(R.color.ginger_sdk_candidate_view_background_color_white));

        setLoginButton();
    }

    @SuppressWarnings("Convert2Lambda")
    private void setLoginButton() {
        LayoutInflater layoutInflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView loginButton = (TextView) layoutInflater.inflate(R.layout.ginger_sdk_cp_correction_button, null);

        ViewUtils.setBackgroundStates(loginButton, "key_primary_normal", "key_primary_pressed", null);

        KBThemeProps props = ThemeProvider.getSelectedKeyboardThemeProps(iContext);

        String CNstring = "Log in to use Ginger";

        // Clearing and then appending leaves the TextView holding an editable buffer, which makes
        // the cast to Spannable below valid.
        loginButton.setText("");
        loginButton.append(CNstring);
        Spannable spannable = (Spannable) loginButton.getText();


        loginButton.setTextColor(props.getColor("keyMainTextColor"));
        // Characters 0 to 6 cover "Log in" and take cpTextColor, while the rest keep
        // keyMainTextColor. The range must be checked if the string changes.
        spannable.setSpan(new ForegroundColorSpan(props.getColor("cpTextColor")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginButton.setTypeface(Typeface.DEFAULT_BOLD);

        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

        ViewGroup.LayoutParams params = null;
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        loginButton.setLayoutParams(params);



        loginButton.setSoundEffectsEnabled(true);

        // Clicks go through openLoginScreen, which is protected so a subclass can change the
        // target.
        loginButton.setOnClickListener((new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openLoginScreen();
            }
        }));

        viewSuggestionsParent.addView(loginButton);
    }

    /**
     * Passes the constructor's context to the adapter's static openLoginScreen.
     */
    protected void openLoginScreen()
    {
        GingerLatinIMEAdapter.openLoginScreen(iContext);
    }

}
