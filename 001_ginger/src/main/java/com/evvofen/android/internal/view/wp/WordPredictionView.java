/*
 * Draws a fixed row of suggestion slots (three, or one when email prediction is on) inside one
 * custom View, each slot being a WordView rectangle with its own text, press state and highlight.
 * Layout splits the view width evenly among the slots with padding between them, and each slot
 * fits long text by shrinking the font in steps, then ellipsizing. Touches are hit-tested against
 * slot rectangles: down and move update press state, and up fires a click only on a slot that is
 * still pressed and still contains the pointer. Styles are shared by all slots and chosen by
 * whether a slot is primary, and missing styles get defaults at draw time. Slot bounds are also
 * exported as screen rectangles through getComponentViews.
 */
package com.evvofen.android.internal.view.wp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evvofen.android.internal.controller.KeyboardViewsProvider;
import com.evvofen.android.internal.controller.automation.ComponentViewsProvider;
import com.evvofen.android.internal.controller.automation.ViewRef;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.Utils;

import ginger.wordPrediction.interfaces.ISuggestion;

import java.util.ArrayList;
import java.util.List;

public class WordPredictionView extends View implements ComponentViewsProvider {

	private static final float TEXT_PADDING_INSIDE_VIEW_DP = 2;
	private static final float WORDS_PADDING_DP = 3;
	private static final float MAX_TEXT_SIZE_DP= 18;
	private static final float MIN_TEXT_SIZE_DP = 6;
	public static final int WORDS_FIXED_COUNT = 3;
	private static final int WORDS_FIXED_COUNT_FOR_EMAIL = 1;
	private static final int PRIMARY_WORD_INDEX = 1;
	private static final int PRIMARY_WORD_INDEX_FOR_EMAIL = 0;
	public static final int HIGHLIGHT_ALPAH = 180;

	private static final float CHECK_FIT_TO_SIZE_STEP_COUNT = 5f;
	private static final float MAX_WORD_LEN_WITHOUT_FIT_TO_SIZE_CALC = 6;

	private static final String TAG = "WordPredictionView";
	private static final boolean DBG = false;

	public static class WordStyle {
		public int alphaNormal = 255;
		public int alphaPressed = 255;
		public Drawable backgroundNormal;
		public Drawable backgroundPressed;
		public TextPaint paint;
	}

	/**
	 * Bounds are in the parent view's coordinates, and the class reads the outer view's sizes,
	 * styles and flags, so every slot sees changes to them. iTextSize takes the outer iMaxTextSize
	 * as it is at construction and is replaced whenever setText lays out non-empty text.
	 */
	public class WordView extends RectF {
		private ISuggestion iISuggestion;
		private String iOrigText;
		private String iText;
		private int iWordIndex;
		private boolean iPressed;
		private float iTextSize = iMaxTextSize;
		private boolean iIsPrimery;
		private OnClickListener onClickListener;
		private float iTextBaseline;
		private boolean iUserTextFallback; //When suggestion has fallback to user input (don't have a suggestion)
		private float iUserTextFallbackAddionalTextSize;
		private float iUserTextFallbackAddionalSizeInPixels;
		private float iTextSizeInPixels;
		private boolean iHighlight;
		
		public WordView(int aWordIndex) {
			this.iWordIndex = aWordIndex;
		}

		int getWordIndex() {
			return iWordIndex;
		}
		/**
		 * Returns whether the state actually changed, so onTouchEvent can skip redrawing when
		 * nothing moved.
		 */
		boolean setPressed(boolean aPressed) {
			if (iPressed == aPressed)
				return false;
			iPressed = aPressed;
			return true;
		}
		@Override
		public void set(float left, float top, float right, float bottom) {
			// Only a width change triggers refitting; a height-only change keeps the cached size
			// and baseline.
			float oldWidth = width();
			super.set(left, top, right, bottom);
			
			if (oldWidth != width()) {
				// Clear the cached text so setText recalculates the fitting for the new width
				String origText = iOrigText;
				iOrigText = null;
				setText(origText);
			}
		}
		public void setHighlight(boolean aHighlight) {
			iHighlight = aHighlight;
		}
		public boolean isPrimery() {
			return iIsPrimery;
		}

