/*
 * Card is one tile of a 2048 grid: a FrameLayout holding a TextView label whose text, font size,
 * text color and background all follow the card's value. The value is an exponent, so 0 is an
 * empty tile and n shows 2^n. The constructor loads the color and font-size tables, then init
 * resets the value to 0 and adds the label. Callers change the value with setValue or plus and
 * must then call refresh, because changing the value alone does not update the label.
 */
package com.gallara.android_2048;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Card extends FrameLayout {

    private static final boolean DBG = false;
    private static final String TAG = "Card";

    private static final int CARD_TEXT_SIZE = 20;
    
    private TextView label;
    /**
     * Exponent used as the index into both color and textSize, so it must stay within 0..15 and
     * below the number of configured colors.
     */
    private int value; 
    /**
     * Background colors indexed by exponent; Color.parseColor throws IllegalArgumentException on
     * any entry it cannot parse.
     */
    private int color[];
    private int textSize[];

    public Card(Context context) {
        super(context);

        label = new TextView(getContext());
        
        // Both tables must be filled before init, which reads them at index 0.
        initSquareColorsArray();
        initSquareFontSizesArray();

        init();
    }

    public void initSquareColorsArray() {
        String[] strColors  = getContext().getResources().getStringArray(R.array.g2048_squareColors);
        
        color =  new int[strColors.length];
        
        for(int i=0;i<strColors.length;++i) {
            color[i] = Color.parseColor(strColors[i]);
        }
    }

    public void initSquareFontSizesArray() {
        // Sixteen slots cover exponents 0 (empty) through 15 (32768); getDimension returns pixels,
        // which the cast truncates.
        textSize =  new int[16];
        textSize[0]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_none);
        textSize[1]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_2);
        textSize[2]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_4);
        textSize[3]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_8);
        textSize[4]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_16);
        textSize[5]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_32);
        textSize[6]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_64);
        textSize[7]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_128);
        textSize[8]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_256);
        textSize[9]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_512);
        textSize[10]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_1024);
        textSize[11]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_2048);
        textSize[12]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_4096);
        textSize[13]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_8192);
        textSize[14]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_16384);
        textSize[15]=(int)getContext().getResources().getDimension(
             R.dimen.g2048_squaresFontSizeFor_32768);
    }

    public void init() {
        value = 0;

        // The unit is PX because getDimension has already converted the size to pixels.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize[value]);
        // Exponents above 2 (tiles 8 and up) get white text, while 2 and 4 keep the darker color.
        label.setTextColor(value>2?0xffffffff:0xff776e65);
        
        label.setBackgroundColor(color[value]);
        label.setGravity(Gravity.CENTER);

        // -1 is MATCH_PARENT in both directions, so the label fills the card except for the
        // margin.
        LayoutParams lp = new LayoutParams(-1, -1);
        // get param from dimens
        int margin = (int) getContext().getResources().getDimension(
                R.dimen.card_padding_size);
        lp.setMargins(margin, margin, margin, margin);
        addView(label, lp);
    }

    public int getValue() {
        return value;
    }

    /**
     * Equal exponents mean equal tile numbers, which is what a merge check needs.
     */
    public boolean isEqual(Card o) {
        return value == o.getValue();
    }

    /**
     * Raising the exponent doubles the shown number, for example 3 (8) becomes 4 (16).
     */
    public void plus() {
        ++value;
    }

    public void setValue(int v) {
        value = v;
    }

    public void refresh() {
        if (value == 0) {
            label.setText("");
        } else {
            // For value 5, Math.pow gives 32.0, the cast gives 32, and concatenating with the
            // empty string gives "32".
            label.setText((int) Math.pow(2, value) + "");
        }

        label.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize[value]);
        label.setTextColor(value>2?0xffffffff:0xff776e65);
        label.setBackgroundColor(color[value]);
    }
}
