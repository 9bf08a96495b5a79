/*
 * Fronts the word-prediction engine for a client: each public method forwards to one injected
 * collaborator and, for the prediction calls, turns the results into client-facing types. predict
 * and getSwipeSuggestions both refresh the contact list first. They then ask the detailed
 * generator for DetailedSuggestion values and convert each one into a Suggestion tagged with a
 * type label from getSuggestionTypeForBi. Failures in those two calls and in
 * userAcceptedGingerCorrections are rethrown as WordPredictionException, whose message records the
 * input, the language and, for the prediction calls, the current client settings.
 * clearPersonalVocab resets three pieces of shared state in a fixed order.
 */
package ginger.wordPrediction;

import org.apache.commons.lang3.StringUtils;

import ginger.wordPrediction.emojiSearch.IEmojiDbEntry;
import ginger.wordPrediction.emojiSearch.IEmojiSearcher;
import ginger.wordPrediction.interfaces.ClientSettings;
import ginger.wordPrediction.interfaces.IEmojiSearchResult;
import ginger.wordPrediction.interfaces.IPredictionResult;
import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.ISuggestionGeneratorFacade;
import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PersonalVocabInfo;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.personalization.IContactList;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.storage.byteBuffers.ITrie;
import ginger.wordPrediction.swipe.SwipeInfo;
import ginger.wordPrediction.swipe.SwipeInfo$;

import java.util.ArrayList;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IndexedSeq$;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.JavaConversions$;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.StringContext;
import scala.runtime.AbstractFunction1;

public class SuggestionGeneratorFacade implements ISuggestionGeneratorFacade {

    private final IDetailedPredictionResultGenerator suggestionGenerator;
    private final IPersonalVocabulary personalVocabulary;
    private final IAcceptedGingerCorrectionsHandler acceptedGingerCorrectionsHandler;
    private final IChosenSuggestionHandler chosenSuggestionHandler;
    private final ITrie trie;
    private final IClientSettingsProvider clientSettingsProvider;
    private final ISuggestionGeneratorCache cache;
    private final String lang;
    private final IContactList contactList;

    private final IUserDetailsSetter userDetailsSetter;
    /**
     * Kept from construction and handed back to userDetailsSetter every time the personal
     * vocabulary is cleared.
     */
    private final ArrayBuffer userDetails;
    private final ISuggestionsDisabler suggestionsDisabler;
    private final IEmojiSearcher emojiSearcher;

    public SuggestionGeneratorFacade(IDetailedPredictionResultGenerator suggestionGenerator, IPersonalVocabulary personalVocabulary, IAcceptedGingerCorrectionsHandler acceptedGingerCorrectionsHandler, IChosenSuggestionHandler chosenSuggestionHandler, ITrie trie, IClientSettingsProvider clientSettingsProvider, ISuggestionGeneratorCache cache, String lang, IContactList contactList, IUserDetailsSetter userDetailsSetter, ArrayBuffer userDetails, ISuggestionsDisabler suggestionsDisabler, IEmojiSearcher emojiSearcher){
        this.suggestionGenerator = suggestionGenerator;
        this.personalVocabulary = personalVocabulary;
        this.acceptedGingerCorrectionsHandler = acceptedGingerCorrectionsHandler;
        this.chosenSuggestionHandler = chosenSuggestionHandler;
        this.trie = trie;
        this.clientSettingsProvider = clientSettingsProvider;
        this.cache = cache;
        this.lang = lang;
        this.contactList = contactList;
        this.userDetailsSetter = userDetailsSetter;
        this.userDetails = userDetails;
        this.suggestionsDisabler = suggestionsDisabler;
        this.emojiSearcher = emojiSearcher;
    }

    @Override
    public boolean supportsEmojiSearch(){
        // Emoji search is available only when a searcher was supplied; callers should check this
        // before searchEmojis, which calls the searcher directly.
        return this.emojiSearcher != null;
    }

    @Override
    public void disableSuggestion(ISuggestion suggestion) {
        suggestionsDisabler.disableSuggestion(suggestion);
    }

    @Override
    public void clearPersonalVocab() {
        // Order matters: the vocabulary is emptied first, then the stored user details are set
        // again, then the cache is dropped so that nothing cached while the old entries existed is
        // returned afterwards.
        personalVocabulary.clear();
        userDetailsSetter.set(userDetails);
        cache.clear();
    }

    @Override
    public PersonalVocabInfo getPersonalVocabInfo() {
        // Four separate counts read straight from the personal vocabulary; the third comes from
        // getAmountOfEntriesWithFrequencyUnderThreshold.
        int personalVocabTotalSize = personalVocabulary.getEntries().size();
        int effectiveEntries = personalVocabulary.getAmountOfEffectiveEntries();
        int amountOfEntriesWithFrequencyEqualToOne = personalVocabulary.getAmountOfEntriesWithFrequencyUnderThreshold();
        int amountOfEntriesExpired = personalVocabulary.getAmountOfExpiredEntries();

        return new PersonalVocabInfo(personalVocabTotalSize, effectiveEntries, amountOfEntriesWithFrequencyEqualToOne, amountOfEntriesExpired);
    }

    @Override
    public String getPersonalVocabJson() {
        return suggestionGenerator.getPersonalVocabJson();
    }

