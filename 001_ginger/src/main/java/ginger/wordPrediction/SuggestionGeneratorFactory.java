/*
 * Builds the whole word-prediction object graph for one user and language from a language-model
 * trie and a set of data files in one directory. create, createFacade and createWithGivenTrie each
 * load or take a trie, prepare a cache, a settings provider and country data, and then call build.
 * build wires together the personal vocabulary, spelling variation creators, completion and
 * correction candidate generators, tokenizers, swipe recognition and emoji prediction. It returns
 * a pair holding the top-level prediction generator and a facade built over the same shared
 * objects. As components are built, selected ones are stored in a class-keyed registry that
 * resolve reads later. One fixed thread pool, sized to the processor count, is created per
 * factory, shared by every swipe pipeline it builds, and stopped only by close.
 */
package ginger.wordPrediction;

import ginger.text.CollectionBridge;
import ginger.text.ParallelMapper;
import ginger.wordPrediction.emojiPrediction.EmojiPredictionSuggestionChanger;
import ginger.wordPrediction.emojiPrediction.EmojiPredictionSuggestionGenerator;
import ginger.wordPrediction.emojiPrediction.IWordToEmojiMapper;
import ginger.wordPrediction.emojiPrediction.WordToEmojiMapper$;
import ginger.wordPrediction.emojiSearch.EmojiSearcherFactory;
import ginger.wordPrediction.emojiSearch.IEmojiSearcher;
import ginger.wordPrediction.interfaces.ClientSettings;
import ginger.wordPrediction.interfaces.FieldType;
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
import ginger.wordPrediction.spelling.AutoReplacementCandidateGenerator;
import ginger.wordPrediction.spelling.ByFieldTypeReplacementCandidateGenerator;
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
import ginger.wordPrediction.swipe.KeyboardLayoutFactory;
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
import ginger.wordPrediction.tokenization.DoNothingWordCaseNormalizer;
import ginger.wordPrediction.tokenization.EmailFieldsDoNotSplitOnPeriod;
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
import scala.Predef.ArrowAssoc$;
import scala.collection.IndexedSeq;
import scala.collection.IterableLike;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.Map;
import scala.collection.mutable.Map$;
import scala.collection.mutable.ArrayBuffer;
import scala.collection.mutable.StringBuilder;
import scala.collection.Seq;
import scala.Tuple2;
import scala.package$;

public class SuggestionGeneratorFactory implements ISuggestionGeneratorFactory {
    /**
     * Minimum frequency used for personal entries; it is passed both to PersonalVocabularyFactory
     * and to PersonalVocabularyTopCompletionsGenerator, and its default is 3 through the
     * companion.
     */
    private final int frequencyThresholdForPersonalEntries;
    /**
     * The four swipe thresholds are mutable and are read only when getSwipeSuggestionGenerator
     * runs, so a value changed through a setter affects pipelines built after the change and
     * leaves already built ones as they were.
     */
    private int SwipeFirstLetterPrecisionRequired;
    private int SwipeLastLetterPrecisionRequired;
    /**
     * The generation (90) and selection (93) values differ only in the high-quality precision
     * given to the two FirstLastLetterAlternativesFinder instances; both finders share the
     * first-letter (70) and last-letter (65) values.
     */
    private int SwipeHighQualityPrecisionRequiredForCandidateGeneration;
    private int SwipeHighQualityPrecisionRequiredForCandidateSelection;
    /**
     * Processor count captured once at construction; it sizes both the fixed pool and every
     * ParallelMapper built later.
     */
    private final int numThreads;
    /**
     * Shared by all swipe pipelines this factory builds; its threads stay alive until close is
     * called.
     */
    private final ExecutorService threadPool;
    /**
     * Untyped mutable map from a Class key to the object most recently registered under it; it is
     * filled during build and read by resolve.
     */
    private final Map registry;

    /**
     * Static forwarder to the companion, giving 3 as the default constructor threshold.
     */
    public static int $lessinit$greater$default$1() {
        return SuggestionGeneratorFactory$.MODULE$.$lessinit$greater$default$1();
    }

    public SuggestionGeneratorFactory(int frequencyThresholdForPersonalEntries) {
        this.frequencyThresholdForPersonalEntries = frequencyThresholdForPersonalEntries;
        // Runs before the swipe thresholds below are assigned, so those assignments take effect
        // after anything this initializer does.
        ISuggestionGeneratorFactory$class.$init$(this);
        this.SwipeFirstLetterPrecisionRequired = 70;
        this.SwipeLastLetterPrecisionRequired = 65;
        this.SwipeHighQualityPrecisionRequiredForCandidateGeneration = 90;
        this.SwipeHighQualityPrecisionRequiredForCandidateSelection = 93;
        // On an 8-core machine, for example, this gives 8, so the pool below has 8 threads and
        // ParallelMapper is told to use 8.
        this.numThreads = Runtime.getRuntime().availableProcessors();
        this.threadPool = Executors.newFixedThreadPool(this.numThreads());
        // Starts empty; entries appear only as build runs.
        this.registry = (Map) Map$.MODULE$.apply(Nil$.MODULE$);
    }

