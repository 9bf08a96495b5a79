/*
 * Static helpers for Android views: they build and apply theme-based background drawables, report
 * display and view sizes, edit layout params and margins, draw views into bitmaps, delay work
 * until a view is laid out, run circular reveal animations, and tint or strip images. Drawables
 * named by string come from a KBThemeProps. When none is passed, the keyboard theme selected
 * through ThemeProvider for the view's context is used. The string-based setBackground and
 * setBackgroundStates paths both end in setBackground(View, Drawable). Shared static state is
 * limited to the DBG switch, which gates the hierarchy logging, and the public
 * CLEAR_IMAGES_ENABLED flag, which gates clearImages for every caller.
 */
package com.evvofen.android.internal.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;

import java.lang.reflect.Field;
import java.util.Locale;

public class ViewUtils {

    private static final String TAG = "ViewUtils";
    /**
     * Being final and false, this makes the print helpers walk the view tree without logging
     * anything.
     */
    private static final boolean DBG = false;

    /**
     * Public and mutable, and read by clearImages on each call; setting it to false turns
     * clearImages into a no-op everywhere.
     */
    public static boolean CLEAR_IMAGES_ENABLED = true;

    /**
     * Passing a null theme makes the three-argument overload look up the selected keyboard theme
     * from the view's context.
     */
    public static void setBackground(View aView, String aResId) {
        setBackground(aView, aResId, null);

    }

    /**
     * A null view returns before any theme lookup. Otherwise the drawable is resolved by name from
     * the given theme, or from the selected one when the theme is null.
     */
    public static void setBackground(final View aView, String aResId, KBThemeProps aThemeProps) {
        if(aView == null) {
            return;
        }
        KBThemeProps theme;
        if(aThemeProps == null) {
            theme = ThemeProvider.getSelectedKeyboardThemeProps(aView.getContext());
        } else {
            theme = aThemeProps;
        }
        // The drawable is fetched even for the two names that end up replaced by a transparent
        // ColorDrawable(0); the name check ignores case.
        Drawable d = theme.getDrawable(aResId, aView.getContext());
        // view background should be transparent for keyboard
        setBackground(aView, (aResId.equalsIgnoreCase("keyboard_background") || aResId.equalsIgnoreCase("correction_panel_background")) ? new ColorDrawable(0) : d);
    }

    /**
     * Only the normal and pressed names are given, so the disabled, selected and unselected states
     * get no entry at all.
     */
    public static void setBackgroundStates(View aView, String aResNormal, String aResPressed, KBThemeProps aThemeProps) {
        setBackgroundStates(aView, aResNormal, aResPressed, null, null, null, aThemeProps);
    }

    public static void setBackgroundStates(View aView, String aResNormal, String aResPressed, String aResDisabled, KBThemeProps aThemeProps) {
        setBackgroundStates(aView, aResNormal, aResPressed, aResDisabled, null, null, aThemeProps);
    }

    /**
     * Resolves every drawable from the view's own context and applies the result through
     * setBackground(View, Drawable); a null view is ignored.
     */
    public static void setBackgroundStates(final View aView, String aResNormal, String aResPressed, String aResDisabled, String aResSelected, String aResNoSelected, KBThemeProps aThemeProps) {
        if(aView == null) {
            return;
        }
        setBackground(aView, getBackgroundStates(aView.getContext(), aResNormal, aResPressed, aResDisabled, aResSelected, aResNoSelected, aThemeProps));
    }

    /**
     * A null theme falls back to the selected keyboard theme for this context. A null name becomes
     * a null drawable, and getStatesDrawable then skips that state instead of adding an empty
     * entry.
     */
    public static StateListDrawable getBackgroundStates(Context context, String aResNormal, String aResPressed, String aResDisabled, String aResSelected, String aResNoSelected, KBThemeProps aThemeProps) {
        if(aThemeProps == null) {
            aThemeProps = ThemeProvider.getSelectedKeyboardThemeProps(context);
        }
        return getStatesDrawable(
              (aResNormal != null) ? aThemeProps.getDrawable(aResNormal, context) : null,
              (aResPressed != null) ? aThemeProps.getDrawable(aResPressed, context) : null,
              (aResDisabled != null) ? aThemeProps.getDrawable(aResDisabled, context) : null,
              (aResSelected != null) ? aThemeProps.getDrawable(aResSelected, context) : null,
              (aResNoSelected != null) ? aThemeProps.getDrawable(aResNoSelected, context) : null);
    }


