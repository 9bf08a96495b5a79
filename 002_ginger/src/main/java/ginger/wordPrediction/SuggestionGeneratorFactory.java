/*
 * Assembles the whole word-prediction object graph from a language-model folder and returns either
 * its outermost detailed prediction generator or a facade around that generator. Each public
 * create method prepares a trie, a cache, client settings and user details, then calls build.
 * build reads the folder's data files, constructs the personal vocabulary, the completion,
 * correction, word-splitting, tokenizing and swipe pipelines, and nests the suggestion generators
 * layer by layer. Key components are also stored in a registry keyed by class so that resolve can
 * return them later, and each build overwrites the entries left by the previous one. One
 * fixed-size thread pool, sized to the processor count in the constructor, is shared by every
 * swipe pipeline this factory builds and is stopped by close.
 */
package ginger.wordPrediction;

import ginger.support.CollectionBridge;
import ginger.support.ExecutorTransform;
import ginger.wordPrediction.interfaces.ClientSettings;
import ginger.wordPrediction.interfaces.IBufferAllocator;
import ginger.wordPrediction.interfaces.ISuggestionGeneratorFacade;
import ginger.wordPrediction.interfaces.StandardBufferAllocator;
import ginger.wordPrediction.personalization.CanTokenBeAddedToPersonalVocabularyDecider;
import ginger.wordPrediction.personalization.ContactList;
import ginger.wordPrediction.personalization.IContactList;
import ginger.wordPrediction.personalization.IPersonalVocabulary;
import ginger.wordPrediction.personalization.PersonalVocabularyFactory;
import ginger.wordPrediction.personalization.PersonalVocabularyJsonSerializer;
import ginger.wordPrediction.personalization.PersonalVocabularyUpdater;
import ginger.wordPrediction.spelling.AccentAwareVariationCreator;
import ginger.wordPrediction.spelling.Accents$;
import ginger.wordPrediction.spelling.AddLetterVariationCreator;
import ginger.wordPrediction.spelling.AddedCharacters$;
import ginger.wordPrediction.spelling.AllCapsVariationCreator;
import ginger.wordPrediction.spelling.AutoReplaceExcludedWords;
import ginger.wordPrediction.spelling.AutoReplaceExcludedWords$;
import ginger.wordPrediction.spelling.AutoReplaceFlagSetter;
import ginger.wordPrediction.spelling.CapitalizeVariationsInBeginningOfSentence;
import ginger.wordPrediction.spelling.CommonlyConfused;
import ginger.wordPrediction.spelling.CommonlyConfused$;
import ginger.wordPrediction.spelling.CommonlyConfusedVariationsCreator;
import ginger.wordPrediction.spelling.CompletionAndCorrectionCandidateGenerator;
import ginger.wordPrediction.spelling.CompletionCandidateGenerator;
import ginger.wordPrediction.spelling.CorrectionCandidateGenerator;
import ginger.wordPrediction.spelling.IAccents;
import ginger.wordPrediction.spelling.ICommonlyConfused;
import ginger.wordPrediction.spelling.IPrefixVariationsCreator;
import ginger.wordPrediction.spelling.IQuickFixes;
import ginger.wordPrediction.spelling.IRelatedLetters;
import ginger.wordPrediction.spelling.IReplacementCandidateGenerator;
import ginger.wordPrediction.spelling.IVocabulary;
import ginger.wordPrediction.spelling.IWordAccenter;
import ginger.wordPrediction.spelling.IWordsSplitter;
import ginger.wordPrediction.spelling.IrregularCapitalizationVariationCreator;
import ginger.wordPrediction.spelling.LegalPrefixVariationsCreator;
import ginger.wordPrediction.spelling.LettersFromFileAndSameLetterAsMissing;
import ginger.wordPrediction.spelling.MergeOriginalsAndNonOriginalsCompletionCandidateSelector;
import ginger.wordPrediction.spelling.MultiplePrefixVariationsCreator;
import ginger.wordPrediction.spelling.MultipleReplaceLetterVariationsCreator;
import ginger.wordPrediction.spelling.MultipleReplacementCandidateGenerator;
import ginger.wordPrediction.spelling.NgramOrderFirstCompletionCandidateSelector;
import ginger.wordPrediction.spelling.NumOfAdditionalCharactersCounter;
import ginger.wordPrediction.spelling.OriginalVariationCreator;
import ginger.wordPrediction.spelling.OriginalVsNonOriginalChooser;
import ginger.wordPrediction.spelling.OriginalsAndNonOriginalsMerger;
import ginger.wordPrediction.spelling.OriginalsCompletionCandidateSelector;
import ginger.wordPrediction.spelling.QuickFixCandidateGenerator;
import ginger.wordPrediction.spelling.QuickFixes;
import ginger.wordPrediction.spelling.QuickFixes$;
import ginger.wordPrediction.spelling.RelatedLetters$;
import ginger.wordPrediction.spelling.RemoveEndingDoubleLetterVariationCreator;
import ginger.wordPrediction.spelling.ReplaceLetterWithAndWithoutQuickFixVariationsCreator;
import ginger.wordPrediction.spelling.ReplacementCandidateForDetailedSuggestionCreator;
import ginger.wordPrediction.spelling.ReplacementCandidateGenerator;
import ginger.wordPrediction.spelling.ShouldAutoCompleteDecider;
import ginger.wordPrediction.spelling.ShouldAutoCorrectDecider;
import ginger.wordPrediction.spelling.ShouldNotBeAutoReplacedDecider;
import ginger.wordPrediction.spelling.SpaceNeighbors;
import ginger.wordPrediction.spelling.SpaceNeighbors$;
import ginger.wordPrediction.spelling.SpanishAddHBeforeVowels;
import ginger.wordPrediction.spelling.SwitchCaseVariationsCreator;
import ginger.wordPrediction.spelling.SwitchLettersVariationsCreator;
import ginger.wordPrediction.spelling.TwoReplacementsCorrectionCandidateGenerator;
import ginger.wordPrediction.spelling.Vocabulary;
import ginger.wordPrediction.spelling.WithOriginalNumCompletionCandidateGenerator;
import ginger.wordPrediction.spelling.WithSortingCompletionCandidateGenerator;
import ginger.wordPrediction.spelling.WithSpacesCompletionCandidateGenerator;
import ginger.wordPrediction.spelling.WordAccenter;
import ginger.wordPrediction.spelling.WordOptionsForSplitCreator;
import ginger.wordPrediction.spelling.WordSplitterResultChooser;
import ginger.wordPrediction.spelling.WordsSplitter;
import ginger.wordPrediction.storage.byteBuffers.ITrie;
import ginger.wordPrediction.storage.byteBuffers.IVocabularyIndexPrefixFinder;
import ginger.wordPrediction.storage.byteBuffers.TrieSerializer;
import ginger.wordPrediction.storage.byteBuffers.VocabularyIndexIterator;
import ginger.wordPrediction.storage.byteBuffers.VocabularyIndexPrefixFinder;
import ginger.wordPrediction.swipe.AnchorBuilder;
import ginger.wordPrediction.swipe.CandidateIsContainedInPathChecker;
import ginger.wordPrediction.swipe.FirstAndLastFuzzyAnchorFilter;
import ginger.wordPrediction.swipe.FirstLastLetterAlternativesFinder;
import ginger.wordPrediction.swipe.FirstLastLetterSwipeCandidateGenerator;
import ginger.wordPrediction.swipe.FirstLastPairsGenerator;
import ginger.wordPrediction.swipe.FrequencyFinder;
import ginger.wordPrediction.swipe.FuzzyAnchorFilter;
import ginger.wordPrediction.swipe.IAnchorBuilder;
import ginger.wordPrediction.swipe.IFirstLastFuzzyAnchorFilter;
import ginger.wordPrediction.swipe.IFirstLastPairsGenerator;
import ginger.wordPrediction.swipe.IFrequencyFinder;
import ginger.wordPrediction.swipe.IKeyboardLayout;
import ginger.wordPrediction.swipe.ISwipeCandidateFilter;
import ginger.wordPrediction.swipe.ISwipeInitialCandidatesGenerator;
import ginger.wordPrediction.swipe.ISwipeSuggestionGenerator;
import ginger.wordPrediction.swipe.IndexBasedInitialCandidatesGenerator;
import ginger.wordPrediction.swipe.KeyNeighborFinder;
import ginger.wordPrediction.swipe.KeyboardLayout$;
import ginger.wordPrediction.swipe.MergingAnchorFinder;
import ginger.wordPrediction.swipe.PathDirectionCalculator;
import ginger.wordPrediction.swipe.PersonalVocabularySwipeWordsRecognizer;
import ginger.wordPrediction.swipe.SwipeCandidateFactory;
import ginger.wordPrediction.swipe.SwipeCandidateFilter;
import ginger.wordPrediction.swipe.SwipeCandidateGenerator;
import ginger.wordPrediction.swipe.SwipeCandidateNormalizer;
import ginger.wordPrediction.swipe.SwipeCandidateSelector;
import ginger.wordPrediction.swipe.SwipeCandidateSimilarityCalculator;
import ginger.wordPrediction.swipe.SwipeGenerationJobDivider;
import ginger.wordPrediction.swipe.SwipeGenerationJobExecutor;
import ginger.wordPrediction.swipe.SwipeInfoNormalizer;
import ginger.wordPrediction.swipe.SwipePathAnchorFinder;
import ginger.wordPrediction.swipe.SwipeSuggestionGenerator;
import ginger.wordPrediction.swipe.SwipeWordsRecognizer;
import ginger.wordPrediction.swipe.TimingAnchorFinder;
import ginger.wordPrediction.tokenization.EmailUrlFinder;
import ginger.wordPrediction.tokenization.Emoji;
import ginger.wordPrediction.tokenization.HebrewQuotesDontSplit;
import ginger.wordPrediction.tokenization.INonSplittingPunctuationDecider;
import ginger.wordPrediction.tokenization.ISentenceTokenizer;
import ginger.wordPrediction.tokenization.LastSentenceExtractor;
import ginger.wordPrediction.tokenization.MultipleNonSplittingPunctuationDecider;
import ginger.wordPrediction.tokenization.PeriodThatIsOfPartOfTheWordDoesntSplit;
import ginger.wordPrediction.tokenization.SentenceToWordsSplitter;
import ginger.wordPrediction.tokenization.SentenceTokenizer;
import ginger.wordPrediction.tokenization.WordCaseNormalizer;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import scala.MatchError;
import scala.Predef$;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.Map;
import scala.collection.mutable.Map$;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.d.fe;
import scala.collection.Seq;
import scala.Tuple2;
import scala.Tuple5;
import scala.runtime.BoxesRunTime;

