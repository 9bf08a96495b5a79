/*
 * Draws a text view with a line struck through it, either slanting down from left to right or flat
 * just below the middle. onMeasure widens the view on both sides by an eighth of its height, and
 * onDraw shifts the text right by half that extra space before drawing the line across the full
 * width. The stroke color starts as the text color and keeps following it until it is changed
 * separately.
 */
package custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evvofen.android.internal.utils.Utils;

public class MistakeTextView extends AppCompatTextView {

	private static final float DEFAULT_STROKE_WIDTH_DP = 1.5f;

	private static final int DEFAULT_STROKE_ALPHA = 255;

	private Paint paint;
	
	/**
	 * Set during measurement to one eighth of the measured height; onDraw reads it.
	 */
	private int extraSpace;
	private boolean enableStroke = true;
	
	private boolean strickWithAngle = true;
	
	public MistakeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MistakeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public MistakeTextView(Context context) {
		super(context);
		init();
	}
	
	{
		// Runs before any constructor body, so paint exists when init() is called.
		paint = new Paint();
	}
	
	private void init() {
		paint.setColor(getTextColors().getDefaultColor());
		paint.setStrokeWidth(Utils.getPixelsFromDps(getContext(), DEFAULT_STROKE_WIDTH_DP));
		paint.setAlpha(DEFAULT_STROKE_ALPHA);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int w = getMeasuredWidth();
		final int h = getMeasuredHeight();
		extraSpace = h / 8;
		// For a text 40 px tall, extraSpace is 5 and the width grows by 10 px.
		setMeasuredDimension(w + extraSpace * 2, h);
	}
	
	public void setStrokeColor(int color) {
		paint.setColor(color);
	}
	
	public void setStrokeAlpha(int alpha) {
		// Paint keeps alpha inside its color, so a later setStrokeColor replaces this alpha, and a
		// changed alpha also stops the stroke from matching the text color in setTextColor.
		paint.setAlpha(alpha);
	}
	
	public void setStrokeWidth(float width) {
		paint.setStrokeWidth(width);
	}
	
	public int getStrokeColor() {
		return paint.getColor();
	}
	
	public float getStrokeWidth() {
		return paint.getStrokeWidth();
	}
	
	public int getStrokeAlpha() {
		return paint.getAlpha();
	}
	
	
	public boolean isStrickWithAngle() {
		return strickWithAngle;
	}

	public void setStrickWithAngle(boolean strickWithAngle) {
		this.strickWithAngle = strickWithAngle;
	}

	@Override
	public void setTextColor(int color) {
		// the stroke follows the text color unless it was set separately
		if (paint.getColor() == getTextColors().getDefaultColor()) {
			paint.setColor(color);
		}
		super.setTextColor(color);
	};
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (!enableStroke) {
			super.onDraw(canvas);
			return;
		}
		// Integer division: an extraSpace of 5 moves the text 2 px.
		canvas.translate(extraSpace / 2, 0);
		super.onDraw(canvas);
		canvas.translate(-extraSpace / 2, 0);
		if (strickWithAngle) {
			final int w = getWidth();
			// For a 40 px tall view, h is 12 and offset is 14 + 3 = 17, so the line runs from
			// (0,17) to (width,29).
			final int h = (int) (getHeight() * .3);
			int offset = (getHeight() - h) / 2;
			offset += (offset / 4);
			canvas.drawLine(0, offset, w , offset + h, paint);
		}else {
			// For a 40 px tall view the line sits at 20 + 4 = 24 px.
			float offset = (int) ((getHeight() / 2) + (getHeight() * .1));
			canvas.drawLine(0, offset, getWidth() , offset, paint);
		}
	}
	
	public void enableStroke(boolean enable) {
		enableStroke  = enable;
	}
}
