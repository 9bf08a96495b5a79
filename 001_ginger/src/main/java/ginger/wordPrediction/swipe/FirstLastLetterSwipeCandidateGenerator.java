package ginger.wordPrediction.swipe;

import ginger.wordPrediction.storage.byteBuffers.BuffersBasedVocabularyIndexIterator;
import ginger.wordPrediction.storage.byteBuffers.IGeneralVocabulary;

import scala.Option;
import scala.Predef$;
import scala.collection.Iterable;
import scala.collection.mutable.Builder;
import scala.Some;
import scala.package$;
import scala.runtime.RichInt$;
import scala.runtime.BoxedUnit;

/**
 * Generates the candidates based on the (first, last) pair provided. Each pair yields some number of words, and this generator
 * passes each word through normalization and checks if the word is a word to be associated
 * with the input path.
 *
 * @param initialCandidatesGenerator instance responsible for providing initial
 *                                   words, based on the first letter and last letter of the path.
 * @param swipeCandidateFilter       swipe candidate filter instance.
 * @param swipeCandidateNormalizer   normalizer.
 * @param vocabulary                 the vocabulary. (holds the words).
 */

public class FirstLastLetterSwipeCandidateGenerator implements IFirstLastLetterSwipeCandidateGenerator {

    private final ISwipeInitialCandidatesGenerator initialCandidatesGenerator;
    private final ISwipeCandidateFilter swipeCandidateFilter;
    private final ISwipeCandidateNormalizer swipeCandidateNormalizer;
    private final IGeneralVocabulary vocabulary;

    // constructor
    public FirstLastLetterSwipeCandidateGenerator(ISwipeInitialCandidatesGenerator initialCandidatesGenerator,
                                                  ISwipeCandidateFilter swipeCandidateFilter,
                                                  ISwipeCandidateNormalizer swipeCandidateNormalizer,
                                                  IGeneralVocabulary vocabulary)
    {
        this.initialCandidatesGenerator = initialCandidatesGenerator;
        this.swipeCandidateFilter = swipeCandidateFilter; //  根据路径过滤的
        this.swipeCandidateNormalizer = swipeCandidateNormalizer;
        this.vocabulary = vocabulary;
    }

    /**
     * Generates candidate words that match the pair and input path.
     *
     * @param generationJobItem generation job info.
     * @param anchorSet         anchor set for this word.
     * @param swipeInfo         path/word and other info.
     * @return the legal candidate words.
     */

    public Iterable generate(SwipeGenerationJobItem generationJobItem, AnchorSet anchorSet, ISwipeInfo swipeInfo)
    {
        FirstLastLetterPair pair = generationJobItem.firstLastPair();
		/*
		限制范围
		 */
        Some range = new Some(RichInt$.MODULE$.until$extension0(Predef$.MODULE$.intWrapper(generationJobItem.from()), generationJobItem.until()));
		/*
		所有候选
		 */
        BuffersBasedVocabularyIndexIterator initialSwipeCandidatesIndexes =
                (BuffersBasedVocabularyIndexIterator) this.initialCandidatesGenerator.iteratePossibleCandidateIndexes(pair.firstLetter(),pair.lastLetter(),range).iterator();
		/*
		 过滤之后的候选
		 */
        Builder acc = package$.MODULE$.IndexedSeq().newBuilder();

        while(initialSwipeCandidatesIndexes.hasNext()){
            // Each index is used both to fetch the stored word and to normalize it, so both calls
            // must see the same vocabulary.
            int index = initialSwipeCandidatesIndexes.next$mcI$sp();
            CharSequence vocabularyValue = this.vocabulary.getWord(index);
            // The filter gets both the raw stored word and the normalized form, so it can return
            // either one.
            CharSequence word = this.swipeCandidateNormalizer.normalize(vocabularyValue,index);
            // The final false is passed on every call from this generator.
            Option shouldKeepWord = this.swipeCandidateFilter.getSwipeWordIfLegal(vocabularyValue,word,anchorSet,swipeInfo,false);
            // An empty result from the filter drops the word; a present result is appended as the
            // filter returned it.
            if(shouldKeepWord.nonEmpty()){
                acc.$plus$eq(shouldKeepWord.get());
            }else {
                BoxedUnit isempty = BoxedUnit.UNIT;
            }
        }

        // Result keeps the order in which the iterator returned the indexes.
        return (Iterable) acc.result();
    }
}