public class SuggestionGeneratorFactory implements ISuggestionGeneratorFactory {

    /**
     * Supplies the default for the constructor's single argument by delegating to the companion
     * object SuggestionGeneratorFactory$, whose code decides the value.
     */
    public static int $lessinit$greater$default$1() {
        return SuggestionGeneratorFactory$.MODULE$.$lessinit$greater$default$1();
    }
    /**
     * Passed unchanged to both PersonalVocabularyFactory and
     * PersonalVocabularyTopCompletionsGenerator in build, so every graph built by this factory
     * uses one threshold for personal entries.
     */
    private final int frequencyThresholdForPersonalEntries;
    /**
     * The four swipe precision values are mutable and are read only inside
     * getSwipeSuggestionGenerator. A change through the setters therefore affects graphs built
     * afterwards, while swipe generators already built keep the values they were given.
     */
    private int SwipeFirstLetterPrecisionRequired;
    private int SwipeLastLetterPrecisionRequired;
    /**
     * Generation and selection differ only in this high-quality figure. With the defaults, 90
     * feeds the alternatives finder used for candidate generation and 93 the one used for
     * selection, and both share the first-letter 70 and last-letter 65 values.
     */
    private int SwipeHighQualityPrecisionRequiredForCandidateGeneration;
    private int SwipeHighQualityPrecisionRequiredForCandidateSelection;
    /**
     * Holds the processor count read at construction; it both sizes the pool and is handed to
     * every ExecutorTransform, so the two always agree.
     */
    private final int numThreads;
    /**
     * Created once per factory and shared by every swipe pipeline it builds, so close shuts it
     * down for all of them at once.
     */
    private final ExecutorService threadPool;
    /**
     * Maps a Class key to the instance last registered under it; it is filled by build and
     * getSwipeSuggestionGenerator and read by resolve.
     */
    private final Map registry;

