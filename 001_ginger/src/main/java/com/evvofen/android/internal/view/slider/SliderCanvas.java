/*
 * A View that draws slide animations from up to three SliderAnimationObjects: the selected one and
 * its neighbours. onDraw picks one mode in priority order. First comes a one-shot full draw of the
 * middle object requested by drawCurrentState. Next is a self-driven animation from
 * startManualAnimation that steps mAnimationStage and schedules its own redraws. Otherwise it
 * cross-fades the middle and a neighbour at the stage given through setAnimationStage.
 * drawCurrentState needs setSliderAnimations to have set a middle object first.
 */
package com.evvofen.android.internal.view.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.List;

public class SliderCanvas extends View {

	public int height;
	public int width;
	
	/**
	 * Percent shared by the cross-fade and the manual animation; startManualAnimation resets it to
	 * 0, replacing any stage set from outside.
	 */
	private int mAnimationStage = 100;
	private boolean mGoingRight = true;
	private boolean mDrawMiddleAnimation = false;
	
	private SliderAnimationObject leftAnimation = null;
	private SliderAnimationObject middleAnimation = null;
	private SliderAnimationObject rightAnimation = null;
	
	/**
	 * Used as the largest delay in milliseconds between manual animation frames.
	 */
	private final int MANUAL_ANIMATION_RATE = 6; // animation percent update rate
	private boolean isManualAnimation = false;
	SliderAnimationObject manualAnimationObject = null;
	
	
	
