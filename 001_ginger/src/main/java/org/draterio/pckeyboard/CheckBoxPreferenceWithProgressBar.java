/*
 * Shows one language row in a preference list, with a checkbox, a cancel icon, a progress bar and
 * a summary, and tracks a dictionary download for that language. The checked, cancel-mode,
 * canceled and visibility flags live in fields, so each newly inflated row from init() can be set
 * back to the same state. The checkbox and the cancel icon both report through the one click
 * listener given to the constructor, which tells them apart by reading isChecked() and the
 * canceled flag. A download is expected to run showCancel(true), then setProgress calls, then
 * finishDownload(). A checked row with layout selection enabled opens a keyboard layout picker
 * instead of toggling.
 */
package org.draterio.pckeyboard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvofen.android.internal.settings.GingerLocale;

public class CheckBoxPreferenceWithProgressBar extends Preference {
    
    /**
     * Saved state, copied into the widgets each time init() inflates a row; mCancelMode is set
     * while the cancel icon replaces the checkbox.
     */
    boolean mChecked = false;
    boolean mCancelMode = false;
    boolean mCanceled = false;
    /**
     * If set before the view exists, the next init() enters cancel mode and then clears this flag,
     * so it takes effect only once.
     */
    boolean startDownloadOnStartup = false;
    CheckBox mCheckBox;
    ImageView mCancelBox;
    ProgressBar mProgressBar;
    TextView mTitle;
    TextView mSummary;
    
    /**
     * Kept so setBarVisibility and setSummaryVisibility can be applied again to a newly inflated
     * row.
     */
    private boolean mBarVisibility = false;
    private boolean mSummaryVisibility = true;
    private boolean mKeyboardTypeSelectEnabled = false;
    
    public static final String TAG = CheckBoxPreferenceWithProgressBar.class.getName();
    static private boolean DBG = false;
    
    static public int interval = 5; 
    static public int maximum = 100;
    private String mLanguage;
    private String originalSummary;
    private KeyboardLayoutPrefs keyboardLayoutPrefs;
    
    Preference.OnPreferenceClickListener mListener;
    
    private int mLanguageIndex;
    
    public int getLanguageIndex() {
        return mLanguageIndex;
    }