    public SuggestionGeneratorFactory(int frequencyThresholdForPersonalEntries) {
        this.frequencyThresholdForPersonalEntries = frequencyThresholdForPersonalEntries;
        this.SwipeFirstLetterPrecisionRequired = 70;
        this.SwipeLastLetterPrecisionRequired = 65;
        this.SwipeHighQualityPrecisionRequiredForCandidateGeneration = 90;
        this.SwipeHighQualityPrecisionRequiredForCandidateSelection = 93;
        // Runtime.availableProcessors never returns less than one, so the fixed pool created below
        // always gets a valid size.
        this.numThreads = Runtime.getRuntime().availableProcessors();
        Predef$.MODULE$.println(new fe()
                .d("Initiating thread pool with ")
                .d(BoxesRunTime.boxToInteger(this.numThreads()))
                .d(" threads. ")
                .toString());
        // A fixed pool keeps exactly numThreads workers alive for the factory's lifetime, however
        // many graphs are built.
        this.threadPool = Executors.newFixedThreadPool(this.numThreads());
        // Starts empty, so nothing can be resolved until a create method has run build.
        this.registry = (Map) Map$.MODULE$.apply(Nil$.MODULE$);
    }

    /**
     * Passed to PersonalVocabularyFactory as its expiration argument; the literal is 30 × 24 ×
     * 3600 × 1000, the stated period counted in milliseconds.
     */
    private long expirationTime() {
        return 2592000000L; // 30 days
    }

    /**
     * Passed to PersonalVocabularyFactory as its entry-count limit; being a constant, it gives
     * every personal vocabulary built here the same cap.
     */
    private int numberOfEntriesLimit() {
        return 500;
    }

    /**
     * Stores the instance under the given class and replaces any earlier instance for that key.
     * The class is not checked against the instance's type, so each call must pair them correctly.
     */
    private void register(Object instance, Class as) {
        registry().update(as, instance);
    }

    private Map registry() {
        return this.registry;
    }

    /**
     * Read by getSwipeSuggestionGenerator for both the generation-side and selection-side
     * alternatives finders.
     */
    public int SwipeFirstLetterPrecisionRequired() {
        return this.SwipeFirstLetterPrecisionRequired;
    }

    /**
     * Setter for the first-letter threshold; it takes effect only for swipe generators created by
     * later build calls.
     */
    public void SwipeFirstLetterPrecisionRequired_$eq(int x$1) {
        this.SwipeFirstLetterPrecisionRequired = x$1;
    }

    /**
     * Read only when the generation-side alternatives finder is constructed.
     */
    public int SwipeHighQualityPrecisionRequiredForCandidateGeneration() {
        return this.SwipeHighQualityPrecisionRequiredForCandidateGeneration;
    }

    /**
     * Setter for the generation-side threshold; swipe pipelines that already exist keep the old
     * value.
     */
    public void SwipeHighQualityPrecisionRequiredForCandidateGeneration_$eq(int x$1) {
        this.SwipeHighQualityPrecisionRequiredForCandidateGeneration = x$1;
    }

    /**
     * Read only when the selection-side alternatives finder is constructed.
     */
    public int SwipeHighQualityPrecisionRequiredForCandidateSelection() {
        return this.SwipeHighQualityPrecisionRequiredForCandidateSelection;
    }

    /**
     * Setter for the selection-side threshold; like the others, it applies only to later builds.
     */
    public void SwipeHighQualityPrecisionRequiredForCandidateSelection_$eq(int x$1) {
        this.SwipeHighQualityPrecisionRequiredForCandidateSelection = x$1;
    }

    /**
     * Read for both alternatives finders, like the first-letter value.
     */
    public int SwipeLastLetterPrecisionRequired() {
        return this.SwipeLastLetterPrecisionRequired;
    }

    /**
     * Setter for the last-letter threshold, effective for later builds only.
     */
    public void SwipeLastLetterPrecisionRequired_$eq(int x$1) {
        this.SwipeLastLetterPrecisionRequired = x$1;
    }

    /**
     * ExecutorService.shutdown lets tasks already submitted finish, but the pool then accepts no
     * new tasks. Nothing in this class recreates the pool, so swipe pipelines built here or later
     * cannot get new work run on it.
     */
    public void close() {
        if (threadPool() != null) {
            threadPool().shutdown();
        }
    }

