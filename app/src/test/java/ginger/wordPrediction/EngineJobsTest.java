/*
 * Drives the word-prediction engine end to end on the shipped English assets. Every test builds a
 * fresh facade the way the service does, so no learnt words or settings carry over between tests.
 * Most checks call predict for four suggestions and compare only their texts. The personal
 * vocabulary is passed in as JSON and read back as JSON, and that is the only state a test carries
 * from one facade to another.
 */
package ginger.wordPrediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ginger.wordPrediction.interfaces.ClientSettings;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.IPredictionResult;
import ginger.wordPrediction.interfaces.ISuggestion;
import ginger.wordPrediction.interfaces.ISuggestionGeneratorFacade;
import ginger.wordPrediction.interfaces.KeyboardSwipeInfo;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.PredictionMode;
import ginger.wordPrediction.interfaces.StandardBufferAllocator;
import ginger.wordPrediction.interfaces.WPContact;
import ginger.wordPrediction.interfaces.WpNativeLibraryManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The engine through the facade WordPredictionApplication builds, on the shipped English data: the console,
 * completions and corrections, next-word predictions, swipe decoding, emoji suggestion and search, the
 * personal vocabulary, the last sentence and e-mail fields.
 */
public class EngineJobsTest {
    /** The app's default language files (assets en-US); data/en is the console's link to them. */
    static final String DATA = new File("../001_ginger/src/main/assets/en-US").getAbsolutePath();
    /**
     * Only these emojis are passed to the engine, so the emoji tests can expect only these.
     */
    static final HashSet<String> EMOJIS = new HashSet<>(Arrays.asList("🍕", "☕", "🍺", "🐱", "🐶", "🎂", "😀", "❤"));

    /** As WPSerivceLogicV2 builds it: native search off, initialize, then createSuggestionGenerator. */
    static ISuggestionGeneratorFacade facade(ClientSettings settings, String personalVocabJson) {
        // Turned off before the application is built, so every facade takes the Java path.
        WpNativeLibraryManager.disableNativeLib();
        WordPredictionApplication application = new WordPredictionApplication();
        // One contact and an empty second list are given to initialize before any generator is
        // created.
        application.initialize(settings, Arrays.asList(new WPContact("Alex Smith", null)), new ArrayList());
        return application.createSuggestionGenerator(DATA, personalVocabJson, EMOJIS, new StandardBufferAllocator(), "en", true);
    }

    /**
     * The fourth flag is off here. With it on, the emoji test below gets an emoji suggestion, and
     * with these settings it does not.
     */
    static final ClientSettings SETTINGS = new ClientSettings(true, true, true, false);

    static ISuggestionGeneratorFacade facade() {
        // An empty string gives a facade whose personal vocabulary starts with nothing learnt.
        return facade(SETTINGS, "");
    }

    static List<String> texts(List suggestions) {
        List<String> texts = new ArrayList<>();
        // The facade returns raw lists, so each element is cast to ISuggestion to read its text.
        for (Object s : suggestions) texts.add(((ISuggestion) s).text());
        return texts;
    }

    static List<String> predict(ISuggestionGeneratorFacade f, String text) {
        return texts(f.predict(text, 4, PredictionContext.Default).suggestions());
    }

    @Test
    public void consolePrintsSuggestionsForItsArgument() {
        String dir = System.getProperty("user.dir");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The console resolves its data folder from user.dir, so the working directory is moved up
        // one level for the run. Both user.dir and System.out are restored in finally, so later
        // tests see the originals even if main throws.
        System.setProperty("user.dir", new File(dir).getParent());
        System.setOut(new PrintStream(printed, true));
        try {
            WordPredictionApp.main(new String[]{"helo"});
        } finally {
            System.setOut(out);
            System.setProperty("user.dir", dir);
        }
        // The console prints detailed suggestion objects. The misspelt argument must produce a
        // capitalised Hello among them.
        assertTrue(printed.toString(), printed.toString().contains("DetailedSuggestion(Hello,"));
    }

    @Test
    public void completesAndCorrectsTheWordBeingTyped() {
        ISuggestionGeneratorFacade f = facade();
        assertTrue(predict(f, "I said hel").containsAll(Arrays.asList("help", "hello")));
        assertEquals("hello", predict(f, "I said hwllo").get(0));
        assertEquals("café", predict(f, "a nice cafe").get(0));
        assertEquals("iPhone", predict(f, "my iphone").get(0));
        assertEquals("thank you", predict(f, "I said thankyou").get(0));
        // A short, common misspelling comes back first as a QuickFix that is marked to be replaced
        // automatically.
        ISuggestion quickFix = (ISuggestion) f.predict("in teh", 4, PredictionContext.Default).suggestions().get(0);
        assertEquals("the", quickFix.text());
        assertEquals("QuickFix", quickFix.suggestionTypeForBi());
        assertTrue(quickFix.autoReplace());
        // One suggestion asked for: the auto-complete decision has no second one to read.
        assertEquals("to", texts(f.predict("want too", 1, PredictionContext.Default).suggestions()).get(0));
        assertEquals("there", texts(f.predict("I think their", 1, PredictionContext.Default).suggestions()).get(0));
    }

