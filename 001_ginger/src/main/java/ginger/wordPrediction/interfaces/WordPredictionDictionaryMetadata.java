/*
 * Pairs a dictionary's language code with its version string, both set once in the constructor;
 * WordPredictionVersion builds one record per dictionary entry.
 */
package ginger.wordPrediction.interfaces;

public class WordPredictionDictionaryMetadata
{
    private String dictionaryLanguage;
    private String dictionaryVersion;

    public WordPredictionDictionaryMetadata(String language, String version)
    {
        this.dictionaryLanguage = language;
        this.dictionaryVersion = version;
    }

    public String getLanguage()
    {
        return this.dictionaryLanguage;
    }

    public String getVersion()
    {
        return this.dictionaryVersion;
    }
}
