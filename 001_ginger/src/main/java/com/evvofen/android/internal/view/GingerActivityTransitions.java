/*
 * Gives a circular-reveal switch between two activities on Lollipop and later, and a plain
 * startActivity on older versions. The source side starts the target with scene-transition options
 * and writes a flag and a reveal centre into the intent extras. The target activity then calls
 * startActivityWithRevealTransitionAtDest. That method reads the extras, hides its views, and
 * hooks the window's enter transition to grow the reveal and its return transition to shrink it.
 * When the version check or the flag fails, each step falls back to doing nothing special.
 */
package com.evvofen.android.internal.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.transition.Explode;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;

import com.evvofen.android.internal.utils.Utils;

/**
 * Some simple methods to implement an activity transition which is nothing more but a reveal of dest activity by a circle.
 * Works only starting from Lollipop; for older APIs goes the usual way.
 */
public class GingerActivityTransitions {
    /**
     * Pixels added to the show reveal's final radius beyond the container's larger side.
     */
    public static final int TRANSITION_RADIOUS_COMPENSATION = 500;
    /**
     * Subtracted from the start Y for the hide reveal, which moves its centre up.
     */
    public static final int TRANSITION_Y_COMPENSATION = 650;
    /**
     * Durations in milliseconds: IN for the show reveal and its fade-in, OUT for the return
     * transition, the hide reveal and its fade-out.
     */
    public static final int TRANSITION_REVEAL_DURATION_IN = 200;
    public static final int TRANSITION_REVEAL_DURATION_OUT = 250;
    public static final int TRANSITION_REVEAL_DEST_DELAY = 1000;
    public static final int TRANSITION_REVEAL_SRC_DELAY = 1000;

    public static void startActivityWithRevealTransitionAtSrc(Activity aActivity, Intent aIntent, int aStartX, int aStartY) {
        if (!Utils.isOnLollipop()) {
            aActivity.startActivity(aIntent);
        } else {

            setUpRevealActivityTransitionSrc(aActivity);
            // Scene-transition options are what let the target window run its enter and return
            // transitions.
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(aActivity);
            // These three extras are read back by startActivityWithRevealTransitionAtDest, so the
            // keys must match on both sides.
            aIntent.putExtra("startTransitionFlag", true);
            aIntent.putExtra("startAnimationX", aStartX);
            aIntent.putExtra("startAnimationY", aStartY);
            aActivity.startActivity(aIntent, options.toBundle());
        }
    }

    /**
     * Has no effect beyond reporting whether the device runs Lollipop or later.
     */
    private static boolean setUpRevealActivityTransitionSrc(Activity aActivity) {
        if (!Utils.isOnLollipop()) {
            return false;
        }
        return true;
    }

    public static void startActivityWithRevealTransitionAtSrc(Activity aActivity, Intent aIntent, View aStartView) {
        if ((!Utils.isOnLollipop()) || (aStartView == null)) {
            aActivity.startActivity(aIntent);
            return;
        }
        int[] locationArray = new int[2];
        aStartView.getLocationOnScreen(locationArray);
        // The centre is the view's horizontal middle, one view-height above its top edge, in
        // screen pixels. A 100-wide, 40-high view at (200, 800) gives (250, 760).
        int startX = locationArray[0] + aStartView.getWidth() / 2;
        int startY = locationArray[1] - aStartView.getHeight();
        Log.d("Transition", "startX: " + startX);
        Log.d("Transition", "startY: " + startY);

        startActivityWithRevealTransitionAtSrc(aActivity, aIntent, startX, startY);
    }

