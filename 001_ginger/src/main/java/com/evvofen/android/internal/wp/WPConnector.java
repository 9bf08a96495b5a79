/*
 * Client side of a bound Android service that does word prediction. Each call is packed into a
 * Message with a Bundle and sent through the service's Messenger, and replies come back on a
 * background HandlerThread. init makes one shared instance (or a stub when ENABLE_WP is false) and
 * starts binding; on connect, the client registers its own Messenger so replies can reach it.
 * getSuggestions sends nothing until loadWPLang's reply has set the loaded language, and
 * searchEmoji does the same when a dictionary is mapped; until then callers get empty results at
 * once. Listeners wait in iListeners under their hashCode and are removed and called when a reply
 * carrying that code arrives.
 */
package com.evvofen.android.internal.wp;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.settings.WPSettings;
import com.evvofen.android.internal.view.wp.Suggestion;

import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class WPConnector implements WPConnectorInterface{

    private static final boolean DBG = false;
    private static final String TAG = "WPConnector";

    /**
     * Read only inside init, so it must be set before the first init; changing it later does not
     * replace an existing instance.
     */
    public static boolean ENABLE_WP = true;
    /**
     * Limit used by the short getSuggestions overload.
     */
    public static final int DEFAULT_SUGGESTIONS_MAX_COUNT = 3;
    /**
     * searchEmoji cuts longer queries down to this many characters.
     */
    static final int EMOJI_SEARCH_MAX_QUERY_LEN = 20;

    private OnLoadWPListener iOnLoadWPListener;

    /**
     * True only between onServiceConnected and a disconnect or unbindService.
     */
    private boolean mBound;
    /**
     * True while a bind is pending, so repeated bindService calls do not start a second bind.
     */
    private boolean mConnecting;

    /**
     * Null until the service connects and again after it disconnects; several senders below turn a
     * null here into a RemoteException so the rebind path runs.
     */
    Messenger mServiceMessenger = null;
    Messenger mClientMessenger = null;
    /**
     * Set only by a MSG_LOAD_WP reply and cleared by a disconnect or clearLoadedLang;
     * getSuggestions and searchEmoji compare against it before sending.
     */
    private String iLoadedLang = "";
    /**
     * Hashtable methods are synchronized; entries are put from the callers' threads and removed on
     * the handler thread. A listener reused before its reply comes keeps one entry, so only the
     * first reply reaches it and later replies find nothing.
     */
    private Hashtable<Integer, Object> iListeners = new Hashtable<>();

    private Context mCtx;

    /**
     * Request codes go out as msg.what; IncomingHandler handles replies only for MSG_LOAD_WP,
     * MSG_GET_SUGGESTIONS, MSG_SEARCH_EMOJI and MSG_GET_BI_DATA.
     */
    static final int MSG_REGISTER = 1;
    static final int MSG_LOAD_WP = 2;
    static final int MSG_GET_SUGGESTIONS = 3;
    static final int MSG_SEARCH_EMOJI = 4;
    static final int MSG_SAVE_PERSONAL_VOCABILARY = 5;
    static final int MSG_GET_BI_DATA = 6;
    static final int MSG_SET_CORRECTIONS = 7;
    static final int MSG_UPDATE_AUTO_REPLACE_SETTINGS = 8;
    static final int MSG_CLEAR_PERSONAL_VOCABILARY = 9;
    static final int MSG_USER_CHOSE_SUGGESTION = 10;
    static final int MSG_DISABLE_SUGGESTION = 11;
    static final int MSG_EXIT_PROCESS_IF_BUSY = 12;
    /**
     * Last "callDuration" taken from a suggestions reply; it is static, so one value serves every
     * instance.
     */
    private static long sLastCallDuration;

    private final HandlerThread handlerThread;

    private static WPConnectorInterface sInstance;

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // Wraps the binder for sending, marks the connection done, then registers, giving the
            // service the client Messenger as replyTo.
            mServiceMessenger = new Messenger(binder);
            mBound = true;
            mConnecting = false;
            register(mClientMessenger);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing the language makes getSuggestions return empty results until a language is
            // loaded again after reconnecting.
            mServiceMessenger = null;
            mBound = false;
            mConnecting = false;
            iLoadedLang = "";
        }

    };

    private final IncomingHandler handler;

    /**
     * Does nothing when an instance already exists, so a second init with another context keeps
     * the first. Each new instance also registers an idle receiver that calls restartServiceIfBusy
     * on whatever instance is current and skips if releaseInstance cleared it. Binding starts
     * last.
     */
    public static void init(Context aContext){
        if(sInstance == null){
            if(WPConnector.ENABLE_WP){
                sInstance = new WPConnector(aContext);
            }
            else {
                sInstance = new WPConnectorStub();
            }

            BroadcastUtils.registerToOnKeyboardIdle(aContext, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (sInstance != null){
                        sInstance.restartServiceIfBusy();
                    }
                }
            });

            sInstance.bindService();
        }
    }

    /**
     * Throws NullPointerException when init never ran or releaseInstance has cleared the instance.
     */
    public static WPConnectorInterface getInstance(){
        if(sInstance == null){
            throw new NullPointerException("WPConnector is not initiated. Are you forget to call init() ?");
        }
        return sInstance;
    }

    /**
     * Unbinds before clearing, so a later init builds a new instance and binds again.
     */
    public static void releaseInstance(){
        if(sInstance != null){
            sInstance.unbindService();
            sInstance = null;
        }
    }

    /**
     * Runs on the background handler thread, so every listener called from a reply runs there,
     * while listeners called on early exits run on the caller's own thread.
     */
    class IncomingHandler extends Handler {

        private IncomingHandler(HandlerThread thr) {
            super(thr.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {

            Bundle retData = msg.getData();

            String retLastToken;
            int retSuggestionCount;

            String[] tmpTextArray;
            PredictionMode retPredictionMode;
            Map<String, String> retPersonalVocab;
            boolean retShouldAddSpaceAfterText;
            boolean retShouldRemoveSpaceBeforeLastToken;

            boolean[] tmpFromPersonalVocabArray;
            boolean[] tmpAutoReplace;
            boolean[] tmpIsEmoji;
            boolean[] tmpUserTextFallback;
            String suggestionTypeForBi[];

            Integer listenerHashcode = 0;
            Object listener;

            switch (msg.what) {

                case MSG_LOAD_WP:
                    String retLang = retData.getString("lang");
                    // The reply's language becomes the loaded one and is passed to the load
                    // listener, which receives null from loadWPLang when loading cannot start.
                    iLoadedLang = retLang;
                    if(iOnLoadWPListener != null){
                        iOnLoadWPListener.OnLoadWP(retLang);
                    }
                    break;

                case MSG_GET_SUGGESTIONS:
                    ArrayList<ISuggestion> suggestions = new ArrayList<>();
                    retSuggestionCount = retData.getInt("suggestionsCount");

                    // A count of zero or less gives an empty list; otherwise each of the six
                    // arrays must hold at least that many items. With a count of 2, suggestions
                    // are built from index 0 and 1 of every array.
                    if(retSuggestionCount > 0){

                        tmpFromPersonalVocabArray = retData.getBooleanArray("fromPersonalVocab");
                        tmpTextArray = retData.getStringArray("text");
                        tmpAutoReplace = retData.getBooleanArray("autoReplace");
                        tmpUserTextFallback = retData.getBooleanArray("userFallback");
                        suggestionTypeForBi = retData.getStringArray("suggestionTypeForBi");
                        tmpIsEmoji = retData.getBooleanArray("isEmoji");

                        for(int i = 0; i < retSuggestionCount; i++){
                            Suggestion currSuggestion = new Suggestion(
                                    tmpTextArray[i],
                                    tmpFromPersonalVocabArray[i],
                                    tmpAutoReplace[i],
                                    tmpUserTextFallback[i],
                                    suggestionTypeForBi[i],
                                    tmpIsEmoji[i]
                            );
                            suggestions.add(currSuggestion);
                        }
                    }

                    // Stored before the listener lookup, so it updates even when no listener waits
                    // for this reply.
                    sLastCallDuration = retData.getLong("callDuration");

                    // Swipe replies keep these defaults (null token, Completion mode, both flags
                    // false); only replies to typed text read them from the bundle.
                    retLastToken = null;
                    retPredictionMode = PredictionMode.Completion;
                    retShouldAddSpaceAfterText = false;
                    retShouldRemoveSpaceBeforeLastToken = false;
                    if(retData.getBoolean("fromSwipe") == false){
                        retLastToken = retData.getString("lastToken");
                        retPredictionMode = (PredictionMode) retData.getSerializable("predictionMode");
                        retShouldAddSpaceAfterText = retData.getBoolean("shouldAddSpaceAfterText");
                        retShouldRemoveSpaceBeforeLastToken = retData.getBoolean("shouldRemoveSpaceBeforeLastToken");
                    }
                    // Zero means the request had no listener. The entry is removed before the
                    // call, so one stored entry is called at most once.
                    listenerHashcode = retData.getInt("listener-hashcode", 0);
                    if(listenerHashcode != 0){
                        listener = iListeners.remove(listenerHashcode);
                        if(listener != null) {
                            ((OnGetSuggestionsListener) listener).onGetSuggestions(new PredictResult(
                                    suggestions,
                                    retLastToken,
                                    retPredictionMode,
                                    retShouldAddSpaceAfterText,
                                    retShouldRemoveSpaceBeforeLastToken
                            ));
                        }
                    }
                    break;
                case MSG_SEARCH_EMOJI:
                    String[] emojiResultArray = retData.getStringArray("emojiResults");

                    String searchText = retData.getString("text");
                    listenerHashcode = retData.getInt("listener-hashcode", 0);
                    if(listenerHashcode != 0){
                        // Same lookup as for suggestions; the result wraps the returned array and
                        // the text that came back with it.
                        OnSearchEmojiResultListener listenerLocal = (OnSearchEmojiResultListener) iListeners.remove(listenerHashcode);
                        if(listenerLocal != null) {
                            listenerLocal.onSearchEmojiResult(new EmojiSearchResult(emojiResultArray, searchText));
                        }
                    }
                    break;
                case MSG_GET_BI_DATA:
                    // The getSerializable result is cast to HashMap; a missing key gives null,
                    // which is passed to the listener as is.
                    retPersonalVocab = (HashMap<String, String>) retData.getSerializable("personalVocabularyInfo");
                    listenerHashcode = retData.getInt("listener-hashcode", 0);
                    if(listenerHashcode != 0){
                        OnGetBIData listenerLocal = (OnGetBIData) iListeners.remove(listenerHashcode);
                        if(listenerLocal != null){
                            listenerLocal.onGetBIData(retPersonalVocab);
                        }
                    }
                    break;
                default:
                    // Codes with no case above, including any reply to the other request codes, go
                    // to the base Handler.
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * The thread is started before its looper goes to IncomingHandler, and mClientMessenger wraps
     * that handler as the replyTo for every request. The constructor is private, so only init
     * creates instances.
     */
    private WPConnector(Context aContext){
        this.mCtx = aContext;
        handlerThread = new HandlerThread("IPChandlerThread");
        handlerThread.start();
        handler = new IncomingHandler(handlerThread);
        mClientMessenger = new Messenger(handler);

    }

    /**
     * Checks run in order. If the language is not downloaded, the listener gets null. If unbound,
     * binding starts and the method returns without calling the listener, so the caller must
     * retry. If that language is already loaded, it is reported at once. Otherwise the request is
     * sent, and the listener hears from the MSG_LOAD_WP reply.
     */
    @Override
    public void loadWPLang(String aLang, String aLangPath, boolean aReloadFlag) {

        //if lang is not downloaded by WPSettings, return immediately
        if(!WPSettings.isLangDownloaded(mCtx, aLang)){
            if(iOnLoadWPListener != null){
                iOnLoadWPListener.OnLoadWP(null);
            }
            return;
        }

        if(!mBound) {
            bindService();
            return;
        }

        String lastLoadedLang = getLoadedLang();
        if (lastLoadedLang != null && lastLoadedLang.equals(aLang)) {
            if(iOnLoadWPListener != null){
                iOnLoadWPListener.OnLoadWP(lastLoadedLang);
            }
            return;
        }

        Message msg = Message.obtain(null, MSG_LOAD_WP, 0, 0);
        msg.replyTo = mClientMessenger;

        Bundle data = new Bundle();
        data.putString("aLang", aLang);
        data.putString("aLangPath", aLangPath);
        data.putBoolean("aReloadFlag", aReloadFlag);

        msg.setData(data);
        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            // On a failed send the listener gets null first, then the connection is torn down and
            // bound again.
            if(iOnLoadWPListener != null){
                iOnLoadWPListener.OnLoadWP(null);
            }
            handleRemoteException(null);
        }
    }

    /**
     * Uses PredictionContext.Default and a limit of DEFAULT_SUGGESTIONS_MAX_COUNT, which is 3.
     */
    @Override
    public void getSuggestions(String aText, KeyboardSwipeInfo aSwipeInfo, String aLang, OnGetSuggestionsListener aListener){
        getSuggestions(aText, aSwipeInfo, aLang, PredictionContext.Default, DEFAULT_SUGGESTIONS_MAX_COUNT, aListener);
    }

    /**
     * Each early exit hands the listener PredictResult.EMPTY right away on the caller's thread;
     * only a request that was sent gets its answer later on the handler thread.
     */
    @Override
    public void getSuggestions(String aText, KeyboardSwipeInfo aSwipeInfo, String aLang, PredictionContext aPredictionContext, int aMaxCount, OnGetSuggestionsListener aListener) {

        // When WPSettings maps the language to a dictionary, that dictionary name is compared with
        // the loaded language; with no mapping, the language itself is compared.
        String langToCheckWithLoadedLang = aLang;

        if(WPSettings.getDictionaryForLang(aLang)!=null){
            langToCheckWithLoadedLang = WPSettings.getDictionaryForLang(aLang);
        }

        Log.i(TAG,  "getSuggestions Lang Check: " + langToCheckWithLoadedLang + ", " + getLoadedLang());

        //lang is not loaded or not set, return immediately
        if(langToCheckWithLoadedLang == null || !langToCheckWithLoadedLang.equals(getLoadedLang())){
            Log.i(TAG,  "lang not downloaded yet");
            if(aListener != null){
                aListener.onGetSuggestions(PredictResult.EMPTY);
            }
            return;
        }

        if (!mBound) {
            bindService();
            if(aListener != null){
                aListener.onGetSuggestions(PredictResult.EMPTY);
            }
            return;
        }

        if(aText == null){
            if(aListener != null){
                aListener.onGetSuggestions(PredictResult.EMPTY);
            }
            return;
        }

        Message msg = Message.obtain(null, MSG_GET_SUGGESTIONS, 0, 0);
        msg.replyTo = mClientMessenger;

        Bundle bundle = new Bundle();

        bundle.putString("aText", aText);
        bundle.putSerializable("aPredictionContext.fieldType", aPredictionContext.fieldType());
        bundle.putInt("aMaxCount", aMaxCount);

        // Swipe fields go in only when swipe info is given; otherwise the bundle holds just the
        // text, field type and count.
        if(aSwipeInfo != null){
            bundle.putBoolean("hasSwipeInfo", true);
            bundle.putString("path", aSwipeInfo.path());
            bundle.putDouble("firstLetterXPercent", aSwipeInfo.firstLetterXPercent());
            bundle.putDouble("firstLetterYPercent", aSwipeInfo.firstLetterYPercent());
            bundle.putDouble("lastLetterXPercent", aSwipeInfo.lastLetterXPercent());
            bundle.putDouble("lastLetterYPercent", aSwipeInfo.lastLetterYPercent());
            bundle.putDoubleArray("timingPerLetter", aSwipeInfo.timingPerLetter());
        }
        // The listener is stored before the send, so a reply that comes back quickly can find it.
        if(aListener != null) {
            bundle.putInt("listener-hashcode", aListener.hashCode());
            iListeners.put(aListener.hashCode(), aListener);
        }
        //set msg then send
        msg.setData(bundle);
        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            if(aListener != null){
                aListener.onGetSuggestions(PredictResult.EMPTY);
            }
            // The listener already got EMPTY; this also removes its stored entry, so a later reply
            // finds no listener.
            handleRemoteException(aListener);
        }
    }

    @Override
    public void searchEmoji(WPHelper.SearchEmojiParams aParams) {
        String text = aParams.text;
        String currLocale = aParams.currLocale;

        // A 25-character query, for example, is sent as its first 20 characters.
        if (text != null && text.length() > EMOJI_SEARCH_MAX_QUERY_LEN)
            text = text.substring(0, EMOJI_SEARCH_MAX_QUERY_LEN);

        OnSearchEmojiResultListener listener = aParams.listener;

        // The loaded-language check applies only when WPSettings maps currLocale to a dictionary;
        // with no mapping the search goes ahead whatever language is loaded.
        String currLang = WPSettings.getDictionaryForLang(currLocale);
        if (currLang != null) {
            Log.i(TAG, "getSuggestions Lang Check: " + currLang + ", " + getLoadedLang());
            //lang is not loaded or not set, return immediately
            if (currLang == null || !currLang.equals(getLoadedLang())) {
                Log.i(TAG, "lang not downloaded yet");
                if (listener != null) {
                    listener.onSearchEmojiResult(EmojiSearchResult.EMPTY_RESULT);
                }
                return;
            }
        }
        if (!mBound) {
            bindService();
            if (listener != null) {
                listener.onSearchEmojiResult(EmojiSearchResult.EMPTY_RESULT);
            }
            return;
        }
        if (text == null) {
            if (listener != null) {
                listener.onSearchEmojiResult(EmojiSearchResult.EMPTY_RESULT);
            }
            return;
        }
        Message msg = Message.obtain(null, MSG_SEARCH_EMOJI, 0, 0);
        msg.replyTo = mClientMessenger;
        Bundle bundle = new Bundle();
        bundle.putString("aText", text);
        bundle.putInt("aMaxCount", aParams.maxResultCount);
        // The raw locale is sent, not the mapped dictionary name.
        bundle.putString("aLang", aParams.currLocale);

        // Stored the same way as suggestion listeners and removed by the MSG_SEARCH_EMOJI reply.
        if (listener != null) {
            bundle.putInt("listener-hashcode", listener.hashCode());
            iListeners.put(listener.hashCode(), listener);
        }
        msg.setData(bundle);
        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            if (listener != null) {
                listener.onSearchEmojiResult(EmojiSearchResult.EMPTY_RESULT);
            }
            handleRemoteException(listener);
        }
    }

    /**
     * Gives "" while unbound even if iLoadedLang still holds a language, for example after
     * unbindService, which does not clear it.
     */
    @Override
    public String getLoadedLang() {
        return mBound ? iLoadedLang: "";
    }

    /**
     * Returns the new value, which is always "".
     */
    @Override
    public String clearLoadedLang() {
        return iLoadedLang = "";
    }

    @Override
    public void savePersonalVocabilary() {
        // When unbound, nothing is sent and no bind is started.
        if(!mBound){
            return;
        }

        Message msg = Message.obtain(null, MSG_SAVE_PERSONAL_VOCABILARY, 0, 0);
        msg.replyTo = mClientMessenger;

        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            handleRemoteException(null);
        }
    }

    @Override
    public void getBIData(OnGetBIData aListener) {
        // When unbound, the listener gets null right away and no bind is started.
        if(!mBound){
            if(aListener != null){
                aListener.onGetBIData(null);
            }
            return;
        }
        Message msg = Message.obtain(null, MSG_GET_BI_DATA, 0, 0);
        msg.replyTo = mClientMessenger;

        Bundle bundle = new Bundle();

        if(aListener != null) {
            bundle.putInt("listener-hashcode", aListener.hashCode());
            iListeners.put(aListener.hashCode(), aListener);
        }
        //set msg then send
        msg.setData(bundle);

        try {
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            if(aListener != null){
                aListener.onGetBIData(null);
            }
            handleRemoteException(aListener);
        }
    }

    /**
     * Unlike the methods above, this one and the senders below do not check mBound; a null service
     * Messenger is turned into a RemoteException so the shared catch rebinds.
     */
    @Override
    public void onCorrection(String corrections[]) {

        Message msg = Message.obtain(null, MSG_SET_CORRECTIONS, 0, 0);
        msg.replyTo = mClientMessenger;

        Bundle bundle = new Bundle();
        bundle.putStringArray("corrections_array", corrections);

        msg.setData(bundle);
        try {
            if(mServiceMessenger == null){
                throw new RemoteException();
            }
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            handleRemoteException(null);
        }

    }

    @Override
    public void setAutoReplaceSettings(boolean aAutoReplace, boolean aQuickFix, boolean aAutoSpacing, boolean aEmojiPrediction) {
        Message msg = Message.obtain(null, MSG_UPDATE_AUTO_REPLACE_SETTINGS, 0, 0);
        msg.replyTo = mClientMessenger;

        Bundle bundle = new Bundle();
        bundle.putBoolean("autoReplaceFlag", aAutoReplace);
        bundle.putBoolean("quickFix", aQuickFix);
        bundle.putBoolean("autoSpacing", aAutoSpacing);
        bundle.putBoolean("emojiPrediction", aEmojiPrediction);

        msg.setData(bundle);
        try {
            if(mServiceMessenger == null){
                throw new RemoteException();
            }
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            handleRemoteException(null);
        }
    }

    @Override
    public void clearPersonalVocab(){
        Message msg = Message.obtain(null, MSG_CLEAR_PERSONAL_VOCABILARY, 0, 0);
        msg.replyTo = mClientMessenger;
        try {
            if(mServiceMessenger == null){
                throw new RemoteException();
            }
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            handleRemoteException(null);
        }
    }

    @Override
    public void userChoseSuggestion(Suggestion aSuggestion) {
        Message msg = Message.obtain(null, MSG_USER_CHOSE_SUGGESTION, 0, 0);
        msg.replyTo = mClientMessenger;

        Bundle bundle = new Bundle();
        bundle.putString("text", aSuggestion.text());
        bundle.putBoolean("fromPersonalVocab", aSuggestion.fromPersonalVocab());
        bundle.putBoolean("autoReplace", aSuggestion.autoReplace());
        bundle.putBoolean("userFallback", aSuggestion.isUserTextFallback());
        bundle.putString("suggestionType", aSuggestion.suggestionTypeForBi());

        msg.setData(bundle);
        try {
            if(mServiceMessenger == null){
                throw new RemoteException();
            }
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            handleRemoteException(null);

        }
    }

    @Override
    public void disableSuggestion(ISuggestion aSuggestion) {
        Message msg = Message.obtain(null, MSG_DISABLE_SUGGESTION, 0, 0);
        msg.replyTo = mClientMessenger;

        Bundle bundle = new Bundle();
        bundle.putString("text", aSuggestion.text());
        bundle.putBoolean("fromPersonalVocab", aSuggestion.fromPersonalVocab());
        bundle.putBoolean("autoReplace", aSuggestion.autoReplace());
        bundle.putBoolean("userFallback", aSuggestion.isUserTextFallback());
        bundle.putString("suggestionType", aSuggestion.suggestionTypeForBi());

        msg.setData(bundle);
        try {
            if(mServiceMessenger == null){
                throw new RemoteException();
            }
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            handleRemoteException(null);
        }
    }

    @Override
    public void restartServiceIfBusy() {
        Message msg = Message.obtain(null, MSG_EXIT_PROCESS_IF_BUSY, 0, 0);
        msg.replyTo = mClientMessenger;

        try {
            if(mServiceMessenger == null){
                throw new RemoteException();
            }
            mServiceMessenger.send(msg);
        } catch (RemoteException e) {
            handleRemoteException(null);
        }
    }

    /**
     * Returns 0 until a suggestions reply has come in.
     */
    public static long getsLastWPCallDuration() {
        return sLastCallDuration;
    }

    /**
     * Set OnLoadWP callback listener to determine if load Word Prediction lang is successful or not.
     * @param aListener listener to implement a function OnLoadWP
     */
    @Override
    public void setOnLoadWPListener(OnLoadWPListener aListener) {
        this.iOnLoadWPListener = aListener;
    }

    @Override
    public boolean bindService() {
        if( !mBound && !mConnecting ){
            mConnecting = true;
            Intent intent = new Intent("com.evvofen.android.keyboard.wp_service.ACTION_BIND");
            intent.setPackage(this.mCtx.getPackageName());
            boolean bind = this.mCtx.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            if(!bind){
                mConnecting = false;
            }
            return bind;
        }
        return true;
    }

    @Override
    public void unbindService() {
        if (mBound) {
            mCtx.getApplicationContext().unbindService(mConnection);
            mBound = false;
        }
    }

    /**
     * Sends MSG_REGISTER with the given Messenger as replyTo and returns whether the send went
     * through.
     */
    private boolean register(Messenger aMessenger) {
        Message msg = Message.obtain(null, MSG_REGISTER, 0, 0);
        msg.replyTo = aMessenger;

        boolean ret = false;

        try {
            mServiceMessenger.send(msg);
            ret = true;
        } catch (RemoteException e) {
            handleRemoteException(null);
        }

        return ret;
    }

    /**
     * Drops the listener's pending entry, then unbinds and binds again. If a bind is still
     * pending, unbindService does nothing and bindService returns at once, so no second bind
     * starts.
     */
    private void handleRemoteException(Object aListener) {
        if(aListener != null){
            iListeners.remove(aListener.hashCode());
        }
        unbindService();
        bindService();
    }

    public interface OnLoadWPListener{
        /**
         * Called when loading a Word Prediction lang ends
         * @param aLangLoaded The lang that is now loaded, or null if loading failed
         */
        void OnLoadWP(String aLangLoaded);
    }

    public interface OnGetSuggestionsListener {

        /**
         * result of querying for suggestions were fetch
         *
         * @param aPredictionResult result of suggestions query
         */
        void onGetSuggestions(PredictResult aPredictionResult);
    }

    public interface OnSearchEmojiResultListener {
        /**
         * result of an emoji search
         *
         * @param aSearchResult result of the emoji search query
         */
        void onSearchEmojiResult(EmojiSearchResult aSearchResult);
    }

    /**
     * Receives the map from a MSG_GET_BI_DATA reply, or null when unbound or when the send fails.
     */
    public interface OnGetBIData{
        void onGetBIData(Map<String, String> aPersonalVocabInfo);
    }

}