		void setIsPrimery(boolean aIsPrimery) {
			iIsPrimery = aIsPrimery;
		}

		public void setOnClickListener(
				OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}
		public OnClickListener getOnClickListener() {
			return onClickListener;
		}
		/**
		 * Call setUserTextFallback before this, because the fallback flag changes both measurement
		 * and quote sizing, and a repeated call with equal text returns early without applying a
		 * changed flag.
		 */
		public void setText(String aText) {
			if (TextUtils.equals(aText, iOrigText))
				return;
			iOrigText = aText;
			iText = aText;

			// Empty or null text stops here, leaving size and baseline from the previous text;
			// draw then skips the text entirely.
			if (TextUtils.isEmpty(aText))
				return;

			TextPaint paint = getPaint();
			paint.setTextSize(iMaxTextSize);

			// Words of six characters or fewer are drawn at the maximum size with no width check.
			if (iText.length() > MAX_WORD_LEN_WITHOUT_FIT_TO_SIZE_CALC) { //If we have more the 6 chars, start to check best fetching size
				float tmpTextSize = iMaxTextSize;
				float widthForText = widthForText();
				// Trace with max 18 and min 6: step is 2.4, so sizes 18, 15.6, 13.2, 10.8, 8.4 and
				// about 6 are tried until one fits, up to six measurements. The step > 0 guard
				// stops after one pass when max is not above min.
				float maxTextSizeStep = (iMaxTextSize - iMinTextSize) / CHECK_FIT_TO_SIZE_STEP_COUNT;

				float txtWidth;
				String textToMeasure = iText;
				if (iUserTextFallback)
					textToMeasure = "\" " + iText + " \"";
				
				do {
					paint.setTextSize(tmpTextSize);
					txtWidth = paint.measureText(textToMeasure);
					tmpTextSize -= maxTextSizeStep;
				} while (maxTextSizeStep > 0 && tmpTextSize >= iMinTextSize && txtWidth > widthForText);

				// Ellipsizing uses the paint at the last size tried, and it shortens the bare text
				// even when the quoted form was measured.
				if (txtWidth > widthForText) {
					iText = TextUtils.ellipsize(iText, paint, widthForText(), iTruncateAt).toString();
				}
			}
			// The size comes from the paint, which holds the last size tried, not the decremented
			// tmpTextSize.
			iTextSize = paint.getTextSize();
			//calc "baseline" 
			//we calculate UI compounds not from top-left cornet because textSize can't be measured exactly.
			//We calculate from center of view (having get Ascent & Descent correct).
			FontMetrics metrics = paint.getFontMetrics();
			// Ascent is negative and descent positive, so their average is the offset from
			// baseline to the text's vertical centre; e.g. ascent -14 and descent 4 give -5, and
			// draw puts the baseline at height/2 + 5.
			iTextBaseline = (metrics.descent + metrics.ascent) / 2;
			
			//Handle User Text Fallback in cases we text has fallback to user
			if (iUserTextFallback) {
				iTextSizeInPixels = paint.measureText(iText);
				// The quotes use the average of text size and minimum size, enlarged by 1.2; e.g.
				// text 12 and minimum 6 give 9 × 1.2 = 10.8.
				iUserTextFallbackAddionalTextSize = (iTextSize + iMinTextSize) / 2 ;
				iUserTextFallbackAddionalTextSize *= 1.2f; //Incrase text size by 1.2
				paint.setTextSize(iUserTextFallbackAddionalTextSize);
				iUserTextFallbackAddionalSizeInPixels = paint.measureText("\" ");
			}
		}
		public void setSuggestion(ISuggestion aSuggestion) {
			iISuggestion = aSuggestion;
		}
		public void setUserTextFallback(boolean aUserTextFallback) {
			iUserTextFallback = aUserTextFallback;
		}
		/**
		 * The canvas is moved to the slot's top-left so background and text use slot-local
		 * coordinates; the closing translate restores it so the next slot starts from the view
		 * origin.
		 */
		void draw(Canvas aCanvas) {
			aCanvas.translate(left, top);
			drawBackground(aCanvas, getBackground());
			if (!TextUtils.isEmpty(iText)) {
				// x is the slot centre, which places the text correctly only with a centre-aligned
				// paint, as the default styles set.
				float txtCenterX = width() / 2;
				float baseline = (height() / 2) - iTextBaseline;

				TextPaint paint = getPaint();
				if (iUserTextFallback) {
					//Draw small quotes around user text fallback
					paint.setTextSize(iUserTextFallbackAddionalTextSize);
					// Each quote sits half of (text width + quote width) from the centre, raised
					// by a quarter of the quote width.
					aCanvas.drawText("\"", txtCenterX - ((iTextSizeInPixels + iUserTextFallbackAddionalSizeInPixels) / 2), baseline - (iUserTextFallbackAddionalSizeInPixels / 4), paint);
					aCanvas.drawText("\"", txtCenterX + ((iTextSizeInPixels + iUserTextFallbackAddionalSizeInPixels) / 2), baseline - (iUserTextFallbackAddionalSizeInPixels / 4), paint);
				}
				// The paint is shared by every slot of the same kind, so its size is set again
				// before drawing this slot's text.
				paint.setTextSize(iTextSize);
				aCanvas.drawText(iText, txtCenterX, baseline, paint);

				// The three dots are drawn only on the primary slot, and only when the indicator
				// flag or sample mode is set.
				if ((iIsPrimery && iShowMoreSuggestionsIndicator) || (iIsPrimery && iIsSample)) { //Show this indicator always in samples concept
					//draw i3Pts dots 
					int offsetY = 0;
					if (!iKbProps.hasSpacesBetweenKeys()) {
						// The vertical position uses the whole view's height, not the slot's, at
						// 80% or 71% depending on the theme's key spacing.
						offsetY = (int) (getHeight() * 0.8);
					} else {
						offsetY = (int) (getHeight() * 0.71);
					}

					int radius = Utils.getPixelsFromDps(getContext(), 1.5f);
					int distance = Utils.getPixelsFromDps(getContext(), 7f);

					Paint p = i3PointsPaint;
					p.setColor(paint.getColor());
					// setColor also replaces alpha, so the fixed 153 alpha must be applied after
					// it.
					p.setAlpha(153);
					aCanvas.drawCircle(txtCenterX - distance, offsetY, radius, p);
					aCanvas.drawCircle(txtCenterX, offsetY, radius, p);
					aCanvas.drawCircle(txtCenterX + distance, offsetY, radius, p);
				}
			}
			aCanvas.translate(-left, -top);
		}
		
