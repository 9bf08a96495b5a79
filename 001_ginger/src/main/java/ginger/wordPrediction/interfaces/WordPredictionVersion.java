/*
 * Static registry of dictionary versions by language. When the class initializes, the version
 * string is split into metadata records and unfinished languages are dropped. Each record is then
 * stored under its own language and under every language that FakeLanguages lists as sharing it.
 * All public lookups read that one map: metadata for a language, whether a language is present,
 * and which languages share a dictionary.
 */
package ginger.wordPrediction.interfaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WordPredictionVersion
{
    public static final String BuildVersion = "74104.2619";

    public static final int PersonalVocabularyVersion = 1;

    public static final HashSet SupportedSwipeLangs = new HashSet(Arrays.asList("en", "en_GB", "it", "es", "es_US", "es_LA", "fr", "fr_CA", "nl", "pt_BR", "ru")); // Languages that support swiping

    // Entries are separated by ';', language and version within an entry by ','
    private static final String DynamicallySetDictionaryVersionsString = "en,73998.2613;en_GB,73998.2613;es,73998.2613;fr,71408.2561;fr_CA,71408.2561;he,74052.2617;it,71411.2562;nl,71405.2560;pt_BR,74052.2617;ru,71220.2548";

    private static final HashSet UnfinishedLangs = new HashSet(Arrays.asList()); // Languages left out of the dictionaries metadata

    // Languages that share the dictionary of another language
    private static final HashMap FakeLanguages = new HashMap();
    static {
        FakeLanguages.put("es", new HashSet(Arrays.asList("es_US", "es_LA")));
    }

    private static ArrayList getDictionariesMetadata()
    {
        ArrayList dictionariesMetadata = new ArrayList();
        String dictionaryVersionsString = WordPredictionVersion.DynamicallySetDictionaryVersionsString;
        // Each entry needs a language and a version separated by a comma; an entry with no comma
        // would throw ArrayIndexOutOfBoundsException on parts[1] during class initialization.
        String[] dictionaryEntries = dictionaryVersionsString.split(";");
        for (int i = 0; i < dictionaryEntries.length; i++)
        {
            String dictionaryEntry = dictionaryEntries[i];
            String[] parts = dictionaryEntry.split(",");
            String language = parts[0];
            String version = parts[1];
            if (!UnfinishedLangs.contains(language))
            {
                WordPredictionDictionaryMetadata metadata = new WordPredictionDictionaryMetadata(language, version);
                dictionariesMetadata.add(metadata);
            }
        }
        return dictionariesMetadata;
    }

    private static HashMap getLanguageToDictionaryMetadataMap()
    {
        HashMap languageToMetadataMap = new HashMap();
        Iterator iterator = WordPredictionVersion.getDictionariesMetadata().iterator();
        while (iterator.hasNext())
        {
            WordPredictionDictionaryMetadata dictionaryMetadata = (WordPredictionDictionaryMetadata) iterator.next();
            String dictionaryLanguage = dictionaryMetadata.getLanguage();
            languageToMetadataMap.put(dictionaryLanguage, dictionaryMetadata);
            // For es, this also stores the es record under es_US and es_LA, so those codes resolve
            // to the es version.
            if (FakeLanguages.containsKey(dictionaryLanguage))
            {
                HashSet fakeLangs = (HashSet) FakeLanguages.get(dictionaryLanguage);
                Iterator fakeLangIterator = fakeLangs.iterator();
                while (fakeLangIterator.hasNext())
                {
                    String lang = (String) fakeLangIterator.next();
                    languageToMetadataMap.put(lang, dictionaryMetadata);
                }
            }
        }
        return languageToMetadataMap;
    }

    /**
     * Must stay below FakeLanguages and its static block, because static initializers run in
     * textual order; placed earlier, FakeLanguages would still be null when this map is built.
     */
    private static final HashMap LanguageToDictionaryMetadataMap = WordPredictionVersion.getLanguageToDictionaryMetadataMap();

    /**
     * Returns null for a language with no entry.
     */
    public static WordPredictionDictionaryMetadata getDictionaryMetadataForLanguage(String language)
    {
        HashMap metadataMap = WordPredictionVersion.LanguageToDictionaryMetadataMap;
        return (WordPredictionDictionaryMetadata) metadataMap.get(language);
    }

    /**
     * For example, es_US maps to the record whose language is es, and every key with that
     * dictionary language matches, giving es, es_US and es_LA; an unknown language gives an empty
     * set.
     */
    public static HashSet getLanguagesThatUseSameDictionaryAs(String referenceLanguage)
    {
        HashSet languages = new HashSet();
        HashMap metadataMap = LanguageToDictionaryMetadataMap;
        if (!metadataMap.containsKey(referenceLanguage)) {
            return languages;
        }
        WordPredictionDictionaryMetadata referenceMetadata = 
                (WordPredictionDictionaryMetadata) metadataMap.get(referenceLanguage);
        String referenceDictionaryLanguage = referenceMetadata.getLanguage();

        Set languageSet = metadataMap.keySet();
        Iterator iterator = languageSet.iterator();
        while (iterator.hasNext())
        {
            String language = (String) iterator.next();
            WordPredictionDictionaryMetadata metadata = (WordPredictionDictionaryMetadata) LanguageToDictionaryMetadataMap.get(language);
            String dictionaryLanguage = metadata.getLanguage();
            // Compares by dictionary language, not by record identity, so two records with the
            // same language would both count.
            if (dictionaryLanguage.equals(referenceDictionaryLanguage))
            {
                languages.add(language);
            }
        }

        return languages;
    }

    /**
     * A language counts as enabled only if it is a key of the map, including shared keys such as
     * es_LA.
     */
    public static boolean isLanguageEnabled(String language)
    {
        return LanguageToDictionaryMetadataMap.containsKey(language);
    }
}