    public static boolean startActivityWithRevealTransitionAtDest(Activity aActivity, Intent aIntent, View aStartView, View aTransitionContainer) {
        if ((!Utils.isOnLollipop()) || (aStartView == null) || (aIntent == null)) {
            return false;
        }
        // A false result means nothing was hidden or hooked.
        boolean startTransitionFlag = aIntent.getBooleanExtra("startTransitionFlag", false);
        if (!startTransitionFlag) {
            return false;
        }

        // Missing coordinates default to 0, the container's top-left corner.
        int startX = aIntent.getIntExtra("startAnimationX", 0);
        int startY = aIntent.getIntExtra("startAnimationY", 0);

        // Both views stay hidden until the enter transition starts the reveal.
        aTransitionContainer.setVisibility(View.INVISIBLE);
        aStartView.setVisibility(View.INVISIBLE);
        setUpRevealActivityTransitionDest(aActivity, aTransitionContainer, aStartView, startX, startY);
        return true;
    }

    private static void setUpRevealActivityTransitionDest(final Activity aActivity, final View aTransitionContainer, final View aView, final int aStartX, final int aStartY) {
        // The listener starts the reveal as the enter transition begins and removes itself when it
        // ends, so it fires once.
        final Transition enterTransition = aActivity.getWindow().getEnterTransition();
        enterTransition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition aTransition) {
                animateRevealShow(aView, aTransitionContainer, aStartX, aStartY);
            }

            @Override
            public void onTransitionEnd(Transition aTransition) {
                enterTransition.removeListener(this);
            }

            @Override
            public void onTransitionCancel(Transition aTransition) {
            }

            @Override
            public void onTransitionPause(Transition aTransition) {
            }

            @Override
            public void onTransitionResume(Transition aTransition) {
            }
        });

        // An Explode return transition is set; its start triggers the shrinking reveal at the same
        // centre moved up by TRANSITION_Y_COMPENSATION.
        Transition returnTransition = new Explode();
        returnTransition.setDuration(TRANSITION_REVEAL_DURATION_OUT);
        aActivity.getWindow().setReturnTransition(returnTransition);

        returnTransition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                animateRevealHide(aView, aTransitionContainer, aStartX, aStartY - TRANSITION_Y_COMPENSATION);
            }

            @Override
            public void onTransitionEnd(Transition transition) {
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void animateRevealShow(final View viewRoot, final View aTransitionContainer, int startX, int startY) {
        Log.d("Transition", "animateRevealShow() called with: viewRoot = [" + viewRoot + "]");
        int cx = startX;
        int cy = startY;
        // The container is shown and grown from radius 0. The content view stays hidden until the
        // reveal ends, then fades from alpha 0 to 1.
        int finalRadius = Math.max(aTransitionContainer.getWidth(), aTransitionContainer.getHeight());
        aTransitionContainer.setVisibility(View.VISIBLE);
        Animator reveal = ViewAnimationUtils.createCircularReveal(aTransitionContainer, cx, cy, 0, finalRadius + TRANSITION_RADIOUS_COMPENSATION);
        viewRoot.setVisibility(View.INVISIBLE);
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewRoot.setAlpha(0);
                viewRoot.setVisibility(View.VISIBLE);
                viewRoot.animate().
                        alpha(1F).
                        setDuration(TRANSITION_REVEAL_DURATION_IN);
            }
        });
        reveal.setDuration(TRANSITION_REVEAL_DURATION_IN);
        reveal.setInterpolator(new AccelerateInterpolator());
        reveal.start();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void animateRevealHide(final View viewRoot, final View aTransitionContainer, int startX, int startY) {
        int cx = startX;
        int cy = startY;
        // The hide runs the reveal from the container's width down to 0, fading the content out as
        // it starts and hiding the container when it ends.
        int finalRadius = aTransitionContainer.getWidth();
        Animator anim =
                ViewAnimationUtils.createCircularReveal(aTransitionContainer, cx, cy, finalRadius, 0);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                viewRoot.animate().
                        alpha(0F).
                        setDuration(TRANSITION_REVEAL_DURATION_OUT);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                aTransitionContainer.setVisibility(View.INVISIBLE);
            }
        });
        anim.setDuration(TRANSITION_REVEAL_DURATION_OUT);
        anim.start();
    }
}
