/*
 * A thin facade over the static Translator. init asks it for the languages, beenInit tests whether
 * it holds them, and the instance methods pass translation and detection calls through. The
 * instance carries no state of its own; the language list lives in Translator.
 */
package com.evvofen.android.app;

import com.evvofen.android.translation.GetLanguagesListener;
import com.evvofen.android.translation.Language;
import com.evvofen.android.translation.TranslationListener;
import com.evvofen.android.translation.Translator;

import java.util.List;

/**
 * The app's translation service: the translation web service (through Translator) once the list of
 * languages it translates between has been fetched (init).
 */
public class TranslateService {

    /**
     * Created eagerly, so getInstance never returns null and needs no locking.
     */
    private static final TranslateService sInstance = new TranslateService();

    public interface OnInit {
        void onInitSuccess();

        void onInitFailure(Throwable aError);
    }

    public static TranslateService getInstance() {
        return sInstance;
    }

    /** Fetches the languages; aListener hears when they are in. */
    public static void init(final OnInit aListener) {
        Translator.requestLanguageCodesForTranslation(new GetLanguagesListener() {
            @Override
            public void onGetLanguagesSuccess(List<Language> aLanguagesForTranslation) {
                // The list itself is not passed on; callers read it back through
                // getLanguagesForTranslation.
                aListener.onInitSuccess();
            }

            @Override
            public void onGetLanguagesError(Throwable aError) {
                aListener.onInitFailure(aError);
            }
        });
    }

    public static boolean beenInit() {
        // A non-null list is the only sign of a finished init; no flag is kept here.
        return Translator.getLanguagesForTranslation() != null;
    }

    public static List<Language> getLanguagesForTranslation() {
        return Translator.getLanguagesForTranslation();
    }

    /** A null or empty aFromCode lets the service detect the text's language. */
    public void doTranslationFromToLanguage(String aFromCode, String aToCode, TranslationListener aListener, String aText) {
        // Null is mapped to an empty code before the call, so Translator always gets a string.
        Translator.doTranslationFromToLanguage(aFromCode == null ? "" : aFromCode, aToCode, aListener, aText);
    }

    public void detectLanguage(String aText, TranslationListener aListener) {
        Translator.detectLanguage(aText, aListener);
    }
}