    /**
     * Wires one complete prediction graph. It returns a pair whose first element is the outermost
     * detailed prediction generator and whose second is a SuggestionGeneratorFacade around that
     * same generator. Construction order follows dependencies: the personal vocabulary comes first
     * because the merged vocabulary, the updater and most generators take it. The data files under
     * lmFolder are read again on every call. Registrations made along the way replace whatever an
     * earlier build registered.
     */
    private Tuple2 build(int numberOfWantedResults,
                     String lmFolder,
                     String personalVocabFileContent,
                     ITrie trie,
                     HashSet emoji,
                     IClientSettingsProvider clientSettingsProvider,
                     ISuggestionGeneratorCache cache,
                     String lang,
                     IContactList contactList,
                     ArrayBuffer userDetails) {
        // The personal vocabulary is parsed from the caller's JSON text together with this
        // factory's expiration, entry limit, frequency threshold and the contact list. This single
        // instance is shared by every component below that takes personal words.
        IPersonalVocabulary personalVocab = (new PersonalVocabularyFactory(
                new PersonalVocabularyJsonSerializer(),
                this.expirationTime(),
                this.numberOfEntriesLimit(),
                this.frequencyThresholdForPersonalEntries,
                contactList
        )).getPersonalVocabulary(personalVocabFileContent);
        this.register(personalVocab, IPersonalVocabulary.class);
        // Combines the trie's general and accented vocabularies with the personal one. The words
        // splitter, case normalizer, punctuation decider and variation creators all look words up
        // through this merged view.
        Vocabulary vocabulary = new Vocabulary(trie.generalVocabulary(), personalVocab, trie.accentedWordsVocabulary());
        this.register(vocabulary, IVocabulary.class);
        // User details are applied once here, before any generator exists. The same setter and the
        // same buffer are also handed to the facade at the end.
        UserDetailsSetter userDetailsSetter = new UserDetailsSetter(personalVocab, vocabulary);
        userDetailsSetter.set(userDetails);
        // Quick fixes feed several components: the personal-vocabulary decider, the quick-fix
        // candidate generator, the split-options creator and the variation creators.
        QuickFixes qf = QuickFixes$.MODULE$.fromFile((new fe()).d(lmFolder).d("/QuickFix.csv").toString());
        // Commonly confused words feed the variation creators, the split-options creator, the
        // do-not-auto-replace decider and both the auto-correct and auto-complete deciders.
        CommonlyConfused commonlyConfused = CommonlyConfused$.MODULE$.fromFile((new fe()).d(lmFolder).d("/CommonlyConfused.csv").toString());
        // Space neighbors are given only to WordOptionsForSplitCreator.
        SpaceNeighbors sn = SpaceNeighbors$.MODULE$.fromFile((new fe()).d(lmFolder).d("/SpaceNeighbors.txt").toString());
        // The caller's cache is registered and is also shared by the updater, both handlers, the
        // caching generator and the facade. All of them hold the same instance.
        this.register(cache, ISuggestionGeneratorCache.class);
        // One decider instance serves both the updater and the chosen-suggestion handler, so both
        // paths apply the same rule for admitting a token to the personal vocabulary.
        CanTokenBeAddedToPersonalVocabularyDecider canTokenBeAddedToPersonalVocabularyDecider = new CanTokenBeAddedToPersonalVocabularyDecider(trie, qf);
        PersonalVocabularyUpdater personalVocabularyUpdater = new PersonalVocabularyUpdater(canTokenBeAddedToPersonalVocabularyDecider, personalVocab, cache);
        // This handler and the next one are not part of the generator chain; they reach callers
        // only through the facade returned as the pair's second element.
        AcceptedGingerCorrectionsHandler acceptedGingerCorrectionsHandler = new AcceptedGingerCorrectionsHandler(personalVocab, cache, personalVocabularyUpdater);
        ChosenSuggestionHandler chosenSuggestionHandler = new ChosenSuggestionHandler(personalVocab, cache, canTokenBeAddedToPersonalVocabularyDecider);
        this.register(trie, ITrie.class);
        TopCompletionsGenerator topCompletionsGenerator = new TopCompletionsGenerator(trie);
        PersonalVocabularyTopCompletionsGenerator personalVocabularyTopCompletionsGenerator = new PersonalVocabularyTopCompletionsGenerator(personalVocab, this.frequencyThresholdForPersonalEntries);
        TopPredictionsGenerator topPredictionsGenerator = new TopPredictionsGenerator(trie);
        // predictionsGenerator goes straight into SuggestionGenerator at the core of the chain,
        // while topPredictionsGenerator is also shared with the completion generator built two
        // lines below.
        PredictionsGenerator predictionsGenerator = new PredictionsGenerator(numberOfWantedResults, topPredictionsGenerator, trie.largestNgramLength());
        FromVocabularyCompletionsGenerator vocabularyBasedCompletionsGenerator = new FromVocabularyCompletionsGenerator(trie.generalVocabulary(), topCompletionsGenerator);
        CompletionDetailedSuggestionGenerator completionDetailedSuggestionGenerator = new CompletionDetailedSuggestionGenerator(numberOfWantedResults, topPredictionsGenerator, trie.largestNgramLength(), vocabularyBasedCompletionsGenerator);
        PersonalVocabularyCompletionDetailedSuggestionGenerator personalVocabularyCompletionDetailedSuggestionGenerator = new PersonalVocabularyCompletionDetailedSuggestionGenerator(numberOfWantedResults, personalVocab, personalVocabularyTopCompletionsGenerator);
        // Puts trie-based and personal-vocabulary completions behind one interface. This combined
        // generator is what both the words splitter and the completion candidate generator call.
        MultipleCompletionDetailedSuggestionGenerator completionDetailedSuggestionGenerator1 = new MultipleCompletionDetailedSuggestionGenerator((ICompletionDetailedSuggestionGenerator[]) (new ICompletionDetailedSuggestionGenerator[]{completionDetailedSuggestionGenerator, personalVocabularyCompletionDetailedSuggestionGenerator}));
        IAccents accents = Accents$.MODULE$.fromFile((new fe()).d(lmFolder).d("/accents.csv").toString());
        IRelatedLetters neighboringLetters = RelatedLetters$.MODULE$.fromFile((new fe()).d(lmFolder).d("/LetterProximity.csv").toString());
        // Iterates the accented-words vocabulary against the general vocabulary. The same finder
        // serves both the completion variations and the two-replacement correction path.
        VocabularyIndexPrefixFinder accentsPrefixFinder = new VocabularyIndexPrefixFinder(new VocabularyIndexIterator(trie.accentedWordsVocabulary(), trie.generalVocabulary()));
        WordAccenter wordAccenter = new WordAccenter(accents);
        // getVariations returns the layered variation creator that only the completion candidate
        // generator uses. The correction path builds its own accent-aware creator further down.
        IPrefixVariationsCreator variationsCreator = this.getVariations(lmFolder, lang, vocabulary, personalVocab, trie, neighboringLetters, accents, accentsPrefixFinder, wordAccenter, qf, commonlyConfused);
        WordSplitterResultChooser wordSplitterResultChooser = new WordSplitterResultChooser(trie);
        NumOfAdditionalCharactersCounter numOfAdditionalCharactersCounter = new NumOfAdditionalCharactersCounter();
        WordOptionsForSplitCreator wordOptionsForSplitCreator = new WordOptionsForSplitCreator(qf, commonlyConfused, sn, vocabulary);
        // The splitter is registered and is also wrapped by
        // WithSpacesCompletionCandidateGenerator, which makes it one of the three replacement
        // sources.
        WordsSplitter wordsSplitter = new WordsSplitter(wordOptionsForSplitCreator, vocabulary, completionDetailedSuggestionGenerator1, wordSplitterResultChooser, numOfAdditionalCharactersCounter);
        this.register(wordsSplitter, IWordsSplitter.class);
        NgramOrderFirstCompletionCandidateSelector ngramOrderFirstCompletionCandidateSelector = new NgramOrderFirstCompletionCandidateSelector();
        // The n-gram-order selector is used twice: inside this merging selector, and directly by
        // the completion-and-correction generator below.
        MergeOriginalsAndNonOriginalsCompletionCandidateSelector selector = new MergeOriginalsAndNonOriginalsCompletionCandidateSelector(new OriginalsCompletionCandidateSelector(), ngramOrderFirstCompletionCandidateSelector, new OriginalsAndNonOriginalsMerger(new OriginalVsNonOriginalChooser()));
        // The frequency finder is passed both to the correction generator and into the swipe
        // pipeline, so both read from the same trie and personal vocabulary.
        FrequencyFinder frequencyFinder = new FrequencyFinder(trie, personalVocab);
        ReplacementCandidateForDetailedSuggestionCreator correctionBasedSuggestionCreator = new ReplacementCandidateForDetailedSuggestionCreator(numOfAdditionalCharactersCounter);
        CompletionCandidateGenerator completionCandidateGenerator = new CompletionCandidateGenerator(variationsCreator, completionDetailedSuggestionGenerator1, correctionBasedSuggestionCreator);
        // Three replacement sources run behind one MultipleReplacementCandidateGenerator:
        // completions from prefix variations, quick fixes (this generator also receives the client
        // settings provider) and completions found by splitting the input into words.
        IReplacementCandidateGenerator[] generators = new IReplacementCandidateGenerator[]{completionCandidateGenerator, new QuickFixCandidateGenerator(qf, clientSettingsProvider), new WithSpacesCompletionCandidateGenerator(wordsSplitter)};
        // This combined generator feeds both branches built below, the decider-layered one and the
        // sorting-only one. Changes to it therefore affect both inputs that
        // ByClientSettingsReplacementCandidateGenerator receives.
        MultipleReplacementCandidateGenerator multipleReplacementCandidateGenerator = new MultipleReplacementCandidateGenerator(Predef$.MODULE$.wrapRefArray(generators));
        AutoReplaceExcludedWords autoReplaceExcludedWords = AutoReplaceExcludedWords$.MODULE$.fromFile((new fe()).d(lmFolder).d("/AutoReplaceExcludedWords.txt").toString());
        // Built from the merged vocabulary, the commonly confused words and the excluded-words
        // file. The decider is given only to the completion-and-correction generator.
        ShouldNotBeAutoReplacedDecider shouldNotBeAutoReplacedDecider = new ShouldNotBeAutoReplacedDecider(vocabulary, commonlyConfused, autoReplaceExcludedWords);
        CorrectionDetailedSuggestionGenerator correctionDetailedSuggestionGenerator = new CorrectionDetailedSuggestionGenerator(trie.generalVocabulary(), personalVocab, frequencyFinder);
        ShouldAutoCorrectDecider shouldAutoCorrectDecider = new ShouldAutoCorrectDecider(trie.largestNgramLength(), commonlyConfused, contactList);
        ShouldAutoCompleteDecider shouldAutoCompleteDecider = new ShouldAutoCompleteDecider(trie.largestNgramLength(), commonlyConfused, contactList, numberOfWantedResults);
        // The correction path starts with letter replacements built from the LetterProximity.csv
        // data and the merged vocabulary. These are made accent-aware with the same accenter and
        // prefix finder used on the completion side.
        AccentAwareVariationCreator variations = new AccentAwareVariationCreator(new MultipleReplaceLetterVariationsCreator(neighboringLetters, vocabulary), wordAccenter, accentsPrefixFinder);
        TwoReplacementsCorrectionCandidateGenerator twoReplacementCorrectionCandidateGenerator = new TwoReplacementsCorrectionCandidateGenerator(variations, correctionDetailedSuggestionGenerator, correctionBasedSuggestionCreator);
        // The two-replacement generator is wrapped together with the contact list before it joins
        // the completion side.
        CorrectionCandidateGenerator withSortingCorrectionGenerator = new CorrectionCandidateGenerator(twoReplacementCorrectionCandidateGenerator, contactList);
        // Joins the replacement candidates, both selectors, the correction path and the exclusion
        // decider; it also receives numberOfWantedResults.
        CompletionAndCorrectionCandidateGenerator completionAndCorrectionCandidateGenerator = new CompletionAndCorrectionCandidateGenerator(multipleReplacementCandidateGenerator, selector, ngramOrderFirstCompletionCandidateSelector, withSortingCorrectionGenerator, shouldNotBeAutoReplacedDecider, numberOfWantedResults);
        // Layers the auto-replace flag setter and both the auto-correct and auto-complete deciders
        // over the completion-and-correction generator.
        ReplacementCandidateGenerator replacementCandidateGenerator = new ReplacementCandidateGenerator(completionAndCorrectionCandidateGenerator, new AutoReplaceFlagSetter(clientSettingsProvider, numberOfWantedResults), shouldAutoCorrectDecider, shouldAutoCompleteDecider);
        // The sorting-only branch reuses the same replacement sources and merging selector but has
        // no correction path and no deciders.
        WithSortingCompletionCandidateGenerator withSortingCompletionCandidateGenerator = new WithSortingCompletionCandidateGenerator(multipleReplacementCandidateGenerator, selector, numberOfWantedResults);
        // Receives both branches together with the client settings provider; the choice between
        // the branches is made inside that class, not here.
        ByClientSettingsReplacementCandidateGenerator byClientSettingsReplacementCandidateGenerator = new ByClientSettingsReplacementCandidateGenerator(clientSettingsProvider, replacementCandidateGenerator, withSortingCompletionCandidateGenerator);
        // Outermost replacement stage; this is the completion source handed to
        // SuggestionGenerator.
        WithOriginalNumCompletionCandidateGenerator withOriginalNumCompletionCandidateGenerator = new WithOriginalNumCompletionCandidateGenerator(byClientSettingsReplacementCandidateGenerator, numberOfWantedResults);
        // Two non-splitting rules are combined, one built from the merged vocabulary and one from
        // the language code. The decider is registered and shared by the sentence splitter and the
        // last-sentence extractor.
        MultipleNonSplittingPunctuationDecider punctuationDecider = new MultipleNonSplittingPunctuationDecider((IndexedSeq) Tuple5.a.b().a(Predef$.MODULE$.wrapRefArray(new INonSplittingPunctuationDecider[]{new PeriodThatIsOfPartOfTheWordDoesntSplit(vocabulary), new HebrewQuotesDontSplit(lang)})));
        this.register(punctuationDecider, INonSplittingPunctuationDecider.class);
        EmailUrlFinder emailUrlFinder = new EmailUrlFinder();
        // One email/URL finder and one Emoji wrapper around the caller's set are shared by the
        // splitter and the tokenizer. The finder is also used by the last-sentence extractor.
        Emoji emojiObject = new Emoji(emoji);
        SentenceTokenizer sentenceTokenizer = new SentenceTokenizer(new SentenceToWordsSplitter(punctuationDecider, emailUrlFinder, emojiObject), new WordCaseNormalizer(vocabulary, trie.largestNgramLength()), emailUrlFinder, emojiObject);
        // The same tokenizer instance is registered and reused by the backtracking generator, the
        // detailed result generator and the long-word filter.
        this.register(sentenceTokenizer, ISentenceTokenizer.class);
        // Builds the swipe branch with this factory's current precision thresholds and its shared
        // thread pool.
        ISwipeSuggestionGenerator swipeSuggestionGenerator = this.getSwipeSuggestionGenerator(trie, numberOfWantedResults, lmFolder, neighboringLetters, personalVocab, accents, frequencyFinder);
        ShouldCapitalizeFirstLetterDecider shouldCapitalizeFirstLetterDecider = new ShouldCapitalizeFirstLetterDecider(trie.largestNgramLength(), trie.generalVocabulary());
        RelevantContextGetter relivantContextGetter = new RelevantContextGetter(trie.largestNgramLength(), trie.generalVocabulary());
        // Core generator combining predictions, replacement candidates and swipe suggestions.
        // Every generator constructed after it wraps it rather than replacing it.
        SuggestionGenerator suggestionGenerator = new SuggestionGenerator(predictionsGenerator, withOriginalNumCompletionCandidateGenerator, swipeSuggestionGenerator, shouldCapitalizeFirstLetterDecider, personalVocabularyUpdater, personalVocab, relivantContextGetter);
        // Wrapper chain, innermost first: caching, backtracking with the tokenizer, adding a
        // default from the trie, then adding a fallback. Each wrapper receives the previous one,
        // so reordering these lines changes the nesting.
        CachingSuggestionGenerator cachingSuggestionGenerator = new CachingSuggestionGenerator(cache, suggestionGenerator, personalVocab, trie.largestNgramLength());
        BacktrackingSuggestionGenerator backtrackingSuggestionGenerator = new BacktrackingSuggestionGenerator(cachingSuggestionGenerator, numberOfWantedResults, sentenceTokenizer);
        AddDefaultSuggestionGenerator addDefaultSuggestionGenerator = new AddDefaultSuggestionGenerator(backtrackingSuggestionGenerator, trie);
        AddFallbackSuggestionGenerator addFallbackSuggestionGenerator = new AddFallbackSuggestionGenerator(addDefaultSuggestionGenerator, numberOfWantedResults);
        LastSentenceExtractor lastSentenceExtractor = new LastSentenceExtractor(punctuationDecider, emailUrlFinder);
        ShouldAddSpaceAfterTextDecider shouldAddSpaceAfterTextDecider = new ShouldAddSpaceAfterTextDecider();
        ShouldRemoveSpaceBeforeLastTokenDecider shouldRemoveSpaceBeforeLastTokenDecider = new ShouldRemoveSpaceBeforeLastTokenDecider();
        FromSuggestionsDetailedPredictionResultCreator detailedPredictionResultsCreator = new FromSuggestionsDetailedPredictionResultCreator(shouldAddSpaceAfterTextDecider, shouldRemoveSpaceBeforeLastTokenDecider);
        // Combines the last-sentence extractor, the tokenizer, the result creator with its two
        // space deciders, the fallback-wrapped chain and the personal vocabulary.
        DetailedPredictionResultGenerator detailedPredictionResultGenerator = new DetailedPredictionResultGenerator(lastSentenceExtractor, sentenceTokenizer, detailedPredictionResultsCreator, addFallbackSuggestionGenerator, personalVocab);
        // Outermost layer: the literal 20 and the shared tokenizer are passed to the long-word
        // filter. This object is what create and createWithGivenTrie return.
        IgnoreLongWordsDetailedPredictionResultGenerator ignoreLongWordsDetailedPredictionResultGenerator = new IgnoreLongWordsDetailedPredictionResultGenerator(detailedPredictionResultGenerator, 20, sentenceTokenizer);
        this.register(ignoreLongWordsDetailedPredictionResultGenerator, IDetailedPredictionResultGenerator.class);
        // The facade wraps the same outermost generator and also holds the handlers, trie,
        // settings provider, cache, language, contacts, user-details setter and user-details
        // buffer.
        return new Tuple2(ignoreLongWordsDetailedPredictionResultGenerator, new SuggestionGeneratorFacade(ignoreLongWordsDetailedPredictionResultGenerator, personalVocab, acceptedGingerCorrectionsHandler, chosenSuggestionHandler, trie, clientSettingsProvider, cache, lang, contactList, userDetailsSetter, userDetails));
    }

