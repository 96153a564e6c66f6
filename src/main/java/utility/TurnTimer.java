package utility;

import SquareTurnAnimation.SquareProgressBar;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlario.big2.Playing_MultiPlayer;
import com.dorlario.big2.R;

/**
 * Draws a square progress bar that fills on a worker thread and calls back once it is full.
 */
public class TurnTimer {

    private String logTag = "Progressbar";
    private float progress = 0;
    private Playing_MultiPlayer game;
    private SquareProgressBar progressBar;
    private volatile boolean stopped;
    /** The worker that the last start() started; any older one stops at its next step. */
    private volatile Thread worker;

    public TurnTimer(Playing_MultiPlayer _game, FrameLayout _mainFrame) {
        game = _game;

        progressBar = addBar(_mainFrame);
        initBar();
    }

    private int scaleToScreen(int value) {
        GameUtils.getInstance();
        // Scales a size given for a 411-wide reference screen. For example, 57 on a 1080-wide
        // screen gives 57*1080/411 = 149 after integer division.
        return value * GameUtils.screenWidth / 411;
    }

    private void initBar() {
        progressBar.setBackgroundResource(0);
        progressBar.setImage(R.drawable.user_trans);
        progressBar.setRoundedCorners(true, 5);
        progressBar.setWidth(scaleToScreen(3));
        progressBar.setColor("#FFFFDF0C");
    }

    SquareProgressBar addBar(FrameLayout frame) {

        int w = scaleToScreen(57);
        // Keeps the 57:81 shape. For example, w = 149 gives h = 149*81/57 = 211.
        int h = w * 81 / 57;
        SquareProgressBar bar = new SquareProgressBar(game);
        bar.setLayoutParams(new FrameLayout.LayoutParams(w, h));

        frame.addView(bar);
        return bar;
    }

    /**
     * Resets and shows the bar, then starts a new worker thread on every call. The worker of an
     * earlier call stops, and what it posted does nothing.
     */
    public void start(final Playing_MultiPlayer.OnDoneCallback onDoneCallback) {

        stopped = false;
        progress = 0;
        progressBar.setProgress(progress);
        progressBar.setVisibility(View.VISIBLE);

        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final Thread self = Thread.currentThread();
                while (progressBar.getProgress() < 100) {

                    // Adds 0.25 every 100 ms, so the bar reaches 100 after 400 steps, about 40
                    // seconds.
                    progress = progress + 0.25f; //progress + (2.5f *0.1f)
                    SystemClock.sleep(100);

                    if (Playing_MultiPlayer.uiHandler != null)
                        Playing_MultiPlayer.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Once the bar is done, stopped or started again, updates still
                                // queued call back nothing.
                                if (stopped || worker != self) return;
                                progressBar.setProgress(progress);

                                // Completion is detected on the UI thread, so onDone runs there.
                                if (progressBar.getProgress() >= 100) {
                                    Log.d(logTag, "progress OnFinish " + progress);
                                    onDoneCallback.onDone();
                                    stopped = true;
                                }
                            }
                        });

                    // The flag is checked once per step, so stop(), completion or a new start()
                    // ends the loop within about 100 ms.
                    if (stopped || worker != self) break;
                }

                // Completion also sets stopped, so a finished bar is reset to 0 as well.
                if (stopped)
                    game.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(0);
                            Log.d(logTag, "progress OnStop " + progress);
                        }
                    });
            }
        });
        worker.start();
    }

    /**
     * Touches a view, so it must be called on the UI thread. The worker sees the flag on its next
     * step.
     */
    public void stop() {
        Log.d(logTag, "progress OnManuallyStop " + progress);
        stopped = true;
        progressBar.setVisibility(View.GONE);
    }
}
