/*
 * Answers synonym and prefix-suggestion requests from Language's thesaurus, tagging each entry of
 * the word's lemma with a short part of speech and capping each synonym cluster at size.
 */
package replacement;

import static replacement.ReplacementServer.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replacement server (a stand-in, not the real service): the contextual synonyms service that the app's
 * SynManager calls (dictionary-api.example/contextsynonyms), answered from the same small thesaurus as
 * the dictionary calls.
 */
final class ContextSynonyms {

    private ContextSynonyms() {
    }

    /** SynonymResponse's form: the word's parts of speech (n, v, adj, adv), at most size synonyms each. */
    static Map<String, Object> synonyms(Language language, String text, String size) {
        int max = size.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(size);
        List<String> pos = new ArrayList<>();
        List<Object> results = new ArrayList<>();
        List<Object> antonyms = new ArrayList<>();
        for (String[] e : language.thesaurus.getOrDefault(language.lemma(text), List.of())) {
            pos.add(switch (e[0]) {
                case "noun" -> "n";
                case "verb" -> "v";
                case "adjective" -> "adj";
                case "adverb" -> "adv";
                default -> e[0];
            });
            List<Object> cluster = new ArrayList<>();
            for (String syn : e[2].split(",")) {
                if (!syn.isBlank() && cluster.size() < max) {
                    cluster.add(map("synonym", syn.trim(), "rude", false, "colloquial", false));
                }
            }
            results.add(map("cluster", cluster));
            antonyms.add(map("cluster", List.of()));
        }
        return map("input", text, "pos", map("desc", pos), "results", results, "antonyms", antonyms);
    }

    /** The thesaurus words that start with the typed text. */
    static List<String> suggestions(Language language, String text) {
        String prefix = text.toLowerCase().trim();
        return language.thesaurus.keySet().stream().filter(w -> !prefix.isEmpty() && w.startsWith(prefix)).toList();
    }
}
