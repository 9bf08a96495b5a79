/*
 * Immutable snapshot of personal vocabulary counts: all entries, effective entries, entries with
 * frequency under a threshold, and expired entries.
 */
package ginger.wordPrediction.interfaces;

public class PersonalVocabInfo {
    private final int amountOfEffectiveEntries;
    private final int amountOfEntries;
    private final int amountOfEntriesWithFrequencyUnderThreshold;
    private final int amountOfExpiredEntries;

    /**
     * The constructor takes total entries first and effective entries second, which differs from
     * the field declaration order, so callers must pass arguments in this parameter order.
     */
    public PersonalVocabInfo(int amountOfEntries, int amountOfEffectiveEntries, int amountOfEntriesWithFrequencyUnderThreshold, int amountOfExpiredEntries) {
        this.amountOfEntries = amountOfEntries;
        this.amountOfEffectiveEntries = amountOfEffectiveEntries;
        this.amountOfEntriesWithFrequencyUnderThreshold = amountOfEntriesWithFrequencyUnderThreshold;
        this.amountOfExpiredEntries = amountOfExpiredEntries;
    }

    public int amountOfEffectiveEntries() {
        return amountOfEffectiveEntries;
    }

    public int amountOfEntries() {
        return amountOfEntries;
    }

    public int amountOfEntriesWithFrequencyUnderThreshold() {
        return amountOfEntriesWithFrequencyUnderThreshold;
    }

    public int amountOfExpiredEntries() {
        return amountOfExpiredEntries;
    }
}
