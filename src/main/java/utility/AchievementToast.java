/*
 * Shows a queue of slide-down banners inside the given activity, one for each "type-text" message.
 * The constructor does all the work. It builds one inflated banner view and one vertical
 * ObjectAnimator per message, sizing everything from GameUtils.screenWidth and
 * GameUtils.statusBarOffset, then hands the animator list to AnimationQueue. AnimationQueue plays
 * the animators one at a time in list order. It attaches each banner to the frmfirst frame before
 * its animation and detaches it when the animation ends. The activity's layout must already be
 * set, because views are looked up by id during construction.
 */
package utility;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.big2.R;

import java.util.ArrayList;

public class AchievementToast {
    private Activity activity = null;
    /**
     * This list is read only while the banners are built; the queue works on its own list of
     * animators.
     */
    private ArrayList<String> messages = null;

    public AchievementToast(Activity activity, ArrayList<String> messages) {
        this.activity = activity;
        this.messages = messages;

        // Creating the object is what shows the banners; no further call is needed.
        showToasts();
    }
    /**
     * Scales a size designed for a 411-unit-wide screen to the real width using integer math. For
     * example, 330 on an 822-pixel screen gives 330*822/411 = 660. While screenWidth is still 0,
     * every size comes out 0.
     */
    private int scaleToScreen(int value) {
        return ((value*GameUtils.screenWidth)/411);
    }

    private void showToasts() {
        Typeface typeFace;
        // The font is loaded once per call and shared by every banner's title and text.
        typeFace = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/cambriab_bold.ttf");
        int notificationWidth=scaleToScreen(330);
        // Keeps the banner's 330:60 shape: a 660-pixel width gives 660*60/330 = 120 pixels of
        // height.
        int notificationHeight=notificationWidth*60/330;
        LayoutInflater inflater = activity.getLayoutInflater();

        ArrayList<ObjectAnimator> animators = new ArrayList<ObjectAnimator>();
        for (String message : messages) {
            // Messages look like "type-text". A message without '-' throws on messageData[1]. The
            // text keeps any '-' of its own.
            final String[] messageData = message.split("-", 2);

            // Only the codes "a" and "q" become localized titles; any other type string is shown
            // as the title unchanged.
            if (messageData[0].contentEquals("a")) {
                messageData[0] = activity.getResources().getString(R.string.Achievement_unlock);
            } else if (messageData[0].contentEquals("q")) {
                messageData[0] = activity.getResources().getString(R.string.Quest_unlock);
            }

            View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) activity.findViewById(R.id.toast_layout_root));
            LinearLayout llNotification = (LinearLayout) layout.findViewById(R.id.llNotification);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llNotification.getLayoutParams();
            layoutParams.width = notificationWidth;
            layoutParams.height=notificationHeight;
           // Left padding keeps the text clear of the banner's first 70 design units.
           llNotification.setPadding(scaleToScreen(70), 0, 0, 0);

            View llSpace = layout.findViewById(R.id.linSpace);
            layoutParams = (LinearLayout.LayoutParams) llSpace.getLayoutParams();
            // The spacer matches the status bar height, so the text sits below the status bar
            // while the banner is shown.
            layoutParams.height = GameUtils.statusBarOffset;

            TextView title = (TextView) layout.findViewById(R.id.tvNotificationTitle);
            title.setText(messageData[0]);
            title.setSingleLine(true);
            title.setTypeface(typeFace);
            title.setTextColor(activity.getResources().getColor(R.color.white));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(21));

            TextView content = (TextView) layout.findViewById(R.id.tvNotificationContent);
            content.setText(messageData[1]);
            content.setTypeface(typeFace);
            content.setSingleLine(true);
            content.setTextColor(activity.getResources().getColor(R.color.white));
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(17));
            // Starting at minus (banner height plus status bar) puts the whole banner, spacer
            // included, above the top edge.
            float yOffset = notificationHeight + GameUtils.statusBarOffset;
            // Y moves from the hidden position down to 10, holds through the repeated 10
            // keyframes, then returns to the hidden position, all within five seconds. The
            // interpolator eases the whole run, not each step.
            ObjectAnimator textFadeAnimator = ObjectAnimator.ofFloat(layout, View.Y, -yOffset, 10,10,10,10, 10, -yOffset);
            textFadeAnimator.setDuration(5 * 1000);
            textFadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            animators.add(textFadeAnimator);
        }

        // The listener is empty, so nothing happens after the last banner; the queue starts
        // playing as soon as it is built.
        new AnimationQueue(activity, animators, new FinishListener() {
            @Override
            public void onFinished() {
            }
        });
    }

   public interface FinishListener {

        void onFinished();
    }

    /**
     * Runs a list of animators strictly one after another. Each animation end acts as a finish
     * signal that starts the next, and finishListener is called once the list is empty. Its own
     * onFinished is both the start call and the per-step callback.
     */
    class AnimationQueue implements FinishListener {
        private ArrayList<ObjectAnimator> animators;
        private FinishListener finishListener = null;
        private Activity activity;

        AnimationQueue(Activity activity, ArrayList<ObjectAnimator> animators, FinishListener finishListener) {
            this.animators = animators;
            this.finishListener = finishListener;
            this.activity = activity;
            // Calling onFinished here starts the first animation; an empty list goes straight to
            // finishListener.
            onFinished();
        }

        @Override
        public void onFinished() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (animators.size() > 0) {
                        // Removing from the front consumes the list in order, so each animator
                        // runs once.
                        ObjectAnimator animator = animators.remove(0);
                        final View view = (View) animator.getTarget();
                        if (view != null) {
                            // A banner is added to frmfirst only when it has no parent yet, so the
                            // same view is not added twice.
                            if (view.getParent() == null)
                                ((FrameLayout) activity.findViewById(R.id.frmfirst)).addView(view);
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    view.setVisibility(View.VISIBLE);

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Detaching before calling onFinished removes the finished
                                    // banner before the next one starts.
                                    if (view.getParent() != null)
                                        ((ViewGroup) view.getParent()).removeView(view);
                                    onFinished();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            });
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    animator.start();
                                }
                            });
                        }
                    } else {
                        finishListener.onFinished();
                    }
                }
            });
        }
    }
}
