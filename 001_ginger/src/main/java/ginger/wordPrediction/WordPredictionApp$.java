/*
 * Console driver for word prediction. main builds an English suggestion generator from files under
 * the working directory's data folder, with a one-contact list and a personal vocabulary
 * serialized to JSON. It then either predicts for one sentence given as the first argument or
 * reads sentences from the console until "!q". Each prediction is printed with its wall-clock
 * duration, and MODULE$ holds the single instance that WordPredictionApp.main delegates to.
 */
package ginger.wordPrediction;

import ginger.text.ClockHolder;
import ginger.wordPrediction.interfaces.ClientSettings;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.interfaces.WpNativeLibraryManager;
import ginger.wordPrediction.personalization.ContactList;
import ginger.wordPrediction.personalization.PersonalVocabulary;
import ginger.wordPrediction.personalization.PersonalVocabularyEntry;
import ginger.wordPrediction.personalization.PersonalVocabularyEntry$;
import ginger.wordPrediction.personalization.PersonalVocabularyJsonSerializer;

import java.util.Date;

import scala.Predef$;
import scala.collection.mutable.ListBuffer;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.StringBuilder;
import scala.runtime.BoxesRunTime;

public final class WordPredictionApp$ {
    /**
     * Assigned in the private constructor, which the static initializer runs once when the class
     * loads.
     */
    public static WordPredictionApp$ MODULE$;

    static {
        new WordPredictionApp$();
    }

    private WordPredictionApp$() {
        MODULE$ = this;
    }

    /**
     * Every prediction from this console app uses a text field context.
     */
    private final PredictionContext PredictionContext = new PredictionContext(FieldType.Text);

    public final PredictionContext PredictionContext() {
        return PredictionContext;
    }

    // Main function
    public void main(String[] args) {
        // The native vocabulary search library doesn't ship; the Java search is used, as the app does.
        WpNativeLibraryManager.disableNativeLib();
        // Get data path
        String dataPath = new StringBuilder()
                .append(System.getProperty("user.dir"))
                .append("/data/")
                .append("en")
                .toString();

        // Generator factory
        SuggestionGeneratorFactory factory = new SuggestionGeneratorFactory(SuggestionGeneratorFactory$.MODULE$.$lessinit$greater$default$1());

        // Create contacts
        ArrayBuffer contactNames = new ArrayBuffer();
        contactNames.$plus$eq("Alex");
        // The same contact list goes to the personal vocabulary and to the generator factory.
        ContactList contacts = new ContactList(contactNames);

        // Create Personal Vocabulary
        PersonalVocabulary personalVocabulary = new PersonalVocabulary(new ArrayBuffer(), 2592000000L + ClockHolder.INSTANCE.getClock().apply$mcJ$sp(), 100, 2, contacts);
        // Create vocabulary to setup
        ListBuffer personalVocabularyEntries = new ListBuffer();
        // One sample entry stamped with the current system time; its last two fields use the
        // entry's defaults.
        personalVocabularyEntries.$plus$eq(new PersonalVocabularyEntry("sample.user@mail.example", 4, new Date().getTime(), false, PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$5(), PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$6()));
        // Setup vocabulary
        personalVocabulary.setup(personalVocabularyEntries.toIndexedSeq());
        // Serialize personal vocabulary
        PersonalVocabularyJsonSerializer deserializer = new PersonalVocabularyJsonSerializer();
        // The factory takes this JSON string rather than the object, so the entries set up above
        // reach the generator only through it.
        String personalVocabJson = deserializer.toJson(personalVocabulary, 1);

        // Set client settings
        ClientSettings settings = new ClientSettings(true, true, true, true);

        // Create generator
        IDetailedPredictionResultGenerator generator = factory.create(dataPath, "en", personalVocabJson, factory.create$default$4(), contacts, settings, factory.create$default$7());

        // Main loop
        runStdinLoop(generator, args.length > 0 ? args[0] : "");
    }

    public void runSingleSentence(IDetailedPredictionResultGenerator generator, String text) {
        long start = System.currentTimeMillis();
        // Asks for 4 with the shared text field context; the timing covers only this call, not the
        // printing.
        DetailedPredictionResult result = generator.getDetailedPredictionResult(text, 4, PredictionContext());
        long end = System.currentTimeMillis();
        Predef$.MODULE$.println(result);
        Predef$.MODULE$.println(new StringBuilder()
                .append("Duration: ")
                .append(BoxesRunTime.boxToLong(end - start).toString())
                .append(" milliseconds")
                .toString());
    }

    public void runStdinLoop(IDetailedPredictionResultGenerator generator, String optionalFirstSentence) {
        // Run Debug first if it's not the class name, otherwise go into loop
        String className = this.getClass().getName();
        // When launched with the class name as the first argument, that argument plus "$" equals
        // this singleton's class name. For example, "ginger.wordPrediction.WordPredictionApp"
        // becomes "ginger.wordPrediction.WordPredictionApp$", so the interactive loop runs instead
        // of a single sentence.
        boolean isDebug = optionalFirstSentence != null && !optionalFirstSentence.isEmpty() && !new StringBuilder()
                .append(optionalFirstSentence)
                .append("$")
                .toString()
                .equals(className);
        if (isDebug) {
            runSingleSentence(generator, optionalFirstSentence);
            return;
        }

        while (true) {
            Predef$.MODULE$.println("enter a sentence or press !q to quit:");
            String text = System.console().readLine();
            String quitStr = new String("!q");
            // Compared by content with equals, so a typed "!q" ends the loop even though quitStr
            // is a fresh String object.
            if (text != null && text.equals(quitStr)) {
                break;
            }
            runSingleSentence(generator, text);
        }
    }
}
