/*
 * Shows a popup grid of tappable text items, optionally with an icon or an underline, and reports
 * the chosen item to a listener. Callers pass rows of ItemData, or a flat list that becomes one
 * item per row, through setItems, adjust the styling setters, and then call a show method. Each
 * show rebuilds the rows of ItemFrameLayout views from the stored data and sizes them to equal
 * widths per row and a common height. Selection is tracked by hand: touches on the container mark
 * the item under the finger as selected, and lifting the finger fires the listener for that item
 * and dismisses the popup. The instance also registers itself as a component-views provider so
 * automation can read each item's screen rectangle and text.
 */
package com.evvofen.android.internal.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.KeyboardViewsProvider;
import com.evvofen.android.internal.controller.automation.ComponentViewsProvider;
import com.evvofen.android.internal.controller.automation.ViewRef;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.KeyboardPopupUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GingerPopupMenu extends PopupWindow implements OnTouchListener, ComponentViewsProvider
{

    /**
     * Receives the item under the finger when it is released; aIndex is its position in row-major
     * order across all rows.
     */
    public static interface GingerPopupMenuListener
    {
        public void onItemSelected(View aItem, ItemData aData, int aIndex);
    }

    /**
     * Describes one entry: text is shown on a single line with an end ellipsis, and tag travels
     * with the data handed back to the listener. imageResId is used only when imageWithTextStyle
     * is set, itemGravity is set as the cell's layout gravity, and underlineStyle draws a strip
     * along the cell's bottom edge.
     */
    public static class ItemData
    {
        public String  text;
        public Object  tag;
        public int     imageResId;
        public int     itemGravity          = Gravity.CENTER;
        public boolean underlineStyle       = false;
        public boolean imageWithTextStyle   = false;

        @Override
        public String toString()
        {
            return text;
        }
    }

    private final String              TAG   = getClass().getSimpleName();
    private final boolean             DBG   = false;

    /**
     * Icon size in dp, converted to pixels for each item in createItem; the text is pushed right
     * by this width plus 8 dp.
     */
    private final int                 ITEM_IMAGE_WIDTH_SIZE_IN_DP         = 18;
    private final int                 ITEM_IMAGE_HEIGHT_SIZE_IN_DP        = 18;
    private final int                 ITEM_UNDERLINE_COLOR                = 0xff555555;
    private final int                 ITEM_UNDERLINE_HEIGHT_SIZE_IN_DP    = 1;

    /**
     * Rows of items as given to setItems; read on every show, so a change after showing affects
     * only the next show.
     */
    private ArrayList<ArrayList<ItemData>> iData;
    private Context                   iContext;

    /**
     * Vertical root of the popup; each child is a horizontal row LinearLayout holding
     * ItemFrameLayout cells, and this is also the view whose touches drive selection.
     */
    private LinearLayout              iPopupContainer;
    private int                       iItemHorizontalPadding              = 0;
    private int                       iItemVerticalPadding                = 0;
    /**
     * Fill for the pressed or selected state of each item, built into its background when the item
     * is created.
     */
    private int                       iItemSelectedBackgroundColor        = 0xff888888;
    private int                       iItemTextColor                      = 0xffffffff;
    private int                       iItemCornerRadius                   = 0;
    /**
     * Text size in dp; the constructor overrides this initial value with 18.
     */
    private int                       iItemTextSize                       = 15;
    /**
     * Upper bound in pixels on the row width computed in setLayout; starts at the screen width
     * less 40 pixels.
     */
    private int                       iPopupMaxWidth                      = 0;

    private GingerPopupMenuListener   iListener;

    /**
     * Applied as the left and right margin of every item, and counted twice into the row width
     * computed in setLayout.
     */
    private int                       iItemVerticalMargin;
    /**
     * Applied as the top and bottom margin of every item.
     */
    private int                       iItemHorizontalMargin;

    private final int                 iUnderlineHeight;
    private final Paint               iUnderlinePaint;
    /**
     * Every cell in row-major order; the touch handler scans it, and its order defines the index
     * given to the listener. Cleared on each rebuild and on dismiss.
     */
    private ArrayList<ItemFrameLayout> iItemsArray;

    /**
     * Dismisses an open popup when the keyboard-hidden broadcast arrives; registered by both show
     * overloads and unregistered in dismiss.
     */
    BroadcastReceiver                 onBackBroadcastReceiver = new BroadcastReceiver() {
                                            @Override
                                            public void onReceive(Context context, Intent intent)
                                            {
                                                if (isShowing())
                                                    dismiss();
                                            }
                                        };

    private long                      iLastTimeActionDown     = 0;

    public GingerPopupMenu(Context aContext)
    {
        super(aContext);

        iContext = aContext;
        iItemTextSize = 18;
        // Default cap is the screen width less 40 pixels, for example 1040 on a 1080-pixel-wide
        // screen.
        iPopupMaxWidth = ViewUtils.getScreenWidth(aContext) - 40;

        iItemsArray = new ArrayList<ItemFrameLayout>();
        iPopupContainer = new LinearLayout(iContext);
        iPopupContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        iPopupContainer.setOrientation(LinearLayout.VERTICAL);
        iPopupContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        iPopupContainer.setBackgroundColor(0xff000000);
        // Touches are handled on the container rather than on each cell, so a finger can slide
        // between items before release.
        iPopupContainer.setOnTouchListener(this);

        // An empty background together with outside touchability lets taps outside the popup close
        // it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(iPopupContainer);
        setAnimationStyle(R.style.PopupActionbarAnimation);

        iUnderlineHeight = Utils.getPixelsFromDps(aContext, ITEM_UNDERLINE_HEIGHT_SIZE_IN_DP);
        iUnderlinePaint = new Paint();
        iUnderlinePaint.setColor(ITEM_UNDERLINE_COLOR);
        iUnderlinePaint.setStyle(Style.FILL_AND_STROKE);

        // Registers this popup under a fixed key so automation can query its item views through
        // getComponentViews.
        KeyboardViewsProvider.getInstance().setComponentViewsProvider("WordPredictionPopup", this);
    }

    public void setItems(ArrayList<ArrayList<ItemData>> aData)
    {
        iData = aData;
    }

    /**
     * Turns any list into one single-item row per element, using each element's toString as the
     * text and the element itself as the tag.
     */
    public void setItems(List aData)
    {
        iData = createMatrixFromFlatList(aData);
    }

    @Override
    public void showAsDropDown(View anchor)
    {
        // Rebuild first so the window is shown with views for the current data.
        prepareToShow();
        KeyboardPopupUtils.fixPopupsDefaultProperties(this);
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff)
    {
        prepareToShow();
        KeyboardPopupUtils.fixPopupsDefaultProperties(this);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @SuppressLint("NewApi")
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
    {
        prepareToShow();
        KeyboardPopupUtils.fixPopupsDefaultProperties(this);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        prepareToShow();
        KeyboardPopupUtils.fixPopupsDefaultProperties(this);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Centers the popup horizontally on the screen and sets its y to yOffset minus its own height;
     * for example, on a 1080-pixel screen with a popup 400 pixels wide and 200 high and yOffset 0,
     * x is 340 and y is -200.
     */
    public void show(final View parent, final int gravity, final int yOffset)
    {
        // Only these two show overloads register the keyboard-hidden receiver; the inherited show
        // calls do not.
        BroadcastUtils.registerToOnKeyboardHidden(iContext, onBackBroadcastReceiver);

        // prepareToShow must run before the size queries below, since they measure the freshly
        // built rows.
        prepareToShow();
        KeyboardPopupUtils.showAtLocation(this, parent, gravity, ViewUtils.getScreenWidth(iContext) / 2 - getPopupContainerWidth() / 2, 0 - getPopupContainerHeight()
                + yOffset);

        iLastTimeActionDown = System.currentTimeMillis();
    }

    public void show(final View parent, final int gravity, final int xPosition, final int yPosition)
    {
        BroadcastUtils.registerToOnKeyboardHidden(iContext, onBackBroadcastReceiver);

        prepareToShow();

        // xPosition is used as given; only the y value is shifted up by the popup's height.
        KeyboardPopupUtils.showAtLocation(this, parent, gravity, xPosition, 0 - getPopupContainerHeight() + yPosition);

        iLastTimeActionDown = System.currentTimeMillis();

    }

    public View getPopupContainer()
    {
        return iPopupContainer;
    }

    /**
     * Every show path goes through here, so the views are rebuilt from iData each time; showing
     * before setItems throws.
     */
    private void prepareToShow()
    {
        if (iData == null)
            throw new NullPointerException("You called show before calling to setItems()");
        setLayout(iData);
    }

    /**
     * Builds the rows, then sizes each cell. The container is measured unconstrained, and its
     * width plus two side margins is capped at iPopupMaxWidth and split evenly among the cells of
     * each row. For example, a measured width of 300 with margin 5 gives 310; with a cap of 280, a
     * three-item row gets 93-pixel cells, because integer division drops the remainder.
     */
    private void setLayout(ArrayList<ArrayList<ItemData>> aData)
    {
        ArrayList<ItemFrameLayout> popupMenuItemsInRow = new ArrayList<ItemFrameLayout>();

        // Old cells and rows are dropped so repeated shows don't stack duplicates.
        iItemsArray.clear();
        iPopupContainer.removeAllViews();
        for (int rowCounter = 0; rowCounter < aData.size(); rowCounter++)
        {
            for (int columnCounter = 0; columnCounter < aData.get(rowCounter).size(); columnCounter++)
            {
                ItemFrameLayout item = createItem(aData.get(rowCounter).get(columnCounter));
                // The same scratch list is reused for every row and cleared once createRow has
                // added its items to the row view.
                popupMenuItemsInRow.add(item);
                iItemsArray.add(item);
            }
            iPopupContainer.addView(createRow(popupMenuItemsInRow));
            popupMenuItemsInRow.clear();
        }

        // measure(0, 0) passes UNSPECIFIED for both axes, giving the natural size before any width
        // is imposed.
        iPopupContainer.measure(0, 0);
        int widthContainer = iPopupContainer.getMeasuredWidth() + iItemVerticalMargin * 2;

        widthContainer = widthContainer > iPopupMaxWidth ? iPopupMaxWidth : widthContainer;

        int maxHeightPopupItem = 0;
        for (int i = 0; i < iPopupContainer.getChildCount(); i++)
        {
            LinearLayout linearLayout = (LinearLayout) iPopupContainer.getChildAt(i);
            int childCount = linearLayout.getChildCount();

            for (int j = 0; j < childCount; j++)
            {
                ItemFrameLayout item = (ItemFrameLayout) linearLayout.getChildAt(j);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
                // Cells in a row share the width evenly, so rows with fewer items get wider cells.
                layoutParams.width = widthContainer / childCount;

                layoutParams.setMargins(iItemVerticalMargin, iItemHorizontalMargin, iItemVerticalMargin, iItemHorizontalMargin);

                item.setLayoutParams(layoutParams);

                // Heights come from the measurement above, taken before the new widths were
                // applied.
                if (item.getMeasuredHeight() > maxHeightPopupItem)
                    maxHeightPopupItem = item.getMeasuredHeight();

            }
        }

        // Every cell gets the tallest cell's height so all rows line up; the params object is
        // changed in place and read when the popup is next laid out.
        for (ItemFrameLayout popupMenuItemItem : iItemsArray)
        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popupMenuItemItem.getLayoutParams();
            layoutParams.height = maxHeightPopupItem;
        }
    }

    /**
     * Read when item backgrounds and the container background are built, so set it before
     * setContainerBackgroundColor and before showing.
     */
    public void setiItemCornerRadius(int aItemCornerRadius)
    {
        iItemCornerRadius = aItemCornerRadius;
    }

    public void setPopupMinimumWidth(int aWidth)
    {
        iPopupContainer.setMinimumWidth(aWidth);

    }

    public void setPopupMaxWidth(int aSize)
    {
        iPopupMaxWidth = aSize;
    }

    public void setItemTextColor(int aItemTextColor)
    {
        iItemTextColor = aItemTextColor;
    }

    /**
     * Uses the corner radius current at call time; a later setiItemCornerRadius does not reshape
     * this background.
     */
    public void setContainerBackgroundColor(int aContainerBackgroundColor)
    {
        GradientDrawable containerBackgroundColor = new GradientDrawable();
        containerBackgroundColor.setShape(GradientDrawable.RECTANGLE);
        containerBackgroundColor.setCornerRadius(iItemCornerRadius);
        containerBackgroundColor.setColor(aContainerBackgroundColor);

        ViewUtils.setBackground(iPopupContainer, containerBackgroundColor);
    }

    /**
     * Swaps the window background for a shaped drawable and raises the window by aSize.
     */
    public void setContainerElevation(int aSize)
    {
        setBackgroundDrawable(iContext.getResources().getDrawable(R.drawable.popup_menu_shape));
        setElevation(aSize);
    }

    /**
     * Styling values like this are read only while cells are built in createItem, so they take
     * effect from the next show.
     */
    public void setItemHorizontalPadding(int aItemHorizontalPadding)
    {
        iItemHorizontalPadding = aItemHorizontalPadding;
    }

    public void setItemVerticalPadding(int aItemVerticalPadding)
    {
        iItemVerticalPadding = aItemVerticalPadding;
    }

    public void setContainerPadding(int aHorPadding, int aVertPadding)
    {
        iPopupContainer.setPadding(aHorPadding, aVertPadding, aHorPadding, aVertPadding);
    }

    public void setOnGingerPopupMenuListener(GingerPopupMenuListener aListener)
    {
        iListener = aListener;
    }

    public void setItemSelectedBackgroundColor(int aItemSelectedBackgroundColor)
    {
        iItemSelectedBackgroundColor = aItemSelectedBackgroundColor;
    }

    /**
     * Interpreted as dp when applied to each item's text.
     */
    public void setItemTextSize(int aItemTextSizeDP)
    {
        iItemTextSize = aItemTextSizeDP;
    }

    public void setItemVerticalMargin(int aSize)
    {
        iItemVerticalMargin = aSize;
    }

    public void setItemHorizontalMargin(int aSize)
    {
        iItemHorizontalMargin = aSize;
    }

    /**
     * Both size helpers re-measure unconstrained, so they reflect the rows built by the last
     * prepareToShow.
     */
    @SuppressWarnings("ResourceType")
    private int getPopupContainerHeight()
    {
        iPopupContainer.measure(0, 0);
        return iPopupContainer.getMeasuredHeight();
    }

    @SuppressWarnings("ResourceType")
    private int getPopupContainerWidth()
    {
        iPopupContainer.measure(0, 0);
        return iPopupContainer.getMeasuredWidth();
    }

    /**
     * Builds one cell: a FrameLayout with a state-dependent background, an optional fixed-size
     * icon at its left, and a one-line text view.
     */
    private ItemFrameLayout createItem(ItemData aItemData)
    {
        ItemFrameLayout ll = new ItemFrameLayout(iContext);
        ll.setData(aItemData); 
        ll.setPadding(iItemHorizontalPadding, iItemVerticalPadding, iItemHorizontalPadding, iItemVerticalPadding);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = aItemData.itemGravity;
        ll.setLayoutParams(layoutParams);

        initItemBackgroundWithState(ll);

        // Stays 0 without an icon, so the text then gets no left padding.
        int repeatedWidth = 0;
        if (aItemData.imageWithTextStyle)
        {
            repeatedWidth = Utils.getPixelsFromDps(iContext, ITEM_IMAGE_WIDTH_SIZE_IN_DP);
            int repeatedHeight = Utils.getPixelsFromDps(iContext, ITEM_IMAGE_HEIGHT_SIZE_IN_DP);

            ImageView imgView = new ImageView(iContext);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(repeatedWidth, repeatedHeight);
            params.gravity = Gravity.CENTER_VERTICAL;

            imgView.setLayoutParams(params);
            imgView.setImageResource(aItemData.imageResId);
            ll.addView(imgView);
        }

        TextView textView = new TextView(iContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(aItemData.imageWithTextStyle ? LinearLayout.LayoutParams.WRAP_CONTENT : LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        textView.setGravity(aItemData.imageWithTextStyle ? Gravity.LEFT : Gravity.CENTER);
        // With an icon, the text is shifted right past it plus an 8 dp gap; at density 2 that is
        // 36 + 16 = 52 pixels.
        textView.setPadding(repeatedWidth + (aItemData.imageWithTextStyle ? Utils.getPixelsFromDps(iContext, 8) : 0), 0, 0, 0);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLines(1);
        textView.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));
        textView.setText(aItemData.text);
        textView.setTextColor(iItemTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iItemTextSize);
        // The text view stays non-clickable so touches fall through to the container's listener.
        textView.setClickable(false);
        textView.setFocusable(false);

        ll.addView(textView);

        return ll;
    }

    /**
     * Wraps one row's cells in a LinearLayout, whose default orientation is horizontal.
     */
    private LinearLayout createRow(ArrayList<ItemFrameLayout> aPopupMenuItemsInRow)
    {
        LinearLayout ll = new LinearLayout(iContext);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        for (ItemFrameLayout popupMenuItem : aPopupMenuItemsInRow)
        {
            ll.addView(popupMenuItem);
        }

        return ll;
    }

    /**
     * Pressed and selected share the highlight colour. The empty state set matches any state, so
     * it must be added last or it would shadow the other two.
     */
    @SuppressWarnings("ResourceType")
    private void initItemBackgroundWithState(View aView)
    {
        GradientDrawable defaultItemBackground = new GradientDrawable();
        defaultItemBackground.setShape(GradientDrawable.RECTANGLE);
        defaultItemBackground.setCornerRadius(iItemCornerRadius);
        defaultItemBackground.setColor(iItemSelectedBackgroundColor);

        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[] { android.R.attr.state_pressed }, defaultItemBackground);
        listDrawable.addState(new int[] { android.R.attr.state_selected }, defaultItemBackground);
        listDrawable.addState(new int[] {}, aView.getResources().getDrawable(R.drawable.popup_menu_shape_item_normal));
        ViewUtils.setBackground(aView, listDrawable);
    }

    @SuppressWarnings("unused")
    private double getDistance(final double x1, final double x2, final double y1, final double y2)
    {
        final double distance;

        // Pythagorean Theorem
        distance = Math.sqrt(((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2)));

        return distance;
    }

    /**
     * Also drops the cells so no stale selection survives, and unregisters the receiver that the
     * show overloads registered.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        iItemsArray.clear();
        iPopupContainer.removeAllViews();
        BroadcastUtils.unregisterLocal(iContext, onBackBroadcastReceiver);
    }

    /**
     * On down or move, each cell's offset within the container is computed, then cached, and its
     * selected flag is set to whether the point falls inside it. On up, the first selected cell in
     * iItemsArray is reported and cleared, and the popup is dismissed. Always returns true, so the
     * container consumes every touch.
     */
    @SuppressWarnings("ResourceType")
    @Override
    public boolean onTouch(View aView, MotionEvent aEvent)
    {
        Log.d(TAG, "onTouch() in popup ---- x = " + aEvent.getX() + " y = " + aEvent.getY());

        // An up outside every cell finds no selected item and leaves the popup open.
        if (aEvent.getAction() == MotionEvent.ACTION_UP)
        {
            for (ItemFrameLayout item : iItemsArray)
            {
                if (item.isSelected())
                {
                    if (iListener != null)
                        iListener.onItemSelected(item, item.getaData(), iItemsArray.indexOf(item));

                    item.setSelected(false);
                    dismiss();

                    return true;
                }
            }
        }
        else if (aEvent.getAction() == MotionEvent.ACTION_DOWN || aEvent.getAction() == MotionEvent.ACTION_MOVE)
        {
            for (ItemFrameLayout item : iItemsArray)
            {
                // aView is the container, so offsets share the same origin as the event's x and y.
                item.initXY(aView);
                item.setSelected(item.isTouchOnView((int) aEvent.getX(), (int) aEvent.getY()));
            }
        }
        return true;
    }

    /**
     * Each element becomes its own row, so a flat list shows as a single column; an empty list
     * gives no rows.
     */
    private ArrayList<ArrayList<ItemData>> createMatrixFromFlatList(List aStringItems)
    {
        ArrayList<ArrayList<ItemData>> data = new ArrayList<ArrayList<ItemData>>();

        for (int i = 0; i < aStringItems.size(); i++)
        {
            ArrayList<ItemData> row = new ArrayList<ItemData>(aStringItems.size());
            data.add(row);

            ItemData wi = new ItemData();
            wi.text = aStringItems.get(i).toString();
            wi.tag = aStringItems.get(i);
            row.add(wi);
        }
        return data;
    }

    /**
     * Returns null rather than an empty list when no cells exist, for example before the first
     * show or after dismiss.
     */
    @Override
    public List<ViewRef> getComponentViews()
    {
        if (iItemsArray == null || iItemsArray.size() == 0)
            return null;

        List<ViewRef> viewRefs = new ArrayList<ViewRef>();
        for (ItemFrameLayout wordView : iItemsArray)
        {
            viewRefs.add(getViewRefFromWordView(wordView));
        }
        return viewRefs;
    }

    @Override
    public boolean isActive()
    {
        return isShowing();
    }

    /**
     * Carries the cell's on-screen rectangle and its text; the remaining constructor arguments are
     * fixed values.
     */
    private ViewRef getViewRefFromWordView(ItemFrameLayout wordView)
    {
        Rect rect = ViewRef.getLocationOnScreenFromView(wordView);
        String phrase = wordView.iData.text;
        return new ViewRef(rect, -1, phrase, 1, -1, -1, null);
    }

    /**
     * Cell view that keeps its ItemData and caches its position relative to the touch container
     * for hit testing.
     */
    class ItemFrameLayout extends FrameLayout
    {
        private Float   x           = null;
        private Float   y           = null;
        private ItemData iData       = null;

        public ItemFrameLayout(Context context)
        {
            super(context);
        }

        public void initXY(View aTopParent)
        {
            // The cached offset is reused once both coordinates are positive; a cell lying at x or
            // y 0 is recomputed on every call.
            if (x != null && y != null && x > 0 && y > 0)
                return;
            View v = (View) getParent();
            x = new Float(0);
            y = new Float(0);
            // Walks up the parent chain summing each ancestor's position, stopping before
            // aTopParent, so the result is this cell's offset inside it; for example, a row at y
            // 40 holding a cell at x 90 gives (90, 40).
            while (v != null && v != aTopParent)
            {
                x += v.getX();
                y += v.getY();
                v = (View) v.getParent();
            }
            x += getX();
            y += getY();
        }

        /**
         * Needs initXY to have run first: x and y start null, and unboxing them would throw.
         */
        public boolean isTouchOnView(int aX, int aY)
        {
            RectF rect = new RectF(x, y, x + getWidth(), y + getHeight());
            return rect.contains(aX, aY);
        }

        public float getXCor()
        {
            return x;
        }

        public float getYCor()
        {
            return y;
        }

        public ItemData getaData()
        {
            return iData;
        }

        public void setData(ItemData aData)
        {
            iData = aData;
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
            // Underlined cells get a filled strip iUnderlineHeight pixels tall along the bottom
            // edge, drawn over the background.
            if (iData.underlineStyle)
            {
                canvas.drawRect(0, getHeight() - iUnderlineHeight, getWidth(), getHeight(), iUnderlinePaint);
            }
        };
    }

}