    /**
     * Every background path ends here. A null drawable passed to View.setBackground removes the
     * background, which clearImages relies on.
     */
    public static void setBackground(final View aView, Drawable aDrawable) {
        if(aView == null) {
            return;
        }
        aView.setBackground(aDrawable);
    }


    /**
     * StateListDrawable shows the first entry whose state set matches, so the order of addState
     * calls decides priority. For example, a pressed and selected view shows the pressed drawable,
     * and a disabled but selected view shows the disabled one. When both selected and unselected
     * drawables are given, every state matches one of them, so the default is reached only if one
     * of the two is null. With all arguments null, an empty StateListDrawable is returned.
     */
    public static StateListDrawable getStatesDrawable(Drawable aDrawableDefault, Drawable aDrawablePressed, Drawable aDrawableDisabled, Drawable aDrawableSelected, Drawable aDrawableUnSelected) {
        StateListDrawable stateDrawable = new StateListDrawable();

        //Non focused states
        if(aDrawablePressed != null) {
            stateDrawable.addState(new int[]{android.R.attr.state_pressed}, aDrawablePressed);
        }
        if(aDrawableDisabled != null) {
            stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, aDrawableDisabled);
        }
        if(aDrawableSelected != null) {
            stateDrawable.addState(new int[]{android.R.attr.state_selected}, aDrawableSelected);
        }
        if(aDrawableUnSelected != null) {
            stateDrawable.addState(new int[]{-android.R.attr.state_selected}, aDrawableUnSelected);
        }
        if(aDrawableDefault != null) {
            stateDrawable.addState(new int[]{}, aDrawableDefault);
        }

