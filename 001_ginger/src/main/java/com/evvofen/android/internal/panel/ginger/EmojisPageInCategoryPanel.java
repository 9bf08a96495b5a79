/*
 * Shows one page of emojis as a fixed grid of rows × columns cells and types the tapped emoji into
 * the current input field. onCreate returns an empty white container, and onStart builds one cell
 * per emoji, padding with blank cells up to rows × columns. The cells are attached later, after a
 * 250 ms delay or on onResume, and the inner FrameLayout subclass places them absolutely whenever
 * its size changes or refreshPage has run. A tap commits the emoji's text through the keyboard's
 * InputConnection and records it in the recent list of the grandparent EmojisMainPanel. In
 * WhatsApp mode each emoji shows as a drawable background behind transparent text; clearDrawables
 * drops those images and the next attach restores them.
 */
package com.evvofen.android.internal.panel.ginger;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.panel.Panel;
import com.evvofen.android.internal.panel.ginger.objects.EmojiObject;
import com.evvofen.android.internal.panel.ginger.objects.EmojiTagObject;
import com.evvofen.android.internal.utils.EmojisUtils;
import com.evvofen.android.internal.utils.RecentUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojisPageInCategoryPanel extends Panel {

    private final String TAG = EmojisPageInCategoryPanel.class.getSimpleName();

    /**
     * Bounds for the ratio between a cell's smaller side and the base text size, used to clamp
     * that ratio in onLayout.
     */
    private final float FONT_SIZE_RATIO_MIN = 1.2f;
    private final float FONT_SIZE_RATIO_MAX = 1.7f;
    /**
     * Cells in grid order; cell i sits at column i % iColumns and row i / iColumns.
     */
    ArrayList<FrameLayout> iEmojisTextViews;
    int iRows;
    int iColumns;
    String iName;
    int emojiWidth;
    int emojiHeight;
    /**
     * Last laid-out size of the main view; onLayout recomputes the grid only when this changes or
     * refreshedCalled is set.
     */
    int screenHeight = 0;
    int screenWidth = 0;
    /**
     * Base text size in dp, set lazily to 25 (35 on large tablets) by the first non-WhatsApp
     * setEmojiInView call.
     */
    float textOriginalSize = 0;
    int iCategory;
    int extraSizeForTablets;
    ArrayList<EmojiObject> iEmojisList;
    boolean iWhatsappMode = false;
    /**
     * Shared by all pages; while zero, cells get the btn_general_ginger drawable, and a failed
     * resource lookup resets it to zero.
     */
    static int rippleBG;
    /**
     * True while WhatsApp images are absent from the cells; it starts true so the first attach
     * draws them.
     */
    boolean iPageIsClear = true;
    /**
     * Set by refreshPage to force the next onLayout to reposition and resize cells even if the
     * size is unchanged.
     */
    boolean refreshedCalled = false;
    /**
     * Stops onStart from rebuilding cells; onCreate resets it so a new container gets fresh cells.
     */
    boolean iPageCreated = false;

    View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only cells that went through setEmojiInView carry a tag; blank cells are not
            // clickable, so they never reach here.
            EmojiTagObject tag = (EmojiTagObject) view.getTag();

            InputConnection inputConnection = KeyboardController.getInstance().getCurrentInputConnection();
            // Without an input connection nothing is typed and the recent list is left untouched.
            if (inputConnection == null) return;

            CharSequence text = tag.getText();

            // Finishing composition first makes the emoji follow any composing text instead of
            // replacing it; cursor position 1 leaves the cursor after the emoji.
            inputConnection.finishComposingText();
            inputConnection.commitText(text, 1);

            // Assumes the page sits two levels below an EmojisMainPanel; any other parent makes
            // this cast throw.
            EmojisMainPanel mainPanel = (EmojisMainPanel) EmojisPageInCategoryPanel.this.getParent().getParent();

            if (iWhatsappMode) {
                // WhatsApp recents store "resourceEntryName,text", so an emoji without a resource
                // id is typed but not remembered.
                if (tag.getResourceId() != 0) {
                    String value = iContext.getResources().getResourceEntryName(tag.getResourceId());
                    RecentUtils.addToRecent(RecentUtils.TYPE_EMOJI_WHATSAPP_V3, iContext, value + "," + tag.getText(), mainPanel.iEmojisRecentArray);
                }
            } else
                RecentUtils.addToRecent(RecentUtils.TYPE_EMOJI_V2, iContext, text.toString(), mainPanel.iEmojisRecentArray);

            mainPanel.notifyRecentChanged(false);

            AppController.getInstance().getUserUsageData().onEmojiUse.append(1.0f);
        }
    };

    /**
     * The list is copied, so later changes to the caller's list do not alter this page's cells.
     */
    public EmojisPageInCategoryPanel(Context context, List<EmojiObject> aEmojisList, String name, int rows, int columns, int category,
                                     boolean whatsappMode) {
        super(context);

        iEmojisList = new ArrayList<EmojiObject>(aEmojisList);
        iEmojisTextViews = new ArrayList<FrameLayout>();
        this.iWhatsappMode = whatsappMode;
        this.iColumns = columns;
        this.iRows = rows;
        this.iName = name;
        this.iCategory = category;
        this.extraSizeForTablets = 0;

        if (Utils.isTabletLarge(context)) {
            this.extraSizeForTablets = 10;
        }
    }

    FrameLayoutWithOnLayoutOverride iMainView;

    /**
     * Cells are not added here; onStart and onResume attach them to the container returned.
     */
    public View onCreate(Bundle bundle) {
        createRippleBackground();
        iPageCreated = false;
        iMainView = new FrameLayoutWithOnLayoutOverride(iContext);
        iMainView.setBackgroundColor(Color.WHITE);

        return iMainView;
    }

    /**
     * A cell is a FrameLayout wrapping one centred single-line TextView; an emoji with empty text
     * yields a blank, tag-less, non-clickable cell.
     */
    @SuppressLint("NewApi")
    private FrameLayout createEmojiTextView(EmojiObject item) {
        boolean clickable = true;
        if (Utils.isEmpty(item.getiEmojiText()))
            clickable = false;

        //Create the FrameLayout that holds the emoji text view
        FrameLayout retVal = new FrameLayout(iContext);

        //Create the text view that will be added to the parent
        TextView framelayout = new TextView(iContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        framelayout.setLayoutParams(layoutParams);

        framelayout.setTextColor(Color.BLACK);
        framelayout.setMaxLines(1);
        framelayout.setGravity(Gravity.CENTER);

        if (clickable) {
            setEmojiInView(retVal, framelayout, item, false);
        }

        // set click background
        Drawable simpleColor = iContext.getResources().getDrawable(R.drawable.btn_general_ginger);

        if (rippleBG == 0) {
            ViewUtils.setBackground(retVal, simpleColor);
        } else {
            try {
                retVal.setBackgroundResource(rippleBG);
            } catch (Resources.NotFoundException e) {
                rippleBG = 0;
                ViewUtils.setBackground(retVal, simpleColor);
            }
        }
        retVal.setOnClickListener(onItemClick);
        // Every cell gets the listener, but only clickable ones (real emojis, or cells filled by
        // refreshPage) respond.
        retVal.setClickable(clickable);

        retVal.addView(framelayout);
        return retVal;
    }

    /**
     * In WhatsApp mode the text is kept but made transparent, so the image comes only from the
     * background, drawn here only when drawEmojiBackground is true (refreshPage); otherwise
     * addAllTextviewsToMainView draws it. Text mode draws black text at the base size with resize
     * factor 1.
     */
    private void setEmojiInView(FrameLayout retVal, TextView framelayout, EmojiObject item, boolean drawEmojiBackground) {
        EmojiTagObject myTag = new EmojiTagObject(iWhatsappMode);
        if (iWhatsappMode) {
            framelayout.setText(item.getiEmojiText());
            framelayout.setTextColor(Color.TRANSPARENT);
            if (drawEmojiBackground) {
                ViewUtils.setBackground(framelayout, iContext.getResources().getDrawable(item.getEmojiResourceId()));
            }
            myTag.setText(item.getiEmojiText());
            myTag.setResourceId(item.getEmojiResourceId());
        } else {
            framelayout.setTextColor(Color.BLACK);
            framelayout.setText(item.getiEmojiText());
            if (textOriginalSize == 0) {
                textOriginalSize =
                        (25 + extraSizeForTablets);
            }

            framelayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textOriginalSize * 1);
            myTag.setText(item.getiEmojiText());
            myTag.setTextResizeFactor(1);
        }

        retVal.setTag(myTag);
    }

    /**
     * Cells are added only while the container is empty, so repeated calls from onStart and
     * onResume do not add them twice.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addAllTextviewsToMainView() {

        if (iMainView != null && iMainView.getChildCount() == 0) {
            for (FrameLayout frameLayout : iEmojisTextViews) {
                iMainView.addView(frameLayout);
            }
        }


        if (iWhatsappMode) {
            // Restores images from each tag's resource id after clearDrawables or on first attach,
            // then marks the page drawn.
            if (iPageIsClear) {
                for (FrameLayout frameLayout : iEmojisTextViews) {
                    TextView framelayout = (TextView) frameLayout.getChildAt(0);
                    if (framelayout != null && frameLayout.getTag() != null) {
                        EmojiTagObject tag = (EmojiTagObject) frameLayout.getTag();
                        if (tag.getResourceId() != 0) {
                            ViewUtils.setBackground(framelayout, iContext.getResources().getDrawable(tag.getResourceId()));
                        }
                    }
                }
                iPageIsClear = false;
            }
        }
    }



    @SuppressLint("NewApi")
    private void createRippleBackground() {
        TypedValue outValue = new TypedValue();
        iContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
    }

    /**
     * Capped at 1.0, so the factor can only shrink a long emoji, never enlarge it.
     */
    private float calculateResizeFactorForLongEmojis(String lengthOfEmoji) {
        return Math.min(EmojisUtils.checkEmojiSize(lengthOfEmoji), 1.0f);
    }

    /**
     * Fills the first min(cells, recents) cells with recent emojis, drawing images, and makes them
     * clickable; e.g. 3 recents on a 21-cell page update cells 0–2 and leave 3–20 unchanged.
     */
    public void refreshPage(ArrayList<String> aEmojisRecentArray) {
        for (int i = 0; i < Math.min(iEmojisTextViews.size(), aEmojisRecentArray.size()); i++) {
            FrameLayout frameLayout = iEmojisTextViews.get(i);
            TextView framelayout = (TextView) frameLayout.getChildAt(0);
            EmojiObject item = iWhatsappMode ? EmojiObject.createEmojiObjectFromRecentWhatsapp(iContext, aEmojisRecentArray.get(i)) : new EmojiObject(aEmojisRecentArray.get(i));
            setEmojiInView(frameLayout, framelayout, item, true);
            frameLayout.setClickable(true);
        }
        refreshedCalled = true;
    }

    /**
     * Container whose onLayout divides its size into equal integer cells and places each cell by
     * setX/setY, resizing text-mode emoji text to fit the smaller side of a cell.
     */
    public class FrameLayoutWithOnLayoutOverride extends FrameLayout {
        public FrameLayoutWithOnLayoutOverride(Context context) {
            super(context);
        }

        public FrameLayoutWithOnLayoutOverride(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FrameLayoutWithOnLayoutOverride(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public FrameLayoutWithOnLayoutOverride(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (refreshedCalled || screenWidth != right - left || screenHeight != bottom - top) {
                refreshedCalled = false;
                screenWidth = right - left;
                screenHeight = bottom - top;

                // Integer division drops the remainder; 1080 px over 7 columns gives 154 px cells
                // with 2 px unused.
                emojiHeight = screenHeight / iRows;
                emojiWidth = screenWidth / iColumns;


                // Cell height and width are passed through Utils.getDpsFromPixels so they compare
                // with the dp-based textOriginalSize.
                float dpToPixelsH = Utils.getDpsFromPixels(iContext, emojiHeight);
                float dpToPixelsW = Utils.getDpsFromPixels(iContext, emojiWidth);
                float min = Math.min(dpToPixelsH, dpToPixelsW);
                float sizeFactor = min / textOriginalSize;

                float clampedSizeFactor = Math.max(sizeFactor, FONT_SIZE_RATIO_MIN);
                clampedSizeFactor = Math.min(clampedSizeFactor, FONT_SIZE_RATIO_MAX);
                // This equals min / clampedSizeFactor; with base 25, min 50 gives ratio 2.0
                // clamped to 1.7 and text ≈ 29.4 dp, min 25 gives 25 / 1.2 ≈ 20.8 dp, and any min
                // from 30 to 42.5 keeps exactly 25 dp.
                float sizeFactorCalculated = textOriginalSize * (sizeFactor / clampedSizeFactor);
                int cellIndex = 0;


                for (FrameLayout frameLayout : iEmojisTextViews) {
                    int column = cellIndex % iColumns;
                    // E.g. cell 9 with 7 columns lands at column 2, row 1.
                    int row = cellIndex / iColumns;
                    frameLayout.setX(column * emojiWidth);
                    frameLayout.setY(row * emojiHeight);
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(emojiWidth, emojiHeight));


                    // WhatsApp cells are drawn from images, so their text size is left alone.
                    if (!iWhatsappMode) {
                        EmojiTagObject tag = (EmojiTagObject) frameLayout.getTag();
                        if (frameLayout.getChildAt(0) != null && tag != null) {
                            // setEmojiInView always stores 1, so text ends up at
                            // sizeFactorCalculated.
                            float resizeFactor = tag.getTextResizeFactor();
                            ((TextView) frameLayout.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, resizeFactor * sizeFactorCalculated);
                        }
                    }

                    cellIndex++;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onStart() {

        if (!iPageCreated) {
            iPageCreated = true;
            iEmojisTextViews.clear();
            for (EmojiObject item : iEmojisList) {
                FrameLayout frameLayout = createEmojiTextView(item);
                iEmojisTextViews.add(frameLayout);
            }
            int size = (iRows * iColumns);
            // Pads with blank cells so the grid is always full; if the list already has rows ×
            // columns or more, no padding is added.
            for (int i = iEmojisList.size(); i < size; i++) {
                FrameLayout frameLayout = createEmojiTextView(new EmojiObject(""));
                iEmojisTextViews.add(frameLayout);
            }
        }

        // Attach runs 250 ms after start; onResume attaches without delay, and the empty-container
        // check keeps the two from duplicating cells.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addAllTextviewsToMainView();
            }
        }, 250);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onResume() {
        addAllTextviewsToMainView();
    }

    public void onPause() {
    }

    public void onStop() {


    }

    public void onDestroy() {
    }

    public void onSaveState(Bundle bundle) {
    }

    public void onLoadState(Bundle bundle) {
    }

    /**
     * WhatsApp only: removes background images from tagged cells and marks the page clear, so the
     * next attach redraws them from the tags' resource ids.
     */
    public void clearDrawables() {
        if (iWhatsappMode) {
            iPageIsClear = true;
            for (FrameLayout frameLayout : iEmojisTextViews) {
                TextView framelayout = (TextView) frameLayout.getChildAt(0);
                if (framelayout != null && frameLayout.getTag() != null) {
                    framelayout.setBackgroundResource(0);
                }
            }
        }
    }

    public static HashMap<String, Integer> iWhatsappRes = new HashMap<String, Integer>();


}
