/*
 * Stores, for each locale code, whether AZERTY or QWERTZ replaces QWERTY, as two string sets in
 * the default shared preferences. Constructing the class seeds both sets once, each guarded by a
 * boolean flag. Lookups try the non-QWERTY layouts in enum order and fall back to QWERTY. Setting
 * a default writes the locale's membership for every layout, leaving it in at most the chosen
 * layout's set.
 */
package org.draterio.pckeyboard

import android.content.Context
import android.preference.PreferenceManager

class KeyboardLayoutPrefs(context: Context) {

  private val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)

  init {
    saveKeyboardLayoutDefaults()
  }

  enum class KeyboardLayout {
    QWERTY,
    AZERTY,
    QWERTZ
  }

  /**
   * Because AZERTY precedes QWERTZ in the enum, a locale enabled in both sets resolves to AZERTY.
   * A null or unsupported code matches no set, so it yields QWERTY.
   */
  fun getEnabledKeyboardLayoutOfLocale(localeCode: String?): KeyboardLayout {
    val enabledKeyboardLayout = KeyboardLayout.values()
      .filter { it != KeyboardLayout.QWERTY  }
      .find { keyboardLayout ->
        this.isKeyboardLayoutEnabledForLocale(keyboardLayout, localeCode)
      }

    return enabledKeyboardLayout ?: KeyboardLayout.QWERTY
  }

  fun setDefaultKeyboardLayoutForLanguage(selectedKeyboardLayout: KeyboardLayout, localeCode: String) {
    // Don't set the layout as the default if it doesn't support the language
    if (!doesKeyboardLayoutSupportLocale(selectedKeyboardLayout, localeCode)) return

    // Only the selected layout gets true, which clears the locale from the other sets. Choosing
    // QWERTY for "fr" removes "fr" from the AZERTY set, so lookups fall back to QWERTY.
    KeyboardLayout.values().forEach {
      this.setKeyboardLayoutEnabledForLanguage(it, localeCode, it == selectedKeyboardLayout)
    }
  }

  private fun setKeyboardLayoutEnabledForLanguage(
    keyboardLayout: KeyboardLayout,
    localeCode: String,
    isEnabled: Boolean
  ) {
    val prefKey = when (keyboardLayout) {
      // QWERTY has no stored set, so enabling or disabling it writes nothing.
      KeyboardLayout.QWERTY -> return
      KeyboardLayout.AZERTY -> PREF_AZERTY_SELECTED_LANGUAGES
      KeyboardLayout.QWERTZ -> PREF_QWERTZ_SELECTED_LANGUAGES
    }

    // The set returned by getStringSet must not be modified in place, so it is copied before
    // editing.
    val enabledLanguages = sharedPref.getStringSet(prefKey, HashSet())?.toMutableSet() ?: LinkedHashSet()
    // add and remove report whether the set changed; adding a code already present skips the
    // write.
    val updatedEnabledLanguages = if (isEnabled) enabledLanguages.add(localeCode) else enabledLanguages.remove(localeCode)

    if (updatedEnabledLanguages) {
      with (sharedPref.edit()) {
        putStringSet(prefKey, enabledLanguages)
        // apply updates the in-memory preferences at once and saves to disk later, so the next
        // read already sees the change.
        apply()
      }
    }
  }

  private fun isKeyboardLayoutEnabledForLocale(
    keyboardLayout: KeyboardLayout,
    localeCode: String?
  ): Boolean {
    // If the layout doesn't support the language, then it should be disabled
    if (!doesKeyboardLayoutSupportLocale(keyboardLayout, localeCode)) return false

    val prefKey = when (keyboardLayout) {
      // QWERTY always counts as enabled, though the lookup filters it out before calling here.
      KeyboardLayout.QWERTY -> return true
      KeyboardLayout.AZERTY -> PREF_AZERTY_SELECTED_LANGUAGES
      KeyboardLayout.QWERTZ -> PREF_QWERTZ_SELECTED_LANGUAGES
    }

    val enabledLanguages= sharedPref.getStringSet(prefKey, HashSet())
    return enabledLanguages?.contains(localeCode) ?: false
  }

  private fun doesKeyboardLayoutSupportLocale(keyboardLayout: KeyboardLayout, localeCode: String?): Boolean {
    return when (keyboardLayout) {
      KeyboardLayout.QWERTY -> true // QWERTY should always be supported
      KeyboardLayout.AZERTY -> AZERTY_SUPPORTED_LANGUAGES.contains(localeCode)
      KeyboardLayout.QWERTZ -> QWERTZ_SUPPORTED_LANGUAGES.contains(localeCode)
    }
  }

  private fun saveKeyboardLayoutDefaults() {
    // The flag, not the set's presence, decides seeding, so defaults are written once and user
    // edits survive later constructions.
    if (!sharedPref.getBoolean(PREF_ARE_AZERTY_SELECTED_LANGUAGES_INITIALIZED, false)) {
      with (sharedPref.edit()) {
        putStringSet(PREF_AZERTY_SELECTED_LANGUAGES, AZERTY_ENABLED_BY_DEFAULT_LANGUAGES)
        putBoolean(PREF_ARE_AZERTY_SELECTED_LANGUAGES_INITIALIZED, true)
        apply()
      }
    }
    if (!sharedPref.getBoolean(PREF_ARE_QWERTZ_SELECTED_LANGUAGES_INITIALIZED, false)) {
      with (sharedPref.edit()) {
        putStringSet(PREF_QWERTZ_SELECTED_LANGUAGES, QWERTZ_ENABLED_BY_DEFAULT_LANGUAGES)
        putBoolean(PREF_ARE_QWERTZ_SELECTED_LANGUAGES_INITIALIZED, true)
        apply()
      }
    }
  }

  companion object {

    /**
     * Changing these stored strings would make the flags read false and re-seed defaults over user
     * choices.
     */
    private const val PREF_ARE_AZERTY_SELECTED_LANGUAGES_INITIALIZED = "PREF_AZERTY_SELECTED_LANGUAGES_INITIALIZED"
    private const val PREF_ARE_QWERTZ_SELECTED_LANGUAGES_INITIALIZED = "PREF_QWERTZ_SELECTED_LANGUAGES_INITIALIZED"

    /** Preference for which languages to use the azerty layout with. **/
    private const val PREF_AZERTY_SELECTED_LANGUAGES = "PREF_AZERTY_SELECTED_LANGUAGES";

    /** Preference for which languages to use the qwertz layout with. **/
    private const val PREF_QWERTZ_SELECTED_LANGUAGES = "PREF_QWERTZ_SELECTED_LANGUAGES";

    /**
     * Codes match exactly, so "fr_FR" is not supported even though "fr" is.
     */
    private val AZERTY_SUPPORTED_LANGUAGES = setOf(
      "af_ZA", "ca", "cs", "da", "de", "en", "en_GB", "es", "es_LA", "es_US", "et", "fi", "fr", "fr_CA", "hr", "hu",
      "in", "is", "it", "lv", "lt", "ms", "ms_MA", "nb", "nl", "pl", "pt_BR", "pt_PT", "ro", "sk", "sl", "sv", "sw",
      "tl", "tr", "tr_QK", "vi", "zu"
    )

    /**
     * Seeding "fr" makes French resolve to AZERTY until the user picks another layout.
     */
    private val AZERTY_ENABLED_BY_DEFAULT_LANGUAGES = setOf("fr")

    private val QWERTZ_SUPPORTED_LANGUAGES = setOf(
      "af_ZA", "ca", "cs", "da", "de", "en", "en_GB", "es", "es_LA", "es_US", "et", "fi", "fr", "fr_CA", "hr", "hu",
      "in", "is", "it", "lv", "lt", "ms", "ms_MA", "nb", "nl", "pl", "pt_BR", "pt_PT", "ro", "sk", "sl", "sv", "sw",
      "tl", "tr", "tr_QK", "vi", "zu",
      "de_AT", "de_DE", "cs_CZ", "hu_HU", "sq", "sq_AL"
    )

    /**
     * Every code here is also in QWERTZ_SUPPORTED_LANGUAGES, so each one resolves to QWERTZ unless
     * AZERTY is also enabled for it.
     */
    private val QWERTZ_ENABLED_BY_DEFAULT_LANGUAGES = setOf("de", "de_AT", "de_DE", "cs", "cs_CZ", "hr", "hu", "hu_HU", "sq", "sq_AL")

  }

}
