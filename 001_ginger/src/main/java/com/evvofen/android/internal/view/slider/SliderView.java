/*
 * See-through ViewPager pages lie over a SliderCanvas of the same size. The pager only takes the
 * swipes, and its page callbacks drive the canvas. While dragging, the scroll offset becomes an
 * animation stage for the page being left. When a page settles, the canvas redraws its state.
 * Pages and pictures both come from iAnimations, one picture per page.
 */
package com.evvofen.android.internal.view.slider;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard's first-run tutorial: a dialog of the given size over the keyboard whose pages the
 * user slides through; each page's picture (a SliderAnimationObject) grows in on the SliderCanvas
 * behind the pages as its page slides in. Reaching the last page tells the listener; a tap on the
 * last page, or outside the dialog, closes it. Written from its caller (GingerKeyboardService).
 */
public class SliderView extends Dialog implements ViewPager.OnPageChangeListener {

	public interface SliderListener {
		void onEndPage();
	}

	private final List<SliderAnimationObject> iAnimations = new ArrayList<SliderAnimationObject>();
	private final SliderListener iListener;
	private final SliderCanvas iCanvas;
	private final ViewPager iPager;

	public SliderView(Context aContext, int aWidth, int aHeight, SliderListener aListener) {
		super(aContext);
		iListener = aListener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		FrameLayout root = new FrameLayout(aContext);
		root.setBackgroundColor(0xE0263238);
		iCanvas = new SliderCanvas(aContext, null);
		iCanvas.width = aWidth;
		iCanvas.height = aHeight;
		iCanvas.setScreenWidth(aWidth);
		// The canvas is added first, so the pager added after it is drawn above it and receives
		// the touches.
		root.addView(iCanvas, new FrameLayout.LayoutParams(aWidth, aHeight));
		iPager = new ViewPager(aContext);
		iPager.addOnPageChangeListener(this);
		root.addView(iPager, new FrameLayout.LayoutParams(aWidth, aHeight));
		setContentView(root);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The window takes the same size as the views and has a transparent background, so it adds
		// no frame of its own around the root.
		getWindow().setLayout(aWidth, aHeight);
		setCanceledOnTouchOutside(true);
	}

	public void addAnimationObjects(SliderAnimationObject aAnimation) {
		iAnimations.add(aAnimation);
		// A new adapter on every add makes the pager pick up the new page count. The canvas is
		// then pointed at the current page and that page's picture starts; the list is never empty
		// at this point because an item was just added.
		iPager.setAdapter(new PagesAdapter());
		iCanvas.setSliderAnimations(iAnimations, iPager.getCurrentItem());
		iCanvas.startManualAnimation(iAnimations.get(iPager.getCurrentItem()));
	}

	@Override
	public void onPageScrolled(int aPosition, float aOffset, int aOffsetPixels) {
		if (aOffset > 0) {
			iCanvas.setSliderAnimations(iAnimations, aPosition);
			// Offsets below 1 give stages 0 to 99; e.g. 0.37 between pages 2 and 3 gives stage 37
			// with position 2. An offset of 0 means the pager rests on a page, which is left to
			// onPageSelected.
			iCanvas.setAnimationStage((int) (aOffset * 100), true);
		}
	}

	@Override
	public void onPageSelected(int aPosition) {
		iCanvas.setSliderAnimations(iAnimations, aPosition);
		iCanvas.drawCurrentState();
		// Fires every time the last page is selected, including after going back and returning.
		if (aPosition == iAnimations.size() - 1 && iListener != null) {
			iListener.onEndPage();
		}
	}

	@Override
	public void onPageScrollStateChanged(int aState) {
	}

	/** One see-through page a picture; a tap on the last one closes the tutorial. */
	private class PagesAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return iAnimations.size();
		}

		@Override
		public boolean isViewFromObject(View aView, Object aObject) {
			return aView == aObject;
		}

		@Override
		public Object instantiateItem(ViewGroup aContainer, final int aPosition) {
			View page = new View(aContainer.getContext());
			if (aPosition == iAnimations.size() - 1) {
				page.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View aView) {
						dismiss();
					}
				});
			}
			aContainer.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup aContainer, int aPosition, Object aObject) {
			// Pages are plain views, so removing them from the container is all the cleanup
			// needed.
			aContainer.removeView((View) aObject);
		}
	}
}
