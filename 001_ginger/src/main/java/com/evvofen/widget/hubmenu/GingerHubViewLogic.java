/*
 * Wires the buttons of a hub popup menu to actions on the text of the current input field. On each
 * click it reads the whole field text from the keyboard's cached input connection and works out
 * either the selected span or the word at the cursor. It then passes a numeric command to the
 * installed CommandHandler, or, if there is no handler or it declines, to an explicit activity
 * intent. Selection bounds come from the extended text context until a predefined region is set,
 * either by setPredefineRegion or as a side effect of a word lookup. From then on that region is
 * used for every later lookup and intent. Favourites and personal dictionary require sign-in: when
 * the user is signed out, the click opens a registration screen and replays itself once a matching
 * result broadcast reports a login.
 */
package com.evvofen.widget.hubmenu;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evvofen.android.bi.BIEvents;
import com.evvofen.android.common.R;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.lib.ws.response.objects.ContextualElement;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.GingerTextUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.CommandHandler;
import com.evvofen.android.internal.view.cp.GingerCandidateView;
import com.evvofen.android.internal.view.cp.GingerCandidateViewLogic;

import java.util.Random;
import java.util.Vector;

public class GingerHubViewLogic implements View.OnClickListener{

	private static final String TAG = GingerHubViewLogic.class.getSimpleName();
	private Context iContext;
	private PopupWindow iPopupWindow;
	private View iGingerAppView;
	private GingerCandidateView.ImeTextContext iTextContext;
	private View btnWriter;
	private View btnRephrase;
	private View btnRegister;
	private CommandHandler iCommandHandler;
	private View btnTranslate;
	private View btnSynonyms;
	private View btnSettings;
	private View btnDictionary;
	private View btnThemes;
	private View btnEmoji;
	private GingerHubMenu.Settings iSettings;
	/**
	 * Together with iEnd and iUsePredefineRegion, this pins the selection that getSelectionStart
	 * and getSelectionEnd report; nothing in this class ever clears the flag once it is set.
	 */
	private int iStart;
	private int iEnd;
	private GingerCandidateViewLogic.TextContextInterface iTextContextEx;
	private boolean iUsePredefineRegion;
	private View btnInvite;
	private View btnFavourites;
	private View btnTts;
	private View btnPhraseOfTheDay;
	private View btnGingerStore;
	/**
	 * Views whose action needs non-blank text; setLayout fills it with the text-to-speech and
	 * rephrase buttons, and onClick checks membership before dispatching.
	 */
	private Vector<View> oprationsOnText = new Vector<View>();
	private View btnPersonalDictionary;

	/**
	 * Rejects each null argument with a NullPointerException before storing anything, then wires
	 * the buttons; setLayout must run after iGingerAppView is assigned because it looks every
	 * button up in that view.
	 */
	public GingerHubViewLogic(Context aContext, PopupWindow aPopupWindow,
			View aGingerAppView, GingerCandidateView.ImeTextContext aTextContext,
			GingerCandidateViewLogic.TextContextInterface aTextContextEx) {
		if (aContext == null) {
			throw new NullPointerException("Unable to build GingerAppViewLogic, aContext == null !");
		}
		if (aPopupWindow == null) {
			throw new NullPointerException("Unable to build GingerAppViewLogic, aPopupWindow == null !");
		}
		if (aGingerAppView == null) {
			throw new NullPointerException("Unable to build GingerAppViewLogic, aGingerAppView == null !");
		}
		if (aTextContext == null) {
			throw new NullPointerException("Unable to build GingerAppViewLogic, aTextContext == null !");
		}
		if (aTextContextEx == null) {
			throw new NullPointerException("Unable to build GingerAppViewLogic, aTextContextEx == null !");
		}

		iContext = aContext;
		iPopupWindow = aPopupWindow;
		iGingerAppView = aGingerAppView;
		iTextContext = aTextContext;
		iTextContextEx = aTextContextEx;

		setLayout();
	}