        return stateDrawable;
    }

    /**
     * Uses the same priority with three entries: pressed, then disabled, then the empty-set
     * default as the catch-all.
     */
    public static StateListDrawable getStatesDrawable(Drawable aDrawableDefault, Drawable aDrawablePressed, Drawable aDrawableDisabled) {
        StateListDrawable states = new StateListDrawable();

        //Non focused states
        if (aDrawablePressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, aDrawablePressed);
        }
        if (aDrawableDisabled != null) {
            states.addState(new int[]{-android.R.attr.state_enabled}, aDrawableDisabled);
        }
        if (aDrawableDefault != null) {
            states.addState(new int[]{}, aDrawableDefault);
        }
        return states;
    }

    /**
     * aThemeProps is dereferenced with no null fallback, so it must be non-null whenever either
     * name is non-null.
     */
    public static StateListDrawable getStatesDrawableWithAlpha(Context aContext, KBThemeProps aThemeProps, String nResNormal, String aResPressed, int aAlphaNormal, int aAlphaPressed) {

        return getStatesDrawableWithAlpha(
              (nResNormal != null) ? aThemeProps.getDrawable(nResNormal, aContext) : null,
              (aResPressed != null) ? aThemeProps.getDrawable(aResPressed, aContext) : null,
              aAlphaNormal, aAlphaPressed);
    }

    /**
     * The whole drawable's alpha follows the pressed state through AlphaStateListDrawable. Each
     * alpha is stored only when its drawable is given; otherwise it stays at 255.
     */
    public static StateListDrawable getStatesDrawableWithAlpha(Drawable aDrawableDefault, Drawable aDrawablePressed, int aAlphaNormal, int aAlphaPressed) {
        AlphaStateListDrawable states = new AlphaStateListDrawable();

        //Non focused states
        if (aDrawablePressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, aDrawablePressed);
            states.setAlphaPressed(aAlphaPressed);
        }
        if (aDrawableDefault != null) {
            states.addState(new int[]{}, aDrawableDefault);
            states.setAlphaDefault(aAlphaNormal);
        }
        return states;
    }

    /**
     * Two entries: pressed first, so it wins over the empty-set default that matches every state.
     */
    public static StateListDrawable getStatesDrawable(Drawable aDrawableDefault, Drawable aDrawablePressed) {
        StateListDrawable states = new StateListDrawable();

        //Non focused states
        if (aDrawablePressed != null) {
            states.addState(new int[]{android.R.attr.state_pressed}, aDrawablePressed);
        }
        if (aDrawableDefault != null) {
            states.addState(new int[]{}, aDrawableDefault);
        }
        return states;
    }

    /**
     * Does nothing when the view has no parent or its parent is not a ViewGroup.
     */
    public static void removeFromParent(View aChild) {
        if(aChild != null && aChild.getParent() != null && aChild.getParent() instanceof ViewGroup) {
            ViewGroup vg = ((ViewGroup)aChild.getParent());
            vg.removeView(aChild);
        }
    }

    /**
     * Returns null for a view that already has a parent, since addView on such a view would throw
     * IllegalStateException. The new FrameLayout uses the child's context and gets MATCH_PARENT or
     * WRAP_CONTENT on both axes, never one of each.
     */
    public static FrameLayout wrapWithParent(View aChild, boolean aIsMatchParent) {
        if(aChild == null || aChild.getParent() != null) {
            return null;
        }
        FrameLayout parent = new FrameLayout(aChild.getContext());
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(aIsMatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, aIsMatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(lp);
        parent.addView(aChild);
        return parent;

    }

    /**
     * aView must be non-null: its context is read before the null check in setBackground(View,
     * Drawable) is reached.
     */
    public static void setBackground(final View aView, int aResId) {
        setBackground(aView, getDrawable(aView.getContext(), aResId));
    }

    /**
     * Applies the library's fixed button drawable resource through the int-resource overload.
     */
    public static void setRippleBackground(View aView) {
        setBackground(aView, R.drawable.btn_general_ginger);
    }

    /**
     * Compares children by identity in a linear scan. It returns -1 for a null view, a missing or
     * non-ViewGroup parent, or a view that is not found among the children.
     */
    public static int getChildIndex(View aChild) {
        if(aChild == null || aChild.getParent() == null || !(aChild.getParent() instanceof ViewGroup)) {
            return -1;
        }
        ViewGroup parent = (ViewGroup)aChild.getParent();
        for (int i = 0, n = parent.getChildCount(); i < n; i++)
            if (aChild == parent.getChildAt(i))
                return i;
        return -1;
    }

    /**
     * Pixel size of the activity's default display as reported by Display.getSize.
     */
    public static int getScreenWidth(Activity aActivity) {
        Display display = aActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static int getScreenHeight(Activity aActivity) {
        Display display = aActivity .getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * The Context overloads get the WindowManager through WINDOW_SERVICE, so they work without an
     * Activity.
     */
    public static int getScreenWidth(Context aContext) {
        Display display = ((WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static int getScreenHeight(Context aContext) {
        Display display = ((WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * For example, a display that reports a height of 1920 returns 2020.
     */
    public static int getScreenHeightWithoutActionBar(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y + 100; // fixed 100px added to the display height
    }

    /**
     * Uses reflection to read the private int field privateFlags from the params, OR one bit into
     * it, and write it back. Because of the OR, calling this twice leaves the same value. Any
     * Throwable, such as a missing field, is caught and logged, and the params are then left as
     * they were.
     */
    public static void addFlagNoMoveAnimation(WindowManager.LayoutParams aLayoutParams) {
        try {
            Field f = WindowManager.LayoutParams.class.getDeclaredField("privateFlags");
            f.setAccessible(true);
            int privateFlags = f.getInt(aLayoutParams);
            privateFlags |= 0x00000040; // WindowManager.LayoutParams.PRIVATE_FLAG_NO_MOVE_ANIMATION
            f.set(aLayoutParams, privateFlags);
        } catch (Throwable e) {
            Log.i(TAG, "Unable to set PRIVATE_FLAG_NO_MOVE_ANIMATION for parmas!", e);
        }
    }

    public static void printViewHierarchy(ViewGroup aVG, String tagPrefix) {
        // The header is logged only when DBG is true; the recursive walk runs either way.
        if(DBG )  Log.i(tagPrefix, "======================= printViewHierarchy (" + aVG.hashCode() + "): =====================");
        printViewHierarchy(aVG, "", tagPrefix);
    }

    /**
     * Walks the tree depth-first. aTab accumulates the parent's full line, so each line repeats
     * its ancestors' path. For example, the second of three children of the root reads " | [1/2]
     * TextView <id>", and that child's own children append their part after it.
     */
    private static void printViewHierarchy(ViewGroup aVG, String aTab, String tagPrefix) {
        for(int i = 0; i < aVG.getChildCount(); i++) {
            View child = aVG.getChildAt(i);
            String curTabStr = (aTab + " | [" + i + "/" + (aVG.getChildCount() - 1) + "] " + child.getClass().getSimpleName() + " " + child.getId());
            if(DBG )  Log.i(tagPrefix, curTabStr);
            if(child instanceof ViewGroup) {
                printViewHierarchy((ViewGroup) child, curTabStr, tagPrefix);
            }
        }
    }

    /**
     * This walks upward from aVG rather than into its children.
     */
    public static void printViewHierarchyVisibility(ViewGroup aVG, String tagPrefix) {
        if(DBG )  Log.i(tagPrefix, "======================= printViewHierarchyVisibility (" + aVG.hashCode() + "): =====================");
        printViewHierarchyVisibility(aVG, "", tagPrefix);
    }

    /**
     * aTab is not read. The loop logs each ancestor's visibility value, class and hash, and stops
     * at the first parent that is not a ViewGroup or at the top of the chain.
     */
    private static void printViewHierarchyVisibility(ViewGroup aVG, String aTab, String tagPrefix) {
        ViewParent parent = aVG.getParent();
        while (parent != null) {
            if(!(parent instanceof  ViewGroup)) {
                break;
            }
            ViewGroup pg = (ViewGroup)parent;
            if(DBG)  Log.i(tagPrefix, "=> " + pg.getVisibility() + " " + pg.getClass().getSimpleName() + " " + pg.hashCode());
            parent = pg.getParent();
        }
    }

    /**
     * When aReuseBmp is null, the view must already have a positive width and height, because
     * createBitmap rejects a zero dimension. A reused bitmap is drawn into as it is, so it should
     * be at least the view's size. The background is drawn first, then the view itself, onto the
     * same canvas.
     */
    public static Bitmap getBitmapFromView(View aView, Bitmap aReuseBmp) {
        try {
            Bitmap bitmap = (aReuseBmp== null) ? Bitmap.createBitmap(aView.getWidth(), aView.getHeight(), Bitmap.Config.ARGB_8888) : aReuseBmp;
            final Canvas canvas = new Canvas(bitmap);

            final Drawable bg = aView.getBackground();
            if (bg != null) {
                bg.draw(canvas);
            } else {
                canvas.drawColor(Color.TRANSPARENT);
            }

            aView.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
        }

        return null;
    }

    public static Bitmap getBitmapFromView(View aView) {
        return getBitmapFromView(aView, null);
    }


    /**
     * Uses the decor view's current height, which is 0 before the first layout. With the flag set,
     * it subtracts the gap between the visible frame's top and the content view's top. Example:
     * r.top 63 and content top 147 give a bar height of 84, so a decor height of 1920 returns
     * 1836; Math.abs keeps the gap positive in either order.
     */
    public static int getScreenHeight(boolean isSubTotalStatusBarHeight, Activity aActivity) {
        View decorView = aActivity.getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        if(isSubTotalStatusBarHeight) {
            Rect r = new Rect();
            Window window = aActivity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(r);
            int barHeight = Math.abs(r.top - window.findViewById(Window.ID_ANDROID_CONTENT).getTop());
            return screenHeight - barHeight;
        } else {
            return screenHeight;
        }
    }

    /**
     * Resolves selectableItemBackground from the context's theme with references followed, so
     * resourceId names the drawable. Any existing background is replaced.
     */
    public static void setRippleEffectBackground(View aView) {
        TypedValue outValue = new TypedValue();
        aView.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        aView.setBackgroundResource(outValue.resourceId);
    }

    /**
     * The view counts as placed if any of x, y, width or height is non-zero, and then the runnable
     * runs at once on the calling thread. For example, a view at (0,0) that is 300 wide runs now,
     * while one with all four values at 0 waits for a pre-draw pass. A null view means the
     * runnable never runs; aRunnable must be non-null.
     */
    public static void notifyWhenViewReadyInWindow(View aView, final Runnable aRunnable) {
        if(aView == null) {
            return;
        }
        if(aView.getX() != 0 || aView.getY() != 0 || aView.getWidth() != 0 || aView.getHeight() != 0) {
            aRunnable.run();
        } else {
            notifyWhenViewIsGoingToBeDrawn(aView, aRunnable);
        }
    }

    /**
     * A GONE view only triggers a warning. The listener is still added and waits until the view
     * becomes VISIBLE.
     */
    public static void notifyWhenViewIsGoingToBeDrawn(final View aView, final Runnable aRunnable) {
        if(aView == null) {
            return;
        }
        if(aView.getVisibility() == View.GONE) {
            Log.w(TAG, "Note that you are trying to work with GONE view !");
        }
        aView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Frames where the view is not VISIBLE are skipped while the listener stays
                // registered. It removes itself before running, so the runnable runs at most once.
                if(aView.getVisibility() == View.VISIBLE) {
                    aView.getViewTreeObserver().removeOnPreDrawListener(this);
                    aRunnable.run();
                }
                // Returning true never cancels the frame being drawn.
                return true;
            }
        });

    }

    public static String getViewBounds(View aView) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is; x and y are
        // truncated toward zero.
        return String.format(Locale.ENGLISH, "x=%d y=%d width=%d height=%d", (int)(aView.getX()),  (int)(aView.getY()),  aView.getWidth(), aView.getHeight());
    }

    /**
     * Changes only leftMargin and calls no requestLayout, so the new value shows on the next
     * layout pass. It throws ClassCastException unless the params are MarginLayoutParams.
     */
    public static void setViewX(View aView, int x) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) aView.getLayoutParams();
        layoutParams.leftMargin = x;
    }

    /**
     * Same rules as setViewX, applied to topMargin.
     */
    public static void setViewY(View aView, int y) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) aView.getLayoutParams();
        layoutParams.topMargin = y;
    }

    /**
     * Mutates the existing params in place with no requestLayout; the view must already have
     * layout params.
     */
    public static void setViewWidth(View aView, int aWidth) {
        ViewGroup.LayoutParams layoutParams = aView.getLayoutParams();
        layoutParams.width = aWidth;
    }

    /**
     * Same rules as setViewWidth, applied to height.
     */
    public static void setViewHeight(View aView, int aHeight) {
        ViewGroup.LayoutParams layoutParams = aView.getLayoutParams();
        layoutParams.height = aHeight;
    }

    /**
     * A view with no params gets new plain ViewGroup.LayoutParams, and setLayoutParams requests
     * layout on its own. Existing params are edited in place, which needs the explicit
     * requestLayout.
     */
    public static void setLayoutParams(View aView, int aWidth, int aHeight) {
        if(aView.getLayoutParams() == null) {
            aView.setLayoutParams(new ViewGroup.LayoutParams(aWidth, aHeight));
        }  else {
            aView.getLayoutParams().width = aWidth;
            aView.getLayoutParams().height = aHeight;
            aView.requestLayout();
        }
    }

    /**
     * Existing MarginLayoutParams are reused and keep their other fields. Params of any other type
     * are replaced by new MarginLayoutParams, which drops their extra fields, such as gravity or
     * weight. The x and y values become the left and top margins, so they only act as a position
     * inside parents that honour margins.
     */
    public static void setLayoutParams(View aView, int aX, int aY, int aWidth, int aHeight) {
        ViewGroup.MarginLayoutParams layoutParams;
        ViewGroup.LayoutParams currentLP = aView.getLayoutParams();
        if(currentLP != null && (currentLP instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams = (ViewGroup.MarginLayoutParams) aView.getLayoutParams();
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(aWidth, aHeight);
            aView.setLayoutParams(layoutParams);
        }
        layoutParams.width = aWidth;
        layoutParams.height = aHeight;
        layoutParams.leftMargin = aX;
        layoutParams.topMargin = aY;
        aView.requestLayout();
    }

    /**
     * A value of -1 keeps the current margin, so -1 itself can never be set. Example: (-1, 10, -1,
     * -1) changes only the top margin to 10. The params must be LinearLayout.LayoutParams, or the
     * cast throws; setLayoutParams re-applies them so layout is requested.
     */
    public static void setLinearLayoutMargin(View aView, int aLeftMargin, int aTopMargin, int aRightMargin, int aBottomMargin) {
        if(aView == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)aView.getLayoutParams();
        params.setMargins((aLeftMargin == -1) ? params.leftMargin : aLeftMargin, (aTopMargin == -1) ? params.topMargin : aTopMargin, (aRightMargin == -1) ? params.rightMargin : aRightMargin, (aBottomMargin == -1) ? params.bottomMargin : aBottomMargin);
        aView.setLayoutParams(params);
    }

    /**
     * Same -1 rule as setLinearLayoutMargin, but the params must be RelativeLayout.LayoutParams.
     */
    public static void setRelativeLayoutMargin(View aView, int aLeftMargin, int aTopMargin, int aRightMargin, int aBottomMargin) {
        if(aView == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)aView.getLayoutParams();
        params.setMargins((aLeftMargin == -1) ? params.leftMargin : aLeftMargin, (aTopMargin == -1) ? params.topMargin : aTopMargin, (aRightMargin == -1) ? params.rightMargin : aRightMargin, (aBottomMargin == -1) ? params.bottomMargin : aBottomMargin);
        aView.setLayoutParams(params);
    }

    public static Drawable getDrawable(Context aContext, int aResourceId) {
        // Context.getDrawable resolves theme attributes in the drawable against this context's
        // theme.
        return aContext.getDrawable(aResourceId);
    }

    /**
     * Start reveal effect on a specific view (mostly it should be LinearLayout)
     *
     * @param aDoFadeInEffect - pass <code>false</code> to skip the fade-in animation
     * @return <code>false</code> if the reveal effect is not supported and the view was just made visible
     */
    public static boolean startCircularRevealEffect(Context aContext, final View aViewToMakeEffect, Rect aStartRect, boolean aDoFadeInEffect) {
        // When Utils.isOnLollipop() returns false, the view is simply shown without animation, and
        // false is returned.
        if (!Utils.isOnLollipop()) {
            aViewToMakeEffect.setVisibility(View.VISIBLE);
            return false;
        } else {
            // Without a rect, the circle starts at (0,0), the view's own top-left corner; the
            // rect's centre is used as view-local coordinates.
            int cx = 0, cy = 0;
            if (aStartRect != null) {
                cx = aStartRect.centerX();
                cy = aStartRect.centerY();
            }
            // The final radius is the larger of the view's width and height, so the view needs a
            // measured size before this call.
            int radius = Math.max(aViewToMakeEffect.getWidth(), aViewToMakeEffect.getHeight());

            Animator revealAnimation = ViewAnimationUtils.createCircularReveal(aViewToMakeEffect, cx, cy, 0, radius);
            // Visibility is set after the animator is created but before it starts; the reveal
            // begins at radius 0, so the view first appears fully clipped.
            aViewToMakeEffect.setVisibility(View.VISIBLE);


            // The same 250 ms is given to the reveal and the optional fade so both finish
            // together.
            int animationDuration = 250;
            revealAnimation.setDuration(animationDuration);

            if(aDoFadeInEffect) {
                // The fade is a view Animation running alongside the reveal Animator, so both act
                // on the view at the same time.
                Animation fbIn = AnimationUtils.loadAnimation(aContext,  android.R.anim.fade_in);
                fbIn.setDuration(animationDuration);
                aViewToMakeEffect.startAnimation(fbIn);
            }
            revealAnimation.start();

            return true;
        }
    }


    /**
     * Start opposite of starting reveal effect on a specific view (mostly it should be LinearLayout)
     *
     * @param aRunnable - run when the animation ends, may be <code>null</code>
     * @return <code>false</code> if the reveal effect is not supported
     */
    public static boolean endCircularRevalEffect(final View aViewToMakeEffect, Rect aEndRect, final Runnable aRunnable) {
        // When Utils.isOnLollipop() returns false, nothing happens: the view stays as it is and
        // aRunnable is not run, so the caller must handle false itself.
        if (!Utils.isOnLollipop()) {
            return false;
        } else {
            int cx = 0, cy = 0;
            if (aEndRect != null) {
                cx = aEndRect.centerX();
                cy = aEndRect.centerY();
            }
            // The shrink starts from a radius equal to the view's width alone, and ends at 0.
            int initialRadius = aViewToMakeEffect.getWidth();
            int animationDuration = 250;
            Animator anim = ViewAnimationUtils.createCircularReveal(aViewToMakeEffect, cx, cy, initialRadius, 0);
            anim.setDuration(animationDuration);

            // The view's visibility is not changed here, so hiding it after the circle closes is
            // left to aRunnable, which runs from onAnimationEnd.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(aRunnable != null) {
                        aRunnable.run();
                    }
                }
            });

            anim.start();
            return true;
        }
    }

    /**
     * The parent is cast to View, so this only works where the parent is a View; any other parent
     * type throws ClassCastException.
     */
    public static View getParentView(View aView) {
        if(aView == null) {
            return null;
        }
        if(aView.getParent() != null) {
            return (View)aView.getParent();
        }

        return null;
    }

    public static View getListViewItemByPosition(ListView aListView, int aPos) {
        if(aListView == null || aListView.getChildCount() == 0) {
            return null;
        }

        // Positions on screen map to child indices by offset. Example: first visible 10 with 5
        // children covers 10..14, so position 12 returns child 2.
        int firstListItemPosition = aListView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + aListView.getChildCount() - 1;

        if (aPos < firstListItemPosition || aPos > lastListItemPosition) {
            // For an off-screen position, the adapter builds a new, detached view with no
            // convertView, not the one the list would show. The position is not checked against
            // the adapter's count.
            return aListView.getAdapter().getView(aPos, null, aListView);
        } else {
            final int childIndex = aPos - firstListItemPosition;
            return aListView.getChildAt(childIndex);
        }
    }

    /**
     * Depth-first over the whole subtree, it removes bitmap backgrounds and every ImageView's
     * drawable. Backgrounds of other drawable types, such as colours or state lists, are kept.
     */
    public static void clearImages(final View aView) {
        if(CLEAR_IMAGES_ENABLED == false) {
            return;
        }
        if(aView == null) {
            return;
        }

        if (aView.getBackground() instanceof BitmapDrawable) {
            setBackground(aView, (Drawable)null);
        }
        if (aView instanceof ImageView) {
            ((ImageView) aView).setImageDrawable(null);
        }

        if(aView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup)aView;
            for(int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                clearImages(child);
            }
        }
    }

    public static Drawable createAnimatedVectorDrawable(Context aContext, int vactorDrawableId, int vactorDrawableIdFallback) {
        Resources res = aContext.getResources();
        // The resource must be an AnimatedVectorDrawable, or the cast throws. reset returns it to
        // its first frame so a later start plays from the beginning.
        AnimatedVectorDrawable vectorDrawable = (AnimatedVectorDrawable) res.getDrawable(vactorDrawableId, null);
        vectorDrawable.reset();
        return vectorDrawable;
    }

    /**
     * Starts the animation only if the ImageView holds an AnimatedVectorDrawable; a null or other
     * drawable is ignored.
     */
    public static void startAnimatedVectorDrawable(ImageView imageCheck) {
        Drawable vaDrawable = imageCheck.getDrawable();
        if (vaDrawable == null) {
            return;
        }

        if(vaDrawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable)vaDrawable).start();
        }
    }


    /**
     * Same checks as startAnimatedVectorDrawable, but returns the drawable to its initial frame.
     */
    public static void resetAnimatedVectorDrawable(ImageView imageCheck) {
        Drawable vaDrawable = imageCheck.getDrawable();
        if (vaDrawable == null) {
            return;
        }

        if(vaDrawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable)vaDrawable).reset();
        }
    }



    /**
     * Tint image drawable based on given color.
     */
    public static void paintImageDrawableWithColor(ImageView imageView, int color) {
        // The ImageView must have a drawable, because paintDrawableWithColor dereferences it
        // without a null check.
        Drawable drawable = imageView.getDrawable();
        paintDrawableWithColor(drawable, color, false);
    }


    /**
     * Tint <strong>view's background drawable</strong> based on given color.
     */
    public static void paintBackgroundDrawableWithColor(View view, int color) {
        // The view must have a background for the same reason.
        Drawable background = view.getBackground();
        paintDrawableWithColor(background, color, false);
    }


    /**
     * Tint drawable based on given color.
     */
    public static void paintDrawableWithColor(Drawable drawable, int color, boolean strongFilter) {
        // MULTIPLY scales each pixel by the colour and keeps shading: white becomes the colour and
        // mid-gray a darker shade of it. SRC_IN paints every non-transparent pixel the exact
        // colour and keeps only the alpha. The drawable is not mutated, so drawables that share
        // its constant state can show the filter too.
        drawable.setColorFilter(color, strongFilter ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.MULTIPLY);
    }


    public static void setDrawableColor(Drawable drawableArrow, int drawableColor) {
        if(drawableArrow == null) {
            return;
        }
        // mutate() gives this drawable its own state first, so other drawables loaded from the
        // same resource keep their colour; a null drawable is ignored.
        drawableArrow.mutate().setColorFilter(drawableColor, PorterDuff.Mode.SRC_IN);
    }

    public static int getMeasuredWidth(View aView, boolean aForceMeasure) {
        // A view that really measures 0 wide is measured again on every call, since 0 also means
        // "not measured yet".
        if(aForceMeasure || aView.getMeasuredWidth() == 0) {
            measureContent(aView);
        }
        // The measurement is unconstrained, so this is the content's wanted width, which can
        // differ from the width it gets in layout.
        return aView.getMeasuredWidth();
    }


    public static int getMeasuredHeight(View aView, boolean aForceMeasure) {
        // Same rules as getMeasuredWidth, applied to the height.
        if(aForceMeasure || aView.getMeasuredHeight() == 0) {
            measureContent(aView);
        }
        return aView.getMeasuredHeight();
    }


    public static void measureContent(View aView) {
        // One spec is reused for both axes; with UNSPECIFIED the size 0 is ignored, so the view
        // picks its own width and height.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // This overwrites the view's measured dimensions until the next layout pass measures it
        // again.
        aView.measure(widthMeasureSpec, widthMeasureSpec);
    }


    /**
     * StateListDrawable whose overall alpha switches between two values depending on whether the
     * current state set holds state_pressed.
     */
    public static class AlphaStateListDrawable extends StateListDrawable {
        /**
         * Both alphas start at 255, fully opaque, and take the 0 to 255 range of
         * Drawable.setAlpha.
         */
        private int alphaDefault = 255;
        private int alphaPressed = 255;

        /**
         * A state array that holds state_pressed sets alphaPressed, wherever pressed stands in it:
         * {state_pressed, state_enabled} and {state_enabled, state_pressed} both give alphaPressed.
         * Any other non-empty array gives alphaDefault. An empty array leaves the alpha unchanged.
         */
        @Override
        protected boolean onStateChange(int[] states) {
            // The alpha is applied to the whole drawable before super picks the child entry for
            // these states.
            for (int state : states) {
                if (state == android.R.attr.state_pressed) {
                    setAlpha(alphaPressed);
                    break;
                } else {
                    setAlpha(alphaDefault);
                }
            }
            return super.onStateChange(states);
        }

        /**
         * Takes effect on the next state change, since the alpha is applied only in onStateChange.
         */
        public void setAlphaPressed(int aAlphaPressed) {
            alphaPressed = aAlphaPressed;
        }

        /**
         * Like setAlphaPressed, this applies only from the next state change on.
         */
        public void setAlphaDefault(int aAlphaDefault) {
            alphaDefault = aAlphaDefault;
        }
    }


    /**
     * Gives empty start and repeat callbacks so subclasses only have to implement onAnimationEnd.
     */
    public abstract static class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
