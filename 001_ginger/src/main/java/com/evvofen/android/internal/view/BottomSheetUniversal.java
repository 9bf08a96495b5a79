/*
 * Shows a dialog docked to the bottom of the screen with a title, a list from a BottomSheetAdapter
 * and up to three optional buttons. The list's height is what collapses or expands the sheet. A
 * touch listener on the list turns vertical drags into height changes through moveSheet, which
 * runs calcCurrentHeight to pick and clamp a target height and then applyDimens to set it at once
 * or animate toward it. When the sheet is expanded, drags the list can scroll go to the list
 * instead. Taps become item clicks by row arithmetic; each click updates the adapter's selection
 * and then calls the ItemSelectedListener.
 */
package com.evvofen.android.internal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvofen.android.internal.R;

public class BottomSheetUniversal extends Dialog {
    private DisplayMetrics mDisplayMetrics;
    /**
     * Length in milliseconds of the height animation run by applyDimens.
     */
    private static int ANIMATION_DURATION = 300;
    private static String TAG = "BottomSheetUniversal";

    private LinearLayout mLayout;
    private ListView mListView;
    /**
     * True when the sheet rests at its expanded height. Only a release after a real drag changes
     * it, in calcCurrentHeight. While it is false, drags never scroll the list.
     */
    private boolean mExpanded = false;

    /**
     * Button texts by index. Index i maps to the view id at the same index in mButtonIds and is
     * the value passed to ButtonClickListener.btnClick.
     */
    private String[] mButtons = new String[3];
    private final int[] mButtonIds = {R.id.butt1, R.id.butt2, R.id.butt3};
    private ButtonClickListener mButtonClickListener;

    private ItemSelectedListener mListener;

    private BottomSheetAdapter mAdapter;

    /**
     * Full list height and two-row height in pixels, each including the list's vertical padding.
     * The smaller of the two is the collapsed height, and the full height caps the expanded one.
     */
    private int mItemsSummaryHeight, mTwoItemsHeight;
    /**
     * The current target height of the list and the height before the last calculation;
     * applyDimens moves from the old one to the new one.
     */
    private int mListHeight, mOldListHeight;
    /**
     * Pixel threshold used three ways: a gesture that moves less is a tap, a drag is ignored until
     * it passes it, and height changes up to it are applied without animation.
     */
    private static int NOT_ANIMATED_DELTA = 20;

