/*
 * Finds personal-vocabulary words that a swipe could have traced, for each allowed first/last
 * letter pair. For one pair it jumps to the vocabulary's prefix index for the first letter and
 * walks entries forward lazily. It stops at the first entry whose first character differs, keeps
 * effective entries whose last letter matches, and runs each survivor through the swipe candidate
 * filter with its normalized form and the personal-vocabulary flag set. Each pair is searched with
 * its first letter as given and again with that letter uppercased. guessWords concatenates the
 * per-pair results and forces them into an IndexedSeq.
 */
package ginger.wordPrediction.swipe;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.Option$;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.Iterable;
import scala.collection.Iterable$;
import scala.collection.IterableView$;
import scala.collection.immutable.Set;
import scala.collection.SeqView;
import scala.collection.SeqView$;
import scala.collection.TraversableOnce;
import scala.collection.TraversableViewLike;
import scala.runtime.RichChar$;
import scala.runtime.RichInt$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public class PersonalVocabularySwipeWordsRecognizer implements IPersonalVocabularySwipeWordsRecognizer {
    public final IPersonalVocabulary personalVocabulary;
    public final ISwipeCandidateFilter swipeCandidateFilter;
    public final ISwipeCandidateNormalizer swipeCandidateNormalizer;

    public PersonalVocabularySwipeWordsRecognizer(IPersonalVocabulary personalVocabulary,
                                                  ISwipeCandidateFilter swipeCandidateFilter,
                                                  ISwipeCandidateNormalizer swipeCandidateNormalizer) {
        this.personalVocabulary = personalVocabulary;
        this.swipeCandidateFilter = swipeCandidateFilter;
        this.swipeCandidateNormalizer = swipeCandidateNormalizer;
    }

    /**
     * Returns a lazy view, so the vocabulary is only read when the caller traverses the result.
     * The walk relies on all entries starting with the letter following the prefix index as one
     * contiguous run.
     */
    private Iterable getPersonalVocabularyWordsForSpecificCaseFirstLetter(final char originalFirstLetter, final char originalLastLetter, final AnchorSet anchors, final ISwipeInfo swipeInfo) {
        int prefixIndex = personalVocabulary.getPrefixIndex(BoxesRunTime.boxToCharacter(originalFirstLetter).toString());
        // A prefix index of -1 means no entry starts with this letter, so an empty buffer is
        // returned without touching the entries.
        if (prefixIndex == -1) {
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }

        // Maps the indices from prefixIndex up to the end of the entries onto entries through a
        // view, so an entry is fetched only when the scan reaches it.
        TraversableViewLike entriesInPrefixRange = (TraversableViewLike) RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(prefixIndex), personalVocabulary.getEntries().length()).view().map(new AbstractFunction1() {
            public final PersonalVocabularyEntry apply(int i) {
                return personalVocabulary.getEntry(i);
            }

            @Override
            public final Object apply(Object o) {
                return apply(BoxesRunTime.unboxToInt(o));
            }
        }, SeqView$.MODULE$.canBuildFrom());

        // The comparison is case-sensitive, which is why the pair method calls this once per
        // letter case.
        AbstractFunction1 filterByOriginalFirstLetter = new AbstractFunction1() {
            public final boolean apply(PersonalVocabularyEntry entry) {
                return entry.word().charAt(0) == originalFirstLetter;
            }

            @Override
            public final Object apply(Object o) {
                return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) o));
            }
        };

        // The entry's last character is lowercased before comparing, so an entry ending in 'S'
        // matches a last letter of 's'.
        AbstractFunction1 filterIfEffectiveEntryWithLastLetter = new AbstractFunction1() {
            public final boolean apply(PersonalVocabularyEntry entry) {
                return personalVocabulary.isEffectiveEntry(entry) &&
                        RichChar$.MODULE$.toLower$extension(Predef$.MODULE$.charWrapper(entry.word().charAt(entry.word().length() - 1))) == originalLastLetter;
            }

            @Override
            public final Object apply(Object o) {
                return BoxesRunTime.boxToBoolean(apply((PersonalVocabularyEntry) o));
            }
        };

        // takeWhile runs before filter so the scan ends at the first entry with another first
        // letter. Filtering first would skip those entries and keep scanning past the letter's
        // run.
        return (Iterable) ((SeqView) entriesInPrefixRange
            .takeWhile(filterByOriginalFirstLetter)
            .filter(filterIfEffectiveEntryWithLastLetter))
            .flatMap(new AbstractFunction1() {
                // The filter returns an Option; converting it to an Iterable lets flatMap drop
                // words the filter rejects and unwrap the ones it keeps.
                public final Iterable apply(PersonalVocabularyEntry entry) {
                        return Option$.MODULE$.option2Iterable(swipeCandidateFilter.getSwipeWordIfLegal(
                                entry.word(),
                                swipeCandidateNormalizer.personalVocabularyNormalize(entry.word()),
                                anchors,
                                swipeInfo, true));
                }

                @Override
                public final Object apply(Object o) {
                    return apply((PersonalVocabularyEntry) o);
                }
            }, SeqView$.MODULE$.canBuildFrom());
    }

    /**
     * For the pair ('j', 'n') this searches words starting with 'j' and then words starting with
     * 'J', both ending in 'n', and appends the second result to the first.
     */
    public Iterable getPersonalVocabularyWordsForPair(FirstLastLetterPair firstLastLetterPair,AnchorSet anchors, ISwipeInfo swipeInfo) {
        return (Iterable) getPersonalVocabularyWordsForSpecificCaseFirstLetter(firstLastLetterPair.firstLetter(), firstLastLetterPair.lastLetter(),anchors, swipeInfo).
                $plus$plus(getPersonalVocabularyWordsForSpecificCaseFirstLetter(RichChar$.MODULE$.toUpper$extension(Predef$.MODULE$.charWrapper(firstLastLetterPair.firstLetter())), firstLastLetterPair.lastLetter(),anchors, swipeInfo),Iterable$.MODULE$.canBuildFrom());
    }


    /**
     * Each pair's lazy result is flattened through a view, and toIndexedSeq forces it, so all
     * vocabulary scanning and filter calls happen here.
     */
    @Override
    public IndexedSeq guessWords(final ISwipeInfo swipeInfo, final AnchorSet anchors, Set firstLastLetterPairAlternatives) {
        return ((TraversableOnce) firstLastLetterPairAlternatives.view().flatMap(new AbstractFunction1() {

            public final Iterable apply(FirstLastLetterPair firstLastLetterPair) {
                return getPersonalVocabularyWordsForPair(firstLastLetterPair,anchors, swipeInfo);
            }

            @Override
            public final Object apply(Object o) {
                return apply((FirstLastLetterPair) o);
            }
        }, IterableView$.MODULE$.canBuildFrom())).toIndexedSeq();
    }
}
