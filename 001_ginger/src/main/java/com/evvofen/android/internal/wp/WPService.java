/*
 * Runs word prediction inside a bound service that clients reach through a Messenger. Each request
 * code gets a reply Message sent to that request's own replyTo, and the reply carries the caller's
 * listener-hashcode back with it. Requests are handled one at a time on the thread that built the
 * service, except emoji searches, which are handed to a named HandlerThread so they do not hold up
 * suggestions. All prediction work goes to one static logic object that MSG_REGISTER creates and
 * onDestroy releases; until it exists, requests are dropped or answered with empty results. Slow
 * emoji searches are timed by the nested reporter, which posts a delayed alert on the main looper
 * and cancels it if the search ends in time.
 */
package com.evvofen.android.internal.wp;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.wp.Suggestion;

import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.IEmojiSearchResult;
import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PredictionContext;

import java.util.ArrayList;
import java.util.HashMap;

public class WPService extends Service {
    /**
     * Static, so it is shared by every instance in the process. It stays null until the first
     * MSG_REGISTER, and every use below checks for null.
     */
    private static WPSerivceLogicV2 iLogic;

    /**
     * Holds the replyTo of the latest message that set it. It is read only by onFinishLoadingWP,
     * so the load-finished notice goes to whichever client spoke last.
     */
    private Messenger iClientMessenger;

    /**
     * Created lazily by getMainHandler on the main looper; timing alerts are posted to it and
     * removed from it.
     */
    private Handler iMainHandler;

    /**
     * Maps a thread name to its handler. getBackgroundHandler and releaseBackgroundHandlers
     * synchronize on this map.
     */
    HashMap<String, BackgroundHandler> iBackgroundHandlers = new HashMap<>();
    private static final String TAG = "WPService";
    /**
     * One instance serves every suggestions request; callDuration is zeroed before each call, so
     * no earlier request's duration is reported.
     */
    WPSerivceLogicV2.GetSuggestionsCallInfo iGetSuggestionsCallInfo = new WPSerivceLogicV2.GetSuggestionsCallInfo();
    private static final boolean DBG = false;
    public static final String WP_COUNTER_SP = "wpCounterFromSP";

    /**
     * IncomingHandler is built while the service is constructed, so it uses that thread's looper;
     * the binder returned by onBind delivers every client message to it.
     */
    final Messenger mServiceMessenger = new Messenger(new IncomingHandler());

    /**
     * Returns true when the message was re-queued to a background thread; only MSG_SEARCH_EMOJI is
     * handled this way.
     */
    private boolean handleMessageOnBackgroundThread(Message msg) {
        switch (msg.what) {
            case WPConnector.MSG_SEARCH_EMOJI: { // search emoji
                Handler handler = getBackgroundHandler("SearchEmoji");
                // Drops emoji searches still waiting in the queue, so only the newest request is
                // searched; a search already running goes on.
                handler.removeMessages(msg.what);
                // A copy is queued because the original is still being dispatched here and is
                // recycled when this handler returns.
                msg = Message.obtain(msg);
                // Adds timing settings to the copy: if the search runs longer than 1000 ms, an
                // alert is sent along with the request data.
                new SplunkData("LongEmojiSearch", true, 1000).putInBundle(msg.getData());
                handler.sendMessage(msg);
                return true;
            }
        }

        // Every other code is processed inline by IncomingHandler.
        return false;
    }

    /**
     * Creates at most one started HandlerThread per name. Its looper is taken only after start(),
     * and the thread lives until releaseBackgroundHandlers quits it.
     */
    private Handler getBackgroundHandler(String aHandlerName) {
        synchronized (this.iBackgroundHandlers) {
            BackgroundHandler result = this.iBackgroundHandlers.get(aHandlerName);
            if (result == null) {
                HandlerThread thread = new HandlerThread(aHandlerName);
                thread.setName(aHandlerName);
                thread.start();
                result = new BackgroundHandler(thread.getLooper());
                this.iBackgroundHandlers.put(aHandlerName, result);
            }

            return result;
        }
    }