	/**
	 * The findViewById results are used without null checks, so a layout lacking any of these ids
	 * fails here with a NullPointerException. The handleSettings call at the end does nothing
	 * during construction because iSettings is still null; visibility is applied again when
	 * setSettings is called.
	 */
	private void setLayout() {
		btnRegister = iGingerAppView.findViewById(R.id.btnRegister);
		btnWriter = iGingerAppView.findViewById(R.id.btnWriter);
		btnEmoji = iGingerAppView.findViewById(R.id.btnEmoji);
		btnRephrase = iGingerAppView.findViewById(R.id.btnRephrase);
		btnTranslate = iGingerAppView.findViewById(R.id.btnTranslate);
		btnDictionary = iGingerAppView.findViewById(R.id.btnDictionary);
		btnSynonyms = iGingerAppView.findViewById(R.id.btnSynonyms);
		btnFavourites = iGingerAppView.findViewById(R.id.btnFavourites);
		btnInvite = iGingerAppView.findViewById(R.id.btnInvite);
		btnThemes = iGingerAppView.findViewById(R.id.btnThemes);
		btnPhraseOfTheDay = iGingerAppView.findViewById(R.id.btnPhraseOfTheDay);
		btnGingerStore = iGingerAppView.findViewById(R.id.btnGingerStore);
		btnTts = iGingerAppView.findViewById(R.id.btnTts);
		btnPersonalDictionary = iGingerAppView.findViewById(R.id.btnPersonalDictionary);
		btnSettings = iGingerAppView.findViewById(R.id.btnSettings);

		btnRegister.setOnClickListener(this);
		btnWriter.setOnClickListener(this);
		btnEmoji.setOnClickListener(this);
		btnRephrase.setOnClickListener(this);
		btnTranslate.setOnClickListener(this);
		btnDictionary.setOnClickListener(this);
		btnSynonyms.setOnClickListener(this);
		btnFavourites.setOnClickListener(this);
		btnInvite.setOnClickListener(this);
		btnThemes.setOnClickListener(this);
		btnGingerStore.setOnClickListener(this);
		btnPhraseOfTheDay.setOnClickListener(this);
		btnTts.setOnClickListener(this);
		btnPersonalDictionary.setOnClickListener(this);

		btnSettings.setOnClickListener(this);

		// The register button is hidden from the start but keeps its listener, so its branch in
		// onClick only runs if something else makes it visible.
		btnRegister.setVisibility(View.GONE);

		oprationsOnText.add(btnTts); //text-to-speech
		oprationsOnText.add(btnRephrase); //rephrase
		handleSettings();
	}



