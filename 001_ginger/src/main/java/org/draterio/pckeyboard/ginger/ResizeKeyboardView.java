/*
 * Builds an overlay that lets the user pick one of five keyboard heights. From the bottom up, it
 * lays out a background image sized to the current height, a dimming layer over it with a done
 * button at its top right, and a bottom strip holding a title and five mini keyboard bars. Tapping
 * a bar selects it, resizes the background and dim layer to the matching KbSizes entry, and
 * reports the step to the listener. The done button and any tap no child consumes report an
 * outside click instead. All views are laid out through one params field that each clearParams
 * call replaces.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvofen.android.internal.lib.ui.roboto.TextViewRobotoLight;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

import org.draterio.pckeyboard.R;

public class ResizeKeyboardView extends RelativeLayout{
	
	public interface onChangedKeyboardSizeListener{
		void onChangedKeyboardSize(int size);
		void onOutsideClick();
	}
	
	final int NUMBER_OF_SIZES = 5;
	
	/**
	 * Sets the fraction of each bar drawn as its lower part, one entry per step, so it needs
	 * NUMBER_OF_SIZES entries.
	 */
	final float []sizeOfRects = new float[]{0.2f,0.3f,0.4f,0.5f,0.6f};
	
	/**
	 * The constructor overwrites this default with the caller's step.
	 */
	int currentSelected = 2;
	
	onChangedKeyboardSizeListener onChanged;

	LinearLayout miniKeyboards;
	TextViewRobotoLight iTitle;
	/**
	 * Shared layout params that every clearParams call replaces, including calls inside
	 * KeyboardRect. Each addView therefore uses whichever object the latest call built.
	 */
	RelativeLayout.LayoutParams params;
	float rectTotalHeight;
	float rectWidth;
	float rectMarginSides;
	float rectMarginBottom;
	float textSize;
	KeyboardRect[] keyboardRects = new KeyboardRect[5];
	ImageView themeBackground;
	View dimView;
	
	/**
	 * Pixel heights indexed by step; the array must cover indices 0 to 4, including the starting
	 * step.
	 */
	int [] KbSizes;
	boolean candidateViewNotShown;
	boolean isPortrait;
	RelativeLayout bottomView;
	
	
	public ResizeKeyboardView(Context aContext, onChangedKeyboardSizeListener aOnChanged, int aCurrentStepValue , int aMiniKeyboardHeight,int aHeightOffset,Bitmap aBackground ,int []aKbSizes,boolean aIsCandidateViewNotShown) {
		super(aContext);
		
		// candidateViewNotShown must be set before setValues runs, because setValues reads it to
		// scale the bar height.
		KbSizes = aKbSizes;
		candidateViewNotShown = aIsCandidateViewNotShown;
		this.setBackgroundColor(Color.TRANSPARENT);
		
		setValues(aContext);
		
		onChanged = aOnChanged;
		currentSelected = aCurrentStepValue;

		bottomView = new RelativeLayout(aContext);
		bottomView.setBackgroundColor(Color.TRANSPARENT);
		
		miniKeyboards = createMiniKeyobards(aContext);
		
		// The strip is 1.5 times the bar height, so 200 px bars give a 300 px strip.
		clearParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(rectTotalHeight*1.5f));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomView.addView(miniKeyboards, params);

	
		
		iTitle = createTextview(aContext);
		clearParams();
		// The title is placed above the mini keyboards using the ID that createMiniKeyobards set
		// from its hash code.
		params.addRule(RelativeLayout.ABOVE,miniKeyboards.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomView.addView(iTitle, params);
		
		themeBackground = new ImageView(aContext);
		clearParams(RelativeLayout.LayoutParams.WRAP_CONTENT, KbSizes[ aCurrentStepValue ]);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if(aBackground != null){
			themeBackground.setImageBitmap(aBackground);
			themeBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		else{
			themeBackground.setBackgroundColor(Color.BLACK);
		}
		// The bottom margin lifts the background by the same offset that is later added as padding
		// under the bottom strip.
		params.bottomMargin = aHeightOffset;
		this.addView(themeBackground,params);		
		
		dimView = new View(aContext);
		dimView.setId(dimView.hashCode());
		dimView.setBackgroundColor(Color.parseColor("#D9000000"));
		// The empty listener consumes taps on the dim layer, so they never reach the outer view's
		// outside-click listener.
		dimView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dimView.setSoundEffectsEnabled(false);
		// Reuses the background's params object, so both views share size and position, and one
		// height change in notifyNewSelection resizes both.
		this.addView(dimView,params);
		
		clearParams();
		ImageView doneButton = new ImageView(aContext);
		// The done button is aligned to the dim layer's top right through the dim layer's ID.
		params.addRule(RelativeLayout.ALIGN_RIGHT,dimView.getId());
		params.addRule(RelativeLayout.ALIGN_TOP,dimView.getId());
		int padding = Utils.getPixelsFromDps(aContext, 16);
		doneButton.setPadding(padding,padding,padding,padding);
		
		doneButton.setImageDrawable(getResources().getDrawable(R.drawable.done_btn_dark_primary));
		ViewUtils.setRippleEffectBackground( doneButton );
		doneButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onChanged.onOutsideClick();
			}
		});
		this.addView(doneButton,params);
		
		// Add the bottom part with the title and the mini keyboards
		clearParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomView.setPadding(0, 0, 0, aHeightOffset);
		this.addView(bottomView,params);

		
		// Taps that no child consumes count as an outside click.
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onChanged.onOutsideClick();		
			}
		});
		
		updateTitleSize();
	}

	public void setNewKBHeight( int aNewKBHeight ) {
		// Changes only the strip's layout params height, and relies on the constructor having
		// already added bottomView.
		bottomView.getLayoutParams().height = aNewKBHeight;
	}

	private TextViewRobotoLight createTextview(Context aContext){
		TextViewRobotoLight res = new TextViewRobotoLight(aContext);
		res.setId(res.hashCode());
		res.setText(getResources().getString(R.string.popup_settings_resize_popup_text));
		res.setTextColor(getResources().getColor(R.color.ginger_kb_resize_text_color));
		res.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		return res;
	}
	
	
	private LinearLayout createMiniKeyobards(Context aContext) {
		
		LinearLayout res = new LinearLayout(aContext);
		clearParams();
		res.setLayoutParams(params);
		res.setId(res.hashCode());
		res.setOrientation(LinearLayout.HORIZONTAL);
		res.setGravity(Gravity.CENTER_HORIZONTAL);
		
		for (int i =0 ; i < NUMBER_OF_SIZES;i++) {
			keyboardRects[i] = new KeyboardRect(aContext,i);
			keyboardRects[i].setLayoutParams(params);				
			res.addView(keyboardRects[i],params);			
			// Only the bar at currentSelected starts out selected.
			if(currentSelected ==i)
				keyboardRects[i].setSelected(true); 
		}
		
		return res;
	}
	

	private void setValues(Context aContext) {
		rectTotalHeight = getResources().getDimension(R.dimen.resize_popup_rect_total_height);
		if(candidateViewNotShown){
			// Bars shrink to 70 percent when there is no candidate view, so 100 px becomes 70 px.
			rectTotalHeight *= 0.7f;
		}
		rectWidth = getResources().getDimension(R.dimen.resize_popup_rect_width);
		rectMarginSides = getResources().getDimension(R.dimen.resize_popup_rect_margin_sides);
		rectMarginBottom = getResources().getDimension(R.dimen.resize_popup_rect_margin_bottom);
		textSize = getResources().getDimension(R.dimen.resize_popup_rect_text_size);
		
		ViewConfiguration config = ViewConfiguration.get(aContext);
		boolean hasMenuKey = config.hasPermanentMenuKey();
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
		
	}

	private void clearParams(){
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);	
	}

	private void clearParams(int width,int height){
		params = new RelativeLayout.LayoutParams(width, height);	
	}

	
	private class KeyboardRect extends RelativeLayout{
		
		int id = 0 ;
		View lowerRect;
		View upperRect;
		ImageView check;
		
		public KeyboardRect(Context aContext, int aNumber) {
			super(aContext);
			id = aNumber;		
			this.setPadding((int)rectMarginSides, 0,(int) rectMarginSides,(int)rectMarginBottom);
			this.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				notifyNewSelection(id);
				}
			});
			
			lowerRect = new View(aContext);
			lowerRect.setId(lowerRect.hashCode());
			lowerRect.setBackgroundColor(getResources().getColor(R.color.ginger_kb_resize_lower_rect));
			// The lower part's height is the total times the step fraction: with 100 px total,
			// step 2 gives 40 px below and 60 px above.
			clearParams((int)rectWidth,(int) (rectTotalHeight * sizeOfRects[id]));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
			addView(lowerRect, params);
	
			upperRect = new View(aContext);
			upperRect.setId(upperRect.hashCode());
			upperRect.setBackgroundColor(getResources().getColor(R.color.ginger_kb_resize_higher_rect));
			clearParams((int)rectWidth, (int) (rectTotalHeight * ( 1f - sizeOfRects[id])));
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ABOVE,lowerRect.getId());
			this.addView(upperRect, params);
			
			check = new ImageView(aContext);
			check.setId(check.hashCode());
			check.setImageResource(R.drawable.chosen_v_icon);
			clearParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ABOVE,upperRect.getId());
			this.addView(check, params);
			// measure(0,0) gives the check mark's natural size before layout. Shifting it down by
			// half that height makes it straddle the top of the upper part.
			check.measure(0, 0);
			check.setTranslationY( (float)(check.getMeasuredHeight() /2 ));
			check.setVisibility(INVISIBLE);
		}
		
		@Override
		public void setSelected(boolean aIsSelected){
			// Selection shows the check mark and recolors only the lower part.
			check.setVisibility(aIsSelected?VISIBLE:INVISIBLE);
			lowerRect.setBackgroundColor(aIsSelected?getResources().getColor(R.color.ginger_kb_resize_lower_rect_selected):
				getResources().getColor(R.color.ginger_kb_resize_lower_rect));
			
		}
		
	}



	
	protected void notifyNewSelection(int aStep) {
		// Leaves exactly one bar selected. aStep must be between 0 and 4, or the array lookups
		// throw.
		for(int i = 0 ; i< NUMBER_OF_SIZES ;i++){
			if(aStep ==i)
				keyboardRects[i].setSelected(true);
			else
				keyboardRects[i].setSelected(false);
		}
		currentSelected = aStep;
		// The listener is notified before the background is resized.
		onChanged.onChangedKeyboardSize(aStep);		
		android.view.ViewGroup.LayoutParams layoutParams = themeBackground.getLayoutParams();
		layoutParams.height = KbSizes[aStep];
		themeBackground.setLayoutParams(layoutParams);
		// This is the same params object the background uses, so the dim layer gets the new height
		// too.
		dimView.setLayoutParams(layoutParams);
		updateTitleSize();
	}

	// Shrinks the title when it would sit above the keyboard background
	private void updateTitleSize(){
		// Runs 50 ms later so that window positions reflect the relayout caused by the new sizes.
		dimView.postDelayed(new Runnable() {
			@Override
			public void run() {
				int iTitleTop[] = new int[2];
				iTitle.getLocationInWindow(iTitleTop);
				int top = iTitleTop[1];
				
				themeBackground.getLocationInWindow(iTitleTop);
				// The window y positions are compared. A title top higher than the background top
				// gives 0.66 of the base size, so 30 px becomes 19.8 px; otherwise the full size
				// is restored.
				if(top < iTitleTop[1]){
					iTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(textSize * 0.66));
				}
				else{
					iTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
			}
		}, 50);
	}
	
	
	

}