    /**
     * The index is stored only for getLanguageIndex() and debug logging; the listener receives
     * this preference on every checkbox or cancel click.
     */
    public CheckBoxPreferenceWithProgressBar(Context context, Preference.OnPreferenceClickListener listener, int index) {
        super(context);
        mListener = listener;
        mLanguageIndex = index;
        keyboardLayoutPrefs = new KeyboardLayoutPrefs(context);
    }
    
    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);    
        return init();
    }
    
    /**
     * Inflates a new row on each call and rebinds every widget field to it, so setters called
     * afterwards affect only the latest row.
     */
    public View init() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = li.inflate(R.layout.raw_language_preference, null);
        mCheckBox = (CheckBox)view.findViewById(R.id.checkBox);
        mCancelBox = (ImageView)view.findViewById(R.id.cancelBox);
        mCheckBox.setChecked(mChecked);
        mTitle = (TextView)view.findViewById(R.id.title);
        mProgressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        mProgressBar.setProgress(0);
        mTitle.setText(getTitle());
        mSummary = (TextView)view.findViewById(R.id.summary);
        mSummary.setText(getSummary());
        mCheckBox.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                if (mCancelMode) {
                    // Should not happen, but just in case
                    return;
                }
                // The checkbox has already toggled itself when onClick runs, so this reads the new
                // state.
                mChecked = ((CheckBox)v).isChecked();
                if (DBG) Log.d(TAG, "mCheckBox Click, checked state: " + mChecked);
                // If a request has been canceled, we need to reset that
                mCanceled = false;
                mListener.onPreferenceClick(
                        CheckBoxPreferenceWithProgressBar.this);
            }
            
        });
        mCancelBox.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                // The checked state is left unchanged; the listener relies on mCanceled to see
                // that this click was a cancel.
                mCanceled = true;
                if (DBG) Log.d(TAG, "mCancelBox Click, checked state: " + mCanceled);
                mListener.onPreferenceClick(
                        CheckBoxPreferenceWithProgressBar.this);
            }
            
        });
        setBarVisibility(mBarVisibility);
        setSummaryVisibility(mSummaryVisibility);
        
        view.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Example: a checked row with layout selection enabled opens the picker; an
                // unchecked row outside cancel mode toggles through performClick, which runs the
                // checkbox listener above; in cancel mode a row click does nothing.
                if (mKeyboardTypeSelectEnabled && isChecked()) {
                    // Checkbox is checked, so just show the layout select box.
                    showKeyboardTypeSelectDialog();
                } else if (!mCancelMode) {
                    // Otherwise treat a row click as a click on the checkbox
                    mCheckBox.performClick();
                }
            }
        });

        // Cancel mode carries over when the view is rebuilt: if the old row showed the cancel
        // icon, the new one shows it too.
        if (startDownloadOnStartup || mCancelMode) {
        	showCancel(true);
        	startDownloadOnStartup = false;
        }
        return view;
    }
    
    public void setChecked(boolean checked) {
        if (DBG) Log.d(TAG, "setChecked: " + checked);
        mChecked = checked;
        if (mCheckBox != null) {
            mCheckBox.setChecked(checked);
        }
    }
    
    /**
     * Does nothing until init() has created the widgets, so an earlier call neither changes the
     * view nor sets mCancelMode; startDownloadOnStartup covers that case.
     */
    public void showCancel(boolean value) {
        if(mCancelBox == null || mCheckBox == null)
            return;

        if (DBG) Log.d(TAG, "showCancel: " + value);
        
        if (value) {
            mCheckBox.setVisibility(View.INVISIBLE);
            mCheckBox.setClickable(false);
            mCheckBox.setEnabled(false);
            setBarVisibility(false);
            setSummaryVisibility(false);
            mCancelBox.setVisibility(View.VISIBLE);
            mCancelMode = true;
        }   else {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setClickable(true);
            mCheckBox.setEnabled(true);
            mCancelBox.setVisibility(View.INVISIBLE);
            // Leaving cancel mode hides the bar but leaves summary visibility to the caller, as
            // finishDownload does.
            setBarVisibility(false);
            mCancelMode = false;
        }
    }
    
    public void setBarVisibility(boolean visible) {
        mBarVisibility = visible;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    public void setSummaryVisibility(boolean visible) {
        mSummaryVisibility = visible;
        if (mSummary != null) {
            mSummary.setVisibility(visible? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    public boolean isChecked() {
        return mChecked;
    }
    
    public boolean isCancelable() {
        return mCancelMode;
    }
    
    /**
     * The first progress call hides the summary and shows the bar; after a cancel, later progress
     * calls only keep the bar hidden.
     */
    public void setProgress(int progress) {
        if (mCanceled) {
        	// Request is canceled, don't update UI
            setBarVisibility(false);
            return;
        }
        setSummaryVisibility(false);
        setBarVisibility(true);
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }
    
    /**
     * Always leaves cancel mode; mCanceled is not cleared here but only by the next checkbox
     * click, so a canceled download does not change the checked state or summary text.
     */
    public void finishDownload() {
        if (DBG) Log.d(TAG, "finishDownload ");
        setBarVisibility(false);
        setSummaryVisibility(true);
        showCancel(false);
        if (!mCanceled) {
        	// Request wasn't canceled, so it was successful, so check the box!
            setChecked(true);
            if(null != mSummary)
                mSummary.setText(R.string.has_dictionary);
        }
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (DBG) Log.d(TAG, "getView: " + mLanguageIndex);

        // convertView is not used; every call inflates a new row through init().
        return super.getView(init(), parent);
    }

    public void setKeyboardTypeSelectEnabled(boolean enabled) {
        mKeyboardTypeSelectEnabled = enabled;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public String getOriginalSummary() {
        return originalSummary;
    }

    public void setOriginalSummary(String origsum) {
        // Only the first value is kept
        if (originalSummary == null) {
            originalSummary = origsum;
        }
    }

    /**
     * Lists every KeyboardLayout name at its ordinal position and preselects the layout currently
     * enabled for mLanguage, so dialog indexes and enum ordinals match.
     */
    private void showKeyboardTypeSelectDialog() {
        KeyboardLayoutPrefs.KeyboardLayout[] values = KeyboardLayoutPrefs.KeyboardLayout.values();
        CharSequence[] items = new CharSequence[values.length];
        for (KeyboardLayoutPrefs.KeyboardLayout value : values) {
            items[value.ordinal()] = value.name();
        }
        int currentSelectedItemIndex = keyboardLayoutPrefs.getEnabledKeyboardLayoutOfLocale(mLanguage).ordinal();
        String localeName = InputLanguageSelection.getLocaleName(new GingerLocale(mLanguage));

        String title = getContext().getString(R.string.settings_keyboard_layout_picker_dialog_title, localeName);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title)
                .setSingleChoiceItems(items, currentSelectedItemIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the chosen row index, mapped straight back to the enum by
                        // ordinal; the choice is saved at once, with no confirm button.
                        keyboardLayoutPrefs.setDefaultKeyboardLayoutForLanguage(
                        		KeyboardLayoutPrefs.KeyboardLayout.values()[which], mLanguage);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getContext().getString(R.string.cancel), new  DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        // Touching outside the dialog dismisses it without saving, the same as the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