	@SuppressWarnings("deprecation")
	@Override
	public void onClick(final View view) {
		// Sign-in gate: only favourites and personal dictionary wait for a login, while every
		// other button falls through to the normal dispatch even when the user is signed out.
		if (!Pref.getPref().isUserSignedIn()) {
			boolean waitForLogin = false;
			String regSource = "";
			if (view == btnFavourites) {
				waitForLogin = true;	
				regSource = Definitions.REG_SOURCE_FAV;
			}

			if (view == btnPersonalDictionary) {
				waitForLogin = true;
				regSource = Definitions.REG_SOURCE_PERSONAL_DICT;
			}

			if (waitForLogin) {
				// A random request id lets the receiver ignore results that belong to other
				// registration requests.
				final int myRequestId = new Random().nextInt();
				AppUtils.openRegisterScreen(iContext, regSource, myRequestId);

				BroadcastUtils.registerToRegistertionScreenResult(iContext, new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						// The receiver unregisters on the first broadcast it gets, whatever that
						// broadcast contains, so at most one result is ever acted on per click.
						BroadcastUtils.unregisterLocal(iContext, this);

						if (intent != null) {
							int requestId = intent.getIntExtra("requestId", 0);
							if (myRequestId == requestId) {
								boolean signedIn = intent.getBooleanExtra("isLoggedIn", false);
								if (signedIn) {
									// Replays the original click; since the user is now signed in,
									// the gate is skipped and the favourites or personal
									// dictionary command runs.
									onClick(view);
								}
							}
						}
					}
				});

				return;
			}
		}

		final String text = KeyboardController.getInstance().getCachedInputConnection().getEntireText();
		// A rephrase with blank text gets its own message. A null text skips this check and the
		// checkEmpty check below, and goes on to dispatch.
		if (view == btnRephrase && text != null && Utils.isEmpty(text.trim())) {
			ToastCentered.makeText(iContext, R.string.lbl_enter_text_to_rephrase, Toast.LENGTH_SHORT).show();
		} else {
			// For the remaining text operation (text-to-speech), checkEmpty shows the toast and
			// returns true, so nothing is dispatched.
			if (oprationsOnText.contains(view) && checkEmpty(text)) {
				// empty text, checkEmpty already showed a toast
			}else{
				boolean handled = false;
				if(view == btnWriter || view==btnTts){
					// Text-to-speech keeps this command value, while the writer button overrides
					// it to 0 below.
					int cmd = 14;
					
					if (view == btnTts) {
						BIEvents.sendTextToSpeech("KeyboardMenu");
					}

					if(view == btnWriter){
						cmd = 0;
					}

					if(Utils.isEmpty(text)){
						openGingerAppWithCommand(cmd, "", null);
					}else{
						// With aSelectedOnly true, only a real selection counts. For example, in
						// "good day" a selection 0..4 sends "good", while a bare cursor yields ""
						// and the whole text is sent instead.
						String selelctedText = getFocusedTextOrCursorWord(text, true);
						if(!Utils.hasContent(selelctedText)){
							selelctedText = text;
						}
						handled = openGingerAppWithCommand(cmd, selelctedText, null);
					}					
				} else if (view == btnRegister) {
					AppUtils.openRegisterScreen(iContext, Definitions.REG_SOURCE_HUB);
					handled = true;
				} else if(view == btnTranslate){
					// Translate sends the trimmed selection when there is one, otherwise the
					// entire field text.
					if (getSelectionEnd() > getSelectionStart()) {
						handled = openGingerAppWithCommand(4, getFocusedTextOrCursorWord(text, false), null);
					} else {
						handled = openGingerAppWithCommand(4, text, null);
					}
				}else if(view == btnRephrase){
					if (iCommandHandler != null) {
						handled = iCommandHandler.onHandleCommand(15, text, null);
					}
				} else if(view == btnEmoji){
					if (iCommandHandler != null) {
						handled = iCommandHandler.onHandleCommand(16, null, null);
					}
				}else if(view == btnDictionary){
					// Dictionary and synonyms send no text, only a ContextualElement built around
					// the word at the selection start. Building it may also pin the predefined
					// region.
					ContextualElement element = getContextualElement(text);
					handled = openGingerAppWithCommand(3, null, element);
				}else if(view == btnSynonyms){
					ContextualElement element = getContextualElement(text);
					handled = openGingerAppWithCommand(2, null, element);
				} else if(view == btnFavourites){
					handled = openGingerAppWithCommand(1, null, null);
				}else if(view == btnInvite){
					handled = openGingerAppWithCommand(8, null, null);
				}else if (view == btnThemes) {
					handled = openGingerAppWithCommand(5, null, null);
				} else if (view == btnPersonalDictionary) {
					handled = openGingerAppWithCommand(9, null, null);
				} else if(view == btnSettings){
					if (iCommandHandler != null) {
						handled = iCommandHandler.onHandleCommand(17, null, null);
					}
				} else if (view == btnPhraseOfTheDay) {
					BIEvents.sendAppToolsUsage("PhraseOfTheDayAccess", "KeyboardMenu");
					handled = openGingerAppWithCommand(7, null, null);
				}else if(view == btnGingerStore){
					BIEvents.setAccessStoreFrom("KeyboardMenu");
					handled = openGingerAppWithCommand(5, null, null);
				}
				// The popup closes only when a branch reports handled. Rephrase, emoji and
				// settings leave handled false when no command handler is installed, so the menu
				// stays open.
				if(handled){
					iPopupWindow.dismiss();
				}
			}
		}
	}

	/**
	 * Returns an empty element when there is no selection (start -1) or when the selection holds
	 * only end-of-word characters. Otherwise it skips those leading characters and takes the word
	 * at the resulting position. If that word is blank and the character before it is a space, it
	 * tries the word one position earlier. A non-blank word is recorded as the predefined region,
	 * and the element is built from whichever word lookup ran last, even if it is blank.
	 */
	private ContextualElement getContextualElement(final String text) {
		int selStart = getSelectionStart();
		int selEnd = getSelectionEnd();
		if (selStart != -1) {
			// skip leading end-of-word characters inside the selection
			while (selStart < selEnd && GingerTextUtils.isEOWChar(text.charAt(selStart))) {
				selStart++;
				if (selStart == selEnd) {
					
					return new ContextualElement();
				}
			}

			GingerTextUtils.SentenceInText word = GingerTextUtils.getWordAtPos(text, selStart);
			if(word.sentence.trim().length() > 0){
				iUsePredefineRegion = true;
				iStart = word.start;
				iEnd = word.end;
			} else if (selStart > 0 && text.charAt(selStart - 1) == ' ') {
				word = GingerTextUtils.getWordAtPos(text, selStart - 1);
				if (word.sentence.trim().length() > 0) {
					iUsePredefineRegion = true;
					iStart = word.start;
					iEnd = word.end;
				}
			}

			return ContextualElement.createSelectedTextContextualElement(word.sentence, text, word.start);
			
		}
		return new ContextualElement();
	}

	/**
	 * Three cases: no selection gives ""; a selection inside the text gives its trimmed substring;
	 * otherwise aSelectedOnly decides between "" and the word at the cursor. The selEnd <=
	 * text.length() test keeps substring from throwing when the reported selection runs past the
	 * current text.
	 */
	private String getFocusedTextOrCursorWord(final String text, boolean aSelectedOnly) {
		String focusedText;
		int selStart = getSelectionStart();
		int selEnd = getSelectionEnd();

		if (selStart == -1) {
			focusedText = "";
		} else if (selStart < selEnd && selEnd <= text.length()) {
			focusedText = text.substring(selStart, selEnd).trim();
		} else{ 
			if (aSelectedOnly){
				focusedText = "";
			} else {
				GingerTextUtils.SentenceInText word = GingerTextUtils.getWordAtPos(text, selStart);
				if (word.sentence.trim().length() > 0) {
					iUsePredefineRegion = true;
					iStart = word.start;
					iEnd = word.end;
				} else if (selStart > 0 && text.charAt(selStart - 1) == ' ') {
					word = GingerTextUtils.getWordAtPos(text, selStart - 1);
					if (word.sentence.trim().length() > 0) {
						iUsePredefineRegion = true;
						iStart = word.start;
						iEnd = word.end;
					}
				}
				// A null sentence from the word lookup makes this method return null rather than
				// "".
				focusedText = word.sentence != null ? word.sentence.trim() : null;
			}
		}
		return focusedText;
	}

	/**
	 * Gives the command handler the first chance. The intent is built only when no handler is
	 * installed or the handler returns false. This method returns true on every path, including
	 * when the activity cannot be started.
	 */
	private boolean openGingerAppWithCommand(int aCmd, String aText, ContextualElement aContextualElement) {
		if (iCommandHandler == null || iCommandHandler.onHandleCommand(aCmd, aText, aContextualElement) == false) {
			String appPackageName = Definitions.GINGER_APP_PACKAGE_NAME;
			String appMainActivity = "com.evvofen.android.app.activities.MainActivity";
			Intent intent = new Intent();
			intent.setClassName(appPackageName, appMainActivity);
			intent.putExtra("cmd", aCmd);
			intent.putExtra("text", aText);
			intent.putExtra("contextual-element", aContextualElement);

			// Sends the current selection bounds, which are the predefined region once one has
			// been pinned.
			intent.putExtra("text-selection-start", getSelectionStart());
			intent.putExtra("text-selection-end", getSelectionEnd());

			// iSettings must have been set by setSettings before this fallback runs, otherwise
			// these reads throw a NullPointerException.
			intent.putExtra("source-app-package", iSettings.sourceAppPackage);
			intent.putExtra("source-editor-id", iSettings.sourceEditorId);
			// FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed when iContext is not
			// an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			try {
				iContext.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				ToastCentered.makeText(iContext, "Ginger App is not installed on this device", Toast.LENGTH_LONG).show();
			}
		}

		return true;
	}

	/**
	 * Returns true and shows a toast only for non-null text that is blank after trimming; null
	 * text returns false.
	 */
	private boolean checkEmpty(String text) {
		boolean ret = false;
		if(text != null && Utils.isEmpty(text.trim())){
			ToastCentered.makeText(iContext, "Text field is empty", Toast.LENGTH_SHORT).show();
			ret = true;
		}
		return ret;
	}

	/**
	 * Resolves the activity class by name at runtime. A ClassNotFoundException or
	 * ActivityNotFoundException is caught and shown as a toast.
	 */
	private void launchKeyboardThemeSettings(){
		String className = "org.draterio.pckeyboard.PrefScreenThemesAndLayouts";		
		try {
			Intent intent = new Intent(iContext, Class.forName(className));
			// When the source package name lacks "evvofen" and the API level is at least
			// Honeycomb, FLAG_ACTIVITY_CLEAR_TASK is also set. Every other case uses only new-task
			// and no-animation.
			if(!iSettings.sourceAppPackage.contains("evvofen") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NO_ANIMATION);
			} else {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			}
			intent.putExtra("open-themes-selections", true);
			iContext.startActivity(intent);
		} catch (ClassNotFoundException e) {
			ToastCentered.makeText(iContext, "This package does not contains "+className+" activity class." , Toast.LENGTH_SHORT).show();
		} catch (ActivityNotFoundException e) {
			ToastCentered.makeText(iContext, "This package does not contains SigninActivity activity." , Toast.LENGTH_SHORT).show();
		}
	}

	public void setCommandHandler(CommandHandler aCommandHandler) {
		iCommandHandler = aCommandHandler;
	}

	/**
	 * Stores the settings and immediately reapplies button visibility from them.
	 */
	public void setSettings(GingerHubMenu.Settings aSettings) {
		iSettings = aSettings;
		handleSettings();
	}

	/**
	 * The null checks let this run at any time; until setSettings supplies a value, nothing
	 * changes.
	 */
	private void handleSettings(){
		if(iSettings != null){
			if(btnWriter != null){
				btnWriter.setVisibility(iSettings.hideWriteOption? View.GONE : View.VISIBLE);
				btnWriter.setVisibility(iSettings.sourceAppPackage.equals("com.evvofen.android.keyboard") ? View.GONE : View.VISIBLE);
			}
			if(btnRephrase != null){
				btnRephrase.setVisibility(iSettings.hideRephraseOption? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * Pins the region that every later selection lookup, word search and intent extra will use,
	 * instead of the live selection.
	 */
	public void setPredefineRegion(int aStart, int aEnd) {
		iUsePredefineRegion = true;
		iStart = aStart;
		iEnd = aEnd;
	}

	/**
	 * Returns the pinned start once a region is predefined, otherwise the live selection start
	 * from the extended text context; -1 there means no selection.
	 */
	private int getSelectionStart() {
		return iUsePredefineRegion ? iStart : iTextContextEx.getSelectionStart();
	}

	private int getSelectionEnd() {
		return iUsePredefineRegion ? iEnd : iTextContextEx.getSelectionEnd();
	}

}
