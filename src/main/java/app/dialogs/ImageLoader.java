/*
 * Loads one image from a URL into an ImageView away from the main thread, then reports back when
 * it is done. Each instance owns a single-thread executor, and the constructor hands it one
 * DownloadTask. The task fetches and decodes the bitmap on the worker thread. It then posts a
 * BitmapUpdater to the UI thread of the view's Activity, which sets the image and calls the
 * listener.
 */
package app.dialogs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dorlario.big2.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private ImageLoadListener listener;
    /**
     * A pool of one thread; loadImage is called once per instance, so this executor only ever runs
     * a single download.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    class BitmapUpdater implements Runnable {
        Bitmap bitmap;
        ImageRequest target;

        BitmapUpdater(Bitmap bitmap, ImageRequest target) {
            this.bitmap = bitmap;
            this.target = target;
        }

        /**
         * Runs on the UI thread. The listener is called whether the download worked or not, so
         * callers always hear back.
         */
        public void run() {
            if (this.bitmap != null) {
                this.target.imageView.setImageBitmap(this.bitmap);
            } else {
                // A null bitmap means the download or decode failed, so a fixed mipmap resource is
                // shown instead.
                this.target.imageView.setImageResource(R.mipmap.ic_launcher);
            }
            listener.onImageLoaded();
        }
    }

    class DownloadTask implements Runnable {
        ImageRequest request;

        DownloadTask(ImageRequest request) {
            this.request = request;
        }

        /**
         * Runs on the worker thread. The view's Context must be an Activity for the cast to work,
         * and only the finished result touches the view, through runOnUiThread.
         */
        public void run() {
            ((Activity) this.request.imageView.getContext()).runOnUiThread(new BitmapUpdater(downloadBitmap(this.request.url), this.request));
        }
    }

    private class ImageRequest {
        public ImageView imageView;
        public String url;

        ImageRequest(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }
    }

    ImageLoader(String url, ImageView imageView, ImageLoadListener imageLoaderListener) {
        loadImage(url, imageView);
        this.listener = imageLoaderListener;
    }

    /**
     * Any failure, from a malformed URL to a timeout or an I/O error, is caught and returned as
     * null; BitmapFactory also returns null for data it cannot decode.
     */
    private Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are in milliseconds, so connecting and each read may wait up to 30
            // seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            // Try-with-resources closes the stream before the finally block disconnects the
            // connection.
            try (InputStream stream = connection.getInputStream()) {
                return BitmapFactory.decodeStream(stream);
            } finally {
                connection.disconnect();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    private void loadImage(String url, ImageView imageView) {
        ImageRequest target = new ImageRequest(url, imageView);
        this.executor.submit(new DownloadTask(target));
        // The one download still runs; the worker thread ends after it.
        this.executor.shutdown();
    }
}
