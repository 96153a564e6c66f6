package app.dialogs;

/** Told on the UI thread once ImageLoader has set the image. */
public interface ImageLoadListener {
    void onImageLoaded();
}
