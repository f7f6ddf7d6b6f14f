/*
 * Drives a digit-wheel animation on a ViewFlipper. A background loop sleeps for the given speed
 * and then publishes progress, and each progress update posts message 1 or 2 to animationHandler.
 * The handler advances the flipper by one child with a downward or upward slide. The flipper
 * arrives through execute and is stored in mViewFlipper before the first publish, so the handler
 * always finds it set. After counttimer plus finalNumber steps the task tells the calling activity
 * that it is done, if that activity is a TabbedActivity.
 */
package fenlebex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.alrafen.matka.TabbedActivity;

import constants.StaticConstantsAndMethods;

public class MatkaTimer extends AsyncTask<ViewFlipper, String, String> {


    private ViewFlipper mViewFlipper;
    boolean flipperAnimating = false;
    boolean directionUpAnimation = false;
    private int mSpeed = 0;
    private int finalNumber = 0;
    public int counttimer = 0;
    Activity callingActivity;
    public MatkaTimer(int speed, boolean directionUp, int finalValue, int countTimer, Activity context) {
        mSpeed = speed;
        directionUpAnimation = directionUp;
        finalNumber = finalValue;
        this.counttimer = countTimer;
        this.callingActivity = context;
    }

    @Override
    protected String doInBackground(ViewFlipper... params) {
        mViewFlipper = params[0];
        String rndString = "";
        // Runs counttimer + finalNumber steps. Example: with ten children, starting at child 0,
        // counttimer 20 and finalNumber 7 give 27 steps, and the wrap at child 9 leaves child 7
        // showing. A total of zero or less skips the loop and publishes nothing.
        for (int count = 1; count <= (counttimer + finalNumber) ; count++){
            try {
                // The sleep paces the flips, and mSpeed is also each slide's duration, so one
                // slide roughly ends as the next starts. An interrupted sleep skips the rest of
                // the try block, so that step publishes nothing and the wheel stops one child
                // earlier.
                Thread.sleep(mSpeed);
                // The random three-digit string goes to publishProgress, but onProgressUpdate
                // never reads the values; only the number of calls drives the flips.
                rndString = ""+ StaticConstantsAndMethods.randInt(0, 9) + StaticConstantsAndMethods.randInt(0, 9) +
                        StaticConstantsAndMethods.randInt(0,9);
                publishProgress(rndString);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

       return rndString;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Runs on the UI thread once per published step: directionUp false maps to message 1 and
        // down(), true maps to message 2 and up().
        if (!directionUpAnimation) {
            animationHandler.sendEmptyMessage(1);
        } else {
            animationHandler.sendEmptyMessage(2);
        }

    }

    @Override
    protected void onPostExecute(String result) {

        // Only a TabbedActivity gets the completion callback; any other calling activity is not
        // notified.
        if (callingActivity instanceof TabbedActivity){
            TabbedActivity activity = (TabbedActivity)callingActivity;
            activity.updateCompletedTask();
        }
        super.onPostExecute(result);
    }

    /**
     * Slides the next child in from below while the current one leaves through the top, both
     * linear over mSpeed milliseconds.
     */
    private void up(ViewFlipper mViewFlipper, int mSpeed, boolean mAnimating) {

        Animation inFromBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, +0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, +1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        inFromBottom.setInterpolator(new LinearInterpolator());
        inFromBottom.setDuration(mSpeed); // animation duration

        Animation outToTop = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, +0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f);
        outToTop.setInterpolator(new LinearInterpolator());
        outToTop.setDuration(mSpeed); // animation duration

        // Clears any animation on the flipper and installs fresh in and out animations before each
        // flip, so they apply to the showNext or setDisplayedChild call below.
        mViewFlipper.clearAnimation();
        mViewFlipper.setInAnimation(inFromBottom);
        mViewFlipper.setOutAnimation(outToTop);

        // wrap around after the tenth digit
        if (mViewFlipper.getDisplayedChild() == 9) {
            mViewFlipper.setDisplayedChild(0);
        } else {
            mViewFlipper.showNext();
        }
    }

    /**
     * Mirrors up(): the new child enters from the top and the old one leaves at the bottom. It
     * still steps forward with showNext, so both directions visit children in the same order and
     * only the slide differs.
     */
    private void down(ViewFlipper viewFlipper, int Speed, boolean mAnimating) {

        Animation outToBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, +0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                +1.0f);
        outToBottom.setInterpolator(new LinearInterpolator());
        outToBottom.setDuration(Speed); // animation duration

        Animation inFromTop = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, +0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        inFromTop.setInterpolator(new LinearInterpolator());
        inFromTop.setDuration(Speed); // animation duration

        viewFlipper.clearAnimation();
        viewFlipper.setInAnimation(inFromTop);
        viewFlipper.setOutAnimation(outToBottom);

        // wrap around after the tenth digit
        if (viewFlipper.getDisplayedChild() == 9) {
            viewFlipper.setDisplayedChild(0);
        } else {
            viewFlipper.showNext();
        }

    }

    /**
     * Created with no Looper argument, so it binds to the thread that constructs this task; the
     * view calls in up() and down() need that to be the UI thread. Message codes other than 1 and
     * 2 fall through the switch and are ignored.
     */
    public Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    down(mViewFlipper, mSpeed, flipperAnimating);
                    break;
                case 2:
                    up(mViewFlipper, mSpeed, flipperAnimating);
                    break;
            }

        }
    };
}
