/*
 * Defines the contract between the keyboard service and a suggestions strip. setService links the
 * two, setSuggestions replaces the shown list, and the add-to-dictionary hint is shown, queried
 * and dismissed through its own methods.
 */
package org.draterio.pckeyboard;

import java.util.List;

/**
 * A suggestions strip the keyboard fills while typing; picking a suggestion goes back to the
 * service given in setService.
 */
public interface CandidatesInterface {
    void setService(LatinIME listener);

    void setSuggestions(List<CharSequence> aSuggestions, boolean aTypedWordValid,
                        boolean aHaveMinimalSuggestion, boolean aTrueWhenTyping);

    List<CharSequence> getSuggestions();

    void clear();

    boolean dismissAddToDictionaryHint();

    void showAddToDictionaryHint(CharSequence aWord);

    boolean isShowingAddToDictionaryHint();
}
