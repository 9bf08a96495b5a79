/*
 * Runs a single English prediction from the command line as a demonstration. It builds a one-name
 * contact list, seeds a personal vocabulary with two entries and serializes it to JSON. That JSON
 * goes to SuggestionGeneratorFactory.create along with the data folder under the working
 * directory. It then times one getDetailedPredictionResult call on args[0] and prints the
 * suggestions and the duration.
 */
package ginger.wordPrediction;

import ginger.support.ClockHolder;
import ginger.wordPrediction.interfaces.ClientSettings;
import ginger.wordPrediction.personalization.ContactList;
import ginger.wordPrediction.personalization.PersonalVocabulary;
import ginger.wordPrediction.personalization.PersonalVocabularyEntry;
import ginger.wordPrediction.personalization.PersonalVocabularyEntry$;
import ginger.wordPrediction.personalization.PersonalVocabularyJsonSerializer;

import java.util.Date;

import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.immutable.List;
import scala.collection.mutable.ListBuffer;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.d.fe;
import scala.runtime.BoxesRunTime;

public final class WordPredictionApp {


    /**
     * Set by the private constructor, which the static initializer calls once when the class
     * loads.
     */
    public static WordPredictionApp INSTANCE = null;

    static {
        new WordPredictionApp();
    }

    private WordPredictionApp(){
        INSTANCE = this;
    }

    public void main(String[] args){

        // Built from the user.dir property followed by "\\data\\" and "en", so the data must sit
        // in data\en under the working directory, written with backslash separators.
        String dataPathEn = (new fe()).d(System.getProperty("user.dir")).d("\\data\\").d("en").toString();

        SuggestionGeneratorFactory suggestionGeneratorFactory =  new SuggestionGeneratorFactory(SuggestionGeneratorFactory$.MODULE$.$lessinit$greater$default$1());

        ArrayBuffer nameList = new ArrayBuffer();
        nameList.$plus$eq("Robin");
        ContactList contactList = new ContactList(nameList);

        ArrayBuffer userDetails = new ArrayBuffer();
        // The second argument is the current clock value plus 30 days in milliseconds:
        // 30L*24*60*60*1000 = 2,592,000,000. That needs the long literal, because it exceeds the
        // int maximum of 2,147,483,647.
        PersonalVocabulary personalVocabulary = new PersonalVocabulary(userDetails, ClockHolder.instance.getClock().apply$mcJ$sp() + 30L * 24 * 60 * 60 * 1000, 100, 2, contactList);
        ListBuffer toAddPersonalVocabularyEntryList = new ListBuffer();
        toAddPersonalVocabularyEntryList.$plus$eq(new PersonalVocabularyEntry("Robin", 4, new Date().getTime(), false, PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$5(), PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$6()));
        toAddPersonalVocabularyEntryList.$plus$eq(new PersonalVocabularyEntry("lilac", 1, new Date().getTime(), false, PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$5(), PersonalVocabularyEntry$.MODULE$.$lessinit$greater$default$6()));
        personalVocabulary.setup(toAddPersonalVocabularyEntryList.toIndexedSeq());
        String personalVocabularyJsonString = new ginger.wordPrediction.personalization.PersonalVocabularyJsonSerializer().toJson(personalVocabulary, 1);

        ClientSettings clientSettings = new ClientSettings(true, true, true);
        IDetailedPredictionResultGenerator detailedPredictionResultGeneratorEn = suggestionGeneratorFactory.create(dataPathEn, 3, "en", personalVocabularyJsonString, suggestionGeneratorFactory.create$default$5(), contactList, clientSettings, suggestionGeneratorFactory.create$default$8());
        // The timed span covers only the prediction request; creating the generator above is not
        // included.
        long startTime = System.currentTimeMillis();
        String inputString = "";
        if (args.length > 0) { inputString = args[0]; }
        // The suggestions sequence is wrapped as the only element of a List, so mkString prints it
        // as a single item.
        List suggestions = scala.collection.immutable.List$.MODULE$.apply(Predef$.MODULE$.wrapRefArray((Object[]) new IndexedSeq[]{detailedPredictionResultGeneratorEn.getDetailedPredictionResult(inputString).suggestions()}));
        long endTime = System.currentTimeMillis();
        Predef$.MODULE$.println(suggestions.mkString(" ; "));
        Predef$.MODULE$.println((new fe()).d("Duration: ").d(BoxesRunTime.boxToLong(endTime - startTime).toString()).d(" milliseconds").toString());

    }


}
