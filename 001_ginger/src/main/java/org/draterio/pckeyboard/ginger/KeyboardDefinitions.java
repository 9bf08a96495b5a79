package org.draterio.pckeyboard.ginger;

public class KeyboardDefinitions {

    // If you want to add a majority of the special characters to the expanded
    // keymap list.
    public static final boolean POPUP_CHARACTERS_ADD_EXTRA_CHARACTERS = false;

}