	/**
	 * With the default of 1080 the speed formula gives exactly MANUAL_ANIMATION_RATE.
	 */
	private int mScreenWidth = BASIC_SCREEN_WIDTH;
	private static final int BASIC_SCREEN_WIDTH = 1080;
	private int animationSpeed = MANUAL_ANIMATION_RATE; // Make the animation fit all screens
	Context context;
	public SliderCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setScreenWidth(int aWidth) {
		Log.d("ViewPagerSlider", "ViewPagerSlider: " + aWidth);
		// Zero or negative widths are ignored and the previous width is kept.
		if (aWidth > 0){
			mScreenWidth = aWidth;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Clear canvas
		Paint clearPainter = new Paint();
		clearPainter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawRect(0, 0, 0, 0, clearPainter);

		
		// The one-shot middle draw wins over the manual animation, which wins over the cross-fade.
		if (drawMiddleAnimationManualy(canvas)){
			return;
		}
		if (drawManualAnimation(canvas)){
			return;
		}
		drawAnimations(canvas);
	}
	
	private void drawAnimations(Canvas canvas) {
		// animation type: from right to left
		if (mGoingRight) {
			// On the last slide there is no right neighbour, so the middle is drawn fully with no
			// fade.
			if (middleAnimation != null && rightAnimation == null) {
				middleAnimation.drawAnimationByPercent(canvas, 100);
				return;
			}
		
			if (middleAnimation != null) {
				// The middle fades out as the stage rises while the right one fades in; at stage
				// 30 the middle is drawn at 70 and the right at 30.
				middleAnimation.drawAnimationByPercent(canvas, 100 - mAnimationStage);
				Log.d("ViewPagerSlider", "draw middle: " + (100 - mAnimationStage));
			}
			if (rightAnimation != null) {
				rightAnimation.drawAnimationByPercent(canvas, mAnimationStage);
				Log.d("ViewPagerSlider", "draw right: " + mAnimationStage);
			}
		}
		// animation type: from left to right
		else {
			// Percents are swapped compared with going right: at stage 30 the middle is drawn at
			// 30 and the left at 70.
			if (middleAnimation != null) {
				middleAnimation.drawAnimationByPercent(canvas, mAnimationStage);
				Log.d("ViewPagerSlider", "draw middle: " + mAnimationStage);
			}
			if (leftAnimation != null) {
				leftAnimation.drawAnimationByPercent(canvas, 100 - mAnimationStage);
				Log.d("ViewPagerSlider", "draw left: " + (100 - mAnimationStage));
			}
		}
	}
	
	public void clearCanvas() {
		// Only requests a redraw; no stored state is reset, so the same animations are drawn
		// again.
		invalidate();
	}
	
	
	/**
	 * Check if at least one animation is set
	 * 
	 * @return true if animation(s) is set
	 */
	public boolean isAnimationSet() {
		return (leftAnimation != null ||
				middleAnimation != null ||
				rightAnimation != null);
	}
	
	/**
	 * 
	 * @param animations the animations
	 * @param selectedIndex the selected animation's index
	 */
	public void setSliderAnimations(List<SliderAnimationObject> animations, int selectedIndex) {
		// Bad input leaves the previously set three objects unchanged.
		if (animations == null || animations.size() <= 0 || selectedIndex < 0 || selectedIndex >= animations.size()) {
			return; // fail
		}
		
		// Neighbours beyond either end of the list become null; e.g. with three items and index 0,
		// left is null and right is item 1.
		int leftIndex = selectedIndex - 1;
		int rightIndex = selectedIndex + 1;

		if (leftIndex >= 0) {
			leftAnimation = animations.get(leftIndex);
		}
		else {
			leftAnimation = null;
		}
		
		middleAnimation = animations.get(selectedIndex);
		
		if (rightIndex < animations.size()) {
			rightAnimation = animations.get(rightIndex);
		}
		else {
			rightAnimation = null;
		}
	
		Log.d("ViewPagerSlider", "setSliderAnimations: " + leftIndex + " , " + selectedIndex + " , " + rightIndex);
	}
	
	/**
	 * Set animation percenrage
	 * 
	 * @param stage percentage of completion 
	 * @param animationRight animation when moving to a new slide
	 */
	public void setAnimationStage(int stage, boolean animationRight) {
		// A stage of 99 is stored as 100 so the transition ends fully drawn; every other value is
		// stored as given.
		mAnimationStage = (stage == 99) ? 100 : stage;
		mGoingRight = animationRight;
		
		invalidate();
	}
	
	public void drawCurrentState () {
		mDrawMiddleAnimation = true;
		invalidate();
	}
	
	/**
	 * Draw the middle animation fully, once, when requested by drawCurrentState.
	 * @param aCanvas - canvas to draw the animation
	 * @return true if the middle animation was drawn
	 */
	private boolean drawMiddleAnimationManualy(Canvas aCanvas) 
	{
		if (!mDrawMiddleAnimation){
			return false;
		}
		// Cleared before drawing so only one frame takes this path; later redraws fall through to
		// the other modes.
		mDrawMiddleAnimation = false;
		middleAnimation.drawAnimationByPercent(aCanvas, 100);
		return true;
	}
	
	public void startManualAnimation(SliderAnimationObject aSliderAnimationObject) 
	{
		Log.e("ViewPagerSlider", "startManualAnimation");
		if(aSliderAnimationObject == null){
			return;
		}
		manualAnimationObject = aSliderAnimationObject;
		isManualAnimation = true;
		mAnimationStage = 0;
		//Adjust the speed to the screen size
		animationSpeed = Math.min(MANUAL_ANIMATION_RATE, (int)((BASIC_SCREEN_WIDTH/(float)mScreenWidth) * MANUAL_ANIMATION_RATE));
		Log.e("ViewPagerSlider", "animationSpeed: " + animationSpeed);
		invalidate();
	}

	private boolean drawManualAnimation(Canvas canvas) {
		Log.e("ViewPagerSlider", "animationSpeed: " + animationSpeed);
		if(!isManualAnimation){
			return false;
		}
		manualAnimationObject.drawAnimationByPercent(canvas, mAnimationStage);
		// Starting from 0, frames are drawn at 0, 3, ..., 99 (34 frames); the step to 102 then
		// ends the animation.
		mAnimationStage += 3;
		if(mAnimationStage <= 100){
			// Each frame schedules the next, so the animation runs without outside calls.
			postInvalidateDelayed(animationSpeed);
		}
		else{
			// The next onDraw falls through to drawAnimations.
			isManualAnimation = false;
		}
		return true;
	}
	
}
