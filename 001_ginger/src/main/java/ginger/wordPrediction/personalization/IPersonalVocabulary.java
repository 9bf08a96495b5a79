/*
 * Contract for a personal word store: lookups by exact word or prefix, removal and clearing, entry
 * access by index, counts of effective, expired and under-threshold entries, and updates from
 * email lists, chosen suggestions and accepted corrections.
 */
package ginger.wordPrediction.personalization;

import scala.collection.IndexedSeq;
import scala.collection.mutable.ArrayBuffer;

public interface IPersonalVocabulary {
    void remove(String word);

    boolean isInVocabularyAsPrefix(CharSequence prefix);

    boolean isInVocabulary(CharSequence word);

    boolean isNotInVocabularyIgnoreFrequencyThreshold(String word);

    boolean isNotInVocabulary(CharSequence word);

    /**
     * updateVocabulary$default$2 and updateVocabulary$default$3 return the default addNew and
     * removeOld flags.
     */
    void updateVocabulary(IndexedSeq emails, boolean addNew, boolean removeOld);

    boolean updateVocabulary$default$2();

    boolean updateVocabulary$default$3();

    void updateCurrentTime();

    boolean isEffectiveEntry(PersonalVocabularyEntry entry);

    boolean isExpired(PersonalVocabularyEntry entry);

    void clear();

    int getAmountOfEntriesWithFrequencyUnderThreshold();

    int getAmountOfEffectiveEntries();

    int getAmountOfExpiredEntries();

    IndexedSeq getEmails();

    ArrayBuffer getEntries();

    int find(CharSequence word);

    int getPrefixIndex(CharSequence prefix);

    PersonalVocabularyEntry getEntry(int index);

    void userChoseSuggestion(String suggestion, boolean saveEmail);

    void userAcceptedGingerCorrections(String[] correction);
}
