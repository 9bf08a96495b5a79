/*
 * A title-less popup activity whose search field launches a web search for the typed text and then
 * finishes itself. It also closes when its candidate area is touched or when a keyboard-hidden
 * broadcast arrives; the receiver is registered in onCreate and unregistered in onDestroy. Static
 * fields let other code see its state: whether it is up, when it last paused or was destroyed, and
 * the live instance. A static candidate view has its search icon switched on in onResume and off
 * in onPause. The static helpers use this state to time a reopen, detect leaving via Home, and
 * close the activity from outside.
 */
package com.evvofen.android.internal.view.ab;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;

public class GingerABSearchActivity extends Activity {

    public static final String TAG = GingerABSearchActivity.class.getName();
    private static boolean DBG;
    public static final int MIN_DESTROY_TIME = 500;

    /**
     * Set true in onCreate and false in onPause and onDestroy; isHomePressed reads it.
     */
    public static boolean isSearchActivityOn;

    public static boolean iDontStopKeyboard;
    /**
     * Assigned from outside this class and cleared in onDestroy, so a destroyed popup stops
     * toggling its icon.
     */
    public static GingerABCandidateView iAbCandidateView;
    public static String iHostingApplication = "Unkown";
    /**
     * Wall-clock milliseconds of the last onPause or onDestroy. hasEnoughTimePassedAfterClosed
     * compares it with MIN_DESTROY_TIME.
     */
    public static long iLastDestroyTime;
    /**
     * The running instance, so that closeApp and isHomePressed can reach it from static code;
     * cleared in onDestroy.
     */
    public static Activity iActivity;

    EditText searchEditText;

    ImageView removeTextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (DBG) Log.d("ActionBar", "Search - OnCreate");

        iActivity = this;

        setContentView(R.layout.ginger_sdk_actionbar_search_popup);

        ViewGroup lContentView = (ViewGroup)findViewById(R.id.viewCandidate);

        RelativeLayout searchContainer = (RelativeLayout)findViewById(R.id.searchContainer);


        searchEditText = (EditText)findViewById(R.id.actionBarSearchTextView);

        // Shows the clear button only while the field has content.
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (removeTextBtn != null) {
                    if (!Utils.hasContent(s)) {
                        removeTextBtn.setVisibility(View.INVISIBLE);
                    } else {
                        removeTextBtn.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (DBG) Log.i("ActionBar", "onEditorAction");

                // The key code checked here, Done or Search submits the text. An empty query is
                // consumed, and the popup stays open.
                if ((event != null && event.getKeyCode() == 66) || //
                        actionId == EditorInfo.IME_ACTION_DONE || //
                        actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (DBG) Log.i("ActionBar", "Enter pressed");

                    String query = v.getText().toString();

                    if (!Utils.hasContent(query)) {
                        return true;
                    }

                    // The flags start the search in its own task, clear activities above it and
                    // keep it out of recents. If nothing handles web search, a centered toast
                    // appears instead. Either way the popup closes afterwards.
                    Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                    intent.setFlags( //
                            Intent.FLAG_ACTIVITY_NEW_TASK | //
                            Intent.FLAG_ACTIVITY_CLEAR_TOP | //
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra(SearchManager.QUERY, query);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastCentered.makeText(getApplicationContext(), "Search is not installed on device", Toast.LENGTH_LONG)//
                                .show();
                    }

                    if (DBG) Log.e("ActionBar", "Search - Finish");
                    closeApp();

                    return false;
                }

                // Any other editor action is reported as handled.
                return true;
            }
        });


        removeTextBtn = (ImageView)findViewById(R.id.searchbarDeleteIcon);

        removeTextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (DBG) Log.d("ActionBar", "Delete Text");

                if (searchEditText == null) {
                    return;
                }
                searchEditText.setText("");
            }
        });


        // Any touch on the candidate area closes the popup. Returning false leaves the touch
        // unconsumed.
        lContentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (DBG) Log.e("ActionBar", "Search - Finish");
                closeApp();
                return false;
            }
        });


        // onDestroy unregisters this same receiver.
        BroadcastUtils.registerToOnKeyboardHidden(this, onBackBroadcastReceiver);

        isSearchActivityOn = true;
    }

    BroadcastReceiver onBackBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (DBG) Log.e("ActionBar", "Search - Finish");
            closeApp();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        if (DBG) Log.d("ActionBar", "Search - onResume");

        if (DBG)
            Log.d("ActionBar", "Search - try to turn icon ON");
        if (iAbCandidateView != null) {
            iAbCandidateView.turnOnSearchIcon(true);
        }
    }

    @Override
    protected void onPause() {
        if (DBG) Log.d("ActionBar", "Search - onPause");
        isSearchActivityOn = false;
        // The time is also recorded here, not only in onDestroy, so the reopen delay starts as
        // soon as the popup leaves the foreground.
        iLastDestroyTime = System.currentTimeMillis();

        if (DBG)
            Log.d("ActionBar", "Search - try to turn icon OFF");
        if (iAbCandidateView != null) {
            iAbCandidateView.turnOnSearchIcon(false);
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (DBG) Log.d("ActionBar", "Search - onStop");
    }

    @Override
    protected void onDestroy() {
        if (DBG) Log.d("ActionBar", "Search - onDestroy");
        BroadcastUtils.unregisterLocal(this, onBackBroadcastReceiver);
        iAbCandidateView = null;

        isSearchActivityOn = false;
        iLastDestroyTime = System.currentTimeMillis();

        iActivity = null;

        super.onDestroy();
    }

    /**
     * True once more than 500 ms have passed since the last pause or destroy. For a close at 10000
     * ms, a check at 10400 ms gives 400 and false, while a check at 10600 ms gives true. Before
     * any close the stored time is 0, so the result is true.
     */
    public static boolean hasEnoughTimePassedAfterClosed() {
        long lTimePassed = System.currentTimeMillis() - iLastDestroyTime;

        boolean isTimeEnough = lTimePassed > MIN_DESTROY_TIME;

        return isTimeEnough;
    }



    /**
     * An instance that is paused but not finishing counts as left via Home. Returns false when no
     * instance exists or while the activity is marked on.
     */
    public static boolean isHomePressed() {

        //If this activity is on, home is not pressed
        if (isSearchActivityOn) {
            return false;
        } else {

            if (iActivity == null) {
                return false;
            }

            //The activity is off but not finishing, so it was left via Home
            return !iActivity.isFinishing();
        }

    }

    /**
     * Finishes the live instance with transition animations suppressed, and does nothing when no
     * instance exists.
     */
    public static void closeApp() {
        if (iActivity != null) {
            iActivity.overridePendingTransition(0, 0);
            iActivity.finish();
        }
    }

}
