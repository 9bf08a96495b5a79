package com.evvofen.android.keyboard;

import org.draterio.pckeyboard.ginger.CombinedInputMethodService;

/**
 * Holds no members.
 */
public class GingerLatinIMEAdapter extends CombinedInputMethodService
{

}
