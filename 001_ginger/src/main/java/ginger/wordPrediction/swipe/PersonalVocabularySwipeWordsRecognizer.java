package ginger.wordPrediction.swipe;

import ginger.text.BufferDefaults;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.personalization.PersonalVocabularyEntry;

import scala.bx;
import scala.cc;
import scala.collection.ap;
import scala.collection.ba;
import scala.collection.bb;
import scala.collection.bj;
import scala.collection.c.bz;
import scala.collection.ev;
import scala.collection.ew;
import scala.collection.ig;
import scala.collection.iu;
import scala.e.ab;
import scala.e.ad;
import scala.e.g;
import scala.e.u;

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
     * Collects personal vocabulary words whose first letter is exactly originalFirstLetter and
     * whose last letter matches originalLastLetter after the case mapping in the filter, keeping
     * only those the swipe filter accepts as legal.
     */
    private ba getPersonalVocabularyWordsForSpecificCaseFirstLetter(final char originalFirstLetter, final char originalLastLetter, final AnchorSet anchors, final ISwipeInfo swipeInfo) {
        int prefixIndex = personalVocabulary.getPrefixIndex(u.a(originalFirstLetter).toString());
        // A prefix index of -1 means no stored word starts with this letter, so an empty buffer is
        // returned before any range is built.
        if (prefixIndex == -1) {
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }

        // Entries are walked from the prefix index to the end of the vocabulary, so this relies on
        // entries being ordered with words sharing a first letter kept together.
        iu entriesInPrefixRange = (iu) ad.a.c(cc.a.a(prefixIndex), personalVocabulary.getEntries().length()).j_().map(new g() {
            public final PersonalVocabularyEntry apply(int i) {
                return personalVocabulary.getEntry(i);
            }

            @Override
            public final Object apply(Object o) {
                return apply(u.e(o));
            }
        }, ew.a.a());

        // Used as the condition that keeps the walk going: the first entry with a different first
        // letter ends the range.
        g filterByOriginalFirstLetter = new g() {
            public final boolean apply(PersonalVocabularyEntry entry) {
                return entry.word().charAt(0) == originalFirstLetter;
            }

            @Override
            public final Object apply(Object o) {
                return u.a(apply((PersonalVocabularyEntry) o));
            }
        };

        // The entry's last letter is case-mapped before comparing, so the last letter of the pair
        // must already be in that mapped case to match.
        g filterIfEffectiveEntryWithLastLetter = new g() {
            public final boolean apply(PersonalVocabularyEntry entry) {
                return personalVocabulary.isEffectiveEntry(entry) &&
                        ab.a.e(cc.a.a(entry.word().charAt(entry.word().length() - 1))) == originalLastLetter;
            }

            @Override
            public final Object apply(Object o) {
                return u.a(apply((PersonalVocabularyEntry) o));
            }
        };

        // Filtering stops at the first entry that fails the first-letter test and then drops
        // entries that fail the effectiveness or last-letter test; each survivor yields zero or
        // one swipe word, marked as coming from the personal vocabulary.
        return (ba) ((ev) entriesInPrefixRange
            .g(filterByOriginalFirstLetter)
            .e(filterIfEffectiveEntryWithLastLetter))
            .flatMap(new g() {
                public final ba apply(PersonalVocabularyEntry entry) {
                        return bx.a.a(swipeCandidateFilter.getSwipeWordIfLegal(
                                entry.word(),
                                swipeCandidateNormalizer.personalVocabularyNormalize(entry.word()),
                                anchors,
                                swipeInfo, true));
                }

                @Override
                public final Object apply(Object o) {
                    return apply((PersonalVocabularyEntry) o);
                }
            }, ew.a.a());
    }

    /**
     * Searches twice, once with the pair's first letter as given and once with its case-mapped
     * form, and concatenates the results; if the mapping leaves the letter unchanged, the same
     * words appear twice.
     */
    public ba getPersonalVocabularyWordsForPair(FirstLastLetterPair firstLastLetterPair,AnchorSet anchors, ISwipeInfo swipeInfo) {
        return (ba) getPersonalVocabularyWordsForSpecificCaseFirstLetter(firstLastLetterPair.firstLetter(), firstLastLetterPair.lastLetter(),anchors, swipeInfo).
                $plus$plus(getPersonalVocabularyWordsForSpecificCaseFirstLetter(ab.a.f(cc.a.a(firstLastLetterPair.firstLetter())), firstLastLetterPair.lastLetter(),anchors, swipeInfo),bb.a.c());
    }


    @Override
    public ap guessWords(final ISwipeInfo swipeInfo, final AnchorSet anchors, bz firstLastLetterPairAlternatives) {
        // The view makes the flatMap lazy, and toIndexedSeq forces it so every pair is searched
        // before the method returns.
        return ((ig) firstLastLetterPairAlternatives.view().flatMap(new g() {

            public final ba apply(FirstLastLetterPair firstLastLetterPair) {
                return getPersonalVocabularyWordsForPair(firstLastLetterPair,anchors, swipeInfo);
            }

            @Override
            public final Object apply(Object o) {
                return apply((FirstLastLetterPair) o);
            }
        }, bj.a.a())).toIndexedSeq();
    }
}