    /**
     * Builds the swipe pipeline from the KeyboardLayout.csv data in the language folder. Anchors
     * are found on the path, first/last letter pairs lead to index-based candidates, and the
     * candidates are filtered, normalized and scored, with the work spread over the shared thread
     * pool. Several intermediate objects are registered so that resolve can return them. The
     * precision getters are read at this moment, so later setter calls do not reach the finders
     * created here.
     */
    private ISwipeSuggestionGenerator getSwipeSuggestionGenerator(ITrie trie, int numberOfWantedResults, String languageModelFolder, IRelatedLetters neighboringLetters, IPersonalVocabulary personalVocab, IAccents accents, IFrequencyFinder frequencyFinder) {
        IKeyboardLayout layout = KeyboardLayout$.MODULE$.fromFile((new fe()).d(languageModelFolder).d("/KeyboardLayout.csv").toString());
        PathDirectionCalculator pathDirectionCalculator = new PathDirectionCalculator(layout);
        TimingAnchorFinder timingAnchorFinder = new TimingAnchorFinder(2.0, 0.1);
        // TimingAnchorFinder is registered under its own class rather than an interface, so
        // resolve needs that concrete class as the key.
        this.register(timingAnchorFinder, TimingAnchorFinder.class);
        // Path-based and timing-based anchors are merged before AnchorBuilder combines them with
        // path directions and neighboring letters.
        MergingAnchorFinder mergingAnchorFinder = new MergingAnchorFinder(new SwipePathAnchorFinder(), timingAnchorFinder);
        AnchorBuilder anchorBuilder = new AnchorBuilder(pathDirectionCalculator, mergingAnchorFinder, neighboringLetters);
        this.register(anchorBuilder, IAnchorBuilder.class);
        FirstAndLastFuzzyAnchorFilter firstAndLastAnchorsFilter = new FirstAndLastFuzzyAnchorFilter(new FuzzyAnchorFilter());
        this.register(firstAndLastAnchorsFilter, IFirstLastFuzzyAnchorFilter.class);
        // Both alternatives finders share this key-neighbor finder and the first- and last-letter
        // thresholds. They differ only in the high-quality threshold, which is 90 versus 93 with
        // the defaults.
        KeyNeighborFinder keyNeighborFinder = new KeyNeighborFinder(neighboringLetters, layout);
        FirstLastLetterAlternativesFinder firstLastLetterAlternativesFinderForGeneration = new FirstLastLetterAlternativesFinder(keyNeighborFinder, this.SwipeFirstLetterPrecisionRequired(), this.SwipeLastLetterPrecisionRequired(), this.SwipeHighQualityPrecisionRequiredForCandidateGeneration());
        FirstLastLetterAlternativesFinder firstLastLetterAlternativesFinderForSelection = new FirstLastLetterAlternativesFinder(keyNeighborFinder, this.SwipeFirstLetterPrecisionRequired(), this.SwipeLastLetterPrecisionRequired(), this.SwipeHighQualityPrecisionRequiredForCandidateSelection());
        // Candidates come from the trie's first/last-letter index together with the general
        // vocabulary. The same generator feeds the pair generator and the per-job candidate
        // generator.
        IndexBasedInitialCandidatesGenerator firstLastLetterIndexBasedCandidatesGenerator = new IndexBasedInitialCandidatesGenerator(trie.firstLastLetterVocabulary(), trie.generalVocabulary());
        this.register(firstLastLetterIndexBasedCandidatesGenerator, ISwipeInitialCandidatesGenerator.class);
        // The path-containment checker is used in both the candidate filter and the similarity
        // calculator, so both use one containment check.
        CandidateIsContainedInPathChecker candidateIsContainedInPathChecker = new CandidateIsContainedInPathChecker(neighboringLetters);
        FirstLastPairsGenerator firstLastPairsGenerator = new FirstLastPairsGenerator(firstLastLetterAlternativesFinderForGeneration, firstLastLetterIndexBasedCandidatesGenerator);
        this.register(firstLastPairsGenerator, IFirstLastPairsGenerator.class);
        // The filter is shared by dictionary candidates and by personal-vocabulary recognition, as
        // is the normalizer built next.
        SwipeCandidateFilter swipeCandidateFilter = new SwipeCandidateFilter(firstAndLastAnchorsFilter, candidateIsContainedInPathChecker);
        this.register(swipeCandidateFilter, ISwipeCandidateFilter.class);
        SwipeCandidateNormalizer swipeCandidateNormalizer = new SwipeCandidateNormalizer(trie.accentedWordsVocabulary(), accents);
        FirstLastLetterSwipeCandidateGenerator firstLastLetterSwipeCandidateGenerator = new FirstLastLetterSwipeCandidateGenerator(firstLastLetterIndexBasedCandidatesGenerator, swipeCandidateFilter, swipeCandidateNormalizer, trie.generalVocabulary());
        SwipeGenerationJobExecutor swipeGenerationJobExecutor = new SwipeGenerationJobExecutor(firstLastLetterSwipeCandidateGenerator);
        // One ExecutorTransform over the shared pool serves both the words recognizer and the
        // candidate generator, so their parallel work runs on the same numThreads workers.
        ExecutorTransform executorTransform = new ExecutorTransform(this.threadPool(), this.numThreads());
        PersonalVocabularySwipeWordsRecognizer personalVocabularySwipeWordRecognizer = new PersonalVocabularySwipeWordsRecognizer(personalVocab, swipeCandidateFilter, swipeCandidateNormalizer);
        SwipeWordsRecognizer swipeWordsRecognizer = new SwipeWordsRecognizer(anchorBuilder, firstLastPairsGenerator, new SwipeGenerationJobDivider(), swipeGenerationJobExecutor, executorTransform, personalVocabularySwipeWordRecognizer);
        SwipeCandidateFactory swipeCandidateFactory = new SwipeCandidateFactory(frequencyFinder, new SwipeCandidateSimilarityCalculator(candidateIsContainedInPathChecker));
        SwipeCandidateGenerator swipeCandidateGenerator = new SwipeCandidateGenerator(swipeWordsRecognizer, swipeCandidateFactory, firstLastLetterAlternativesFinderForSelection, executorTransform);
        // Outermost swipe object; it is also given the trie and the wanted result count.
        return new SwipeSuggestionGenerator(new SwipeInfoNormalizer(), swipeCandidateGenerator, new SwipeCandidateSelector(), trie, numberOfWantedResults);
    }

