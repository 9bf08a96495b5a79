/*
 * A mutable holder for a leading and a trailing text string, with a copy constructor and plain
 * getters and setters.
 */
package org.draterio.pckeyboard.ginger;

public class TextContext    {


	/**
	 * Both fields start empty, but both constructors overwrite them, so a null argument is stored
	 * as null.
	 */
	private String leadingText = "";
	private String trailingText = "";
	
	/**
	 * The copy refers to the same String objects, yet a later setter on either copy does not
	 * affect the other.
	 */
	public TextContext(TextContext iContext) {
		leadingText  = iContext.leadingText;
		trailingText = iContext.trailingText;
	}

	
	public TextContext(String aLeadingText, String aTrailingText,String aSelection) {
		leadingText = aLeadingText;
		trailingText = aTrailingText;
	}

	public String getLeadingText() {
		return leadingText;
	}


	public String getTrailingText() {
		return trailingText;
	}


	public void setLeadingText(String aLeadingText) {	
		leadingText = aLeadingText;
	}

	
	public void setTrailingText(String aTrailingText) {
		trailingText = aTrailingText;
	}


}
