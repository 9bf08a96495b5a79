/*
 * Callback pair reporting the outcome of a speech-to-text request: a data string on success, an
 * error string on failure.
 */
package com.evvofen.android.app.tts;

public interface ISpeechToText 
{
	public void speechToTextSuccess(final String aData);
	public void speechToTextFailed(final String aError);
}
