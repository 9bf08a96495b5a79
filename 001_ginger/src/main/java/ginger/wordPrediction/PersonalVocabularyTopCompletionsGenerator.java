/*
 * Picks the best personal-vocabulary completions for a typed prefix. generate chooses the
 * candidate source by field type: text fields scan entries starting at the prefix index, and all
 * other fields filter the stored emails. Candidates are then ranked by realFrequency with topNBy,
 * converted to WordWithFrequency and cut to numOfResults. The personal vocabulary is the only
 * shared state, and the filter and lookup function objects read it through the public field.
 */
package ginger.wordPrediction;

import ginger.text.BufferDefaults;
import ginger.text.CollectionBridge;
import ginger.text.SortedSelector;
import ginger.wordPrediction.interfaces.FieldType;
import ginger.wordPrediction.interfaces.PredictionContext;
import ginger.wordPrediction.personalization.IPersonalVocabulary;

import scala.math.Ordering.Int$;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.mutable.IndexedSeqView$;
import scala.collection.Seq;
import scala.collection.SeqView$;
import scala.collection.TraversableViewLike;
import scala.runtime.RichInt$;

public
class PersonalVocabularyTopCompletionsGenerator implements IPersonalVocabularyTopCompletionsGenerator
{
    /**
     * This field is public so that the getTextCompletions and getEmailCompletions function objects
     * can reach the vocabulary through their $outer reference.
     */
    public final IPersonalVocabulary ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab;

    /**
     * Filters the whole email list from the vocabulary with the prefix, effectiveness and expiry
     * test, rather than scanning from an index.
     */
    private
    Seq getEmailCompletions(String wordToComplete, int prefixIndex, int numOfResults)
    {
        return (Seq)this.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.getEmails().filter(
                new PersonalVocabularyTopCompletionsGenerator$$anonfun$getEmailCompletions$1(this, wordToComplete)
        );
    }

    // Scans the entries from the prefix index onward
    private
    Seq getTextCompletions(String wordToComplete, int prefixIndex, int numOfResults)
    {
        // Builds a view pipeline over the index range from prefixIndex to the entry count. It maps
        // indices to entries, takes entries while the prefix matches, keeps only effective
        // unexpired ones, and caps the result at numOfResults * 2. With numOfResults 5, at most 10
        // candidates reach ranking.
        return CollectionBridge.INSTANCE.wrap((IterableLike) ((TraversableViewLike) RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(prefixIndex), this.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab.getEntries().length()).view().map(new PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$1(this), SeqView$.MODULE$.canBuildFrom())).takeWhile(
                new PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$2(this, wordToComplete)
        ).filter(new PersonalVocabularyTopCompletionsGenerator$$anonfun$getTextCompletions$3(this))).take(numOfResults * 2);
    }

    @Override
    public
    IndexedSeq generate(String wordToComplete, int prefixIndex, int numOfResults, PredictionContext predictionContext)
    {
        // Zero requested results returns an empty buffer before the vocabulary is touched.
        if (numOfResults == 0)
        {
            return BufferDefaults.INSTANCE.getEmptyBuffer();
        }
        else
        {
            FieldType fieldType = predictionContext.fieldType();
            FieldType textType = FieldType.Text;
            // The comparison is null-aware. Only FieldType.Text uses the indexed scan; every other
            // field type, including null, takes the email path.
            Seq candidates = (fieldType == null ? textType == null : fieldType.equals(textType)) ?
                    this.getTextCompletions(wordToComplete, prefixIndex, numOfResults) :
                    this.getEmailCompletions(wordToComplete, prefixIndex, numOfResults);

            CollectionBridge bridge = CollectionBridge.INSTANCE;
            SortedSelector sorted = CollectionBridge.INSTANCE.wrap((IterableLike) candidates);
            // Ranks candidates by realFrequency with Int ordering, maps the chosen ones to
            // WordWithFrequency, and takes numOfResults. This bounds the output to at most
            // numOfResults entries.
            return bridge.wrap((IterableLike)
                   sorted.topNBy(numOfResults,
                                 new PersonalVocabularyTopCompletionsGenerator$$anonfun$1(this),
                                 sorted.ordering(),
                                 Int$.MODULE$)
                         .view()
                         .map(
                    new PersonalVocabularyTopCompletionsGenerator$$anonfun$generate$1(this),
                    IndexedSeqView$.MODULE$.canBuildFrom())
                ).take(numOfResults);
        }
    }

    /**
     * Stores the vocabulary that every lookup and filter in this class reads.
     */
    public
    PersonalVocabularyTopCompletionsGenerator(IPersonalVocabulary personalVocabulary, int backwardSearchingRange)
    {
        this.ginger$wordPrediction$PersonalVocabularyTopCompletionsGenerator$$personalVocab = personalVocabulary;
        IPersonalVocabularyTopCompletionsGenerator$class.$init$(this);
    }


}
