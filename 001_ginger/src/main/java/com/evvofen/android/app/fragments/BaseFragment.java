/*
 * Provides the shared base for the app's screens: it holds the main activity and context, a single
 * loading dialog, a text-to-speech engine and the cached content view. In side (dialog) mode a
 * subclass's content is wrapped by setDialogFrameForContent in a frame with a spinner of four
 * tools, and setFragmentIndexInSpinner then turns a pick into an open command for the main
 * fragment. Lifecycle steps adjust the window and action bar on start, release speech on pause,
 * and call colour and state hooks that subclasses override. Speech runs through prepareToSpeak,
 * which replaces any running engine and runs the request only after a successful init.
 */
package com.evvofen.android.app.fragments;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import catalinc.games.pong.R;

import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.tts.TextToSpeechAPI;
import com.evvofen.android.app.ui.LoadingDialog;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.Utils;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Set from the constructor's activity, or from getActivity() in onCreateView when still null;
     * getSystemService and the keyboard helper go through it.
     */
    protected Context iContext;
    private String iFragmentTitle = "";

    protected LayoutTransition iLayoutTransition;

    /**
     * At most one loading dialog per fragment; showLoadingDialog creates it only when this is null
     * and hideLoadingDialog nulls it again.
     */
    protected Dialog iLoadingDialog;

    protected MainActivity iMainActivity;

    /**
     * The content view for the fragment that is shown on the screen.
     */
    protected View iContentView;

    /**
     * Non-null only between prepareToSpeak and shutdownSpeakAPI; each new request replaces the
     * previous engine.
     */
    protected TextToSpeechAPI iSpeakAPI;

    private int iOpenningCommand;


    private boolean iIsAvailableForSignedInUsersOnly;
    /**
     * Null until reuseContentView first runs, so the first call never discards the cached view.
     */
    private Boolean iWasInDialogMode;


    /**
     * Read through isSideFragmentMode; it decides whether the soft input mode is set, whether the
     * loading dialog is shown and whether the keyboard pops up.
     */
    protected boolean iIsSideFragment = false;


    @Override
    public void onStart()
    {
        super.onStart();

        // Only full-screen fragments change the activity's soft input mode; a side fragment leaves
        // the window as it is.
        if(!isSideFragmentMode())
        {
            setActivityAdjustment();
        }

        if(getActivity() != null)
        {
            // The cast assumes the host is an AppCompatActivity; elevation is 0 in tablet mode and
            // the dimension resource otherwise.
            if(((AppCompatActivity)getActivity()).getSupportActionBar() != null)
            {
                ((AppCompatActivity)getActivity()).getSupportActionBar().setElevation(isOnTabletMode() ? 0 : getResources().getDimension(R.dimen.action_bar_elevation));
            }
        }
    }

    @Override
    public void onDestroy()
    {

        super.onDestroy();
    }


    /**
     * Constructor with the reference to the main activity
     *
     * @param aMainActivity
     */
    public BaseFragment(MainActivity aMainActivity)
    {
        super();

        setMainActivity(aMainActivity);

        // The bundle comes from the main activity, with null as the default, so a fresh start
        // skips restoring.
        Bundle savedInstanceState = getSavedInstanceState(null);
        if(savedInstanceState != null)
        {
            //We are restoring the instance, so we restore the relevant fields
            try
            {
                restoreInstanceStateForFragment(savedInstanceState);
            }
            catch(Throwable e)
            {
                // Any failure while restoring is logged and the subclass's clearFragmentData hook
                // resets it, so a bad bundle does not stop the fragment from being built.
                Log.w(TAG, "Unable to restoreInstanceState for the fragment = " + this.getClass().getSimpleName() + " !", e);

                //Restoring failed, so we simply clear the fragment data
                clearFragmentData();
            }
        }
    }

    public BaseFragment()
    {
        // The framework recreates fragments through the public no-argument constructor, so the
        // activity comes from the MainActivity singleton here and no state is restored.
        setMainActivity(MainActivity.getInstance());
    }

    public void setMainActivity(MainActivity aMainActivity)
    {
        // Context and main activity are kept the same object here; setContext can later replace
        // only the context.
        iContext = aMainActivity;
        iMainActivity = aMainActivity;
    }

    public void setContext(Context iContext)
    {
        this.iContext = iContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = super.onCreateView(inflater, container, savedInstanceState);

        // Falls back to the attached activity when no context was given through a constructor or
        // setter.
        if(iContext == null)
            iContext = getActivity();

        return v;
    }

    /**
     * Simple helper function that finds the view with the given id.
     * Searches in the main content view.
     *
     * @param aId
     * @return The child view or null if not found.
     */
    protected View findViewById(int aId)
    {
        // Looks only inside the cached content view, so it returns null until a subclass has
        // stored iContentView.
        if(iContentView != null)
            return iContentView.findViewById(aId);

        return null;
    }


    protected Object getSystemService(String aServiceName)
    {
        return iContext.getSystemService(aServiceName);
    }

    /**
     * Checks if the class ContentView is still attached to some ViewGroup (Parent View); or the ContentView was not created yet
     *
     * @return The ContentView to be reused if not null
     */
    protected View reuseContentView()
    {

        // When the fragment moves between side and full-screen mode, the cached view is dropped so
        // the subclass builds one for the new mode.
        boolean isInDialogMode = isSideFragmentMode();
        if(iWasInDialogMode != null && isInDialogMode != iWasInDialogMode)
        {
            iContentView = null;
        }

        iWasInDialogMode = isInDialogMode;



        if(iContentView != null)
        {
            // A view can have only one parent, so a view still held by an old container is
            // detached before the caller adds it again.
            if(iContentView.getParent() != null)
            {
                if(iContentView.getParent() instanceof ViewGroup)
                {
                    ViewGroup parent = (ViewGroup)iContentView.getParent();

                    //The view is still attached; so we detach it before reusing
                    parent.removeView(iContentView);
                }
            }

            return iContentView;
        }

        return null;
    }

    /**
     * @return The main activity of the application.
     */
    public MainActivity getMainActivity()
    {
        return iMainActivity;
    }

    public boolean onMenuButtonSelected(MenuItem menuItem)
    {
        menuItem.getItemId();

        return false;
    }

    /**
     * Shows a loading dialog if none is shown yet.
     */
    public void showLoadingDialog(boolean aAllowInteraction)
    {
        if(iLoadingDialog == null)
        {
            // Prefers the attached activity as the dialog's context and falls back to iContext
            // when detached.
            Context context = getActivity() != null ? getActivity() : iContext;
            iLoadingDialog = new LoadingDialog(context, null, getFragmentStyle(isOnTabletMode()), aAllowInteraction);

            try
            {
                // In side mode the dialog object is still created and held, just not shown, so
                // hideLoadingDialog and the cancel settings still work on it.
                if(!iIsSideFragment)
                    iLoadingDialog.show();
            }
            catch(Throwable e)
            {
                //Cannot show for some reason - there is no point to see the loading dialog anyway
            }
        }
    }

    public void showLoadingDialog()
    {
        showLoadingDialog(true);
    }

    public void showLoadingDialogNoFocus()
    {
        showLoadingDialog(false);
    }

    /**
     * Initiates a default loading dialog for the fragment and assigns a reference to iLoadingDialog.
     * It set's a cancel listener with the given listener aCancelListener and assigns it to iLoadingDialog.setOnCancelListener
     *
     * @param aCancelListener The cancel listener for the dialog
     * @param aCancelable	  True if the dialog can be canceled, false otherwise.
     */
    public void showLoadingDialog(DialogInterface.OnCancelListener aCancelListener, boolean aCancelable)
    {
        // Uses the interactive variant; if a dialog already exists, no new one is made and the
        // cancel settings below apply to the existing one.
        this.showLoadingDialog();

        if(iLoadingDialog == null)
            return;

        // Settings apply only to the dialog already stored; a null listener keeps any earlier
        // listener.
        iLoadingDialog.setCancelable(aCancelable);
        if(aCancelListener != null)
            iLoadingDialog.setOnCancelListener(aCancelListener);
    }

    /**
     * Dismisses and removes the loading dialog
     */
    public void hideLoadingDialog()
    {
        if(iLoadingDialog != null)
        {
            try
            {
                iLoadingDialog.dismiss();
            }
            catch(Throwable e)
            {
                // Couldn't hide a dialog... doesn't matter
            }

            // Cleared even when dismiss fails, so the next showLoadingDialog call creates a fresh
            // dialog.
            iLoadingDialog = null;
        }
    }

    /**
     * @return The style to use for all fragment dialogs. Can be overriden in fragments
     */
    protected int getFragmentStyle(boolean isOnTabletMode)
    {
        // The value is passed to LoadingDialog as its style; tablet mode gives 0 and phone mode 1.
        return isOnTabletMode ? 0 : 1;
    }


    protected ArrayList<SpinnerFragment> iSpinnerFragmentList;

    /**
     * Order matters: position 0 translate, 1 define, 2 synonyms, 3 favorites, matching the command
     * table in setFragmentIndexInSpinner.
     */
    protected void initSpinnerFragmentList()
    {
        iSpinnerFragmentList = new ArrayList<SpinnerFragment>();

        SpinnerFragment translateItem = new SpinnerFragment();
        translateItem.iFragmentName = "Translate";
        translateItem.iImageId = com.evvofen.android.keyboard.R.drawable.translate_selected;
        SpinnerFragment defineItem = new SpinnerFragment();
        defineItem.iFragmentName = "Define";
        defineItem.iImageId = org.draterio.pckeyboard.R.drawable.dictionary_menu;
        SpinnerFragment synonymsItem = new SpinnerFragment();
        synonymsItem.iFragmentName = "Synonyms";
        synonymsItem.iImageId = org.draterio.pckeyboard.R.drawable.synonyms_menu;
        SpinnerFragment favoritesItem = new SpinnerFragment();
        favoritesItem.iFragmentName = "Favorites";
        favoritesItem.iImageId = com.evvofen.android.keyboard.R.drawable.favorite_btn_selected;
        iSpinnerFragmentList.add(translateItem);
        iSpinnerFragmentList.add(defineItem);
        iSpinnerFragmentList.add(synonymsItem);
        iSpinnerFragmentList.add(favoritesItem);

    }

    /**
     * Row data for the tool spinner; the private fields are read directly by the enclosing
     * fragment and its adapter.
     */
    public class SpinnerFragment
    {
        private String iFragmentName;
        private int iImageId;
    }

    /**
     * Rows come from iSpinnerFragmentList rather than the ArrayAdapter's own item list, so
     * initSpinnerFragmentList must run before the spinner asks for rows.
     */
    public class FragmentsAdapter extends ArrayAdapter<SpinnerFragment>
    {
        public FragmentsAdapter(Context context, int textViewResourceId)
        {
            super(context, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater layoutInflater;

            // Uses the fragment's getSystemService, which reads iContext, so the context must be
            // set before rows are drawn.
            layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = layoutInflater.inflate(com.evvofen.android.keyboard.R.layout.spinner_fragments_item, parent, false);

            SpinnerFragment lFragment = iSpinnerFragmentList.get(position);
            ImageView imgFragment = (ImageView)rowView.findViewById(com.evvofen.android.keyboard.R.id.imageFragment);

            imgFragment.setBackgroundResource(lFragment.iImageId);

            TextView lblFragmentName = (TextView)rowView.findViewById(com.evvofen.android.keyboard.R.id.lblFragmentName);
            lblFragmentName.setText(lFragment.iFragmentName);


            return rowView;
        }

        @Override
        public int getCount()
        {

            // The count comes from the shared list, which gives four rows after
            // initSpinnerFragmentList.
            return iSpinnerFragmentList.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            LayoutInflater layoutInflater;

            layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = layoutInflater.inflate(com.evvofen.android.keyboard.R.layout.spinner_fragments_item, parent, false);

            SpinnerFragment lFragment = iSpinnerFragmentList.get(position);
            ImageView imageSpinnerIcon = (ImageView)rowView.findViewById(com.evvofen.android.keyboard.R.id.imageSpinnerIcon);
            // The drop-down rows hide the spinner icon and get the item background colour, unlike
            // the closed spinner row.
            imageSpinnerIcon.setVisibility(View.GONE);
            View parentItemFragment = rowView.findViewById(com.evvofen.android.keyboard.R.id.parentItemFragment);
            parentItemFragment.setBackgroundColor(getResources().getColor(com.evvofen.android.keyboard.R.color.spinner_fragment_item_color));
            ImageView imgFragment = (ImageView)rowView.findViewById(com.evvofen.android.keyboard.R.id.imageFragment);
            imgFragment.setBackgroundResource(lFragment.iImageId);
            TextView lblFragmentName = (TextView)rowView.findViewById(com.evvofen.android.keyboard.R.id.lblFragmentName);
            lblFragmentName.setText(lFragment.iFragmentName);


            return rowView;
        }
    }


    private android.widget.Spinner iFragmentsSpinner;

    /**
     * In dialog (side) mode a tool's content sits under a spinner of the tools (translate, define,
     * synonyms, favorites, as in iSpinnerFragmentList); picking one opens it.
     */
    protected View setDialogFrameForContent(LayoutInflater aInflater, View aContent, ViewGroup aContainer)
    {
        // Builds a frame with the caller's content inside it; the spinner field set here must
        // exist before setFragmentIndexInSpinner is called.
        View frame = aInflater.inflate(com.evvofen.android.keyboard.R.layout.fragment_dialog_frame, aContainer, false);
        ((ViewGroup) frame.findViewById(com.evvofen.android.keyboard.R.id.dialogFrameContent)).addView(aContent);
        // The adapter reads this list, so it is filled before the adapter is attached.
        initSpinnerFragmentList();
        iFragmentsSpinner = (android.widget.Spinner) frame.findViewById(com.evvofen.android.keyboard.R.id.dialogFrameSpinner);
        iFragmentsSpinner.setAdapter(new FragmentsAdapter(iContext, com.evvofen.android.keyboard.R.layout.spinner_fragments_item));
        return frame;
    }

    /** Shows this tool (a position in iSpinnerFragmentList) as the spinner's choice. */
    protected void setFragmentIndexInSpinner(final int aIndex)
    {
        // The current tool is selected before the listener is set; the listener still ignores the
        // current index in case the spinner reports this selection later.
        iFragmentsSpinner.setSelection(aIndex, false);
        iFragmentsSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> aParent, View aView, int aPosition, long aId)
            {
                // Picking the tool already shown does nothing.
                if (aPosition == aIndex)
                    return;
                // Indexed by spinner position, for example position 2 (Synonyms) sends
                // APP_CMD_OPEN_SYNONYMS.
                int[] commands = {com.evvofen.android.internal.Definitions.APP_CMD_OPEN_TRANSLATE,
                        com.evvofen.android.internal.Definitions.APP_CMD_OPEN_DICTIONARY,
                        com.evvofen.android.internal.Definitions.APP_CMD_OPEN_SYNONYMS,
                        com.evvofen.android.internal.Definitions.APP_CMD_OPEN_FAVORITS};
                // The main fragment opens the chosen tool, keeping its current hub result mode.
                getMainActivity().getMainFragment().handleCommand(commands[aPosition], null, null, false, null, null,
                        getMainActivity().getMainFragment().isInHubResultMode());
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> aParent)
            {
            }
        });
    }

    @Override
    public void onViewCreated(View aView, Bundle aState) {

        super.onViewCreated(aView, aState);

        // Runs after every view creation, so subclasses recolour their views for side or
        // full-screen mode through onInitViewColors.
        onInitViewColors(isSideFragmentMode(), aView, getResources());
    }

    // Hook for fragments to adjust the colors of their views
    protected  void onInitViewColors(boolean isDialog, View pageView, Resources resources)
    {

    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
    }

    /**
     * onStart passes this value to the window's soft input mode; subclasses override it to choose
     * another mode.
     */
    public int getSoftInputMode()
    {
        return 49;
    }

    private void setActivityAdjustment() {
        // Needs an attached activity, which holds when called from onStart.
        getActivity().getWindow().setSoftInputMode(getSoftInputMode());
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

    //---------------------------------------------------------------------------------------------

    private Bundle getSavedInstanceState(Bundle aDefaultBundle)
    {
        // Without a main activity there is nothing to restore, so null is returned.
        if(getMainActivity() != null)
            return getMainActivity().getSavedInstanceState(aDefaultBundle);
        else
            return null;
    }

    /**
     * Allows the fragment to save its state into the given bundle.
     *
     * @param aOutState
     */
    public void onSaveInstanceStateForFragment(Bundle aOutState)
    {

    }

    /**
     * Allows the fragment to restore its state from the given bundle.
     *
     * @param aSavedInstanceState
     */
    public void restoreInstanceStateForFragment(Bundle aSavedInstanceState)
    {

    }

    protected void clearFragmentData()
    {

    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Any speech still running stops when the fragment leaves the foreground.
        shutdownSpeakAPI();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {

    }

    /**
     * @return The id of the menu resource to inflate for the fragment.
     */
    public int getMenuResId()
    {
        return com.evvofen.android.keyboard.R.menu.done_menu;
    }


    //---------------------------------------------------------------------------------------------

    /**
     * Handles the back button press event.
     * Derived classes can override this method; they should return true if the
     * event has been consumed and false otherwise.
     *
     * @return
     */
    public boolean onBackPressed()
    {
        return false;
    }


    /**
     * Defaults to phone behaviour; overriding it changes the action bar elevation and the loading
     * dialog style.
     */
    protected boolean isOnTabletMode() {
        return false;
    }

    //---------------------------------------------------------------------------------------------

    protected void showKeyboardOnFullScreen(final EditText editText) {
        if(editText != null) {
            // The keyboard opens 250 ms later, and side mode is checked when the delay ends, not
            // when it is scheduled.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isSideFragmentMode())
                    {
                        Utils.showKeyboard(iContext, editText, true);
                    }
                }
            }, 250);
        }
    }

    //----------------------------------------------------------

    public void setAsSideFragment(boolean sideFragment) {
        this.iIsSideFragment = sideFragment;
    }

    protected boolean isSideFragmentMode() {
        return iIsSideFragment;
    }

    public int getOpenningCommand()
    {
        return iOpenningCommand;
    }


    public void setOpenningCommand(int aOpenningCommand)
    {
        iOpenningCommand = aOpenningCommand;
    }

    /**
     * @return true if the content view of the fragment was already created.
     */
    public boolean isContentViewCreated()
    {
        if(iContentView == null)
        {
            return false;
        }
        else
        {
            return true;
        }

    }


    public boolean isFragmentAvailableForSignedInUsersOnly()
    {
        return iIsAvailableForSignedInUsersOnly;
    }


    public void setFragmentAvailableForSignedInUsersOnly(boolean aRequiresSignin)
    {
        iIsAvailableForSignedInUsersOnly = aRequiresSignin;
    }

    /**
     * @param aFragmentTitle The name of the fragment, e.g. Home, My Account, Categories.
     */
    public void setFragmentName(String aFragmentTitle)
    {
        iFragmentTitle = aFragmentTitle;
    }

    /**
     * @return The name of the fragment, e.g. Home, My Account, Categories.
     */
    public String getFragmentName()
    {
        return iFragmentTitle;
    }


    public EditText getFragmentEditText()
    {
        return null;

    }

    public void loadTextFromWritePage(String aTextToloaded)
    {

    }

    public void setLayoutTransitions(LayoutTransition aLayoutTransition)
    {
        iLayoutTransition = aLayoutTransition;
    }

    /**
     * Speech starts only after the engine's asynchronous init succeeds, through prepareToSpeak.
     */
    protected void speakOut(final String theText)
    {
        prepareToSpeak(new Runnable()
        {
            @Override
            public void run()
            {
                iSpeakAPI.speakOut(theText);
            }
        });
    }

    protected void speakOut(final String theSpeakSentenceID, final int theConvertModeID)
    {
        prepareToSpeak(new Runnable()
        {
            @Override
            public void run()
            {
                iSpeakAPI.speakOut(theSpeakSentenceID, theConvertModeID);
            }
        });
    }

    /**
     * Call order: any old engine is shut down, a new one is created and init is called; aReady
     * runs only from a successful onTTSInit callback.
     */
    private void prepareToSpeak(final Runnable aReady)
    {
        shutdownSpeakAPI();

        // Needs an attached activity; the engine is given the application context rather than the
        // activity.
        iSpeakAPI = new TextToSpeechAPI(getActivity().getApplicationContext(), new TextToSpeechAPI.OnAppTTSEvents()
        {
            @Override
            public void onTTSInit(TextToSpeechAPI theInstance, boolean theIsSuccess, String theTTSErrDescription)
            {
                // On failure a toast is shown only if still attached and the engine is released,
                // so aReady never runs.
                if(!theIsSuccess)
                {
                    if(getActivity() != null)
                        Toast.makeText(getActivity(), "Failed to initiate text to speech service", Toast.LENGTH_LONG).show();

                    shutdownSpeakAPI();
                }
                else
                    aReady.run();

                // The subclass hook runs after the speech request has been started or the engine
                // released.
                BaseFragment.this.onTTSInit(theIsSuccess, theTTSErrDescription);
            }

            @Override
            public void onTTSStartText(TextToSpeechAPI theInstance)
            {
                BaseFragment.this.onTTSStartText();
            }

            @Override
            public void onTTSStartSentense(TextToSpeechAPI theInstance, GingerTextUtils.SentenceInfo theStartedSentence)
            {
                BaseFragment.this.onTTSStartSentense(theStartedSentence);
            }

            @Override
            public void onTTSEndSentense(TextToSpeechAPI theInstance, GingerTextUtils.SentenceInfo theEndedSentence)
            {
                BaseFragment.this.onTTSEndSentense(theEndedSentence);
            }

            @Override
            public void onTTSErrorSentense(TextToSpeechAPI theInstance, GingerTextUtils.SentenceInfo theErrorAtSentence)
            {
                // An error ends speech and frees the engine before the subclass is told.
                shutdownSpeakAPI();
                BaseFragment.this.onTTSErrorSentense(theErrorAtSentence);
            }

            @Override
            public void onTTSEndText(TextToSpeechAPI theInstance)
            {
                // Finishing the text frees the engine, so the next speakOut builds a new one.
                shutdownSpeakAPI();
                BaseFragment.this.onTTSEndText();
            }

            @Override
            public void onTTSStop(TextToSpeechAPI theInstance)
            {
                // A stop is reported to subclasses as the end of the text, without shutting the
                // engine down here.
                BaseFragment.this.onTTSEndText();
            }
        });
        iSpeakAPI.init();
    }

    protected void shutdownSpeakAPI()
    {
        // Safe to call repeatedly; the field is nulled so later calls do nothing.
        if(iSpeakAPI != null)
        {
            iSpeakAPI.shutdown();
            iSpeakAPI = null;
        }
    }

    public void onTTSInit(boolean theIsSuccess, String theTTSErrDescription)
    {

    }

    public void onTTSStartText()
    {

    }

    public void onTTSStartSentense(GingerTextUtils.SentenceInfo theSentenceInfo)
    {

    }

    public void onTTSEndSentense(GingerTextUtils.SentenceInfo theSentenceInfo)
    {

    }

    public void onTTSErrorSentense(GingerTextUtils.SentenceInfo theSentenceInfo)
    {

    }

    public void onTTSEndText()
    {

    }

    public void onSignin()
    {
        //Override in fragment
    }

    public void onFavoritesListUpdated()
    {
        //Override in fragment
    }

}