    /**
     * Reads the language_model.bin data from the language folder through TrieSerializer with the
     * caller's buffer allocator. create and createFacade call this on every invocation, so each
     * deserializes its own trie.
     */
    private ITrie getTrie(String lmFolder, IBufferAllocator bufferAllocator, String lang) {
        return (new TrieSerializer(bufferAllocator)).deserialize((new fe()).d(lmFolder).d("/language_model.bin").toString(), lang);
    }

    /**
     * Builds the completion-side variation creator in layers. Ten basic creators run together in
     * MultiplePrefixVariationsCreator, which is wrapped for sentence-start capitalization, then
     * made accent-aware. The outermost layer, LegalPrefixVariationsCreator, receives the general
     * and personal vocabularies.
     */
    private IPrefixVariationsCreator getVariations(String lmFolder,
                                                   String lang,
                                                   IVocabulary vocabulary,
                                                   IPersonalVocabulary personalVocab,
                                                   ITrie trie,
                                                   IRelatedLetters neighboringLetters,
                                                   IAccents accents,
                                                   IVocabularyIndexPrefixFinder accentsPrefixFinder,
                                                   IWordAccenter wordAccenter,
                                                   IQuickFixes qf,
                                                   ICommonlyConfused commonlyConfused) {
        // Irregular capitalization uses its own prefix finder over the trie's
        // irregular-capitalization vocabulary, separate from the accented finder passed in.
        IrregularCapitalizationVariationCreator irregularCapitalizationCreator = new IrregularCapitalizationVariationCreator(new VocabularyIndexPrefixFinder(new VocabularyIndexIterator(trie.irregularCapitalizationVocabulary(), trie.generalVocabulary())));
        CommonlyConfusedVariationsCreator commonlyConfusedVariationsCreator = new CommonlyConfusedVariationsCreator(commonlyConfused);
        // The AddedCharacters.csv data is read on each call, and its contents feed the add-letter
        // creator through LettersFromFileAndSameLetterAsMissing.
        LettersFromFileAndSameLetterAsMissing lettersFromFileAndSameLetterAsMissing = new LettersFromFileAndSameLetterAsMissing(AddedCharacters$.MODULE$.fromFile((new fe()).d(lmFolder).d("/AddedCharacters.csv").toString()));
        AddLetterVariationCreator addLetterVariationCreator = new AddLetterVariationCreator(lettersFromFileAndSameLetterAsMissing);
        // Ten creators are listed. The commonly confused and irregular-capitalization creators
        // built just above are among them, the quick-fix replacement creator receives neighboring
        // letters and quick fixes, the Spanish creator receives lang, and the double-letter
        // creator receives the merged vocabulary.
        MultiplePrefixVariationsCreator multiplePrefixVariationsCreator = new MultiplePrefixVariationsCreator((IndexedSeq) Tuple5.a.b().a(Predef$.MODULE$.wrapRefArray(new IPrefixVariationsCreator[]{new OriginalVariationCreator(), new ReplaceLetterWithAndWithoutQuickFixVariationsCreator(neighboringLetters, qf), new SwitchCaseVariationsCreator(), commonlyConfusedVariationsCreator, new SwitchLettersVariationsCreator(), new AllCapsVariationCreator(), irregularCapitalizationCreator, new RemoveEndingDoubleLetterVariationCreator(vocabulary), new SpanishAddHBeforeVowels(lang), addLetterVariationCreator})));
        CapitalizeVariationsInBeginningOfSentence capitalizeVariationsInTheStartOfSentence = new CapitalizeVariationsInBeginningOfSentence(multiplePrefixVariationsCreator);
        AccentAwareVariationCreator accentAwareVariationCreator = new AccentAwareVariationCreator(capitalizeVariationsInTheStartOfSentence, wordAccenter, accentsPrefixFinder);
        return new LegalPrefixVariationsCreator(accentAwareVariationCreator, trie.generalVocabulary(), personalVocab);
    }