    @Override
    public ArrayList getSwipeSuggestions(String sentence, KeyboardSwipeInfo keyboardSwipeInfo, int predictionsCount, PredictionContext predictionContext) {
        try {
            // Refreshed on every call, before any generation work starts.
            contactList.refresh();

            // The keyboard's swipe description is converted to the engine's SwipeInfo before
            // generation; unlike predict, only the suggestions of the result are returned, not the
            // mode or spacing flags.
            SwipeInfo swipeInfo = SwipeInfo$.MODULE$.fromKeyboard(keyboardSwipeInfo);
            DetailedPredictionResult res = suggestionGenerator.getSwipeDetailedPredictionResult(sentence, swipeInfo, predictionsCount, predictionContext);
            return convertSuggestions(res.suggestions());
        }

        catch(Exception ex){
            // Scala's s-interpolator joins the five literal parts around the four values in order,
            // giving for example Sentence=[hel], swipeInfo=[...], lang={en}, clientSettings=[...]
            // caused an exception in WP.getSwipeSuggestions; the caught exception is kept as the
            // cause.
            String msg = new StringContext(Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"Sentence=[", "], swipeInfo=[", "], lang={", "}, clientSettings=[", "] caused an exception in WP.getSwipeSuggestions"}))
                    .s(Predef$.MODULE$.genericWrapArray((Object) new Object[]{sentence, keyboardSwipeInfo, this.lang, clientSettingsProvider.getSettings()}));
            throw new WordPredictionException(msg, ex);
        }
    }


    /**
     * Picks the label by precedence: a user-text fallback wins over a quick fix, which wins over
     * auto-spacing. For example, a plain suggestion with text of the is AutoSpacing because it
     * contains a space, while the same text flagged quickFix is QuickFix. StringUtils.contains
     * returns false for null text, so such a suggestion falls through to Standard.
     */
    public String ginger$wordPrediction$SuggestionGeneratorFacade$$getSuggestionTypeForBi(DetailedSuggestion suggestion){
        if (suggestion.isUserTextFallback()){
            return "UserFallback";
        }
        if (suggestion.quickFix()) {
            return "QuickFix";
        } else if (StringUtils.contains(suggestion.text(), " ")) {
            return "AutoSpacing";
        }
        return "Standard";
    }

    public IPredictionResult predict(String sentence, int predictionsCount, PredictionContext predictionContext) {
        try {
            contactList.refresh();

            // All the detailed result's fields used here are carried into the PredictionResult,
            // and the suggestions go through the same conversion as the swipe path.
            DetailedPredictionResult detailedPredictionResult = suggestionGenerator.getDetailedPredictionResult(sentence, predictionsCount, predictionContext);
            return new PredictionResult(convertSuggestions(detailedPredictionResult.suggestions()),
                    detailedPredictionResult.predictionMode(),
                    detailedPredictionResult.lastToken(),
                    detailedPredictionResult.shouldAddSpaceAfterText(),
                    detailedPredictionResult.shouldRemoveSpaceBeforeLastToken(),
                    false);
        } catch (Exception ex){
            // Same message format as the swipe path but without the swipe info: four literal parts
            // around three values.
            String msg = new StringContext(Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"Sentence=[", "], lang={", "}, clientSettings=[", "] caused an exception in WP.predict"}))
                    .s(Predef$.MODULE$.genericWrapArray((Object) new Object[]{sentence, this.lang, clientSettingsProvider.getSettings()}));
            throw new WordPredictionException(msg, ex);
        }
    }

    /**
     * Maps each DetailedSuggestion, in order, to a client Suggestion with its text, type label and
     * flags, then copies the Scala list view into a new ArrayList. The Object overload of apply
     * only casts and delegates to the typed one.
     */
    private ArrayList convertSuggestions(IndexedSeq detailedSuggestions){
        return new ArrayList(JavaConversions$.MODULE$.seqAsJavaList(
                (Seq) detailedSuggestions.map(new AbstractFunction1() {
                    public Object apply(Object s) {
                        return apply((DetailedSuggestion) s);
                    }

                    public Suggestion apply(DetailedSuggestion s) {
                        return new Suggestion(s.stringText(), ginger$wordPrediction$SuggestionGeneratorFacade$$getSuggestionTypeForBi(s), s.fromPersonalVocab(), s.autoReplace(), s.isUserTextFallback(), s.isEmoji());
                    }
                }, IndexedSeq$.MODULE$.canBuildFrom())
        ));
    }

    @Override
    public IEmojiSearchResult searchEmojis(String query, int maxResults){
            // Each matched entry is reduced to its emoji string, in the order the searcher
            // returned them; maxResults is passed straight to the searcher.
            Seq res = emojiSearcher.search(query, maxResults);
            return new EmojiSearchResult(JavaConversions$.MODULE$.seqAsJavaList(
                (Seq) res.map(new AbstractFunction1() {
                    public Object apply(Object e) {
                        return apply((IEmojiDbEntry) e);
                    }

                    public String apply(IEmojiDbEntry e) {
                        return e.emoji();
                    }
                }, Seq$.MODULE$.canBuildFrom())));
    }


    public void release(){
        // Only the trie is released here; the other collaborators are left untouched.
        trie.release();
    }

    public void setClientSettings(ClientSettings settings){
        clientSettingsProvider.setClientSettings(settings);
    }

    public void userAcceptedGingerCorrections(String[] correctedWords){
        try {
            acceptedGingerCorrectionsHandler.userAcceptedGingerCorrections(correctedWords);
        } catch (Exception ex){
            // Wrapped like the prediction calls, with the corrected words and the language in the
            // message but no client settings.
            String msg = new StringContext(Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"correctedWords=[", "], lang={", "} caused an exception in WP.userAcceptedGingerCorrections"}))
                    .s(Predef$.MODULE$.genericWrapArray((Object) new Object[]{correctedWords, this.lang}));
            throw new WordPredictionException(msg, ex);
        }
    }

    public void userChoseSuggestion(ISuggestion chosenSuggestion) {
        chosenSuggestionHandler.userChoseSuggestion(chosenSuggestion);
    }
}
