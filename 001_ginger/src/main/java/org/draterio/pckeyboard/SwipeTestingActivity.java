/*
 * Runs a swipe-testing session: it loads sentences from a per-language asset file, prompts the
 * tester word by word, and records what the keyboard enters for each word. A swipe or suggestion
 * commit is stored as the keyboard view's last swipe info, and a single typed character is stored
 * as itself. A TextWatcher drives the flow. Each edit updates two parallel lists, re-renders the
 * field from them, advances the prompt, and reveals Next/Back once the sentence is complete. After
 * the last sentence the results go to a file in Downloads and an email composer opens with it
 * attached. While visible, the activity registers itself with LatinKeyboardView and
 * GingerLatinIMEAdapter.
 */
package org.draterio.pckeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evvofen.android.internal.utils.AssetsIndex;
import com.evvofen.android.internal.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.draterio.pckeyboard.ginger.GingerLatinIMEAdapter;

public class SwipeTestingActivity extends Activity {

	private static final boolean DBG = false;
	private static final String TAG = SwipeTestingActivity.class.getSimpleName();
	private static final String EMAIL_ACCOUNT = "tester@mail.example";
	private static final String SUFFIX_FILE_NAME = ".txt";
	private static final String FILES_FOLDER_SOURCE = "swipe_testing_lang";
	private TextView lblCurrentWord;
	private EditText txtSentence;
	private Button btnNext;
	private Button btnBack;