    /**
     * Builds a full graph from the language folder with a fresh cache and a client settings
     * provider built on that cache, then returns only the detailed prediction generator. The
     * facade that build also produces is discarded, and userDetails starts as an empty buffer.
     */
    public IDetailedPredictionResultGenerator create(
            String languageFolder,
            int numberOfWantedResults,
            String dictionaryLang,
            String personalVocabularyJsonString,
            HashSet emoji,
            IContactList contactList,
            ClientSettings clientSettings,
            IBufferAllocator bufferAllocator) {
        // The trie is deserialized first because build reads vocabularies, indexes and the largest
        // n-gram length from it.
        ITrie trie = this.getTrie(languageFolder, bufferAllocator, dictionaryLang);
        ArrayBuffer userDetails = new ArrayBuffer();
        SuggestionGeneratorCache suggestionGeneratorCache = new SuggestionGeneratorCache();
        // The provider is given the same cache that build then registers and wires throughout the
        // graph.
        ClientSettingsProvider clientSettingsProvider = new ClientSettingsProvider(clientSettings, suggestionGeneratorCache);
        Tuple2 result = this.build(numberOfWantedResults, languageFolder, personalVocabularyJsonString, trie, emoji, clientSettingsProvider, suggestionGeneratorCache, dictionaryLang, contactList, userDetails);
        // build returns a newly constructed pair; a null result would raise scala.MatchError. The
        // first element is the outermost detailed generator.
        if (result == null) {
            throw new MatchError(result);
        } else {
            return (IDetailedPredictionResultGenerator) result._1();
        }
    }

