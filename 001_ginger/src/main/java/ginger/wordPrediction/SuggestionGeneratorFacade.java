/*
 * Acts as the entry point to word prediction: predict and getSwipeSuggestions refresh the contact
 * list, ask the detailed generator for a result, and turn its DetailedSuggestion items into
 * Suggestion objects that carry a reporting type label. Personal-vocabulary calls go to the
 * vocabulary. Clearing it also reapplies the stored user details and empties the shared suggestion
 * cache. Failures in prediction, swiping and accepted-correction handling are rethrown as
 * WordPredictionException, with the input, language and, where used, client settings in the
 * message. The remaining calls forward directly to a single collaborator each.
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
import ginger.wordPrediction.interfaces.PredictionMode;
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
import scala.collection.mutable.WrappedArray;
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
     * The buffer handed back to userDetailsSetter each time the personal vocabulary is cleared; it
     * is held as given and never rebuilt here.
     */
    private final ArrayBuffer userDetails;
    private final ISuggestionsDisabler suggestionsDisabler;
    /**
     * A null searcher means emoji search is unsupported, which is exactly what supportsEmojiSearch
     * reports.
     */
    private final IEmojiSearcher emojiSearcher;

    public SuggestionGeneratorFacade(IDetailedPredictionResultGenerator suggestionGenerator,
                                     IPersonalVocabulary personalVocabulary,
                                     IAcceptedGingerCorrectionsHandler acceptedGingerCorrectionsHandler,
                                     IChosenSuggestionHandler chosenSuggestionHandler,
                                     ITrie trie, IClientSettingsProvider clientSettingsProvider,
                                     ISuggestionGeneratorCache cache,
                                     String lang,
                                     IContactList contactList,
                                     IUserDetailsSetter userDetailsSetter,
                                     ArrayBuffer userDetails,
                                     ISuggestionsDisabler suggestionsDisabler,
                                     IEmojiSearcher emojiSearcher) {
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

    /**
     * Maps each DetailedSuggestion to a Suggestion in the same order. It copies stringText and the
     * personal-vocab, auto-replace, fallback and emoji flags, and adds the label from
     * getSuggestionTypeForBi. The cast requires every element to be a DetailedSuggestion, and the
     * result is a new mutable ArrayList.
     */
    private ArrayList convertSuggestions(IndexedSeq suggestions) {
        Seq mappedSuggestions = (Seq) suggestions.map(new AbstractFunction1() {
            @Override
            public Object apply(Object element) {
                DetailedSuggestion detailedSuggestion = (DetailedSuggestion) element;
                return new Suggestion(detailedSuggestion.stringText(),
                                      ginger$wordPrediction$SuggestionGeneratorFacade$$getSuggestionTypeForBi(detailedSuggestion),
                                      detailedSuggestion.fromPersonalVocab(),
                                      detailedSuggestion.autoReplace(),
                                      detailedSuggestion.isUserTextFallback(),
                                      detailedSuggestion.isEmoji());
            }
        }, IndexedSeq$.MODULE$.canBuildFrom());
        return new ArrayList(JavaConversions$.MODULE$.seqAsJavaList(mappedSuggestions));
    }

    /**
     * The first matching rule wins, in the order fallback, quick fix, then a space in text(). For
     * example, a quick-fix suggestion with text "of the" is labelled "QuickFix", not
     * "AutoSpacing", and a plain "hello" is "Standard".
     */
    public String ginger$wordPrediction$SuggestionGeneratorFacade$$getSuggestionTypeForBi(DetailedSuggestion detailedSuggestion) {
        if (detailedSuggestion.isUserTextFallback()) {
            return "UserFallback";
        }

        if (detailedSuggestion.quickFix()) {
            return "QuickFix";
        }

        if (StringUtils.contains(detailedSuggestion.text(), " ")) {
            return "AutoSpacing";
        }

        return "Standard";
    }

    @Override
    public IPredictionResult predict(final String sentence, int cursorLocation, PredictionContext context) {
        try {
            // Refreshing runs on every call before generation, and an exception from the refresh
            // is caught and rewrapped like any generation failure.
            contactList.refresh();

            final DetailedPredictionResult detailedPredictionResult =
                    suggestionGenerator.getDetailedPredictionResult(sentence, cursorLocation, context);

            final ArrayList suggestions = convertSuggestions(detailedPredictionResult.suggestions());
            final PredictionMode mode = detailedPredictionResult.predictionMode();
            final String lastToken = detailedPredictionResult.lastToken();
            final boolean shouldAddSpaceAfterText = detailedPredictionResult.shouldAddSpaceAfterText();
            final boolean shouldRemoveSpaceBeforeLastToken = detailedPredictionResult.shouldRemoveSpaceBeforeLastToken();
            // Only the suggestions are converted; mode, last token and both spacing flags are
            // copied unchanged from the detailed result.
            return new PredictionResult(suggestions, mode, lastToken, shouldAddSpaceAfterText,
                    shouldRemoveSpaceBeforeLastToken, false);
        } catch (Exception exception) {
            // Any Exception is rethrown with the original as its cause. The message interleaves
            // these parts with the arguments: sentence "hi" and lang "en" give "Sentence=[hi],
            // lang={en}, clientSettings=[<settings>] caused an exception in WP.predict".
            final WrappedArray format = Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"Sentence=[", "], lang={", "}, clientSettings=[",
                    "] caused an exception in WP.predict"});
            final String formattedMessage = new StringContext(format).s(
                    Predef$.MODULE$.genericWrapArray((Object) new Object[]{sentence, lang, clientSettingsProvider.getSettings()}));

            throw new WordPredictionException(formattedMessage, exception);
        }
    }

    @Override
    public void clearPersonalVocab() {
        // The vocabulary is cleared first, then the user details are reapplied, and the suggestion
        // cache is emptied last, so no cached suggestion sequence outlives the reset.
        personalVocabulary.clear();
        userDetailsSetter.set(userDetails);
        cache.clear();
    }

    @Override
    public String getPersonalVocabJson() {
        return suggestionGenerator.getPersonalVocabJson();
    }

    @Override
    public void userChoseSuggestion(ISuggestion suggestion) {
        chosenSuggestionHandler.userChoseSuggestion(suggestion);
    }

    @Override
    public void disableSuggestion(ISuggestion suggestion) {
        suggestionsDisabler.disableSuggestion(suggestion);
    }

    @Override
    public void userAcceptedGingerCorrections(String[] correctedWords) {
        try {
            acceptedGingerCorrectionsHandler.userAcceptedGingerCorrections(correctedWords);
        } catch (Exception exception) {
            // Same wrapping as in predict, but the message carries only the corrected words and
            // the language, not the client settings.
            final WrappedArray format = Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"correctedWords=[", "], lang={",
                    "} caused an exception in WP.userAcceptedGingerCorrections"});
            final String formattedMessage = new StringContext(format).s(
                    Predef$.MODULE$.genericWrapArray((Object) new Object[]{correctedWords, lang}));

            throw new WordPredictionException(formattedMessage, exception);
        }
    }

    @Override
    public void setClientSettings(ClientSettings clientSettings) {
        clientSettingsProvider.setClientSettings(clientSettings);
    }

    @Override
    public void release() {
        // Only the trie is released; the vocabulary, cache and other collaborators keep their
        // state.
        trie.release();
    }

    @Override
    public PersonalVocabInfo getPersonalVocabInfo() {
        // The total counts every entry, while the other three counts come from the vocabulary's
        // own queries; they are passed as total, effective, under-threshold, expired.
        final int total = personalVocabulary.getEntries().size();
        final int effectiveCount = personalVocabulary.getAmountOfEffectiveEntries();
        final int minimumFrequencyCount = personalVocabulary.getAmountOfEntriesWithFrequencyUnderThreshold();
        final int expiredCount = personalVocabulary.getAmountOfExpiredEntries();

        return new PersonalVocabInfo(total, effectiveCount, minimumFrequencyCount, expiredCount);
    }

    @Override
    public IEmojiSearchResult searchEmojis(String query, int limit) {
        final Seq entries = emojiSearcher.search(query, limit);

        // Keeps the searcher's order and count and takes only each entry's emoji string, so three
        // matching entries give a list of their three emoji strings.
        final Seq emojis = (Seq) entries.map(new AbstractFunction1() {
            @Override
            public Object apply(Object element) {
                return ((IEmojiDbEntry) element).emoji();
            }
        }, Seq$.MODULE$.canBuildFrom());

        return new EmojiSearchResult(JavaConversions$.MODULE$.seqAsJavaList(emojis));
    }

    @Override
    public boolean supportsEmojiSearch() {
        return emojiSearcher != null;
    }

    @Override
    public ArrayList getSwipeSuggestions(String sentence, KeyboardSwipeInfo keyboardSwipeInfo, int cursorLocation,
                                         PredictionContext context) {
        try {
            contactList.refresh();

            // Keyboard swipe data is converted to SwipeInfo before generation. Only the converted
            // suggestions are returned, so the mode and spacing flags of the detailed result are
            // dropped.
            final SwipeInfo swipeInfo = SwipeInfo$.MODULE$.fromKeyboard(keyboardSwipeInfo);

            final DetailedPredictionResult detailedPredictionResult =
                    suggestionGenerator.getSwipeDetailedPredictionResult(sentence, swipeInfo, cursorLocation, context);

            final ArrayList suggestions = convertSuggestions(detailedPredictionResult.suggestions());

            return suggestions;
        } catch (Exception exception) {
            // Same wrapping as in predict, with the raw keyboardSwipeInfo added to the message
            // between the sentence and the language.
            final WrappedArray format = Predef$.MODULE$.wrapRefArray((Object[]) new String[]{"Sentence=[", "], swipeInfo=[", "], lang={",
                    "}, clientSettings=[", "] caused an exception in WP.getSwipeSuggestions"});
            final String formattedMessage = new StringContext(format).s(
                    Predef$.MODULE$.genericWrapArray((Object) new Object[]{sentence, keyboardSwipeInfo, lang, clientSettingsProvider.getSettings()}));

            throw new WordPredictionException(formattedMessage, exception);
        }
    }
}