    @Test
    public void predictsTheNextWordAfterASpace() {
        IPredictionResult result = facade().predict("how are ", 4, PredictionContext.Default);
        // A trailing space switches the result from completing the last word to predicting the
        // next one.
        assertEquals(PredictionMode.Prediction, result.predictionMode());
        assertEquals("you", texts(result.suggestions()).get(0));
        // No n-gram follows "pizza": the top unigrams fill in.
        assertTrue(predict(facade(), "pizza ").contains("the"));
    }

    @Test
    public void decodesASwipePath() {
        // The path has 13 keys, and the array of 13 doubles gives one value per key. The empty
        // text before the swipe means the word starts a sentence, and the test expects Hello to
        // come back capitalised.
        KeyboardSwipeInfo swipe = new KeyboardSwipeInfo("hgtrertyuiklo", new double[13], 0.5, 0.5, 0.5, 0.5);
        List<String> words = texts(facade().getSwipeSuggestions("", swipe, 4, PredictionContext.Default));
        assertEquals("Hello", words.get(0));
    }

    @Test
    public void suggestsAnEmojiForTheLastWord() {
        // Emoji suggestions are on only because the fourth setting is true.
        ISuggestionGeneratorFacade f = facade(new ClientSettings(true, true, true, true), "");
        List suggestions = f.predict("I love ", 4, PredictionContext.Default).suggestions();
        // The emoji is expected as the last suggestion, after the words.
        ISuggestion last = (ISuggestion) suggestions.get(suggestions.size() - 1);
        assertEquals("❤", last.text());
        assertTrue(last.isEmoji());
        assertFalse(texts(facade().predict("I love ", 4, PredictionContext.Default).suggestions()).contains("❤"));
    }

    @Test
    public void searchesEmojisByKeyword() {
        ISuggestionGeneratorFacade f = facade();
        assertTrue(f.supportsEmojiSearch());
        // The second argument caps the number of emojis returned.
        assertEquals("🍕", f.searchEmojis("pizza", 3).emojis().get(0));
        assertTrue(f.searchEmojis("pet", 3).emojis().containsAll(Arrays.asList("🐱", "🐶")));
        // A capitalised partial keyword finds its emoji, as the whole word "Pizza" does.
        assertEquals("🍕", f.searchEmojis("Piz", 3).emojis().get(0));
    }

    @Test
    public void learnsWordsAndCarriesThemThroughJson() {
        ISuggestionGeneratorFacade f = facade();
        // Each round types the unknown word and then ends the sentence after it. Three rounds are
        // what this test takes for the word to be learnt.
        for (int i = 0; i < 3; i++) {
            f.predict("We met zorblax", 4, PredictionContext.Default);
            f.predict("We met zorblax. ", 4, PredictionContext.Default);
        }
        ISuggestion learnt = (ISuggestion) f.predict("I met zorb", 4, PredictionContext.Default).suggestions().get(0);
        assertEquals("zorblax", learnt.text());
        assertTrue(learnt.fromPersonalVocab());
        // One entry counts as effective, meaning it is used in suggestions.
        assertEquals(1, f.getPersonalVocabInfo().amountOfEffectiveEntries());

        // A second facade built from the first one's JSON must know the word without learning it
        // again.
        ISuggestionGeneratorFacade reloaded = facade(SETTINGS, f.getPersonalVocabJson());
        assertTrue(predict(reloaded, "I met zorb").contains("zorblax"));
        // Disabling a suggestion in the reloaded facade does not touch the first one, which is
        // cleared separately below.
        reloaded.disableSuggestion(learnt);
        assertFalse(predict(reloaded, "I met zorb").contains("zorblax"));
        f.clearPersonalVocab();
        // After clearing, even the raw count of entries, not just the effective ones, is zero.
        assertEquals(0, f.getPersonalVocabInfo().amountOfEntries());
    }

    @Test
    public void predictsFromTheLastSentenceAndKeepsEmailsWhole() {
        // Only the words after the last full stop decide the prediction, so this gives the same
        // answer as "how are ".
        assertEquals("you", predict(facade(), "It rained. How are ").get(0));
        // neverExpires is true so that the stored address is kept regardless of age.
        String json = "{\"version\":1,\"entries\":[{\"word\":\"sample.user@mail.example\",\"frequency\":4,"
                + "\"lastSeen\":" + System.currentTimeMillis() + ",\"neverExpires\":true,\"numGingered\":0,\"numChosen\":0}]}";
        IPredictionResult email = facade(SETTINGS, json)
                .predict("sample.us", 4, new PredictionContext(FieldType.Email));
        // In an e-mail field the dot does not split the token, so the whole partial address is
        // what gets completed.
        assertEquals("sample.us", email.lastToken());
        assertEquals("sample.user@mail.example", texts(email.suggestions()).get(0));
        // A cleared personal vocabulary leaves no e-mail to offer in an empty e-mail field.
        ISuggestionGeneratorFacade cleared = facade(SETTINGS, json);
        cleared.clearPersonalVocab();
        assertTrue(texts(cleared.predict("", 4, new PredictionContext(FieldType.Email)).suggestions()).isEmpty());
    }
}
