/*
 * Loads fixed word data once in the constructor and answers spell-check, rephrase, translation,
 * synonym and definition requests from it, never changing that data afterwards. The constructor
 * reads the engine vocabulary from language_model.bin (a UTF-16LE character block followed by
 * little-endian offset and length pairs), adds the CSV corrections and confused words, takes
 * language codes from the first bilingual.tsv row with later rows as aligned translations, and
 * groups thesaurus.txt lines by headword. Spell check runs spell over each word match, trying
 * known forms, then quick fixes, then known words at edit distance one or, for longer words, two,
 * and it also adds capital-letter and punctuation-spacing fixes, sorted by start. Rephrasing,
 * synonyms and definitions share lemma and posInContext, which picks a part of speech from the
 * word before. When no source language is given, translation finds one through detect, which
 * counts each language's bilingual hits.
 */
package replacement;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static replacement.ReplacementServer.exception;
import static replacement.ReplacementServer.map;

/**
 * The replacement server's language work (part of the stand-in in stubs/server): spell check against the
 * engine's English words (the vocabulary of its language_model.bin, the corrections of QuickFix.csv and the
 * words of CommonlyConfused.csv), word-by-word translation from data/bilingual.tsv, synonyms and definitions
 * from data/thesaurus.txt, rephrasing by simple rules.
 */
final class Language {
    static final Pattern WORD = Pattern.compile("\\p{L}[\\p{L}']*");

    /** Known words by lower-case form (the engine's own spelling, e.g. "I", "Monday"). */
    final Map<String, String> words = new HashMap<>();
    final Map<String, String> quickFix = new HashMap<>();
    final List<String> languages = new ArrayList<>();
    final List<String[]> bilingual = new ArrayList<>();
    /** Thesaurus entries by word: {part of speech, definition, synonyms}. */
    final Map<String, List<String[]>> thesaurus = new LinkedHashMap<>();

