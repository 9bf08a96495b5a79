/*
 * Holds one text correction for display, built from a response Correction by adding the sentence
 * offset to its mistake indices so they become absolute, while the range hash subtracts it again
 * to get sentence-relative form. isSame compares only the two texts, so corrections at different
 * positions can still match.
 */
package com.evvofen.android.internal.view.cp

import com.evvofen.android.internal.lib.ws.response.objects.Correction

data class CorrectionModel(
    val correctText: String?,
    val mistakeText: String,
    var mistakeStartIndex: Int,
    var mistakeEndIndex: Int,
    var offsetInSentence: Int,
    val learningCategoryId: Int?,
    val type: CorrectionType,
    val extendedType: CorrectionType,
    val canAddToDictionary: Boolean,
    val isImportant: Boolean,
    var isExpanded: Boolean = false
) {

    fun getHasSuggestion(): Boolean {
        return correctText != null
    }

    /**
     * Gets the hashcode of the mistake range ("start-end") relative to the start of the correction sentence.
     */
    fun getMistakeRangeHashCode(): Int {
        // Example: start 15, end 19, offset 10 gives "5-9"; because the indices are vars, moving
        // them without updating the offset changes the hash.
        return "${mistakeStartIndex - offsetInSentence}-${mistakeEndIndex - offsetInSentence}".hashCode()
    }

    /**
     * Returns true if the provided [other] has the same [mistakeText] and [correctText].
     */
    fun isSame(other: CorrectionModel): Boolean {
        return (mistakeText == other.mistakeText
                && correctText == other.correctText)
    }

    enum class CorrectionType {
        TYPE_SPELLING,
        TYPE_MISUSED,
        TYPE_GRAMMAR,
        TYPE_SYNONYMS,
        TYPE_BEGINNING_OF_SENTENCE_CAPITALIZATION,
        TYPE_PUNCTUATION_SPACING_ADD,
        TYPE_PUNCTUATION_SPACING_REMOVE,
        TYPE_COMMA_ADDITION
    }

    companion object {
        fun fromCorrectionResponse(
            correction: Correction,
            offsetInSentence: Int
        ): CorrectionModel {
            return CorrectionModel(
                correction.defaultSuggestion,
                correction.mistakeText,
                correction.mistakeTextFromIndex + offsetInSentence,
                correction.mistakeTextToIndex + offsetInSentence,
                offsetInSentence,
                correction.defaultSuggestionLearningCategoryId.takeIf { correction.hasSuggestions() },
                CorrectionType.values().getOrNull(correction.type - 1) ?: CorrectionType.TYPE_SPELLING,
                CorrectionType.values().getOrNull(correction.extendMistakeType - 1) ?: CorrectionType.TYPE_SPELLING,
                correction.canAddToDict,
                correction.isImportant
            )
        }
    }
}
