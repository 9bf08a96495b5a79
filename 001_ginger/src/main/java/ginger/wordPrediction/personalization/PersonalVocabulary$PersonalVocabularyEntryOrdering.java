/*
 * Ranks two entry indices of a PersonalVocabulary by looking both entries up through the shared
 * vocabulary and comparing expiry, then real frequency, then last seen time. The Object overload
 * unwraps its arguments and delegates to the int overload. The remaining comparison helpers
 * forward to av.
 */
package ginger.wordPrediction.personalization;

import scala.Function1;
import scala.math.Ordering;
import scala.c.av;
import scala.math.Ordering.Int$;
import scala.runtime.BoxesRunTime;

/**
 * Orders entry indices from least to most worth keeping: expired entries first,
 * then by real frequency, then by last seen time.
 */
public class PersonalVocabulary$PersonalVocabularyEntryOrdering implements aa {
    /**
     * Both entry lookup and the expiry test go through this vocabulary, so compared indices must
     * belong to it.
     */
    public final PersonalVocabulary vocabulary;

    public PersonalVocabulary$PersonalVocabularyEntryOrdering(PersonalVocabulary vocabulary) {
        this.vocabulary = vocabulary;
        ax.a(this);
        av.b(this);
    }

    public int compare(int local1, int local2) {
        PersonalVocabularyEntry entry1 = vocabulary.getEntry(local1);
        PersonalVocabularyEntry entry2 = vocabulary.getEntry(local2);
        boolean isExpired1 = vocabulary.isExpired(entry1);
        boolean isExpired2 = vocabulary.isExpired(entry2);
        if (isExpired1 != isExpired2) {
            return isExpired1 ? -1 : 1;
        } else if (entry1.realFrequency() != entry2.realFrequency()) {
            // For example, two unexpired entries with frequencies 5 and 3 return 1, ranking the
            // first higher.
            return entry1.realFrequency() > entry2.realFrequency() ? 1 : -1;
        } else if (entry1.lastSeen() != entry2.lastSeen()) {
            // A larger lastSeen value ranks higher; full ties return 0.
            return entry1.lastSeen() > entry2.lastSeen() ? 1 : -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object x, Object y) {
        return compare(u.e(x), u.e(y));
    }

    public PersonalVocabulary vocabulary() {
        return vocabulary;
    }

    /**
     * These helpers pass this instance to av as the ordering.
     */
    @Override
    public boolean gt(Object x, Object y) {
        return av.c(this, x, y);
    }

    @Override
    public boolean lt(Object x, Object y) {
        return av.b(this, x, y);
    }

    @Override
    public boolean lteq(Object x, Object y) {
        return av.a(this, x, y);
    }

    @Override
    public aa on(aj f) {
        return av.a(this, f);
    }

    @Override
    public aa reverse() {
        return av.a(this);
    }

}
