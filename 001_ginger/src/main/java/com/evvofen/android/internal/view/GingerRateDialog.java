/*
 * Shows a five-star rating dialog and routes the user by score: one to three stars offer a
 * feedback screen, and four or five offer the store listing. The single action button stays hidden
 * until a star is tapped. StarClickListener then fills the stars, stores rating, and swaps the
 * button's text and click listener between two shared listener instances. Both actions check
 * connectivity first; when offline they show a toast, reset a Pref flag and dismiss instead of
 * navigating.
 */
package com.evvofen.android.internal.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.ToastCentered;

public class GingerRateDialog extends Dialog {

  private Button mFeedbackBtn;
  private Context context;

  private int rating;

  private ImageView[] starButtons;
  private Button sendFeedbackBtn;
  private SendFeedbackClickListener mSendFeedbackClickListener;
  private RateUsClickListener mRateUsClickListener;

  public GingerRateDialog(Context aContext) {
    super(aContext);
    context = aContext;

    // requestWindowFeature must run before setContentView, because the window rejects feature
    // requests once content has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.rating_dialog_layout);
    sendFeedbackBtn = (Button) findViewById(R.id.send_feedback);
    // INVISIBLE keeps the button's layout space but blocks taps, so rating is already 1–5 whenever
    // either action listener runs.
    sendFeedbackBtn.setVisibility(View.INVISIBLE);

    // The object is created only for its constructor's side effect on the button background; the
    // reference itself is never read.
    @SuppressWarnings("unused")
    RippleBackgroundSetter setter = new RippleBackgroundSetter(aContext, sendFeedbackBtn);

    // Order matters: StarClickListener fills and empties stars by index, so entry i must be the
    // star for rating i+1.
    starButtons = new ImageView[5];
    starButtons[0] = (ImageView) findViewById(R.id.star1);
    starButtons[1] = (ImageView) findViewById(R.id.star2);
    starButtons[2] = (ImageView) findViewById(R.id.star3);
    starButtons[3] = (ImageView) findViewById(R.id.star4);
    starButtons[4] = (ImageView) findViewById(R.id.star5);

    StarClickListener listener = new StarClickListener();
    for (ImageView star : starButtons) {
      star.setOnClickListener(listener);
    }

    mSendFeedbackClickListener = new SendFeedbackClickListener();
    mRateUsClickListener = new RateUsClickListener();
    // Same view id as sendFeedbackBtn, so both fields hold one button; this initial listener is
    // replaced on every star tap.
    mFeedbackBtn = (Button) findViewById(R.id.send_feedback);
    mFeedbackBtn.setOnClickListener(mSendFeedbackClickListener);

    rating = 0;

    GingerAnalytics.getInstance().sendEvent(
        "rate", "display", "");
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    GingerAnalytics.getInstance().sendEvent(
        "rate", "later", "tap");
  }

  private class SendFeedbackClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

      GingerAnalytics.getInstance().sendEvent(
          "rate", "feedback", "tap");

      if (!NetworkUtils.isOnline(getContext())) {
        String lToastNoInternetConnection = context
            .getResources().getString(R.string.toast_no_internet_connection);
        ToastCentered.makeText(getContext(),
            lToastNoInternetConnection, Toast.LENGTH_SHORT).show();

        Pref.getPref()
        .setRateUsDialogWasShownAfterXHours(context, false);

        dismiss();
        return;
      }

      try {
        // The feedback activity is resolved by class name at runtime; if the class is absent, the
        // exception is printed and the dialog stays open.
        Intent sendFeedbackIntent =
            new Intent(context,
                Class.forName("com.evvofen.android.app.activities.SendFeedbackActivity"));
        sendFeedbackIntent.putExtra("rate", rating);
        context.startActivity(sendFeedbackIntent);
        dismiss();
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }
  }

  private static class RippleBackgroundSetter {

    @SuppressLint("NewApi")
    public RippleBackgroundSetter(Context context, Button btnTranslate) {

      btnTranslate.setBackground(context.getResources().getDrawable(
          R.drawable.btn_material_bg));

    }

  }

  private class RateUsClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

      GingerAnalytics.getInstance().sendEvent(
          "rate", "yes", "tap");

      // Online path hands the store link string to ACTION_VIEW and lets the system pick the
      // handler.
      if (NetworkUtils.isOnline(getContext())) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(context
            .getResources().getString(R.string.ginger_market_link)));
        context.startActivity(browserIntent);

        dismiss();

      } else {
        String lToastNoInternetConnection =
            context.getResources()
            .getString(R.string.toast_no_internet_connection);

        ToastCentered.makeText(getContext(),
            lToastNoInternetConnection,
            Toast.LENGTH_SHORT).show();

        Pref.getPref().setRateUsDialogWasShownAfterXHours(
            context, false);

        dismiss();
      }

    }

  }

  private class StarClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

      sendFeedbackBtn.setVisibility(View.VISIBLE);

      // The tag must be a numeric string, treated as a zero-based index from 0 to 4. For example,
      // tag "3" gives position 3 and rating 4. A value outside that range would index past
      // starButtons in the loops below.
      int position = Integer.valueOf((String) v.getTag());
      rating = position + 1;

      // Positions 3 and 4 (four or five stars) switch the button to the store action; lower
      // positions route to feedback.
      if (position == 3 || position == 4) {
        sendFeedbackBtn.setText(R.string.rate_us_in_the_play_store);
        sendFeedbackBtn.setOnClickListener(mRateUsClickListener);
      } else {
        sendFeedbackBtn.setText(R.string.send_us_your_feedback);
        sendFeedbackBtn.setOnClickListener(mSendFeedbackClickListener);
      }

      int i;
      // Both passes run so a lower rating empties previously filled stars: position 1 fills stars
      // 0–1 and empties 2–4.
      for (i = 0; i <= position; i++) {
        starButtons[i].setImageResource(R.drawable.star_icon_full);
      }
      for (i = position + 1; i < 5; i++) {
        starButtons[i].setImageResource(R.drawable.star_icon_empty);
      }
    }

  }

}
