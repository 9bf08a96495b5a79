/*
 * Shows an animated GIF in an ImageView by decoding frames on a background thread and posting each
 * finished bitmap to the main thread. loadGif parses the bytes with GifDecoder, and start2 and
 * stop switch the mIsRunning flag. A thread starts only when running is set, a decoder exists and
 * no thread is current. The animation loop ends as soon as mIsRunning clears or mAnimationThread
 * no longer names the running thread, which is how stop or a replacement thread ends an old one.
 */
package com.yahoo.mobile.client.share.search.ui.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Animates GIF drawables contained in ImageView.
 *
 */
public class GifImageView extends ImageView implements Runnable
{
    public interface OnFrameAvailable{
        /**
         * The returned bitmap replaces the decoded frame, so a listener can transform or
         * substitute it before display.
         */
        Bitmap onFrameAvailable(Bitmap bitmap);
    }


    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private GifDecoder mGifDecoder;
    private Bitmap mCurrentFrame;
    private volatile Thread mAnimationThread;
    private boolean mIsRunning;
    private boolean mRecycling;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnFrameAvailable listener = null;
    /**
     * A value of 0 or less means each frame's own GIF delay is used.
     */
    private long mSuggestedFrameDelayInMillis = -1;

    private final Runnable mUpdateResults = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper; skips a recycled frame or a null one, such as the first
            // getNextFrame result after loading.
            if (mCurrentFrame != null && !mCurrentFrame.isRecycled()) {
                GifImageView.this.setImageBitmap(mCurrentFrame);
            }
        }
    };

    /**
     * Sets the bytes to be displayed/animated.
     */
    public void loadGif(byte[] bytes){
        mGifDecoder = new GifDecoder();
        try {
            // Only an OutOfMemoryError leaves the decoder null; a malformed stream still yields a
            // decoder, with its status set.
            mGifDecoder.read(bytes);
        }catch (OutOfMemoryError e){
            mGifDecoder = null;
            String reason = e.getMessage();
            return;
        }

        // mIsRunning starts false, so loading alone animates only if start2 was called earlier.
        if(shouldAnimate()){
            mAnimationThread = new Thread(this);
            mAnimationThread.start();
        }
    }

    /**
     * Starts the animation thread. NO-OP if not stopped.
     */
    public void start2(){
        mIsRunning = true;
        if(shouldAnimate()){
            mAnimationThread = new Thread(this);
            mAnimationThread.start();
        }
    }


    /**
     * Stops the animation thread. Frames are retained and animation can be started again
     * at a later time via {@link #start2()}.
     */
    public void stop() {
        mIsRunning = false;
        // Interrupting wakes the thread from its sleep; clearing the field makes its loop checks
        // fail and lets a later start2 create a new thread.
        if (mAnimationThread != null) {
            mAnimationThread.interrupt();
            mAnimationThread = null;
        }
    }

    private boolean shouldAnimate(){
        return mIsRunning && mGifDecoder != null && mAnimationThread == null;
    }

    @Override
    public void run() {
        // A recycling request ends the thread by posting the cleanup to the main thread instead of
        // animating.
        if (mRecycling) {
            mHandler.post(mCleanupRunnable);
            return;
        }
        final int n = mGifDecoder.getFrameCount();
        do {
            // Each pass over the n frames is repeated by the outer loop until stopped.
            for (int i = 0; i < n && mIsRunning && Thread.currentThread() == mAnimationThread; i++) {
                try {
                    mCurrentFrame = mGifDecoder.getNextFrame();
                    if (listener != null)
                        mCurrentFrame = listener.onFrameAvailable(mCurrentFrame);
                    if (!mIsRunning) {
                        break;
                    }
                    mHandler.post(mUpdateResults);
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Frame could not be decoded; skip it.
                } catch (IllegalArgumentException e) {
                    // Do nothing
                }
                if (!mIsRunning || Thread.currentThread() != mAnimationThread) {
                    break;
                }
                // The index moves after each frame is shown, so the delay read next belongs to the
                // frame about to be drawn.
                mGifDecoder.advanceFrame();

                try {
                    long delay = mSuggestedFrameDelayInMillis > 0 ?
                            mSuggestedFrameDelayInMillis :
                            mGifDecoder.getCurrentDelay();
                    // Exceptions here, including the interrupt from stop, are ignored; the loop
                    // checks then end the thread.
                    Thread.sleep(delay);
                } catch (Exception e) {
                    // suppress any exception
                }
            }
        } while (mIsRunning && Thread.currentThread() == mAnimationThread);
    }

    private final Runnable mCleanupRunnable = new Runnable() {
        @Override
        public void run() {
            // Recycles the last frame's bitmap and drops references, so the view can be loaded
            // again.
            if (mCurrentFrame != null && !mCurrentFrame.isRecycled()) {
                mCurrentFrame.recycle();
            }
            mCurrentFrame = null;
            mGifDecoder = null;
            mAnimationThread = null;
            mRecycling = false;
        }
    };
}
