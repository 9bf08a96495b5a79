/*
 * Shows a consent dialog whose checkbox text carries two tappable links. The agree button is
 * enabled only while the box is checked, and pressing it dismisses the dialog and reports the
 * stored id to a listener. newInstance fills the context, listener and id fields. onCreateDialog
 * falls back to the host activity and the fragment arguments for any of these that are null, as
 * after the framework recreates the fragment with its no-argument constructor.
 * setCheckboxTextFormat must run after the checkbox view is found, since it writes the styled text
 * into it.
 */
package com.evvofen.android.internal.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.evvofen.android.internal.R;

public class DialogDisclosure extends DialogFragment {

    /**
     * Null when neither newInstance nor a host activity implementing the interface supplied one;
     * pressing agree then only dismisses.
     */
    private DialogDisclosureListener mListener;
    private CheckBox mCheckboxAgreeToTermsAndPrivacy;
    private Button mAgreeButton;
    private Button mDeclineButton;
    private String mId;
    /**
     * A plain field, not saved with fragment state, so it is null after recreation until
     * onCreateDialog fills it from getActivity().
     */
    private Context context;

    /**
     * Factory that stores the context, listener and id directly on the fragment; the id is also kept
     * in arguments. The dialog is built from this stored context.
     */
    public static DialogDisclosure newInstance(Context context, DialogDisclosureListener agreeListener, String id) {
        DialogDisclosure dialogDisclosure = new DialogDisclosure();
        dialogDisclosure.setId(id);
        Bundle args = new Bundle();
        // The id goes into arguments because the framework restores arguments on recreation, while
        // the fields set here are lost.
        args.putString("id", id);
        dialogDisclosure.setArguments(args);
        dialogDisclosure.setListener(agreeListener);
        dialogDisclosure.context = context;
        return dialogDisclosure;
    }

    public interface DialogDisclosureListener {
        void onDialogDisclosureAgree(String id);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the context passed to newInstance, or the host activity when the fragment was
        // recreated without it.
        if (context == null) {
            context = getActivity();
        }
        // Only an activity that implements the interface can replace a lost listener; otherwise
        // mListener stays null.
        if (mListener == null && getActivity() instanceof DialogDisclosureListener) {
            mListener = (DialogDisclosureListener) getActivity();
        }
        if (mId == null && getArguments() != null) {
            mId = getArguments().getString("id");
        }
        Dialog dialog = new Dialog(context);
        // The views are looked up on the dialog only after setContentView has inflated the layout
        // into it.
        dialog.setContentView(R.layout.dialog_disclosure);
        mCheckboxAgreeToTermsAndPrivacy = dialog.findViewById(R.id.checkboxAgreeToTermsAndPrivacy);
        mAgreeButton = dialog.findViewById(R.id.agreeButton);
        mDeclineButton = dialog.findViewById(R.id.declineButton);
        setCheckboxTextFormat();

        // The agree button stays disabled until the checkbox is checked.
        mAgreeButton.setEnabled(false);

        mCheckboxAgreeToTermsAndPrivacy.setOnCheckedChangeListener((buttonView, isChecked) -> mAgreeButton.setEnabled(isChecked));

        mDeclineButton.setOnClickListener(v -> {
            dialog.dismiss();
        });

        mAgreeButton.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs. The listener receives whatever mId
            // holds, which is null if neither the setter nor the arguments supplied an id.
            dialog.dismiss();
            if (mListener != null) {
                mListener.onDialogDisclosureAgree(mId);
            }
        });
        return dialog;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setListener(DialogDisclosureListener listener) {
        this.mListener = listener;
    }

    private void setCheckboxTextFormat() {
        // The span offsets below depend on the exact length of this text.
        SpannableString ss = new SpannableString("By continuing, you agree to Acmeco`s Terms and conditions " +
                "and confirm that you have read Acmeco`s Privacy Policy.");
        // Opens the terms page through ACTION_VIEW, using the fragment's startActivity.
        ClickableSpan termsAndCondClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.acmeco.example/termsandprivacy"));
                startActivity(intent);
            }
        };

        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.acmeco.example/privacy_app"));
                startActivity(intent);
            }
        };

        // Offsets are end-exclusive. 37..57 spans the 20 characters of "Terms and conditions", and
        // 98..112 spans the 14 characters of "Privacy Policy", stopping before the final period at
        // 112. Rewording any text before a phrase shifts its range.
        ss.setSpan(termsAndCondClick, 37, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 37, 57, 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 37, 57, 0);
        // The colour is read from the stored context, so this method relies on onCreateDialog
        // having set that field first.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.upgradeRegisterDarkerBlue)), 37, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(privacyClick, 98, 112, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 98, 112, 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 98, 112, 0);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.upgradeRegisterDarkerBlue)), 98, 112, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mCheckboxAgreeToTermsAndPrivacy.setText(ss);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan onClick
        // methods.
        mCheckboxAgreeToTermsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