		private void drawBackground(Canvas aCanvas, Drawable aDrawable) {
			if (aDrawable == null)
				return;
			Rect drawableBounds = aDrawable.getBounds();
			// Bounds start at 0,0 because the canvas is already translated to the slot; they are
			// reset only when the size differs.
			if (width() != drawableBounds.right || height() != drawableBounds.bottom) {
				aDrawable.setBounds(0, 0, (int) width(), (int) height());
			}
			aDrawable.draw(aCanvas);
		}
		private TextPaint getPaint() {
			// Style objects are shared, so changes to a style's paint or drawables reach every
			// slot of that kind.
			WordStyle style = iIsPrimery ? iWordStylePrimery : iWordStyleSecondery;
			return style.paint;
		}
		public Drawable getBackground() {
			Drawable background;
			// Highlight shows the pressed drawable, and its fixed alpha of 180 overrides both the
			// pressed and normal alpha values.
			if (iPressed || iHighlight) {
				background = getBackgroundPressed();
			} else {
				background = getBackgroundNormal();
			}
			float alpha = iPressed ? getAlphaPressed() : getAlphaNormal();
			alpha = iHighlight ? HIGHLIGHT_ALPAH : alpha;
			// Alpha is set on the drawable itself, which the style shares across every slot of
			// that kind, so each draw sets it again.
			if (background != null)
				background.setAlpha((int) alpha);
			return background;
		}
		private Drawable getBackgroundNormal() {
			WordStyle style = iIsPrimery ? iWordStylePrimery : iWordStyleSecondery;
			return style.backgroundNormal;
		}
		private Drawable getBackgroundPressed() {
			WordStyle style = iIsPrimery ? iWordStylePrimery : iWordStyleSecondery;
			return style.backgroundPressed;
		}
		private int getAlphaNormal() {
			WordStyle style = iIsPrimery ? iWordStylePrimery : iWordStyleSecondery;
			return style.alphaNormal;
		}
		private int getAlphaPressed() {
			WordStyle style = iIsPrimery ? iWordStylePrimery : iWordStyleSecondery;
			return style.alphaPressed;
		}
		private float widthForText() {
			// Usable width is the slot width minus the inner text padding on both sides.
			return width() - iTextPaddingInsideView * 2;
		}
		@Override
		public String toString() {
			return iOrigText;
		}
		public boolean isPressed() {
			return iPressed;
		}
		public String getOrigText() {
			return iOrigText;
		}
	}