    public BottomSheetUniversal(final Context context, String title, ItemSelectedListener listener,
                                String button0, String button1, String button2, ButtonClickListener btnListener, BottomSheetAdapter adapter) {
        super(context);
        mButtons[0] = button0;
        mButtons[1] = button1;
        mButtons[2] = button2;
        mButtonClickListener = btnListener;
        mListener = listener;
        mAdapter = adapter;
        mDisplayMetrics = context.getResources().getDisplayMetrics();

        // A placeholder old height of 1 makes the first applyDimens see a change and grow the list
        // up to its collapsed height.
        mListHeight = 1;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window win = getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams winParams = win.getAttributes();
        winParams.gravity = (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL | Gravity.FILL_HORIZONTAL);
        win.setAttributes(winParams);
        setContentView(R.layout.bottom_sheet_layout_universal);
        TextView titleText = (TextView) findViewById(R.id.title);
        if (title != null)
            titleText.setText(title);

        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        // addButton skips buttons whose text is null; the whole button bar is hidden only when all
        // three are null.
        if (button0 != null || button1 != null || button2 != null) {
            for (int i = 0; i < mButtons.length; ++i) {
                addButton(i, mButtons[i]);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        mLayout = (LinearLayout) findViewById(R.id.popup_layout);
        mListView = (ListView)findViewById(R.id.app_list);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setAdapter(mAdapter);
        // The adapter's heights cover only the rows, so this padding is added to them below.
        int listExtra = mListView.getPaddingBottom() + mListView.getPaddingTop();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item click, whether real or produced by performItemClick from the touch
                // listener or the adapter, marks the row selected and redraws it before the
                // listener is told.
                mAdapter.setSelectedItem(position);
                mAdapter.notifyDataSetChanged();
                mListener.itemClick(position);
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state: the start Y and last move Y in screen coordinates, whether a down
            // was seen, the direction of the latest move, and a copy of the down event to replay
            // into the list.
            private float mStartY = -1;
            private float mMoveY = -1;
            private boolean mDownTouch = false;
            private boolean mDirectionUp = true;
            private MotionEvent mDownEvent;

            // Returns false when the sheet should move instead, which is when it is collapsed or
            // when the drag goes down while the first row already sits at the top padding.
            // Otherwise the list gets the event. On the first such move the list is first fed the
            // saved down event so it sees a whole gesture, and that copy is then recycled.
            private boolean checkIfScrollable(float deltaY, View v, MotionEvent event) {
                // when the sheet is expanded and the gesture goes up or the list is not at its top - scroll listview content
                View firstChild = mListView.getChildAt(0);
                if (!mExpanded || (deltaY >= 0 && mListView.getFirstVisiblePosition() <= 0
                        && (firstChild == null || firstChild.getTop() == (mListPadding)))) {
                    return false;
                }
                if (mDownEvent != null && event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.onTouchEvent(mDownEvent);
                    mDownEvent.recycle();
                    mDownEvent = null;
                }
                return v.onTouchEvent(event);
            }
            // The list's top padding, read when the listener is built; a first row whose top
            // equals it means the list is scrolled fully up.
            int mListPadding = mListView.getPaddingTop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: /** Touch screen pressed down **/
                        mDownTouch = true;
                        // Raw Y is screen-relative, so it does not shift while the list's own
                        // height changes under the finger.
                        mStartY = event.getRawY();
                        if (mDownEvent != null) {
                            mDownEvent.recycle();
                        }
                        // The list is not given the down event now. A copy is kept so
                        // checkIfScrollable can replay it if the gesture turns into a list scroll.
                        mDownEvent = MotionEvent.obtain(event);
                        return true;
                    case MotionEvent.ACTION_UP: /** Touch screen touch ended **/
                        if (mDownTouch) {
                            mDownTouch = false;
                            float deltaY = event.getRawY() - mStartY;
                            // detect click
                            if (Math.abs(deltaY) < NOT_ANIMATED_DELTA && v != null) {
                                int firstVisPos = mListView.getFirstVisiblePosition();
                                int actPos = 0;
                                // getChildAt takes a child index, not an adapter position, so the
                                // first visible row is child 0 and firstVisPos is added back below.
                                View firstChild = mListView.getChildAt(0);
                                if (firstChild != null) {
                                    float tapY = event.getY();
                                    int viewHeight = firstChild.getHeight();
                                    // Row index comes from the tap offset divided by the first
                                    // row's height, treating all rows as equal. For example, first
                                    // visible 3, row top -40, height 100 and tap at 250 give 3 +
                                    // 290/100 = 5, which is then clamped to the adapter's range.
                                    actPos = firstVisPos + (int) ((tapY -  (float)firstChild.getTop()) / (float)viewHeight);
                                    if (actPos >= mAdapter.getCount()) {
                                        actPos = mAdapter.getCount() - 1;
                                    } else if (actPos < 0) {
                                        actPos = 0;
                                    }
                                    mListView.performItemClick(null, actPos, 0L);
                                }
                            }
                            // Even after a tap, the release is checked for list scrolling before
                            // the sheet snaps.
                            if (checkIfScrollable(deltaY, v, event)) {
                                return true;
                            }
                            // On release the sheet snaps. After a drag it expands if the last move
                            // went up and collapses otherwise; a tap keeps it as it was.
                            moveSheet(Math.abs(deltaY) < NOT_ANIMATED_DELTA ? 0 : (int) deltaY, true, mDirectionUp);
                        }

                        return true;
                    case MotionEvent.ACTION_MOVE: /** Touch screen pressed moved **/
                        float curMoveY = event.getRawY();
                        // Direction is compared with the previous move sample, so on release it
                        // reflects only the latest movement, not the whole drag.
                        mDirectionUp = curMoveY < mMoveY;
                        mMoveY = curMoveY;
                        float deltaY = curMoveY  - mStartY;
                        if (Math.abs(deltaY) < NOT_ANIMATED_DELTA) {
                            return true;
                        }
                        if (checkIfScrollable(deltaY, v, event)) {
                            return true;
                        }
                        // Mid-drag the sheet follows the finger: toExpand false keeps the current
                        // state and offsets the height by deltaY.
                        moveSheet((int) deltaY, false, false);
                        return true;
                }
                return v.onTouchEvent(event);
            }
        });

        mItemsSummaryHeight = adapter.getListHeight(mDisplayMetrics) + listExtra;
        mTwoItemsHeight = adapter.getTwoItemsHeight(mDisplayMetrics) + listExtra;

        // Sets the initial collapsed height, which does not depend on the window height.
        calcCurrentHeight(0, false, false);

        findViewById(R.id.bottom_sheet_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * calcCurrentHeight must run first, since applyDimens reads both heights it sets.
     */
    private void moveSheet(int delta, boolean toExpand, boolean toDirection) {
        calcCurrentHeight(delta, toExpand, toDirection);
        applyDimens();
    }

    public interface ItemSelectedListener {
        public void itemClick(int pos);
    }

    public interface ButtonClickListener {
        public void btnClick(int actionType);
    }


    /**
     * Subclasses supply the rows and their heights in pixels for the given metrics; the sheet
     * sizes itself from these heights, and the selection is kept here.
     */
    public static abstract class BottomSheetAdapter  extends BaseAdapter {
        /*
        * Calculate the height of list
        */
        public abstract int getListHeight(DisplayMetrics dMetr);
        /**
         * Height of the first two rows in pixels; the lesser of this and getListHeight becomes the
         * collapsed height.
         */
        public abstract int getTwoItemsHeight(DisplayMetrics dMetr);

        public BottomSheetAdapter(Context context) {
        }

        // holds selected item
        private int mSelectedItem = -1;
        // listener for update selected item
        protected View.OnClickListener mViewsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets clickable child views inside a row act as a row click. The view's tag must
                // hold the row position as a non-null Integer, since it is cast and unboxed.
                if (v != null
                        && v.getParent() != null
                        && v.getParent().getParent() != null
                        && v.getParent().getParent() instanceof ListView) {
                    ((ListView) v.getParent().getParent())
                            .performItemClick(v, (Integer) v.getTag(), 0L);
                }
            }
        };


        /**
         * Shows item as selected, used for custom buttons (like radiobutton)
         * @param pos - number of item to be marked selected
         */
        public void setSelectedItem(int pos) {
            mSelectedItem = pos;
        }

        public int getSelectedItem() {
            return mSelectedItem;
        }

        /**
         * Checks if selected item's index is the same, as pos index
         * If set item with {@link #setSelectedItem} then it should be changed
         * inside {@link #getView} method
         * @param pos - position number of item, that should to be checked
         * @return - true is pos item is selected, false else
         */
        protected boolean isSelected(int pos) {
            return (getSelectedItem() == pos);
        }

        /**
         * Defaults for every position: the item is null and the id is 0.
         */
        @Override
        public Object getItem(int i) {return null;}
        @Override
        public long getItemId(int i) {return 0;}
    }

    /**
     * Sets the text and click handling on the button at index i; null text leaves that button as
     * the layout defines it. Clicks report i and are dropped when no ButtonClickListener was
     * given.
     */
    private void addButton(final int i, String buttonText) {
        if (buttonText == null) {
            return;
        }
        Button curButton = (Button) findViewById(mButtonIds[i]);
        curButton.setText(buttonText);
        curButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonClickListener != null) {
                    mButtonClickListener.btnClick(i);
                }
            }
        });
    }

    /**
     * Shows the button and sets its enabled state
     */
    public void setupButton(int buttonId, boolean states) {
        // buttonId is an index from 0 to 2 into mButtonIds, not a view id; any other value throws
        // ArrayIndexOutOfBoundsException.
        Button btn = (Button) mLayout.findViewById(mButtonIds[buttonId]);
        btn.setVisibility(View.VISIBLE);
        btn.setEnabled(states);
    }

    public void removeButton(int buttonId) {
        // Same index rule as setupButton. GONE also frees the button's space in the bar.
        Button btn = (Button) mLayout.findViewById(mButtonIds[buttonId]);
        btn.setVisibility(View.GONE);
    }

    private void calcCurrentHeight(int delta, boolean toExpand, boolean toDirection) {
        // The collapsed height is the smaller of two rows and the full list, so a short list is
        // never padded out.
        int minListHeight = Math.min(mTwoItemsHeight, mItemsSummaryHeight);
        // The expanded height is the decor view's height capped at the full list height.
        int maxListHeight = getWindow().getDecorView().getHeight();
        maxListHeight = maxListHeight > mItemsSummaryHeight ? mItemsSummaryHeight : maxListHeight;

        if (delta == 0 || !toExpand) {
            // still dragging, keep the offset
        } else {
            // A release with real movement takes the last direction as the new state and drops the
            // offset, so the height snaps to min or max.
            mExpanded = toDirection;
            delta = 0;
        }

        mOldListHeight = mListHeight;
        mListHeight = mExpanded ?  maxListHeight : minListHeight;

        // During a drag the offset is subtracted, because dragging up gives a negative delta.
        // Collapsed at 300 with max 900, a delta of -150 gives 450; expanded, a delta of 200 gives
        // 700. The result is kept within min and max.
        if (delta != 0) {
            mListHeight -= delta;
            if (mListHeight < minListHeight) {
                mListHeight = minListHeight;
            } else if (mListHeight > maxListHeight) {
                mListHeight = maxListHeight;
            }
        }
    }

    private void applyDimens() {
        final int deltaHeight = mListHeight - mOldListHeight;
        if (deltaHeight == 0) { // no need to animate
            return;
        }

        // Stops any running height animation so two animations don't both write the layout height.
        mListView.clearAnimation();

        // no animation for small changes
        if (Math.abs(deltaHeight) <= NOT_ANIMATED_DELTA) {
            mListView.getLayoutParams().height = mListHeight;
            mListView.requestLayout();
            return;
        }

        // The height is reset to the old value so the animation starts from there.
        mListView.getLayoutParams().height = mOldListHeight;
        mListView.requestLayout();
        // Each frame sets the height to the starting height plus the interpolated fraction of
        // deltaHeight; mInitialHeight is the height handed to initialize when the animation
        // starts.
        Animation an = new Animation() {
            private int mInitialHeight;
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                int delta = mInitialHeight + (int)(deltaHeight * interpolatedTime);
                mListView.getLayoutParams().height = delta;
                mListView.requestLayout();
            }

            @Override
            public void initialize(int width, int height, int parentWidth, int parentHeight) {
                super.initialize(width, height, parentWidth, parentHeight);
                mInitialHeight = height;
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        an.setDuration(ANIMATION_DURATION);
        // A factor of 2 makes the slowdown toward the end stronger than the default.
        an.setInterpolator(new DecelerateInterpolator(2));
        mListView.startAnimation(an);
        Log.i(TAG, "Animation has started");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the first height change, from the placeholder of 1 to the collapsed height computed
        // in the constructor.
        applyDimens();

        Window win = getWindow();
        // Dims the activity behind at half strength and makes the window fill the screen, so the
        // content layout decides where the sheet sits.
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.dimAmount = 0.5f;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }


}
