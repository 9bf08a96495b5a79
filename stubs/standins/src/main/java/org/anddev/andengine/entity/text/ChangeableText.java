// Stand-in for the AndEngine game engine (org.anddev.andengine, not served): plain class with the members
// the copter game calls; updates run on the main thread, drawing uses a Canvas.
package org.anddev.andengine.entity.text;

import android.graphics.Canvas;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

/** One line of text that can be changed, up to a number of characters. */
public class ChangeableText extends Entity {
	private final Font mFont;
	private final int mCharactersMaximum;
	private String mText;

	public ChangeableText(float pX, float pY, Font pFont, String pText, int pCharactersMaximum) {
		super(pX, pY, pFont.getStringWidth(pText), pFont.getLineHeight());
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		setText(pText);
	}

	public String getText() {
		return mText;
	}

	public void setText(String pText) {
		mText = pText.length() > mCharactersMaximum ? pText.substring(0, mCharactersMaximum) : pText;
		mWidth = mFont.getStringWidth(mText);
	}

	@Override
	protected void doDraw(Canvas pCanvas) {
		pCanvas.drawText(mText, mX, mY - mFont.getPaint().ascent(), mFont.getPaint());
	}
}