    /**
     * Default for create's fourth parameter, the personal vocabulary JSON text. How it is
     * interpreted is decided by PersonalVocabularyFactory.
     */
    public String create$default$4() {
        return "";
    }

    /**
     * Default for the fifth parameter, the emoji set. A new HashSet is created per call, so
     * callers do not share one mutable default.
     */
    public HashSet create$default$5() {
        return new HashSet();
    }

    /**
     * Default for the sixth parameter: a ContactList over a new empty buffer.
     */
    public IContactList create$default$6() {
        return new ContactList(new ArrayBuffer());
    }

    /**
     * Default for the seventh parameter; createWithGivenTrie uses the same three flags.
     */
    public ClientSettings create$default$7() {
        return new ClientSettings(false, true, true);
    }

    /**
     * Default for the eighth parameter, the allocator used for trie deserialization.
     */
    public IBufferAllocator create$default$8() {
        return new StandardBufferAllocator();
    }

    /**
     * Works like create but uses the caller's client settings provider and cache, and returns the
     * facade (the second element of build's pair) instead of the bare generator. The given user
     * details sequence is adapted through CollectionBridge into the ArrayBuffer that build
     * expects.
     */
    public ISuggestionGeneratorFacade createFacade(
            String languageFolder,
            int numberOfWantedResults,
            String personalVocabularyJsonString,
            HashSet emoji,
            IBufferAllocator bufferAllocator,
            IClientSettingsProvider clientSettingsProvider,
            ISuggestionGeneratorCache suggestionGeneratorCache,
            String dictionaryLang,
            IContactList contactList,
            Seq userDetails) {
        ITrie trie = this.getTrie(languageFolder, bufferAllocator, dictionaryLang);
        Tuple2 result = this.build(numberOfWantedResults, languageFolder, personalVocabularyJsonString, trie, emoji, clientSettingsProvider, suggestionGeneratorCache, dictionaryLang, contactList, CollectionBridge.instance.toOps((IterableLike) userDetails).a(4));
        // A null pair would raise scala.MatchError; otherwise the facade is returned.
        if (result == null) {
            throw new MatchError(result);
        } else {
            return (ISuggestionGeneratorFacade) result._2();
        }
    }

    /**
     * Skips deserialization and builds around a trie the caller already has, so no buffer
     * allocator is needed. Contacts are empty, and settings use false, true, true, matching
     * create's defaults.
     */
    public IDetailedPredictionResultGenerator createWithGivenTrie(
            ITrie trie,
            String languageFolder,
            String dictionaryLang,
            int numberOfWantedResults,
            String personalVocabularyJsonString,
            HashSet emoji) {
        IContactList contactList = new ContactList(new ArrayBuffer());
        ArrayBuffer userDetails = new ArrayBuffer();

        SuggestionGeneratorCache suggestionGeneratorCache = new SuggestionGeneratorCache();
        // As in create, the provider is built over the same cache that build receives.
        IClientSettingsProvider clientSettingsProvider = new ClientSettingsProvider(new ClientSettings(false, true, true), suggestionGeneratorCache);

        Tuple2 result = this.build(numberOfWantedResults, languageFolder, personalVocabularyJsonString, trie, emoji, clientSettingsProvider, suggestionGeneratorCache, dictionaryLang, contactList, userDetails);
        if (result == null) {
            throw new MatchError(result);
        } else {
            return (IDetailedPredictionResultGenerator) result._1();
        }
    }

    /**
     * Default for createWithGivenTrie's fifth parameter, the personal vocabulary JSON text.
     */
    public String createWithGivenTrie$default$5() {
        return "";
    }

    /**
     * Default for the sixth parameter, the emoji set; it is a new HashSet on each call.
     */
    public HashSet createWithGivenTrie$default$6() {
        return new HashSet();
    }

    /**
     * Called inside the constructor after the field is assigned. The field is final, so the value
     * never changes.
     */
    public int numThreads() {
        return this.numThreads;
    }

    /**
     * Returns what was last registered under fromClass. Scala's mutable Map.apply throws
     * NoSuchElementException for an absent key, for example before any build, or for
     * resolve(Vocabulary.class) while only IVocabulary.class is registered.
     */
    public Object resolve(Class fromClass) {
        return registry().apply(fromClass);
    }

    /**
     * Public accessor for the shared pool; shutting it down from outside has the same effect as
     * close.
     */
    public ExecutorService threadPool() {
        return this.threadPool;
    }
}