    Language(Path english, Path data) throws IOException {
        try (DataInputStream in = new DataInputStream(Files.newInputStream(english.resolve("language_model.bin")))) {
            String chars = new String(in.readNBytes(in.readInt()), StandardCharsets.UTF_16LE);
            int count = in.readInt();
            ByteBuffer refs = ByteBuffer.wrap(in.readNBytes(count * 8)).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < count; i++) {
                int offset = refs.getInt() / 2;
                addWord(chars.substring(offset, offset + refs.getInt()));
            }
        }
        for (String[] row : csv(english.resolve("QuickFix.csv"))) {
            quickFix.put(row[0].toLowerCase(), row[1]);
            addWord(row[1]);
        }
        for (String[] row : csv(english.resolve("CommonlyConfused.csv"))) {
            addWord(row[0]);
            addWord(row[1]);
        }
        List<String> lines = Files.readAllLines(data.resolve("bilingual.tsv"));
        lines.removeIf(l -> l.startsWith("#") || l.isBlank());
        languages.addAll(List.of(lines.get(0).split("\t")));
        lines.stream().skip(1).forEach(l -> bilingual.add(l.split("\t")));
        for (String l : Files.readAllLines(data.resolve("thesaurus.txt"))) {
            if (l.startsWith("#") || l.isBlank()) continue;
            String[] f = l.split("\\|");
            thesaurus.computeIfAbsent(f[0], k -> new ArrayList<>()).add(new String[]{f[1], f[2], f.length > 3 ? f[3] : ""});
        }
    }

    private void addWord(String w) {
        words.putIfAbsent(w.toLowerCase(), w);
    }

    private static List<String[]> csv(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String l : Files.readAllLines(file).subList(1, Files.readAllLines(file).size())) {
            if (!l.isBlank()) rows.add(l.split(","));
        }
        return rows;
    }

    // ---------------------------------------------------------------- spell check (GingerTheText)

    /**
     * The corrections of a text, in the form GingerTheTextResult.resultCorrectionsFromJSON reads (From and
     * To inclusive): misspelt words (a word the list lacks, with a known word close to it), a lower-case
     * letter starting a sentence (category 45) and spaces before or missing after punctuation (category 40).
     * A word the list lacks with no known word close to it is left alone: the list is small.
     */
    List<Map<String, Object>> corrections(String text, boolean avoidCapitalization) {
        List<Map<String, Object>> out = new ArrayList<>();
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            String w = m.group();
            boolean sentenceStart = text.substring(0, m.start()).matches("(?s)(.*[.!?])?\\s*");
            boolean capitalize = sentenceStart && !avoidCapitalization;
            List<String> suggestions = spell(w);
            if (!suggestions.isEmpty()) {
                boolean sure = suggestions.size() == 1 && distance(w.toLowerCase(), suggestions.get(0).toLowerCase()) <= 1;
                out.add(correction(m.start(), m.end() - 1, 1, sure ? 90 : 70, sure, 1,
                        suggestions.stream().map(s -> capitalize || Character.isUpperCase(w.charAt(0)) ? capital(s) : s).toList()));
            } else if (capitalize && Character.isLowerCase(w.charAt(0))) {
                out.add(correction(m.start(), m.end() - 1, 3, 95, true, 45, List.of(capital(w))));
            }
        }
        Matcher p = Pattern.compile("[ \\t]+[,.!?;:]|[,;:](?=\\p{L})").matcher(text);
        while (p.find()) {
            boolean letterAfter = p.end() < text.length() && Character.isLetter(text.charAt(p.end()));
            out.add(correction(p.start(), p.end() - 1, 3, 90, true, 40, List.of(p.group().trim() + (letterAfter ? " " : ""))));
        }
        out.sort(Comparator.comparingInt(c -> (Integer) c.get("From")));
        return out;
    }

    private static Map<String, Object> correction(int from, int to, int type, int confidence, boolean replace, int category,
                                                  List<String> suggestions) {
        return map("From", from, "To", to, "CorrectionType", type, "Confidence", confidence, "ShouldReplace", replace,
                "Suggestions", suggestions.stream().map(s -> map("Text", s, "CategoryId", category)).toList());
    }

    /** Suggestions for a word (none when it is known or nothing known is close), closest first. */
    List<String> spell(String w) {
        String lower = w.toLowerCase();
        String form = words.get(lower);
        if (form != null) {
            boolean known = form.equals(w) || form.equals(lower) || (w.length() > 1 && w.equals(w.toUpperCase()));
            return known ? List.of() : List.of(form);
        }
        if (quickFix.containsKey(lower)) return List.of(quickFix.get(lower));
        for (int max = 1; max <= (lower.length() > 4 ? 2 : 1); max++) {
            final int d = max;
            List<String> close = words.values().stream().filter(k -> distance(lower, k.toLowerCase()) == d)
                    .sorted(Comparator.comparingInt((String k) -> Math.abs(k.length() - lower.length()))
                            .thenComparing(k -> k.charAt(0) != lower.charAt(0)).thenComparing(k -> k))
                    .limit(3).toList();
            if (!close.isEmpty()) return close;
        }
        return List.of();
    }

    /** Edit distance with swaps of neighbours (optimal string alignment). */
    static int distance(String a, String b) {
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) d[i][0] = i;
        for (int j = 0; j <= b.length(); j++) d[0][j] = j;
        for (int i = 1; i <= a.length(); i++) {
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
                }
            }
        }
        return d[a.length()][b.length()];
    }

    static String capital(String s) {
        return s.isEmpty() ? s : s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    // ---------------------------------------------------------------- rephrase (GingerWS.rephrase)

    static final String[][] CONTRACTIONS = {{"do not", "don't"}, {"does not", "doesn't"}, {"did not", "didn't"},
            {"is not", "isn't"}, {"are not", "aren't"}, {"cannot", "can't"}, {"will not", "won't"}, {"I am", "I'm"},
            {"you are", "you're"}, {"we are", "we're"}, {"they are", "they're"}, {"it is", "it's"}, {"I will", "I'll"},
            {"I have", "I've"}, {"that is", "that's"}};

    /**
     * Up to three other wordings of a sentence, by simple rules: its contractions written out (or, with
     * none, made), then each word the thesaurus knows replaced by its first synonym for the part of speech
     * the sentence gives it.
     */
    List<String> rephrase(String sentence) {
        Set<String> out = new LinkedHashSet<>();
        String expanded = sentence;
        for (String[] c : CONTRACTIONS) expanded = replaceWord(expanded, c[1], c[0]);
        if (expanded.equals(sentence)) {
            for (String[] c : CONTRACTIONS) expanded = replaceWord(expanded, c[0], c[1]);
        }
        out.add(expanded);
        Matcher m = WORD.matcher(sentence);
        while (m.find() && out.size() < 4) {
            String pos = posInContext(m.group(), sentence, String.valueOf(m.start()));
            for (String[] e : thesaurus.getOrDefault(m.group().toLowerCase(), List.of())) {
                String syn = e[2].split(",")[0].trim();
                if (e[0].equals(pos) && !syn.isEmpty()) {
                    out.add(sentence.substring(0, m.start()) + (Character.isUpperCase(m.group().charAt(0)) ? capital(syn) : syn)
                            + sentence.substring(m.end()));
                }
            }
        }
        out.remove(sentence);
        return out.stream().limit(3).toList();
    }

    /** Replaces a whole word or phrase, whatever its case, keeping a leading capital. */
    static String replaceWord(String text, String from, String to) {
        Matcher m = Pattern.compile("(?i)(?<![\\p{L}'])" + Pattern.quote(from) + "(?![\\p{L}'])").matcher(text);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(b, Matcher.quoteReplacement(Character.isUpperCase(m.group().charAt(0)) ? capital(to) : to));
        }
        return m.appendTail(b).toString();
    }

    // ---------------------------------------------------------------- translation (TranslatorWS)

    List<Map<String, Object>> supportedLanguages() {
        return languages.stream().map(l -> map("languageCode", l,
                "languageName", Locale.forLanguageTag(l).getDisplayLanguage(Locale.ENGLISH))).toList();
    }

    /** The language most of the text's words belong to, or "Undefined". */
    String detect(String text) {
        String best = "Undefined";
        int bestHits = 0;
        for (int l = 0; l < languages.size(); l++) {
            int hits = 0;
            Matcher m = WORD.matcher(text.toLowerCase());
            while (m.find()) {
                for (String[] row : bilingual) {
                    if (row[l].equals(m.group())) {
                        hits++;
                        break;
                    }
                }
            }
            if (hits > bestHits) {
                bestHits = hits;
                best = languages.get(l);
            }
        }
        return best;
    }

    /**
     * Translates word by word (longest listed phrase first), keeping unlisted words, punctuation and a
     * leading capital; with no source language the text's own is detected, with no target the first
     * other listed language is taken.
     */
    Map<String, Object> translate(String from, String to, String text) {
        String source = from.isEmpty() || from.equals("Undefined") ? detect(text) : from;
        if (source.equals("Undefined")) return exception("LanguageDetectionException", "The text's language was not recognised");
        String target = to.isEmpty() ? languages.stream().filter(l -> !l.equals(source)).findFirst().orElse(source) : to;
        int s = languages.indexOf(source), t = languages.indexOf(target);
        if (s < 0 || t < 0) return exception("LanguageNotSupportedException", "Not supported: " + (s < 0 ? source : target));
        Map<String, String> phrases = new HashMap<>();
        for (String[] row : bilingual) phrases.put(row[s], row[t]);
        StringBuilder out = new StringBuilder();
        Matcher m = Pattern.compile("\\p{L}[\\p{L}']*(?: \\p{L}[\\p{L}']*)*").matcher(text);
        int at = 0;
        while (m.find()) {
            out.append(text, at, m.start());
            String[] ws = m.group().split(" ");
            for (int i = 0; i < ws.length; ) {
                int n = Math.min(3, ws.length - i);
                while (n > 1 && !phrases.containsKey(String.join(" ", List.of(ws).subList(i, i + n)).toLowerCase())) n--;
                String phrase = String.join(" ", List.of(ws).subList(i, i + n));
                String found = phrases.get(phrase.toLowerCase());
                if (i > 0) out.append(' ');
                out.append(found == null ? phrase : Character.isUpperCase(phrase.charAt(0)) ? capital(found) : found);
                i += n;
            }
            at = m.end();
        }
        out.append(text.substring(at));
        return map("translatedText", out.toString(), "fromLanguage", source, "toLanguage", target,
                "translationEngine", "replacement word list");
    }

    // ---------------------------------------------------------------- thesaurus (FavoritesWS)

    /** The thesaurus word for a word as written: itself, or its stem without a plural or verb ending. */
    String lemma(String word) {
        String w = word.toLowerCase().trim();
        if (thesaurus.containsKey(w)) return w;
        String[][] endings = {{"ies", "y"}, {"es", ""}, {"s", ""}, {"ed", ""}, {"ed", "e"}, {"ing", ""}, {"ing", "e"}, {"d", ""}};
        for (String[] e : endings) {
            if (w.endsWith(e[0])) {
                String stem = w.substring(0, w.length() - e[0].length()) + e[1];
                if (thesaurus.containsKey(stem)) return stem;
            }
        }
        return w;
    }

    /** The part of speech the sentence gives the word at startIndex, from the word before it. */
    String posInContext(String word, String sentence, String startIndex) {
        List<String[]> entries = thesaurus.getOrDefault(lemma(word), List.of());
        if (entries.isEmpty()) return "";
        String before = "";
        try {
            String head = sentence.substring(0, Math.max(0, Math.min(Integer.parseInt(startIndex), sentence.length())));
            Matcher m = WORD.matcher(head.toLowerCase());
            while (m.find()) before = m.group();
        } catch (NumberFormatException e) {
            // no position sent: no context
        }
        String wanted = before.matches("a|an|the|my|your|his|her|our|their|this|that|some") ? "noun"
                : before.matches("to|i|you|we|they|will|can|do|don't|please|not") ? "verb"
                : before.matches("very|so|too|is|are|was|am|be") ? "adjective" : entries.get(0)[0];
        return entries.stream().anyMatch(e -> e[0].equals(wanted)) ? wanted : entries.get(0)[0];
    }

    /** GetSynonymsResult's form: the synonyms of each part of speech, those of the sentence's marked contextual. */
    Map<String, Object> synonyms(String word, String sentence, String startIndex, boolean contextual) {
        String pos = contextual ? posInContext(word, sentence, startIndex) : "";
        Map<String, List<Map<String, Object>>> byPos = new LinkedHashMap<>();
        for (String[] e : thesaurus.getOrDefault(lemma(word), List.of())) {
            for (String syn : e[2].split(",")) {
                if (!syn.isBlank()) byPos.computeIfAbsent(e[0], k -> new ArrayList<>()).add(map("Word", syn.trim(), "Contextual", e[0].equals(pos)));
            }
        }
        return map("OrigWord", word, "SynsByPos", byPos.entrySet().stream().map(e -> map("Pos", e.getKey(), "Syns", e.getValue())).toList());
    }

    /** GetDefinitionsResult's form: the word's definitions by part of speech, its synonyms as "see also". */
    Map<String, Object> definitions(String word, String sentence, String startIndex) {
        String lemma = lemma(word);
        List<String[]> entries = thesaurus.getOrDefault(lemma, List.of());
        Map<String, List<Map<String, Object>>> byPos = new LinkedHashMap<>();
        Set<String> seeAlso = new LinkedHashSet<>();
        for (String[] e : entries) {
            List<Map<String, Object>> defs = byPos.computeIfAbsent(e[0], k -> new ArrayList<>());
            defs.add(map("Def", e[1], "HighFreq", defs.isEmpty()));
            for (String syn : e[2].split(",")) {
                if (!syn.isBlank()) seeAlso.add(syn.trim());
            }
        }
        List<Object> defsByWord = entries.isEmpty() ? List.of() : List.of(map("DefinedWord", lemma,
                "DefsByPos", byPos.entrySet().stream().map(e -> map("Pos", e.getKey(), "Defs", e.getValue())).toList(),
                "SeeAlso", seeAlso.stream().map(w -> map("Word", w)).toList()));
        return map("OrigWord", word, "PosInContext", sentence.isEmpty() ? "" : posInContext(word, sentence, startIndex),
                "DefsByWord", defsByWord);
    }
}