	/**
	 * One entry per line of the current language's asset file; each entry is one test sentence.
	 */
	private String[] iTotalSentencesArray;
	/**
	 * The current sentence split on single spaces; its length is the number of entries needed
	 * before Next appears.
	 */
	private String[] iCurrentSentenceWords;
	private String[] iLanguageTeastingArray;
	private TextWatcher iTextWatcher;
	private StringBuilder iResultSentences = null;
	private int iSentencePosition = 0;
	private int iLastTextLength = 0;
	/**
	 * Parallel to iCurrentWordsForDisplay, with one entry per captured word or character, each
	 * ending in a space; entries are always added and removed in pairs.
	 */
	private ArrayList<String> iCurrentWordsSwipeInfo = new ArrayList<String>();
	private ArrayList<String> iCurrentWordsForDisplay = new ArrayList<String>();
	/**
	 * The Downloads path with a trailing separator; the results file takes the same name as the
	 * language asset, e.g. kbName + ".txt".
	 */
	private String iFileSavingLoction = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator;
	private String iCurrentKBLanguage = "";
	/**
	 * The language the collected data belongs to; it is set when nothing is captured yet, or when
	 * the tester confirms a switch.
	 */
	private String iLastKBLanguageApproved = "";

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.activity_swipe_testing);
		
		lblCurrentWord = (TextView) findViewById(R.id.lblCurrentWord);
		txtSentence = (EditText) findViewById(R.id.txtSentence);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnNext.setVisibility(View.GONE);
		btnBack.setVisibility(View.GONE);
		iResultSentences = new StringBuilder();
		
		showKeyboard();		
		// Names of the available language files; a keyboard language is testable only if kbName +
		// ".txt" appears here.
		iLanguageTeastingArray = AssetsIndex.getInstance().list(FILES_FOLDER_SOURCE, true);
		if (iLanguageTeastingArray.length == 0)
		{
			showAlertError("No languages files exists"); 
			return;
		}
				
		iTextWatcher = new TextWatcher()
		{
			// Character counts from the last edit: iAfter is the inserted length and iBefore the
			// replaced length; comparing them tells insertion from deletion.
			private int iAfter = 0;
			private int iBefore = 0;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				iBefore = before;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				iAfter = after;
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// With no captured entries, the current language becomes approved, so a switch
				// only needs confirming once data exists.
				if (iCurrentWordsSwipeInfo.size() == 0)
				{
					iLastKBLanguageApproved = iCurrentKBLanguage;
				}
				// Input under an unsupported or unapproved language is wiped rather than recorded.
				if (!isLanguageFileExistes(iCurrentKBLanguage) || !iLastKBLanguageApproved.equals(iCurrentKBLanguage))
				{
					setEditText(""); 
					return;
				}
				
				String editText = s.toString();
				// For example, committing "hello " into an empty field gives after=6 and before=0,
				// so it is an addition; a backspace gives after=0 and before=1, so it is a
				// removal.
				if (iAfter > iBefore)
				{
					handelAddedWords(editText);
				}
				else if (iBefore > iAfter)
				{
					removeLastWords();
				}
				// Rebuilding from the lists means one backspace deletes a whole entry, and a typed
				// space or newline, which is never stored, disappears.
				setEditText(getText());
				
				setNextWord();
				setWidgetsVisibility();
				// The rendered length is the baseline that handelAddedWords uses to tell a
				// whole-word commit from a single keystroke.
				iLastTextLength = getText().length();		
			}
		};
		txtSentence.addTextChangedListener(iTextWatcher);
		
		//set keyboard value
		try
		{
			// Any failure while asking the adapter for its language, such as no adapter instance,
			// shows a toast and finishes the activity.
			iCurrentKBLanguage = getCurrentKeyboardName() + SUFFIX_FILE_NAME;
		}
		catch (Exception e)
		{
			Toast.makeText(this, "Please enable Ginger (Test) Keyboard and after set it on input method.", Toast.LENGTH_LONG).show();
			finish();
		}
		btnNext.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				// Next joins this sentence's swipe entries into one result line, then either saves
				// and emails or advances to the following sentence.
				for (int i=0; i<iCurrentWordsSwipeInfo.size(); i++)
				{
					iResultSentences.append(iCurrentWordsSwipeInfo.get(i).toString());
				}
				iResultSentences.append("\n");
				
				if (isOnLastSentence())
				{
					saveTextToFile(iResultSentences.toString());
					sendEmail();
				}
				else
				{
					showKeyboard();
					initVariables();
				}
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				btnBackPressed();
			}
		});

		findViewById(R.id.btnShowKeyboard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeyboard();
			}
		});
		// Without a file for the current language the widgets stay disabled; a later language
		// change can re-enable them through onKeyboardLanguageChanged.
		if (!isLanguageFileExistes(iCurrentKBLanguage))		
		{
			setWidgetsEnabled(false);
			return;
		}
		try
		{
			iTotalSentencesArray = readLines();
		} catch (IOException e)
		{
			Log.e(TAG, "Error while reading file: ", e);
		}
		if (iTotalSentencesArray == null || iTotalSentencesArray.length <=0)
		{
			showAlertError("A problem was detected while reading file.");
			return;
		}
		iCurrentSentenceWords = iTotalSentencesArray[0].split(" ");
		lblCurrentWord.setText(iCurrentSentenceWords[0]);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		LatinKeyboardView.setSwipeTestingActivity(this);
		if (GingerLatinIMEAdapter.getInstance() != null)
		{
			GingerLatinIMEAdapter.getInstance().setSwipeTestingActivity(this);
		}
		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		LatinKeyboardView.setSwipeTestingActivity(null);
		if (GingerLatinIMEAdapter.getInstance() != null)
		{
			GingerLatinIMEAdapter.getInstance().setSwipeTestingActivity(null);
		}
	}

	//==================================================================================================================
	//Privates
	//==================================================================================================================
	
	private String[] readLines() throws IOException
	{
		// Reads the asset at FILES_FOLDER_SOURCE/iCurrentKBLanguage line by line; an empty file
		// yields an empty array, which every caller treats as an error.
		List<String> linesList = null; 
		InputStream is = null;
		BufferedReader br = null;
		
		try
		{
			is = getAssets().open(FILES_FOLDER_SOURCE + File.separator + iCurrentKBLanguage);
			br = new BufferedReader(new InputStreamReader(is));
			String line;
			linesList = new ArrayList<String>();
			while((line = br.readLine()) != null)
			{
				linesList.add(line);				
			}				
		}
		catch (Exception e)
		{
			Log.e(TAG, "Error while reading file: ", e);
		}
		finally
		{
			br.close();
			is.close();
		}
		
		return linesList.toArray(new String[linesList.size()]);	
	}
	
	private void setEditText(String text)
	{
		// Detaching the watcher keeps a programmatic change from re-entering afterTextChanged, and
		// the cursor is placed at the end so the next insertion appends.
		txtSentence.removeTextChangedListener(iTextWatcher);
		txtSentence.setText(text);
		txtSentence.setSelection(txtSentence.length());
		txtSentence.addTextChangedListener(iTextWatcher);
	}
	
	private void handelAddedWords(String editText)
	{
		// Growth of more than one character counts as a whole word. For example, with the last
		// length 6 ("hello "), new text "hello world" (11 > 7) adds "world"; growth of exactly one
		// is a keystroke.
		if (editText.length() > iLastTextLength + 1) 	//Word added from suggestion selection
			addSwipeWord(editText);
		else
		{
			char lastTypedChar = editText.charAt(editText.length() - 1);
			if (lastTypedChar == '\n' || lastTypedChar == ' ')  		//Space or enter selected
				removeLastChar(editText);			
			else							//Word added to end: From press on of it chars.
				addLastChar(lastTypedChar);	
		}
	}
	
	private void addSwipeWord(String editText)
	{
		// The trimmed word gets one trailing space for display, while the swipe info comes from
		// the keyboard view's most recent swipe, pairing it with the word just committed.
		String swipeWord = editText.substring(iLastTextLength, editText.length());
		swipeWord = swipeWord.trim();														//Remove single space from edittext
		iCurrentWordsSwipeInfo.add(LatinKeyboardView.getLastSwipeInfoForTesting() + " ");
		iCurrentWordsForDisplay.add(swipeWord + " ");
		return;
	}
	
	private void removeLastChar(String editText)
	{
		editText = editText.substring(0, editText.length() - 1);
		setEditText(editText);
	}
	
	private void addLastChar(char lastTypedChar)
	{
		iCurrentWordsSwipeInfo.add(lastTypedChar + " ");
		iCurrentWordsForDisplay.add(lastTypedChar + " ");
	}
	
	private void removeLastWords()
	{
		// Drops the newest entry from both lists together, so they stay the same length.
		iCurrentWordsSwipeInfo.remove(iCurrentWordsSwipeInfo.size() - 1);
		iCurrentWordsForDisplay.remove(iCurrentWordsForDisplay.size() - 1);
	}
	
	private boolean isOnLastSentence()
	{
		return iSentencePosition == iTotalSentencesArray.length - 1 ? true : false;
	}
	
	private void initVariables()
	{
		// Moves to the next sentence and clears the per-sentence state; the caller checks
		// isOnLastSentence first, because this indexes iSentencePosition + 1.
		iSentencePosition++;
		btnNext.setVisibility(View.GONE);
		btnBack.setVisibility(View.GONE);
		lblCurrentWord.setVisibility(View.VISIBLE);
		iCurrentSentenceWords = iTotalSentencesArray[iSentencePosition].split(" ");
		lblCurrentWord.setText(iCurrentSentenceWords[0]);
		txtSentence.setEnabled(true);
		setEditText("");
		iCurrentWordsSwipeInfo.clear();
		iCurrentWordsForDisplay.clear();
		iLastTextLength = 0;
	}
	
	private String getText()
	{
		// Concatenates the display entries, e.g. ["hi ", "there "] gives "hi there "; its length
		// feeds iLastTextLength.
		String text = "";
		for (int i = 0; i < iCurrentWordsForDisplay.size(); i++)
		{
			String str = iCurrentWordsForDisplay.get(i);
			text += str;
		}
		return text;
	}
	
	private void setNextWord()
	{
		// The prompt shows the word at the index equal to the captured count; once every word is
		// captured, the label is left as it is.
		if (iCurrentSentenceWords.length > iCurrentWordsForDisplay.size())
		{
			lblCurrentWord.setText(iCurrentSentenceWords[iCurrentWordsForDisplay.size()]);
		}
	}
	
	private void setWidgetsVisibility()
	{
		// Once the captured count reaches the sentence's word count, input locks and Next/Back
		// appear, with Next labelled "Done" on the last sentence.
		if (iCurrentWordsForDisplay.size() >= iCurrentSentenceWords.length)
		{
			btnNext.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.VISIBLE);
			txtSentence.setEnabled(false);
			lblCurrentWord.setVisibility(View.GONE);
			if (isOnLastSentence())
			{
				btnNext.setText("Done");
			}
		}
	}
	
	private void saveTextToFile(String textToWrite)
	{
		try
		{
			// Overwrites, rather than appends to, the Downloads file named after the language; a
			// write failure is only logged.
			File myfile= new File(iFileSavingLoction + iCurrentKBLanguage);
			myfile.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(myfile, false);
			fos.write(textToWrite.getBytes());
			fos.flush();
			fos.close();
		}
		catch(IOException e)
		{
		      Log.e("Exception", "File write failed: " + e.toString());
		} 
		
	}
	
	private void sendEmail()
	{
		File file = new File(iFileSavingLoction + iCurrentKBLanguage);
		
		if (!file.exists())
		{
			showAlertError("No file exists!\ncan't send file.");
			return;
		}
		
		// ACTION_SENDTO with a mailto URI targets email apps, and the results file is attached as
		// a file URI in EXTRA_STREAM; the activity finishes once the composer is started.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);

		sendIntent.putExtra(Intent.EXTRA_TEXT, "");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "File for swipe testing");
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		sendIntent.setData(Uri.parse("mailto:" + EMAIL_ACCOUNT));
		startActivity(sendIntent);
		finish();
	}
	
	private void showAlertError(String message)
	{
		// Dismissing this dialog also finishes the activity, so it is used only for errors that
		// end the session.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Error!");
		builder.setMessage(message);
		builder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();		
				finish();
			}
			
		});
		
		builder.show();
	}
	
	private void showSwitchKeyboardAlert()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You just switched language.\nAll your data will reset");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Accepting approves the new language and restarts from the first sentence with
				// all results discarded.
				iLastKBLanguageApproved = iCurrentKBLanguage;
				dialog.dismiss();
				resetAllData();
			}
		});
		
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Cancelling keeps the old data but blocks input until the keyboard switches to
				// another language.
				setEditText("");
				lblCurrentWord.setText("Language not Initialized");
				setWidgetsEnabled(false);
				showKeyboard();
				
			}
		});
		
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private boolean isLanguageFileExistes(String kbLanguage)
	{
		// Matches exact file names from the asset listing, including the ".txt" suffix.
		for (String tesringFileName : iLanguageTeastingArray)
		{
			if (kbLanguage.equals(tesringFileName))
			{
				return true;
			}
		}
		
		return false; 
	}
	
	private void setWidgetsEnabled(boolean value)
	{
		lblCurrentWord.setEnabled(value);
		txtSentence.setEnabled(value);
		btnNext.setEnabled(value);
	}
	
	private void btnBackPressed()
	{
		// Removing the last character through setText fires the watcher as a deletion, which drops
		// the last entry and updates the prompt; this method then hides the buttons and unlocks
		// the field.
		txtSentence.setText(txtSentence.getText().toString().substring(0,txtSentence.length()-1));
		btnBack.setVisibility(View.GONE);
		btnNext.setVisibility(View.GONE);
		lblCurrentWord.setVisibility(View.VISIBLE);
		txtSentence.setEnabled(true);
		showKeyboard();	
	}

	private String getCurrentKeyboardName()
	{
		return GingerLatinIMEAdapter.getInstance().getInputLanguage();
	}
	
	/**
	 * Called by the keyboard side when its language changes; iCurrentKBLanguage stays unchanged
	 * when the new language has no file.
	 */
	public void onKeyboardLanguageChanged(String kbName)
	{
		showKeyboard();
		if (!isLanguageFileExistes(kbName + SUFFIX_FILE_NAME))
		{
			setWidgetsEnabled(false);
			setEditText(""); 
			lblCurrentWord.setText("No testing file for this language!");
			return;
		}
		
		iCurrentKBLanguage = kbName + SUFFIX_FILE_NAME; 
		// Confirmation is needed only when something was captured or saved (entries or result
		// text) under a different approved language; otherwise the sentences are reloaded and the
		// session resumes at the same sentence index.
		if (iCurrentWordsSwipeInfo.size() + iResultSentences.length() > 0 && !iCurrentKBLanguage.equals(iLastKBLanguageApproved))
		{
			showSwitchKeyboardAlert();
		}
		else
		{
			try
			{
				iTotalSentencesArray = readLines();
			} catch (IOException e)
			{
				Log.e(TAG, "Error while reading file: ", e);
			}
			
			if (iTotalSentencesArray == null || iTotalSentencesArray.length <=0)
			{
				showAlertError("A problem was detected while reading file.");
				return;
			}
			
			iCurrentSentenceWords = iTotalSentencesArray[iSentencePosition].split(" ");
			setEditText(getText());
			setWidgetsEnabled(true);
			setNextWord();
		}
	}
	
	private void resetAllData()
	{
		// Clears the field, lists, position and accumulated results, then reloads the file and
		// prompts the first word again.
		setEditText("");
		iCurrentWordsSwipeInfo.clear();
		iCurrentWordsForDisplay.clear();
		iTotalSentencesArray = null;
		iCurrentSentenceWords = null;
		iSentencePosition = 0;
		iLastTextLength = 0;
		iResultSentences.delete(0, iResultSentences.length());
		setWidgetsEnabled(true);
		try
		{
			iTotalSentencesArray = readLines();
		}
		catch (IOException e)
		{
			Log.e(TAG, "Error while reading file: ", e);
		}
		
		if (iTotalSentencesArray == null || iTotalSentencesArray.length <=0)
		{
			showAlertError("A problem was detected while reading file.");
			return;
		}
		iCurrentSentenceWords = iTotalSentencesArray[0].split(" ");
		lblCurrentWord.setText(iCurrentSentenceWords[0]);
	}
	
	private void showKeyboard() {
		// Shown after 100 ms through the label's message queue instead of immediately.
		lblCurrentWord.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
                Utils.showKeyboard(SwipeTestingActivity.this, txtSentence, false);
			}
		}, 100);
	}
}
