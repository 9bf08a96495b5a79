/*
 * Shows an image view whose top part is cut away so only a bottom fraction stays visible, and can
 * grow that fraction upward one percent per frame.
 */
package custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClippedImageView extends ImageView{

	public ClippedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Visible share of the height, in percent; 100 shows the whole image.
	 */
	private float percentLevel = 100f;
	/**
	 * -1 means no animation; otherwise the level currently drawn while it climbs toward
	 * percentLevel.
	 */
	private float animLevel = -1;
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		Rect rect = new Rect(0, 0, getWidth(), getHeight());
		// For a 200 px view at level 75, offset is (25/100)*200 = 50, so the top 50 px are hidden.
		int offset = (int) (((100 - (animLevel == -1 ? percentLevel : animLevel)) / 100) * rect.height());
		canvas.clipRect(rect.left, rect.top + offset, rect.right, rect.bottom);
		super.onDraw(canvas);
		canvas.restore();
		// Each draw raises the level by one and schedules the next frame 10 ms later, stopping
		// once it reaches percentLevel or the view is hidden.
		if(animLevel != -1 && animLevel< percentLevel && this.isShown()){
			animLevel++;
			postInvalidateDelayed(10);
		}
	}
	
	public void setClippedPercentLevel(int percentage) {
		setClippedPercentLevel(percentage, false);
	}
	
	public void setClippedPercentLevel(int percentage ,boolean andShowAnimation) {
		percentLevel = percentage;
		// Starting at 0 makes the image reveal itself from empty; -1 draws the final level at
		// once.
		animLevel = andShowAnimation ? 0 : -1;
		invalidate();
	}
	
	public boolean isRunningAnimation() {
		return animLevel > -1 && animLevel < percentLevel;
	}
}