    /**
     * Runs emoji searches on its own thread; iWorking lets MSG_EXIT_PROCESS_IF_BUSY tell whether a
     * search is in progress.
     */
    class BackgroundHandler extends Handler {
        private boolean iWorking;

        public boolean isWorking() {
            return iWorking;
        }

        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            // Set for the whole time a message is handled and cleared at the end, so isWorking is
            // true only while a search is running.
            iWorking = true;
            switch (msg.what) {
                case WPConnector.MSG_SEARCH_EMOJI: // search emoji
                    Bundle data = msg.getData();
                    // The default is 0 when missing; the value is only echoed back so the client
                    // can match the reply to its listener.
                    int aListenerHashCode = data.getInt("listener-hashcode", 0);
                    String text = data.getString("aText");
                    int maxResultCount = data.getInt("aMaxCount");
                    String forcedLang = data.getString("aLang");
                    // The reporter takes the timing settings out of the message data and, if a
                    // timeout is set, schedules the alert on the main looper.
                    SplunkReporter splunkReporter = new SplunkReporter("SearchEmoji", msg);
                    // Returns the empty result when no logic object exists yet.
                    IEmojiSearchResult aSearchEmojiResult = searchEmoji(text, maxResultCount, forcedLang);

                    // A search that ends before the timeout cancels the pending alert.
                    splunkReporter.operationEnded();

                    // Reply uses the same code, MSG_SEARCH_EMOJI, as the request.
                    Message message = Message.obtain(null, WPConnector.MSG_SEARCH_EMOJI, 0, 0);
                    Bundle bundle = new Bundle();
                    bundle.putInt("listener-hashcode", aListenerHashCode);
                    // Each emoji is sent as its toString() text, because the Bundle carries a
                    // string array.
                    int resultCount = aSearchEmojiResult.emojis().size();
                    String[] emojisResult = new String[resultCount];
                    for (int i = 0; i < resultCount; i++) {
                        emojisResult[i] = aSearchEmojiResult.emojis().get(i).toString();
                    }
                    bundle.putStringArray("emojiResults", emojisResult);
                    // The searched text goes back with the results.
                    bundle.putString("text", text);
                    message.setData(bundle);
                    try {
                        // Replies go to this request's replyTo, not to iClientMessenger.
                        msg.replyTo.send(message);
                    } catch (RemoteException e) {
                        Log.e(TAG, "Unable to return back data from MSG_SEARCH_EMOJI call", e);
                    }

                    break;
            }
            iWorking = false;
        }
    }

    /**
     * Handles the remaining codes in arrival order on one thread, so a slow suggestions call
     * delays every request behind it.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            // Emoji searches are diverted first and never reach the switch.
            if (handleMessageOnBackgroundThread(msg)) return;

            switch (msg.what) {
                case WPConnector.MSG_REGISTER: // bind
                    // A second MSG_REGISTER only updates the reply target; the existing static
                    // logic is reused.
                    iClientMessenger = msg.replyTo;
                    if (iLogic == null) {
                        iLogic = new WPSerivceLogicV2(WPService.this);
                    }
                    break;
                case WPConnector.MSG_LOAD_WP: // load WP language
                    Bundle data = msg.getData();
                    String aLang = data.getString("aLang");
                    String aLangPath = data.getString("aLangPath");
                    boolean aReloadFlag = data.getBoolean("aReloadFlag");
                    int aListenerHashCode = data.getInt("listener-hashcode", 0);

                    iClientMessenger = msg.replyTo;
                    // Does nothing if no logic exists yet, so a load sent before MSG_REGISTER is
                    // lost rather than deferred.
                    loadWPLang(aLang,aLangPath, aReloadFlag);
                    break;

                case WPConnector.MSG_GET_SUGGESTIONS: // get suggestions
                    data = msg.getData();
                    aListenerHashCode = data.getInt("listener-hashcode", 0);
                    String text = data.getString("aText");
                    FieldType fieldType = (FieldType) data.getSerializable("aPredictionContext.fieldType");
                    int maxResultCount = data.getInt("aMaxCount");

                    KeyboardSwipeInfo aSwipeInfo = null;
                    // The swipe fields are read only when this flag is set; otherwise aSwipeInfo
                    // stays null and the text is treated as typed input.
                    boolean hasSwipeInfo = data.getBoolean("hasSwipeInfo");
                    if (hasSwipeInfo) {
                        final String path = data.getString("path");
                        final double firstLetterXPercent = data.getDouble("firstLetterXPercent");
                        final double firstLetterYPercent = data.getDouble("firstLetterYPercent");
                        final double lastLetterXPercent = data.getDouble("lastLetterXPercent");
                        final double lastLetterYPercent = data.getDouble("lastLetterYPercent");
                        final double[] timingPerLetter = data.getDoubleArray("timingPerLetter");

                        aSwipeInfo = new KeyboardSwipeInfo(path, timingPerLetter, firstLetterXPercent, firstLetterYPercent, lastLetterXPercent, lastLetterYPercent);
                    }

                    iGetSuggestionsCallInfo.callDuration = 0;


                    // Gives WPSerivceLogicV2.EMPTY_RESULT when no logic exists, so the reply then
                    // reports zero suggestions.
                    ArrayList<ISuggestion> aSuggestions = getSuggestions(text, aSwipeInfo, new PredictionContext(fieldType), maxResultCount, iGetSuggestionsCallInfo);

                    Message message = Message.obtain(null, WPConnector.MSG_GET_SUGGESTIONS, 0, 0);
                    Bundle bundle = new Bundle();
                    bundle.putInt("listener-hashcode", aListenerHashCode);

                    // These fields come from the logic's state after a typed-text call; they are
                    // skipped if the logic is null, as it is before a bind.
                    if (!hasSwipeInfo && iLogic != null) {
                        bundle.putString("lastToken", iLogic.getLastToken());
                        bundle.putSerializable("predictionMode", iLogic.getPredictionMode());
                        bundle.putBoolean("shouldAddSpaceAfterText", iLogic.shouldAddSpaceAfterText());
                        bundle.putBoolean("shouldRemoveSpaceBeforeLastToken", iLogic.shouldRemoveSpaceBeforeLastToken());
                    }

                    // The request text and the swipe flag are always echoed back, whatever the
                    // result.
                    bundle.putString("fromText", text);
                    bundle.putBoolean("fromSwipe",hasSwipeInfo);

                    // A null list counts as zero suggestions, and the arrays below are added only
                    // when the count is above zero, so a client must check suggestionsCount before
                    // reading them.
                    int suggestionsSize = aSuggestions != null ? aSuggestions.size() : 0;
                    bundle.putInt("suggestionsCount", suggestionsSize);
                    // The logic fills this during the call; it stays 0 if no logic exists.
                    bundle.putLong("callDuration", iGetSuggestionsCallInfo.callDuration);
                    if (suggestionsSize > 0) {
                        // Parallel arrays: index i of each one describes suggestion i. For
                        // example, three suggestions give six arrays of length 3.
                        boolean[] fromPersonalVocab = new boolean[suggestionsSize];
                        String[] texts = new String[suggestionsSize];
                        boolean[] autoReplace = new boolean[suggestionsSize];
                        boolean[] userTextFallback = new boolean[suggestionsSize];
                        String[] suggestionType = new String[suggestionsSize];
                        boolean[] isEmojiSuggestion = new boolean[suggestionsSize];

                        for (int i = 0; i < suggestionsSize; i++) {
                            ISuggestion suggestion = aSuggestions.get(i);
                            fromPersonalVocab[i] = suggestion.fromPersonalVocab();
                            texts[i] = suggestion.text();
                            autoReplace[i] = suggestion.autoReplace();
                            userTextFallback[i] = suggestion.isUserTextFallback();
                            suggestionType[i] = suggestion.suggestionTypeForBi();
                            isEmojiSuggestion[i] = suggestion.isEmoji();
                        }

                        bundle.putBooleanArray("fromPersonalVocab", fromPersonalVocab);
                        bundle.putStringArray("text", texts);
                        bundle.putBooleanArray("autoReplace", autoReplace);
                        bundle.putBooleanArray("userFallback", userTextFallback);
                        bundle.putStringArray("suggestionTypeForBi", suggestionType);
                        bundle.putBooleanArray("isEmoji", isEmojiSuggestion);
                    }

                    message.setData(bundle);
                    try {
                        msg.replyTo.send(message);
                    } catch (RemoteException e) {
                        Log.e(TAG, "Unable to return back data from MSG_GET_SUGGESTIONS call", e);
                    }
                    break;

                case WPConnector.MSG_SAVE_PERSONAL_VOCABILARY: // save personal vocabulary
                    iClientMessenger = msg.replyTo;
                    savePersonalVocabilary();
                    break;
                case WPConnector.MSG_GET_BI_DATA: // get BI data
                    iClientMessenger = msg.replyTo;
                    // The map is serialized into the reply; it is empty when no logic exists.
                    aListenerHashCode = msg.getData().getInt("listener-hashcode", 0);

                    HashMap<String, String> personalVocabularyInfo = getPersonalVocabularyInfo();
                    message = Message.obtain(null, WPConnector.MSG_GET_BI_DATA, 0, 0);
                    bundle = new Bundle();
                    bundle.putInt("listener-hashcode", aListenerHashCode);
                    bundle.putSerializable("personalVocabularyInfo", personalVocabularyInfo);
                    message.setData(bundle);

                    try {
                        msg.replyTo.send(message);
                    } catch (RemoteException e) {
                        Log.e(TAG, "Unable to return back data from MSG_GET_BI_DATA call", e);
                    }

                    break;
                case WPConnector.MSG_SET_CORRECTIONS: // on correction
                    iClientMessenger = msg.replyTo;
                    String[] corrections = msg.getData().getStringArray("corrections_array");
                    // Ignored, like message 8, if no bind has come first.
                    if (iLogic != null) {
                        iLogic.notifyWPOnCorrection(corrections);
                    }
                    break;

                // Settings sent before MSG_REGISTER are dropped, not stored for later.
                case WPConnector.MSG_UPDATE_AUTO_REPLACE_SETTINGS: // set auto replace settings
                    iClientMessenger = msg.replyTo;
                    Bundle bundleData = msg.getData();
                    boolean autoReplace = bundleData.getBoolean("autoReplaceFlag");
                    boolean autoReplaceQuickFix = bundleData.getBoolean("quickFix");
                    boolean autoSpacingAutoReplace = bundleData.getBoolean("autoSpacing");
                    boolean emojiReplace = bundleData.getBoolean("emojiPrediction");
                    if (iLogic != null) {
                        iLogic.setAutoReplaceSettings(autoReplace, autoReplaceQuickFix, autoSpacingAutoReplace, emojiReplace);
                    }
                    break;

                case WPConnector.MSG_CLEAR_PERSONAL_VOCABILARY: // clear personal vocabulary
                    iClientMessenger = msg.replyTo;
                    if (iLogic != null) {
                        iLogic.clearPersonalVocab();
                    }
                    break;

                // A single suggestion comes as plain values under the reply's key names, except
                // that the type is under "suggestionType" rather than "suggestionTypeForBi".
                case WPConnector.MSG_USER_CHOSE_SUGGESTION: // add user suggestion
                    iClientMessenger = msg.replyTo;
                    data = msg.getData();
                    String suggestionText = data.getString("text");
                    boolean fromPersonalVocab = data.getBoolean("fromPersonalVocab");
                    boolean isAutoReplaced = data.getBoolean("autoReplace");
                    boolean isUserTextFallbackSuggestion = data.getBoolean("userFallback");
                    String suggestionTypeString = data.getString("suggestionType");
                    boolean isEmojiSuggestion = data.getBoolean("isEmoji");
                    if(iLogic != null) {
                        iLogic.addUserSuggestion(new Suggestion(suggestionText, fromPersonalVocab, isAutoReplaced, isUserTextFallbackSuggestion, suggestionTypeString, isEmojiSuggestion));
                    }
                    break;

                // Uses the same keys and rebuild as MSG_USER_CHOSE_SUGGESTION, then passes the
                // result to disableSuggestion.
                case WPConnector.MSG_DISABLE_SUGGESTION: // disable user suggestion
                    iClientMessenger = msg.replyTo;
                    data = msg.getData();
                    String textForDisable = data.getString("text");
                    boolean isFromPersonalVocabDisable = data.getBoolean("fromPersonalVocab");
                    boolean isAutoReplacedDisable = data.getBoolean("autoReplace");
                    boolean isUserTextFallbackSuggestionDisable = data.getBoolean("userFallback");
                    String suggestionTypeStringDisable = data.getString("suggestionType");
                    boolean isEmojiSuggestionDisable = data.getBoolean("isEmoji");
                    if(iLogic != null) {
                        iLogic.disableSuggestion(new Suggestion(textForDisable, isFromPersonalVocabDisable, isAutoReplacedDisable, isUserTextFallbackSuggestionDisable, suggestionTypeStringDisable,isEmojiSuggestionDisable));
                    }

                    break;

                case WPConnector.MSG_EXIT_PROCESS_IF_BUSY: // exit the process while an emoji search is still running
                    // removeMessages only drops queued searches, so a search already running is
                    // ended by exiting the whole process with status 0. An idle or missing emoji
                    // thread leaves the process running.
                    BackgroundHandler handler = iBackgroundHandlers.get("SearchEmoji");
                    if(handler != null && handler.isWorking()) {
                        System.exit(0);
                    }

                    break;

                default:
                    // Unknown codes go to the default Handler, which does nothing with them.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each binding gets the same Messenger binder, so all clients share one IncomingHandler.
        return mServiceMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Analytics is set up before any client message can arrive.
        GingerAnalytics.init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Background loopers are stopped first. The static logic is then released and set to null,
        // so a later MSG_REGISTER creates a new one.
        releaseBackgroundHandlers();

        if(iLogic != null) {
            iLogic.release();
            iLogic = null;
        }
    }

    /**
     * Quits every looper and ignores any error, then clears the map so that getBackgroundHandler
     * starts new threads if called again.
     */
    private void releaseBackgroundHandlers() {
        synchronized (this.iBackgroundHandlers) {
            for (Handler handler : iBackgroundHandlers.values()) {
                try { handler.getLooper().quit(); } catch (Throwable t) {}
            }

            iBackgroundHandlers.clear();
        }
    }

    private void loadWPLang(final String aLang,final String aLangPath, boolean aReloadFlag) {
        if(iLogic == null) {
            return;
        }

        iLogic.loadWPLang(aLang, aLangPath, aReloadFlag);
    }

    public void savePersonalVocabilary() {
        if(iLogic == null) {
            return;
        }

        iLogic.savePersonalVocabilary();
    }

    private ArrayList<ISuggestion> getSuggestions(String aText, final KeyboardSwipeInfo aSwipeInfo, PredictionContext aPredictionContext, int aMaxCount, WPSerivceLogicV2.GetSuggestionsCallInfo aGetSuggestionsCallInfo) {
        if(iLogic == null) {
            return WPSerivceLogicV2.EMPTY_RESULT;
        }

        return iLogic.getSuggestions(aText, aSwipeInfo, aPredictionContext, aMaxCount, aGetSuggestionsCallInfo);
    }

    private IEmojiSearchResult searchEmoji(String aText, int aMaxCount, String aForcedLang) {
        if(iLogic == null) {
            return EmojiSearchResult.EMPTY_RESULT;
        }

        return iLogic.searchEmoji(aText, aMaxCount, aForcedLang);
    }

    /**
     * Sends MSG_LOAD_WP with the language name to the last client seen. This reply has no
     * listener-hashcode, and nothing is sent if no message has set iClientMessenger yet.
     */
    public void onFinishLoadingWP(String aLang) {
        if(iClientMessenger == null) {
            return;
        }
        Message message = Message.obtain(null, WPConnector.MSG_LOAD_WP, 0, 0);
        Bundle bundle = new Bundle();
        bundle.putString("lang", aLang);
        message.setData(bundle);
        try {
            iClientMessenger.send(message);
        } catch (RemoteException e) {
            Log.e(TAG, "Unable to return back data from MSG_LOAD_WP call", e);
        }
    }

    public HashMap<String, String> getPersonalVocabularyInfo() {
        // Gives an empty map if the logic has not been created.
        if (iLogic == null) {
            return new HashMap<>();
        }
        return iLogic.getPersonalVocabularyInfo();
    }

    /**
     * Carries the timing-alert settings from the incoming thread to the background handler as a
     * nested Bundle under "splunkData".
     */
    private static class SplunkData {
        String eventName;
        boolean reportAlsoData;
        int reportAfterTimeoutOf;

        public SplunkData(String eventName, boolean reportAlsoData, int reportAfterTimeoutOf) {
            // Both the constructor and putInBundle reject a null or empty event name, so
            // createFromBundle on a nested bundle without an eventName throws
            // IllegalArgumentException.
            if(Utils.isEmpty(eventName)) {
                throw new IllegalArgumentException("eventName param can not be null or empty!");
            }

            this.eventName = eventName;
            this.reportAlsoData = reportAlsoData;
            this.reportAfterTimeoutOf = reportAfterTimeoutOf;
        }

        public void putInBundle(Bundle bundle) {
            if(Utils.isEmpty(eventName)) {
                throw new IllegalArgumentException("eventName param can not be null or empty!");
            }

            Bundle splunkDataPack = new Bundle();
            splunkDataPack.putString("eventName", eventName);
            splunkDataPack.putBoolean("reportAlsoData", reportAlsoData);
            splunkDataPack.putInt("reportAfterTimeoutOf", reportAfterTimeoutOf);
            bundle.putBundle("splunkData", splunkDataPack);
        }

        /**
         * Returns null when no settings were attached. With removefromBundle true the settings are
         * stripped, so the alert payload does not include them.
         */
        public static SplunkData createFromBundle(Bundle bundle, boolean removefromBundle) {
            Bundle splunkDataPack = bundle.getBundle("splunkData");
            if(splunkDataPack == null) return null;
            if(removefromBundle) {
                bundle.remove("splunkData");
            }
            return new SplunkData(splunkDataPack.getString("eventName"), splunkDataPack.getBoolean("reportAlsoData"), splunkDataPack.getInt("reportAfterTimeoutOf"));
        }
    }

    private Handler getMainHandler() {
        if(iMainHandler == null) {
            // Bound to the main looper whatever thread first calls it; the reporter's constructor
            // runs on the emoji thread.
            iMainHandler = new Handler(getMainLooper());
        }

        return iMainHandler;
    }

    /**
     * Times one operation. With a timeout of 1000, a search taking 200 ms cancels the alert in
     * operationEnded and nothing is sent. At 1500 ms the alert fires at 1000 ms, and
     * operationEnded then finds the runner cleared and does nothing.
     */
    private class SplunkReporter {
        SplunkData splunkData = null;
        String operationName;
        Runnable splunkRunner = null;
        long time;
        public SplunkReporter(String operationName, final Message msg) {
            this.operationName = operationName;
            splunkData = SplunkData.createFromBundle(msg.getData(),true);
            if(splunkData == null) return;

            splunkRunner = new Runnable() {
                @Override
                public void run() {
                    // Clearing the field before sending means the alert goes out at most once, and
                    // it tells operationEnded that the alert already fired.
                    if(splunkRunner != null) {
                        splunkRunner = null;
                        // The request data is attached only when reportAlsoData is set.
                        SplunkAlert.getInstance().sendAlert(splunkData.eventName, splunkData.reportAlsoData ? msg.getData() : null);
                    }
                }
            };

            // With a zero or negative timeout nothing is scheduled; operationEnded then sends the
            // alert unconditionally when the operation finishes.
            if(splunkData.reportAfterTimeoutOf <= 0) return;

            getMainHandler().postDelayed(splunkRunner, splunkData.reportAfterTimeoutOf);
        }

        public void operationEnded() {
            if (splunkRunner == null) {
                return;
            }

            // A positive timeout means the alert is pending on the main handler and is cancelled
            // here; otherwise it is run immediately.
            if(splunkData.reportAfterTimeoutOf > 0) {
                getMainHandler().removeCallbacks(splunkRunner);
            } else {
                splunkRunner.run();
            }
        }
    }
}