    /**
     * Creates every component for one user and returns the pair (detailed prediction generator,
     * facade). Construction order matters because later objects take earlier ones as constructor
     * arguments: the personal vocabulary comes first, then the merged vocabulary, then the
     * generators that read them. Each call creates new instances and registers them, replacing any
     * entries from an earlier call.
     */
    private Tuple2<IDetailedPredictionResultGenerator, ISuggestionGeneratorFacade> build(String dataPath, String userId,
                                                                                     ITrie trie, HashSet<String> allEmojis,
                                                                                     IClientSettingsProvider clientSettingsProvider,
                                                                                     ISuggestionGeneratorCache cache,
                                                                                     String language,
                                                                                     IContactList contactList,
                                                                                     ArrayBuffer countriesMapRawData) {
        // The personal vocabulary for userId is obtained with a 30-day expiration in milliseconds,
        // a limit of 500 entries and the frequency threshold. This one instance is then shared by
        // nearly every component below and by the facade.
        IPersonalVocabulary personalVocabulary = new PersonalVocabularyFactory(new PersonalVocabularyJsonSerializer(),
            expirationTime(), numberOfEntriesLimit(), frequencyThresholdForPersonalEntries, contactList).getPersonalVocabulary(userId);
        register(personalVocabulary, IPersonalVocabulary.class);

        // Combines the trie's general and accented-word vocabularies with the personal one into a
        // single lookup used by the spelling, splitting and tokenizing components.
        Vocabulary vocabulary = new Vocabulary(trie.generalVocabulary(), personalVocabulary, trie.accentedWordsVocabulary());
        register(vocabulary, IVocabulary.class);

        UserDetailsSetter userDetailsSetter = new UserDetailsSetter(personalVocabulary, vocabulary);
        // Applies the country data at once. create and createWithGivenTrie pass an empty buffer,
        // while createFacade passes data it has already reduced with takeSmallest(4).
        userDetailsSetter.set(countriesMapRawData);

        // Each data file path is dataPath followed by a fixed name. For example, dataPath "data"
        // gives "data/QuickFix.csv", and a trailing slash in dataPath would produce a double
        // slash.
        QuickFixes quickFixes = QuickFixes$.MODULE$.fromFile(
            new StringBuilder().append(dataPath).append("/QuickFix.csv").toString());
        CommonlyConfused commonlyConfused = CommonlyConfused$.MODULE$.fromFile(
            new StringBuilder().append(dataPath).append("/CommonlyConfused.csv").toString());
        SpaceNeighbors spaceNeighbors = SpaceNeighbors$.MODULE$.fromFile(
            new StringBuilder().append(dataPath).append("/SpaceNeighbors.txt").toString());
        // The cache is registered here and is also passed to the updater, both handlers, the
        // caching generator, the disabler and the facade, so all of them see the same cached
        // state.
        register(cache, ISuggestionGeneratorCache.class);
        // This one decider serves both the personal vocabulary updater and the chosen-suggestion
        // handler, so both apply the same rule about which tokens may enter the personal
        // vocabulary.
        CanTokenBeAddedToPersonalVocabularyDecider canTokenBeAddedToPersonalVocabularyDecider =
            new CanTokenBeAddedToPersonalVocabularyDecider(trie, quickFixes);
        PersonalVocabularyUpdater personalVocabularyUpdater = new PersonalVocabularyUpdater(
            canTokenBeAddedToPersonalVocabularyDecider, personalVocabulary, cache);
        // These two handlers are used only by the facade created at the end of build.
        AcceptedGingerCorrectionsHandler acceptedGingerCorrectionsHandler =
            new AcceptedGingerCorrectionsHandler(personalVocabulary, cache, personalVocabularyUpdater);
        ChosenSuggestionHandler chosenSuggestionHandler =
            new ChosenSuggestionHandler(personalVocabulary, cache, canTokenBeAddedToPersonalVocabularyDecider);

        register(trie, ITrie.class);

        // Supplies personal completions; the same threshold is used here as in the personal
        // vocabulary itself.
        PersonalVocabularyTopCompletionsGenerator personalVocabularyTopCompletionsGenerator =
            new PersonalVocabularyTopCompletionsGenerator(personalVocabulary, frequencyThresholdForPersonalEntries);

        // One TopPredictionsGenerator is shared by next-word predictions and by the general
        // completion generator, so both draw from the same trie query logic.
        TopPredictionsGenerator topPredictionsGenerator =
            new TopPredictionsGenerator(trie);
        PredictionsGenerator predictionsGenerator =
            new PredictionsGenerator(topPredictionsGenerator, trie.largestNgramLength());

        // Next-word predictions are chosen by field type. Only two keys are mapped: Text uses the
        // trie n-gram predictor, and Email uses a predictor built only from the personal
        // vocabulary.
        ByFieldTypePredictionsGenerator textPredictionsGenerator =
            new ByFieldTypePredictionsGenerator(
                (scala.collection.immutable.Map) Predef$.MODULE$.Map().apply(
                    Predef$.MODULE$.wrapRefArray(new Tuple2[]{
                            ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(FieldType.Text), predictionsGenerator),
                            ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(FieldType.Email),
                                new EmailPredictionsGenerator(personalVocabulary))
                        }
                    )
                )
            );

        UnigramsCompletionsGenerator unigramsCompletionsGenerator = new UnigramsCompletionsGenerator(trie);
        CompletionDetailedSuggestionGenerator generalCompletions = new CompletionDetailedSuggestionGenerator(
            topPredictionsGenerator, trie.largestNgramLength(), unigramsCompletionsGenerator);
        PersonalVocabularyCompletionDetailedSuggestionGenerator personalCompletions =
            new PersonalVocabularyCompletionDetailedSuggestionGenerator(
                personalVocabulary, personalVocabularyTopCompletionsGenerator);
        // Completions are merged from the trie-based generator and the personal-vocabulary
        // generator, passed in that order.
        MultipleCompletionDetailedSuggestionGenerator multipleCompletionDetailedSuggestionGenerator =
            new MultipleCompletionDetailedSuggestionGenerator(
                new ICompletionDetailedSuggestionGenerator[]{generalCompletions, personalCompletions});

        IAccents accents = Accents$.MODULE$.fromFile(new StringBuilder().append(dataPath).append("/accents.csv").toString());
        IRelatedLetters relatedLetters = RelatedLetters$.MODULE$.fromFile(
            new StringBuilder().append(dataPath).append("/LetterProximity.csv").toString());
        // Index over the accented-word vocabulary paired with the general vocabulary. Its prefix
        // finder is shared by the main variation pipeline and the two-replacement correction
        // generator.
        VocabularyIndexIterator vocabularyIndexIterator =
            new VocabularyIndexIterator(trie.accentedWordsVocabulary(), trie.generalVocabulary());
        VocabularyIndexPrefixFinder vocabularyIndexPrefixFinder = new VocabularyIndexPrefixFinder(vocabularyIndexIterator);
        WordAccenter wordAccenter = new WordAccenter(accents);

        // One variation creator is used by both the text and email completion candidate
        // generators.
        IPrefixVariationsCreator variationsCreator = getVariations(dataPath,
            language,
            vocabulary, personalVocabulary, trie, relatedLetters, accents, vocabularyIndexPrefixFinder,
            wordAccenter, quickFixes, commonlyConfused);

        WordSplitterResultChooser wordSplitterResultChooser = new WordSplitterResultChooser(trie);
        // A single counter instance is shared by the words splitter and the replacement-candidate
        // creator.
        NumOfAdditionalCharactersCounter numOfAdditionalCharactersCounter = new NumOfAdditionalCharactersCounter();
        WordOptionsForSplitCreator wordOptionsForSplitCreator =
            new WordOptionsForSplitCreator(quickFixes, commonlyConfused, spaceNeighbors, vocabulary);

        // Registered under IWordsSplitter and also wrapped by
        // WithSpacesCompletionCandidateGenerator below, so the splitter resolved from the registry
        // is the one this pipeline uses.
        WordsSplitter wordsSplitter =
            new WordsSplitter(wordOptionsForSplitCreator, vocabulary, multipleCompletionDetailedSuggestionGenerator,
                wordSplitterResultChooser, numOfAdditionalCharactersCounter);
        register(wordsSplitter, IWordsSplitter.class);

        // This selector instance is used twice: inside the merging selector and directly by
        // CompletionAndCorrectionCandidateGenerator.
        NgramOrderFirstCompletionCandidateSelector ngramOrderFirstCompletionCandidateSelector =
            new NgramOrderFirstCompletionCandidateSelector();
        MergeOriginalsAndNonOriginalsCompletionCandidateSelector completionCandidateSelector =
            new MergeOriginalsAndNonOriginalsCompletionCandidateSelector(
                new OriginalsCompletionCandidateSelector(),
                ngramOrderFirstCompletionCandidateSelector,
                new OriginalsAndNonOriginalsMerger(new OriginalVsNonOriginalChooser()));

        // Frequency lookups over the trie plus the personal vocabulary; the same finder feeds the
        // correction generator and the swipe candidate factory.
        FrequencyFinder frequencyFinder = new FrequencyFinder(trie, personalVocabulary);
        ReplacementCandidateForDetailedSuggestionCreator replacementCandidateForDetailedSuggestionCreator =
            new ReplacementCandidateForDetailedSuggestionCreator(numOfAdditionalCharactersCounter);
        // Text-field completions use the merged general and personal completions.
        CompletionCandidateGenerator generalCompletionCandidateGenerator =
            new CompletionCandidateGenerator(
                variationsCreator,
                multipleCompletionDetailedSuggestionGenerator,
                replacementCandidateForDetailedSuggestionCreator);

        QuickFixCandidateGenerator quickFixCandidateGenerator = new QuickFixCandidateGenerator(
            quickFixes, clientSettingsProvider);
        WithSpacesCompletionCandidateGenerator
            withSpacesCompletionCandidateGenerator = new WithSpacesCompletionCandidateGenerator(wordsSplitter);
        // For text fields, three generators are combined in this order: variation-based
        // completions, quick fixes, and candidates produced by splitting into words.
        MultipleReplacementCandidateGenerator multipleReplacementCandidateGenerator =
            new MultipleReplacementCandidateGenerator(
                Predef$.MODULE$.wrapRefArray(
                    new IReplacementCandidateGenerator[]{
                        generalCompletionCandidateGenerator,
                        quickFixCandidateGenerator,
                        withSpacesCompletionCandidateGenerator
                    }
                )
            );

        // Email-field completions use only personalCompletions, so they come from the personal
        // vocabulary and not the trie.
        CompletionCandidateGenerator emailCompletionCandidateGenerator =
            new CompletionCandidateGenerator(
                variationsCreator,
                personalCompletions,
                replacementCandidateForDetailedSuggestionCreator);

        // Replacement candidates are picked by field type: Email maps to the personal-only
        // generator and Text maps to the combined three-way generator.
        ByFieldTypeReplacementCandidateGenerator fieldTypeReplacementCandidateGenerator =
            new ByFieldTypeReplacementCandidateGenerator(
                (scala.collection.immutable.Map) Predef$.MODULE$.Map().apply(
                    Predef$.MODULE$.wrapRefArray(new Tuple2[]{
                            ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(FieldType.Email), emailCompletionCandidateGenerator),
                            ArrowAssoc$.MODULE$.$minus$greater$extension(Predef$.MODULE$.ArrowAssoc(FieldType.Text), multipleReplacementCandidateGenerator)
                        }
                    )
                )
            );

        AutoReplaceExcludedWords autoReplaceExcludedWords =
            AutoReplaceExcludedWords$.MODULE$.fromFile(
                new StringBuilder().append(dataPath).append("/AutoReplaceExcludedWords.txt").toString());
        // Uses the merged vocabulary, the commonly-confused list and the excluded-words file to
        // mark words that auto-replacement must leave alone.
        ShouldNotBeAutoReplacedDecider shouldNotBeAutoReplacedDecider =
            new ShouldNotBeAutoReplacedDecider(vocabulary, commonlyConfused, autoReplaceExcludedWords);

        CorrectionDetailedSuggestionGenerator correctionDetailedSuggestionGenerator =
            new CorrectionDetailedSuggestionGenerator(trie.generalVocabulary(), personalVocabulary, frequencyFinder);
        // The auto-correct and auto-complete deciders take the same three inputs; they are
        // separate classes.
        ShouldAutoCorrectDecider shouldAutoCorrectDecider =
            new ShouldAutoCorrectDecider(trie.largestNgramLength(), commonlyConfused, contactList);
        ShouldAutoCompleteDecider shouldAutoCompleteDecider =
            new ShouldAutoCompleteDecider(trie.largestNgramLength(), commonlyConfused, contactList);
        // Corrections that need two letter replacements use related-letter substitutions wrapped
        // by the accent-aware creator, which shares the accent prefix finder built above.
        TwoReplacementsCorrectionCandidateGenerator twoReplacementsCorrectionCandidateGenerator =
            new TwoReplacementsCorrectionCandidateGenerator(
                new AccentAwareVariationCreator(
                    new MultipleReplaceLetterVariationsCreator(relatedLetters, vocabulary),
                    wordAccenter, vocabularyIndexPrefixFinder),
                correctionDetailedSuggestionGenerator, replacementCandidateForDetailedSuggestionCreator);

        CorrectionCandidateGenerator correctionCandidateGenerator =
            new CorrectionCandidateGenerator(twoReplacementsCorrectionCandidateGenerator, contactList);
        // Joins field-typed completion candidates, their selectors, corrections and the
        // no-auto-replace decider into one candidate source.
        CompletionAndCorrectionCandidateGenerator completionAndCorrectionCandidateGenerator =
            new CompletionAndCorrectionCandidateGenerator(
                fieldTypeReplacementCandidateGenerator, completionCandidateSelector,
                ngramOrderFirstCompletionCandidateSelector, correctionCandidateGenerator,
                shouldNotBeAutoReplacedDecider);

        // The auto-replace path adds auto-replace flags according to the client settings and the
        // two deciders.
        AutoReplacementCandidateGenerator autoReplacementCandidateGenerator =
            new AutoReplacementCandidateGenerator(completionAndCorrectionCandidateGenerator,
                new AutoReplaceFlagSetter(clientSettingsProvider), shouldAutoCorrectDecider, shouldAutoCompleteDecider);
        // The alternative path only sorts field-typed completions and has no correction or
        // auto-replace step.
        WithSortingCompletionCandidateGenerator withSortingCompletionCandidateGenerator =
            new WithSortingCompletionCandidateGenerator(
                fieldTypeReplacementCandidateGenerator, completionCandidateSelector);

        // Receives both paths together with the settings provider; the current client settings
        // decide which one is used.
        ByClientSettingsReplacementCandidateGenerator replacementCandidateGenerator =
            new ByClientSettingsReplacementCandidateGenerator(clientSettingsProvider,
                autoReplacementCandidateGenerator, withSortingCompletionCandidateGenerator);

        // This outermost replacement generator is the one SuggestionGenerator receives.
        WithOriginalNumCompletionCandidateGenerator generator =
            new WithOriginalNumCompletionCandidateGenerator(replacementCandidateGenerator);

        // Three punctuation rules are combined. This one instance is shared by both sentence
        // tokenizers and by LastSentenceExtractor, so sentence boundaries and word splits follow
        // the same rules everywhere.
        MultipleNonSplittingPunctuationDecider nonSplittingPunctuationDecider =
            new MultipleNonSplittingPunctuationDecider((IndexedSeq)
                package$.MODULE$.IndexedSeq().apply(
                    Predef$.MODULE$.wrapRefArray(new INonSplittingPunctuationDecider[]{
                        new PeriodThatIsOfPartOfTheWordDoesntSplit(vocabulary),
                        new HebrewQuotesDontSplit(language),
                        new EmailFieldsDoNotSplitOnPeriod()
                    })));
        register(nonSplittingPunctuationDecider, INonSplittingPunctuationDecider.class);

        // Both tokenizers and the last-sentence extractor share one email/URL finder and one emoji
        // recognizer, built from the caller's emoji set.
        EmailUrlFinder emailUrlFinder = new EmailUrlFinder();
        Emoji emoji = new Emoji(allEmojis);
        // The main tokenizer normalizes word case against the vocabulary, and the prediction path
        // relies on it.
        SentenceTokenizer sentenceTokenizer =
            new SentenceTokenizer(
                new SentenceToWordsSplitter(
                    nonSplittingPunctuationDecider, emailUrlFinder, emoji),
                new WordCaseNormalizer(vocabulary, trie.largestNgramLength()), emailUrlFinder, emoji);
        register(sentenceTokenizer, ISentenceTokenizer.class);

        // The swipe pipeline is built here; getSwipeSuggestionGenerator reads the current
        // threshold fields and the shared thread pool.
        ISwipeSuggestionGenerator swipeSuggestionGenerator = getSwipeSuggestionGenerator(trie,
            dataPath, relatedLetters, personalVocabulary, accents, frequencyFinder);

        ShouldCapitalizeFirstLetterDecider shouldCapitalizeFirstLetterDecider =
            new ShouldCapitalizeFirstLetterDecider(trie.largestNgramLength(), trie.generalVocabulary(), emailUrlFinder);

        RelevantContextGetter contextGetter = new RelevantContextGetter(trie.largestNgramLength(), trie.generalVocabulary());
        // The core generator brings together field-typed next-word predictions, the replacement
        // generator and swipe suggestions, and it updates the personal vocabulary through the
        // updater.
        SuggestionGenerator suggestionGenerator =
            new SuggestionGenerator(textPredictionsGenerator, generator, swipeSuggestionGenerator,
                shouldCapitalizeFirstLetterDecider, personalVocabularyUpdater, personalVocabulary, contextGetter);

        IWordToEmojiMapper wordToEmojiMapper = WordToEmojiMapper$.MODULE$.fromFile(
            new StringBuilder().append(dataPath).append("/WordToEmoji.csv").toString());
        EmojiPredictionSuggestionChanger emojiPredictionSuggestionChanger = new EmojiPredictionSuggestionChanger(wordToEmojiMapper);
        // Generators are nested from the inside out: caching around the core generator, then
        // backtracking with the tokenizer, default suggestions from the trie, a fallback, and
        // finally emoji prediction. A request enters at the emoji layer and reaches the cache
        // before the core generator.
        EmojiPredictionSuggestionGenerator emojiPredictionSuggestionGenerator =
            new EmojiPredictionSuggestionGenerator(
                new AddFallbackSuggestionGenerator(
                    new AddDefaultSuggestionGenerator(
                        new BacktrackingSuggestionGenerator(
                            new CachingSuggestionGenerator(cache, suggestionGenerator,
                                personalVocabulary, trie.largestNgramLength()),
                            sentenceTokenizer), trie)),
                emojiPredictionSuggestionChanger, clientSettingsProvider);
        LastSentenceExtractor lastSentenceExtractor = new LastSentenceExtractor(nonSplittingPunctuationDecider, emailUrlFinder);
        ShouldAddSpaceAfterTextDecider shouldAddSpaceAfterTextDecider = new ShouldAddSpaceAfterTextDecider();
        ShouldRemoveSpaceBeforeLastTokenDecider shouldRemoveSpaceBeforeLastTokenDecider =
            new ShouldRemoveSpaceBeforeLastTokenDecider();
        // Creates the final results, using the two spacing deciders to adjust spacing around the
        // suggestion.
        FromSuggestionsDetailedPredictionResultCreator resultsCreator =
            new FromSuggestionsDetailedPredictionResultCreator(
                shouldAddSpaceAfterTextDecider, shouldRemoveSpaceBeforeLastTokenDecider);
        DetailedPredictionResultGenerator detailedPredictionResultGenerator =
            new DetailedPredictionResultGenerator(
                lastSentenceExtractor,
                sentenceTokenizer, resultsCreator, emojiPredictionSuggestionGenerator, personalVocabulary);

        // This wrapper, limited to WordPredictionParameters.MaxWordLength, is the object that is
        // registered, returned first in the pair, and handed to the facade.
        IgnoreLongWordsDetailedPredictionResultGenerator ignoreLongWordsDetailedPredictionResultGenerator =
            new IgnoreLongWordsDetailedPredictionResultGenerator(
                detailedPredictionResultGenerator,
                WordPredictionParameters$.MODULE$.MaxWordLength(),
                sentenceTokenizer);
        register(ignoreLongWordsDetailedPredictionResultGenerator, IDetailedPredictionResultGenerator.class);

        // Shares the personal vocabulary and cache with the rest of the graph.
        SuggestionsDisabler suggestionsDisabler = new SuggestionsDisabler(personalVocabulary, cache);

        // A second tokenizer with the same splitting rules but no case normalization, so the emoji
        // searcher sees words in the case they were typed.
        SentenceTokenizer sentenceTokenizerWithNoChanges = new SentenceTokenizer(
                new SentenceToWordsSplitter(nonSplittingPunctuationDecider,
                        emailUrlFinder, emoji),
                new DoNothingWordCaseNormalizer(), emailUrlFinder, emoji);
        // The emoji searcher reads its own data from dataPath and uses letter-replacement
        // variations to tolerate misspelled queries.
        IEmojiSearcher emojiSearcher =
                new EmojiSearcherFactory().buildSearcher(dataPath, emoji, sentenceTokenizerWithNoChanges,
                        new ReplaceLetterWithAndWithoutQuickFixVariationsCreator(relatedLetters, quickFixes, vocabulary));
        register(emojiSearcher, IEmojiSearcher.class);

        // The facade receives the same generator, cache, personal vocabulary and trie, so changes
        // made through it reach the prediction path as well.
        ISuggestionGeneratorFacade
            suggestionGeneratorFacade = new SuggestionGeneratorFacade(ignoreLongWordsDetailedPredictionResultGenerator,
            personalVocabulary, acceptedGingerCorrectionsHandler, chosenSuggestionHandler, trie,
            clientSettingsProvider, cache,
            language, contactList, userDetailsSetter, countriesMapRawData, suggestionsDisabler, emojiSearcher);
        // create and createWithGivenTrie use the first element, and createFacade uses the second.
        return new Tuple2<>(ignoreLongWordsDetailedPredictionResultGenerator, suggestionGeneratorFacade);
    }

    private long expirationTime() {
        // 30 days in milliseconds is 2,592,000,000, which is larger than the int maximum of
        // 2,147,483,647; the long literal 30L keeps the whole product in long arithmetic so it
        // does not overflow.
        return 30L * 24 * 60 * 60 * 1000;
    }

    /**
     * Builds the swipe pipeline from the keyboard layout file and registers its main parts. The
     * thresholds are read from the fields at call time, and the pool is the factory's shared one.
     */
    private ISwipeSuggestionGenerator getSwipeSuggestionGenerator(ITrie trie, String dataPath,
                                                                  IRelatedLetters relatedLetters,
                                                                  IPersonalVocabulary personalVocabulary,
                                                                  IAccents accents, IFrequencyFinder frequencyFinder) {
        IKeyboardLayout keyboardLayout = KeyboardLayoutFactory.INSTANCE.fromFile(
            new StringBuilder().append(dataPath).append("/KeyboardLayout.csv").toString());

        PathDirectionCalculator pathDirectionCalculator = new PathDirectionCalculator(keyboardLayout);

        // Registered under its concrete class rather than an interface, so resolve must be asked
        // for TimingAnchorFinder.class.
        TimingAnchorFinder timingAnchorFinder = new TimingAnchorFinder(2, 0.1);
        register(timingAnchorFinder, TimingAnchorFinder.class);
        // Anchors come from two sources, the path geometry and the timing, and are merged here.
        MergingAnchorFinder mergingAnchorFinder = new MergingAnchorFinder(new SwipePathAnchorFinder(), timingAnchorFinder);

        AnchorBuilder anchorBuilder = new AnchorBuilder(pathDirectionCalculator, mergingAnchorFinder, relatedLetters);
        register(anchorBuilder, IAnchorBuilder.class);

        FirstAndLastFuzzyAnchorFilter fuzzyAnchorFilter = new FirstAndLastFuzzyAnchorFilter(new FuzzyAnchorFilter());
        register(fuzzyAnchorFilter, IFirstLastFuzzyAnchorFilter.class);

        KeyNeighborFinder keyNeighborFinder = new KeyNeighborFinder(relatedLetters, keyboardLayout);

        // This finder uses the generation threshold (90 by default) and feeds
        // FirstLastPairsGenerator, which produces the initial candidate pairs.
        FirstLastLetterAlternativesFinder firstLastLetterAlternativesFinder =
            new FirstLastLetterAlternativesFinder(keyNeighborFinder, SwipeFirstLetterPrecisionRequired(),
                SwipeLastLetterPrecisionRequired(), SwipeHighQualityPrecisionRequiredForCandidateGeneration());

        // This finder uses the stricter selection threshold (93 by default) and is used only by
        // SwipeCandidateGenerator when it chooses among recognized candidates.
        FirstLastLetterAlternativesFinder candidateSelectionletterAlternativesFinder =
            new FirstLastLetterAlternativesFinder(keyNeighborFinder, SwipeFirstLetterPrecisionRequired(),
                SwipeLastLetterPrecisionRequired(), SwipeHighQualityPrecisionRequiredForCandidateSelection());

        // Initial swipe candidates are looked up in the trie's first/last-letter vocabulary and
        // mapped back into the general vocabulary.
        IndexBasedInitialCandidatesGenerator initialCandidatesGenerator = new IndexBasedInitialCandidatesGenerator(
            trie.firstLastLetterVocabulary(), trie.generalVocabulary());
        register(initialCandidatesGenerator, ISwipeInitialCandidatesGenerator.class);

        // Shared by the candidate filter and the similarity calculator, so filtering and scoring
        // use the same containment test.
        CandidateIsContainedInPathChecker candidateIsContainedInPathChecker =
            new CandidateIsContainedInPathChecker(relatedLetters);

        FirstLastPairsGenerator firstLastPairsGenerator =
            new FirstLastPairsGenerator(firstLastLetterAlternativesFinder, initialCandidatesGenerator);
        register(firstLastPairsGenerator, IFirstLastPairsGenerator.class);

        // One filter and one normalizer serve both the trie-based generator and the
        // personal-vocabulary recognizer.
        SwipeCandidateFilter swipeCandidateFilter =
            new SwipeCandidateFilter(fuzzyAnchorFilter, candidateIsContainedInPathChecker);
        register(swipeCandidateFilter, ISwipeCandidateFilter.class);

        SwipeCandidateNormalizer swipeCandidateNormalizer =
            new SwipeCandidateNormalizer(trie.accentedWordsVocabulary(), accents);

        FirstLastLetterSwipeCandidateGenerator swipeCandidateGenerator =
            new FirstLastLetterSwipeCandidateGenerator(initialCandidatesGenerator,
                swipeCandidateFilter, swipeCandidateNormalizer, trie.generalVocabulary());

        SwipeGenerationJobExecutor swipeGenerationJobExecutor = new SwipeGenerationJobExecutor(swipeCandidateGenerator);

        // Every pipeline built by this factory gets a new mapper, but all of them share the one
        // pool and its thread count.
        ParallelMapper parallelMapper = new ParallelMapper(threadPool(), numThreads());

        PersonalVocabularySwipeWordsRecognizer recognizer =
            new PersonalVocabularySwipeWordsRecognizer(personalVocabulary, swipeCandidateFilter, swipeCandidateNormalizer);

        // Recognition runs in this order: build anchors, generate first/last pairs, divide them
        // into jobs, execute the jobs through the parallel mapper, and add personal-vocabulary
        // recognition.
        SwipeWordsRecognizer swipeWordsRecognizer =
            new SwipeWordsRecognizer(anchorBuilder, firstLastPairsGenerator, new SwipeGenerationJobDivider(),
                swipeGenerationJobExecutor, parallelMapper, recognizer);

        SwipeCandidateFactory swipeCandidateFactory =
            new SwipeCandidateFactory(frequencyFinder, new SwipeCandidateSimilarityCalculator(candidateIsContainedInPathChecker));

        SwipeCandidateGenerator candidateGenerator =
            new SwipeCandidateGenerator(swipeWordsRecognizer, swipeCandidateFactory,
                candidateSelectionletterAlternativesFinder, parallelMapper);

        // The final swipe generator normalizes the swipe input, generates and selects candidates,
        // and uses the trie.
        return new SwipeSuggestionGenerator(
            new SwipeInfoNormalizer(), candidateGenerator, new SwipeCandidateSelector(), trie);
    }

    /**
     * Deserializes language_model.bin from dataPath. create always loads it in memory, while
     * createFacade passes the caller's flag, which defaults to true.
     */
    private ITrie getTrie(String dataPath, IBufferAllocator bufferAllocator,
                          String language, boolean inMemory) {
        TrieSerializer trieSerializer = new TrieSerializer(bufferAllocator);
        return trieSerializer.deserialize(
            new StringBuilder().append(dataPath).append("/language_model.bin").toString(), language, inMemory);
    }

    /**
     * Builds the prefix-variation pipeline. Ten creators are combined in a fixed order, wrapped
     * for sentence-start capitalization, then made accent-aware, and finally passed to
     * LegalPrefixVariationsCreator together with the general and personal vocabularies.
     */
    private IPrefixVariationsCreator getVariations(String dataPath,
                                                   String language,
                                                   IVocabulary vocabulary, IPersonalVocabulary personalVocabulary, ITrie trie,
                                                   IRelatedLetters relatedLetters, IAccents accents,
                                                   IVocabularyIndexPrefixFinder vocabularyIndexPrefixFinder,
                                                   IWordAccenter wordAccenter, IQuickFixes quickFixes,
                                                   ICommonlyConfused commonlyConfused) {

        // Irregular capitalization gets its own index over the trie's irregular-capitalization
        // vocabulary; it is separate from the accent prefix finder passed in.
        IrregularCapitalizationVariationCreator
            irregularCapitalizationCreator = new IrregularCapitalizationVariationCreator(new VocabularyIndexPrefixFinder(
            new VocabularyIndexIterator(trie.irregularCapitalizationVocabulary(), trie.generalVocabulary())
        ));

        CommonlyConfusedVariationsCreator commonlyConfusedVariationsCreator =
            new CommonlyConfusedVariationsCreator(commonlyConfused);

        // Letters for insertion come from AddedCharacters.csv, together with the
        // same-letter-as-missing rule.
        AddLetterVariationCreator addLetterVariationCreator = new AddLetterVariationCreator(
            new LettersFromFileAndSameLetterAsMissing(
                AddedCharacters$.MODULE$.fromFile(
                    new StringBuilder().append(dataPath).append("/AddedCharacters.csv").toString())
            ), vocabulary
        );
        // The creators are listed in the order they are passed to MultiplePrefixVariationsCreator,
        // starting with the unchanged original; reordering them changes the order of the sequence
        // it receives.
        CapitalizeVariationsInBeginningOfSentence capitalizeVariationsInBeginningOfSentence =
            new CapitalizeVariationsInBeginningOfSentence(
                new MultiplePrefixVariationsCreator(
                    (IndexedSeq) package$.MODULE$.IndexedSeq().apply(
                        Predef$.MODULE$.wrapRefArray(new IPrefixVariationsCreator[]{
                                new OriginalVariationCreator(),
                                new ReplaceLetterWithAndWithoutQuickFixVariationsCreator(
                                    relatedLetters, quickFixes, vocabulary),
                                new SwitchCaseVariationsCreator(),
                                commonlyConfusedVariationsCreator,
                                new SwitchLettersVariationsCreator(),
                                new AllCapsVariationCreator(),
                                irregularCapitalizationCreator,
                                new RemoveEndingDoubleLetterVariationCreator(vocabulary),
                                new SpanishAddHBeforeVowels(language),
                                addLetterVariationCreator
                            }
                        )
                    )
                )
            );

        // Accent handling wraps the capitalization stage, and the legal-prefix stage is outermost.
        return new LegalPrefixVariationsCreator(
            new AccentAwareVariationCreator(capitalizeVariationsInBeginningOfSentence,
                wordAccenter, vocabularyIndexPrefixFinder),
            trie.generalVocabulary(), personalVocabulary);
    }

    /**
     * At most 500 personal entries, passed to PersonalVocabularyFactory.
     */
    private int numberOfEntriesLimit() {
        return 500;
    }

    /**
     * update replaces any earlier entry for the same class, so after several builds the registry
     * holds only the objects from the most recent one.
     */
    private void register(Object obj, Class<?> clazz) {
        registry().update(clazz, obj);
    }

    private Map registry() {
        return this.registry;
    }

    public int SwipeFirstLetterPrecisionRequired() {
        return this.SwipeFirstLetterPrecisionRequired;
    }

    /**
     * Setters change the field only; swipe pipelines already built keep the values they were
     * given.
     */
    public void SwipeFirstLetterPrecisionRequired_$eq(int value) {
        this.SwipeFirstLetterPrecisionRequired = value;
    }

    public int SwipeHighQualityPrecisionRequiredForCandidateGeneration() {
        return this.SwipeHighQualityPrecisionRequiredForCandidateGeneration;
    }

    public void SwipeHighQualityPrecisionRequiredForCandidateGeneration_$eq(int value) {
        this.SwipeHighQualityPrecisionRequiredForCandidateGeneration = value;
    }

    public int SwipeHighQualityPrecisionRequiredForCandidateSelection() {
        return this.SwipeHighQualityPrecisionRequiredForCandidateSelection;
    }

    public void SwipeHighQualityPrecisionRequiredForCandidateSelection_$eq(int value) {
        this.SwipeHighQualityPrecisionRequiredForCandidateSelection = value;
    }

    public int SwipeLastLetterPrecisionRequired() {
        return this.SwipeLastLetterPrecisionRequired;
    }

    public void SwipeLastLetterPrecisionRequired_$eq(int value) {
        this.SwipeLastLetterPrecisionRequired = value;
    }

    public void close() {
        if (threadPool() != null) {
            // shutdown lets tasks already submitted finish but rejects new ones, and the pool
            // cannot be restarted, so swipe pipelines built by this factory cannot submit parallel
            // work after this call.
            threadPool().shutdown();
        }
    }

    /**
     * Loads the trie in memory and creates a new cache, a settings provider and empty country data
     * for this call. It returns only the detailed prediction generator; the facade built alongside
     * it is dropped.
     */
    public IDetailedPredictionResultGenerator create(String dataPath, String language, String userId, HashSet<String> allEmojis,
                                                     IContactList contactList, ClientSettings clientSettings,
                                                     IBufferAllocator bufferAllocator) {
        ITrie trie = getTrie(dataPath, bufferAllocator, language, true);
        ArrayBuffer countriesMapRawData = new ArrayBuffer();
        SuggestionGeneratorCache cache = new SuggestionGeneratorCache();
        IClientSettingsProvider provider = new ClientSettingsProvider(clientSettings, cache);
        Tuple2<IDetailedPredictionResultGenerator, ISuggestionGeneratorFacade>
            generator = build(dataPath, userId, trie, allEmojis, provider, cache, language, contactList, countriesMapRawData);
        if (generator == null) {
            throw new MatchError(generator);
        }
        return generator._1();
    }

    /**
     * Default userId for create is the empty string.
     */
    public String create$default$3() {
        return "";
    }

    /**
     * The default emoji set is empty, so the Emoji recognizer starts with no known emoji.
     */
    public HashSet<String> create$default$4() {
        return new HashSet<String>();
    }

    /**
     * The default contact list is built from an empty buffer.
     */
    public IContactList create$default$5() {
        return new ContactList(new ArrayBuffer());
    }

    public ClientSettings create$default$6() {
        // Default client settings; createWithGivenTrie uses the same four flags.
        return new ClientSettings(false, true, true, false);
    }

    public IBufferAllocator create$default$7() {
        return new StandardBufferAllocator();
    }

    /**
     * Unlike create, the caller supplies the settings provider and cache, so they can share them
     * with other code. The country data is reduced with takeSmallest(4) before build, and the
     * facade is returned.
     */
    public ISuggestionGeneratorFacade createFacade(String dataPath, String userId,
                                                   HashSet<String> allEmojis, IBufferAllocator bufferAllocator,
                                                   IClientSettingsProvider clientSettingsProvider, ISuggestionGeneratorCache cache,
                                                   String language, IContactList contactList, Seq countriesMapData,
                                                   boolean inMemory) {
        ITrie trie = getTrie(dataPath, bufferAllocator, language, inMemory);
        ArrayBuffer countriesMapRawData = CollectionBridge.INSTANCE.wrap((IterableLike) countriesMapData).takeSmallest(4);
        Tuple2<IDetailedPredictionResultGenerator, ISuggestionGeneratorFacade>
            generator = build(dataPath, userId, trie, allEmojis, clientSettingsProvider, cache, language, contactList, countriesMapRawData);
        if (generator == null) {
            throw new MatchError(generator);
        }
        return generator._2();
    }

    /**
     * Default for inMemory: the trie is loaded into memory unless the caller asks otherwise.
     */
    public boolean createFacade$default$10() {
        return true;
    }

    /**
     * Uses a trie the caller already holds instead of reading language_model.bin, but the other
     * data files are still read from dataPath. The contact list, country data and cache start
     * empty, and the default client settings are used.
     */
    public IDetailedPredictionResultGenerator createWithGivenTrie(ITrie trie, String dataPath,
                                                                  String language, String userId, HashSet<String> allEmojis) {
        ContactList contactList = new ContactList(new ArrayBuffer());
        ArrayBuffer countriesMapRawData = new ArrayBuffer();
        SuggestionGeneratorCache cache = new SuggestionGeneratorCache();
        Tuple2<IDetailedPredictionResultGenerator, ISuggestionGeneratorFacade>
            generator = build(
            dataPath, userId, trie, allEmojis, new ClientSettingsProvider(
                new ClientSettings(false, true, true, false), cache), cache, language, contactList, countriesMapRawData);
        if (generator == null) {
            throw new MatchError(generator);
        }
        return generator._1();
    }

    /**
     * Default userId here is the empty string.
     */
    public String createWithGivenTrie$default$4() {
        return "";
    }

    /**
     * Default emoji set here is empty.
     */
    public HashSet<String> createWithGivenTrie$default$5() {
        return new HashSet<String>();
    }

    public int numThreads() {
        return this.numThreads;
    }

    /**
     * Looks up the exact class used at registration, usually the interface. For example,
     * resolve(IVocabulary.class) returns the Vocabulary, while resolve(Vocabulary.class) finds no
     * entry, and the mutable Map's apply throws NoSuchElementException. Before any build, every
     * lookup fails in this way.
     */
    public Object resolve(Class clazz) {
        return this.registry().apply(clazz);
    }

    public ExecutorService threadPool() {
        return this.threadPool;
    }
}
