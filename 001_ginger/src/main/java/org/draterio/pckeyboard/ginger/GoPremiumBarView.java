/*
 * Builds a bar holding a single themed button in place of candidates. The constructor inflates and
 * themes the panel, then setGoPremiumButton adds a full-width button whose text is drawn in two
 * colours and which opens a store page when tapped. Colours are read from the selected keyboard
 * theme each time they are needed.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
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

public class GoPremiumBarView extends FrameLayout
{
  public static final String TAG = LoginBarView.class.getName();
  private static boolean DBG = false;
  private ViewGroup viewSuggestionsParent;
  private ViewGroup iViewPanel;
  private Context iContext;

  public GoPremiumBarView(Context aContext)
  {
    super(aContext);

    if (aContext == null)
    {
      throw new IllegalArgumentException("aContext cannot be null !");
    }

    iContext = aContext;

    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    iViewPanel = (ViewGroup)((LayoutInflater)iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ginger_sdk_cp_login_bar_panel, null);
    addView(iViewPanel);

    viewSuggestionsParent = (ViewGroup)iViewPanel.findViewById(R.id.viewSuggestionsParent);
    // Clears the layout's own children so the button added later is the only one.
    viewSuggestionsParent.removeAllViews();


    SdkThemes lSdkThemes = SdkThemes.getInstance();
    lSdkThemes.getCurrentTheme();
    ThemeProvider.getSelectedKeyboardThemeProps(iContext);
    ViewUtils.setBackground(iViewPanel.findViewById(R.id.viewCenteral), "correction_panel_background");
    ViewUtils.setBackground(iViewPanel, "correction_panel_background");
    setGoPremiumButton();
  }

  private void setGoPremiumButton()
  {
    final TextView lButton = (TextView)((LayoutInflater)iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ginger_sdk_cp_correction_button, null);

    ViewUtils.setBackgroundStates(lButton, "key_primary_normal", "key_primary_pressed", null);

    KBThemeProps lThemeProps = ThemeProvider.getSelectedKeyboardThemeProps(iContext);

    final String lAppName = "Ginger Pro";
    final String lAppName2 = "Your trial is over";
    // The text is the trial notice, then " - Get ", then the app name and "!".
    final String lMergedString = lAppName2 + " - Get " +  lAppName + "!";
    // Appending after clearing makes the TextView hold an editable buffer, which is why its text
    // can be cast to Spannable below.
    lButton.setText("");
    lButton.append(lMergedString);
    final Spannable str2 = (Spannable) lButton.getText();
    int lColorRegularText = lThemeProps.getColor("keyMainTextColor");
    lButton.setTextColor(lColorRegularText);

    // Length of " - " following the trial text
    final int lAppName2Length = lAppName2.length();
    final int lSpaceAndHyphenLength = 3;
    final int lMergedLength = lMergedString.length();

    // The notice is 18 characters long, so the first colour covers 0 to 21 (the notice plus " - ")
    // and the second covers 21 to the end.
    str2.setSpan(new ForegroundColorSpan(getTrialOverColor()), 0,
        lAppName2Length + lSpaceAndHyphenLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    str2.setSpan(new ForegroundColorSpan(getGoProColor()), lAppName2Length + lSpaceAndHyphenLength, lMergedLength,
      Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    lButton.setTypeface(Typeface.DEFAULT_BOLD);

    // The bar is measured while it holds only the empty panel, and that height becomes the
    // button's fixed height.
    this.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

    lButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.getMeasuredHeight()));
    lButton.setSoundEffectsEnabled(true);
    lButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        GoPremiumBarView.this.openGoPremiumUrl();
      }
    });

    viewSuggestionsParent.addView(lButton);
  }

  /**
   * Colour for the offer part, taken from the theme's candidate text colour.
   */
  private int getGoProColor()
  {
    return ThemeProvider.getSelectedKeyboardThemeProps(iContext).getColor(
        "cpTextColor");
  }

  /**
   * Colour for the notice part, the same main key text colour as the button's base.
   */
  private int getTrialOverColor()
  {
    return ThemeProvider.getSelectedKeyboardThemeProps(iContext).getColor(
        "keyMainTextColor");
  }

  /**
   * Opens a fixed store-page URI with ACTION_VIEW. NEW_TASK is set because starting an activity
   * from a context that is not an activity requires it.
   */
  protected void openGoPremiumUrl()
  {
    final Intent i = new Intent(Intent.ACTION_VIEW);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evvofen.android.keyboard.pro&referrer=utm_source%3DTrialApp%26utm_medium%3DConv2Prem"));
    iContext.startActivity(i);
  }
}