	private float iWordsPadding;
	private WordStyle iWordStylePrimery;
	private WordStyle iWordStyleSecondery;
	private float iTextPaddingInsideView;
	private float iMaxTextSize;
	private float iMinTextSize;
	private TruncateAt iTruncateAt = TruncateAt.MIDDLE;

	/**
	 * Rebuilt by initWordsArray, so references held by callers through getWord go stale when the
	 * email mode changes.
	 */
	WordView[] iWords;

	protected KBThemeProps iKbProps;

	private Paint i3PointsPaint;
	private boolean iShowMoreSuggestionsIndicator;
	private boolean iIsPredictEmail = false;
	private boolean iIsSample;
	private float iTopExtraPadding;
	private float iBottomExtraPadding;

	public WordPredictionView(Context aContext) {
		super(aContext);
		init();
	}

	public WordPredictionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setShowMoreSuggestionsIndicator(boolean aShow) {
		iShowMoreSuggestionsIndicator = aShow;
	}

	public boolean getShowMoreSuggestionsDialog() {
		return iShowMoreSuggestionsIndicator;
	}

	public WordPredictionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		i3PointsPaint = new Paint();
		i3PointsPaint.setStyle(Style.FILL);
		iKbProps = ThemeProvider.getSelectedKeyboardThemeProps(getContext(), true);
		initWordsArray();
		iWordsPadding = getPixelsFromDps(WORDS_PADDING_DP);
		iTextPaddingInsideView = getPixelsFromDps(TEXT_PADDING_INSIDE_VIEW_DP);
		iMaxTextSize = getPixelsFromDps(MAX_TEXT_SIZE_DP);
		iMinTextSize = getPixelsFromDps(MIN_TEXT_SIZE_DP);
		setOnLongClickListener(iOnLongClick);
	}

	/**
	 * The new slots start with no text, suggestion or click listener; the primary slot is the
	 * middle one of three, or the only one in email mode.
	 */
	private void initWordsArray() {
		iWords = new WordView[getWordsCount()];
		for (int i = 0; i < iWords.length; i++) {
			WordView wordView = new WordView(i);
			iWords[i] = wordView;
		}
		iWords[!iIsPredictEmail ? PRIMARY_WORD_INDEX : PRIMARY_WORD_INDEX_FOR_EMAIL].setIsPrimery(true);
	}

	public int getWordsCount() {
		return !iIsPredictEmail ? WORDS_FIXED_COUNT : WORDS_FIXED_COUNT_FOR_EMAIL;
	}

	public void setWordStylePrimary(WordStyle aWordStyle) {
		this.iWordStylePrimery = aWordStyle;
	}

	public void setWordStyleSecondary(WordStyle aWordStyle) {
		this.iWordStyleSecondery = aWordStyle;
	}
	public WordStyle getWordStylePrimary() {
		return iWordStylePrimery;
	}
	public WordStyle getWordStyleSecondary() {
		return iWordStyleSecondery;
	}
	/**
	 * Padding between words.
	 */
	public void setWordsPaddings(float aPaddings) {
		this.iWordsPadding = aPaddings;
	}
	/**
	 * Padding between text edges and view edges (left, right).
	 */
	public void setTextPaddings(float aPaddings) {
		iTextPaddingInsideView = aPaddings;
	}
	public void setTextMaxSize(float aSize) {
		iMaxTextSize = aSize;
	}
	public void setTextMinSize(float aSize) {
		iMinTextSize = aSize;
	}
	public void setTruncateAt(TruncateAt aTruncateAt) {
		this.iTruncateAt = aTruncateAt;
	}
	public void setIsSample(boolean aIsSample) {
		this.iIsSample = aIsSample;
		// Only non-sample instances register with the keyboard views provider under a fixed name.
		if (!aIsSample) {
			KeyboardViewsProvider.getInstance().setComponentViewsProvider("WordPredictionView", this);
		}
	}

	public void setVerticalExtraPaddings(float aTopPadding, float aBottomPadding) {
		iTopExtraPadding = aTopPadding;
		iBottomExtraPadding = aBottomPadding;
	}

	@Override
	protected void onDraw(Canvas aCanvas) {
		super.onDraw(aCanvas);
		// Default styles are created lazily here, at first draw, when none were set.
		if (iWordStylePrimery == null)
			iWordStylePrimery = getDefaultWordStylePrimery();
		if (iWordStyleSecondery == null)
			iWordStyleSecondery = getDefaultWordStyleSecondary();
		for (int i = 0; i < iWords.length; i++) {
			iWords[i].draw(aCanvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Preferred size is 50dp per slot by 20dp; resolveSize lets the parent's measure spec
		// override either.
		int width = getPixelsFromDps(getWordsCount() * 50);
		int height = getPixelsFromDps(20);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Slots are resized only when the view's bounds changed.
		if (changed) {
			setWordsSize(right - left, bottom - top);
		}
	}

	private float xCorOnWordPrediction;
	private float yCorOnWordPrediction;
	@Override
	public boolean onTouchEvent(MotionEvent aEvent) {
		float currentX = aEvent.getX();
		float currentY = aEvent.getY();
		// The coordinates are kept so the long-click listener, which gets no event, can tell which
		// slot was held.
		xCorOnWordPrediction = currentX;
		yCorOnWordPrediction = currentY;

		boolean shouldInvalidate = false;
		int action = aEvent.getAction();
		for (int i = 0; i < iWords.length; i++) {
			WordView wordView = iWords[i];

			boolean contains = wordView.contains(currentX, currentY);

			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				shouldInvalidate |= wordView.setPressed(contains);
				break;
			case MotionEvent.ACTION_UP:
				if (contains && wordView.isPressed()) {
					onWordClick(wordView, wordView.getWordIndex());
				}
				shouldInvalidate |= wordView.setPressed(false);
				break;
			// Cancel and any other action clear every press without firing a click.
			default:
				shouldInvalidate |= wordView.setPressed(false);
				break;
			}
		}
		Log.i(TAG, "shouldInvalidate: " + shouldInvalidate);
		if (shouldInvalidate) {
			postInvalidate();
		}
		// init installs a long-click listener, which makes the view long-clickable, so the base
		// class consumes the gesture and later events keep arriving.
		return super.onTouchEvent(aEvent);
	}

	/**
	 * The first slot containing the last touch point passes its suggestion to onWordLongClick;
	 * with no such slot the long click is not consumed.
	 */
	private OnLongClickListener iOnLongClick = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View aV) {
			for (WordView wordView : iWords) {
				if (wordView.contains(xCorOnWordPrediction, yCorOnWordPrediction)) {
					return onWordLongClick(wordView.iISuggestion);
				}
			}
			return false;
		}
	};

	/**
	 * Changing mode rebuilds the slots and lays them out with the current size, so it works even
	 * after layout has run.
	 */
	public void setIsPredictEmail(boolean aIsPredictEmail) {
		if (this.iIsPredictEmail == aIsPredictEmail)
			return;

		this.iIsPredictEmail = aIsPredictEmail;
		initWordsArray();
		setWordsSize(getWidth(), getHeight());
		invalidate();
	}

	private WordStyle getDefaultWordStylePrimery() {
		WordStyle wordStyle = new WordStyle();
		wordStyle.paint = new TextPaint();
		wordStyle.paint.setColor(Color.WHITE);
		wordStyle.paint.setStyle(Style.FILL);
		wordStyle.paint.setTextAlign(Align.CENTER);
		wordStyle.paint.setAntiAlias(true);
		getContext().getResources();
		return wordStyle;
	}

	private WordStyle getDefaultWordStyleSecondary() {
		WordStyle wordStyle = new WordStyle();
		wordStyle.paint = new TextPaint();
		wordStyle.paint.setColor(Color.WHITE);
		wordStyle.paint.setStyle(Style.FILL);
		wordStyle.paint.setTextAlign(Align.CENTER);
		wordStyle.paint.setAntiAlias(true);
		getContext().getResources();
		return wordStyle;
	}

	/**
	 * Trace with width 300, padding 3 and three slots: 300 − 12 = 288, integer division gives 96
	 * per slot, and lefts are 3, 102 and 201. Leftover pixels from the division are left unused at
	 * the right.
	 */
	private void setWordsSize(int aWidth, int aHeight) {
		//User top & bottom extra padding if any
		aHeight -= iTopExtraPadding + iBottomExtraPadding;

		int viewWidth = (int) (aWidth - (iWordsPadding * (getWordsCount() + 1)));
		float wordWidth = viewWidth / getWordsCount();
		float wordHeight = aHeight;
		float left = iWordsPadding;
		float top = iTopExtraPadding;
		for (int i = 0; i < iWords.length; i++) {
			iWords[i].set(left, top, left + wordWidth, top + wordHeight);
			left += iWordsPadding + wordWidth;
		}
	}

	public WordView getWord(int aWordIndex) {
		return iWords[aWordIndex];
	}

	protected void dismissCurrentWordSelection() {
		for (WordView wv : iWords) {
			wv.setPressed(false);
		}
        postInvalidate();
	}

	/**
	 * Adds 0.5 before truncating to round; e.g. 3dp at density 1.5 is 4.5 + 0.5 = 5 pixels.
	 */
	protected int getPixelsFromDps(float aDpUnites) {
		return (int) (aDpUnites * getResources().getDisplayMetrics().density + .5f);
	}

	protected void onWordClick(WordView aWord, int aWordIndex) {
		if (aWord.getOnClickListener() != null) {
			// The listener receives null rather than a view, so listeners must not rely on their
			// argument.
			aWord.getOnClickListener().onClick(null);
		}
	}
	protected boolean onWordLongClick(ISuggestion aISuggestion) {
		// Hook for subclasses; the default declines, so the long click is not consumed.
		return false;
	}

	public void removeAllViews() {			
	}
	@Override
	public List<ViewRef> getComponentViews() {
		// Returns null rather than an empty list when there are no slots.
		if (iWords == null || iWords.length == 0) {
			return null;
		}

		List<ViewRef> viewsRefs = new ArrayList<ViewRef>();
		for (int i = 0; i < iWords.length; i++) {
			ViewRef viewRef = getViewRefFromWordView(iWords[i], i);
			viewsRefs.add(viewRef);
		}

		return viewsRefs;
	}
	@Override
	public boolean isActive() {
		return isShown();
	}
	private ViewRef getViewRefFromWordView(WordView aWordView, int aWordViewIndex) {
		Rect wordRects = new Rect();
		// Rounds the slot bounds to whole pixels, then shifts them by the view's screen position
		// to get screen coordinates.
		aWordView.round(wordRects);
		int[] location = new int[2];
		getLocationOnScreen(location);
		wordRects.offset(location[0], location[1]);
		return new ViewRef(wordRects, aWordViewIndex, aWordView.iOrigText, 1, -1, -1, null);
	}
}
