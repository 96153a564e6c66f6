/*
 * Shows a dialog of other apps fetched from a server, each with a title and an icon, and opens or
 * installs whichever one is tapped. The constructor queues a Volley request for the list and
 * builds and shows the dialog right away. When the JSON reply arrives, loadApps fills the grid
 * through AppAdapter and hides the spinner, and each grid cell starts its own ImageLoader for its
 * icon. Every size is scaled from a 393 by 698 design grid to the GameUtils screen size, and the
 * bottom buttons either cancel the dialog or, unless cancelOnly is set, end the activity.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorlario.big2.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GameUtils;
import utility.GamePreferences;
import utility.SoundManager;

public class MoreGamesDialog {
    /**
     * Design-unit sizes measured against the 393 by 698 reference grid used by scaleWidth and
     * scaleHeight; a box's height is usually derived from its scaled width using the ratio of two
     * of these constants.
     */
    private static final int LAYOUT_HEIGHT = 455;
    private static final int LAYOUT_WIDTH = 361;
    private static final int MORE_GAMES_ACTIVITY_GRID_HEIGHT = 300;
    private static final int MORE_GAMES_ACTIVITY_GRID_WIDTH = 355;
    private static final int MORE_GAMES_DIALOG_BUTTON_HEIGHT = 45;
    private static final int MORE_GAMES_DIALOG_BUTTON_WIDTH = 113;
    private static final int MORE_GAMES_DIALOG_CONTAINER_MARGIN_TOP = 60;
    private static final int MORE_GAMES_ICON_HEIGHT = 105;
    private static final int MORE_GAMES_ICON_PADDING = 5;
    private static final int MORE_GAMES_TITLE_HEIGHT = 50;
    private static final int MORE_GAMES_TITLE_MARGIN_TOP = 3;
    private static final int MORE_GAMES_TITLE_TEXT_HEIGHT = 20;
    private static final int MORE_GAMES_TITLE_TEXT_WIDTH = 25;
    private static final int MORE_GAME_GRID_HEIGHT = 698;
    private static final int MORE_GAME_GRID_WIDTH = 393;
    private static final int MORE_GAME_MARGIN_LEFT_CANCEL_BUTTON = 15;
    private static final int MORE_GAME_MARGIN_TOP_BTNS_LAYOUT = 25;
    private static final int MORE_GAME_VERTICAL_SPACING_GRID = 5;
    private Activity activity;
    /**
     * When true, the exit button is hidden and the cancel button is restyled; otherwise the exit
     * button finishes the activity.
     */
    private boolean cancelOnly;
    Button cancelButton;
    Button exitButton;
    private Dialog dialog;
    /**
     * Created in the constructor and stopped by whichever response listener runs once its single
     * request has been answered.
     */
    private RequestQueue requestQueue;
    /**
     * Loaded from assets in showDialog and reused by every grid cell, so cells must be bound after
     * showDialog has run.
     */
    Typeface typeface;

    /**
     * One entry of the server list, filled from the pkg, title and icon keys of a JSON object.
     */
    class AppInfo {
        String packageName;
        String iconUrl;
        String title;

        AppInfo(String packageName, String title, String iconUrl) {
            this.packageName = packageName;
            this.title = title;
            this.iconUrl = iconUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * Grid adapter over a fixed list built once in loadApps; the data never changes after that, so
     * registering observers does nothing.
     */
    class AppAdapter implements ListAdapter {
        ArrayList<AppInfo> apps;
        LayoutInflater inflater = LayoutInflater.from(activity);

        class AppViewHolder {
            TextView titleView;
            ImageView iconView;
            ProgressBar progressBar;

            AppViewHolder() {
            }
        }

        public AppAdapter(ArrayList<AppInfo> apps) {
            this.apps = apps;
        }

        public int getCount() {
            return apps.size();
        }

        public Object getItem(int i) {
            return apps.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public int getItemViewType(int i) {
            return i;
        }

        /**
         * Reuses the holder stored in the view's tag when a recycled view is passed in, and
         * inflates a new cell otherwise. Every call, including a rebind of a recycled cell, sets
         * sizes and text again and starts a new ImageLoader for the icon.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {
            AppViewHolder viewHolder;

            if (view == null) {
                viewHolder = new AppViewHolder();
                view = inflater.inflate(R.layout.listitem_moreapp, null);
                viewHolder.iconView = (ImageView) view.findViewById(R.id.ivMoreGames_game_icon);
                viewHolder.titleView = (TextView) view.findViewById(R.id.tvMoreGames_game_name);
                viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.ivProgressBar);
                view.setTag(viewHolder);
            } else {
                viewHolder = (AppViewHolder)view.getTag();
            }

            // The icon edge is scaled by width only, so the icon stays square; a 1080-pixel-wide
            // screen gives 105 * 1080 / 393 = 288 pixels.
            final int size = scaleWidth(MORE_GAMES_ICON_HEIGHT);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.iconView.getLayoutParams();
            params.height = size;
            params.width = size;

            viewHolder.titleView.setText(apps.get(i).getTitle());
            // Text size is given in raw pixels scaled from the screen height; for example, 20 *
            // 1920 / 698 = 55 on a 1920-pixel-tall screen.
            viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(MORE_GAMES_TITLE_TEXT_HEIGHT));
            viewHolder.titleView.setTypeface(MoreGamesDialog.this.typeface);

            final int padding = scaleWidth(MORE_GAMES_ICON_PADDING);

            viewHolder.iconView.setPadding(padding, padding, padding, padding);
            // This cell's progress bar is hidden when the loader reports back, which it does on
            // success and on failure.
            new ImageLoader(apps.get(i).getIconUrl(), viewHolder.iconView, new ImageLoadListener() {
                @Override
                public void onImageLoaded() {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
            });

            // The click is handled on the cell view itself and is replaced on every bind, so a tap
            // opens the app at the position this view was last bound to.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SoundManager.getInstance(activity).playSound(SoundManager.buttonSoundId);
                    getOuter().openApp(apps.get(i).getPackageName(), activity);
                }
            });

            return view;
        }

        public int getViewTypeCount() {
            return 1;
        }

        public boolean hasStableIds() {
            return false;
        }

        public boolean isEmpty() {
            return false;
        }

        public boolean areAllItemsEnabled() {
            return false;
        }

        public boolean isEnabled(int i) {
            return false;
        }

        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        }

        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        }

        final MoreGamesDialog getOuter() {
            return MoreGamesDialog.this;
        }
    }

    /**
     * Cancel handler: plays the click sound and cancels the dialog, leaving the activity running.
     */
    final class cancel_myApps implements View.OnClickListener {
        cancel_myApps () {

        }

        @Override
        public void onClick(View view) {
            SoundManager.getInstance(activity).playSound(SoundManager.buttonSoundId);
            dialog.cancel();
        }
    }

    class CancelDialognew implements View.OnClickListener {
        CancelDialognew() {
        }

        /**
         * Releases the shared GamePreferences helper, then dismisses the dialog before finishing
         * the host activity, so the dialog window is not left attached to a finishing activity.
         */
        public void onClick(View view) {
            SoundManager.getInstance(activity).playSound(SoundManager.buttonSoundId);
            GamePreferences.getInstance().helper.release();
            dialog.dismiss();
            activity.finish();
        }
    }

    /**
     * Both listeners read the requestQueue field, which is assigned before the request is added,
     * so it is set by the time either one runs. Volley delivers replies on the main thread, so
     * when this runs there, the reply is handled only after showDialog has created the dialog that
     * loadApps fills.
     */
    public MoreGamesDialog(Activity activity, boolean cancelOnly) {
        this.activity = activity;
        this.cancelOnly = cancelOnly;
        StringRequest stringRequest = new StringRequest(0,
                activity.getString(R.string.more_games_server) + "/getMoreGames/com.dorlario.big2", new Response.Listener<String>() {
            public void onResponse(String response) {
                requestQueue.stop(); // its one request is answered: its threads end
                try {
                    loadApps(new JSONObject(response));
                } catch (JSONException e) {
                    // A malformed reply or a missing key only logs the error; the grid gets no
                    // adapter and this code does not hide the spinner.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                // On failure loadApps is never called, so the grid gets no adapter and only a
                // short toast appears.
                Toast.makeText(MoreGamesDialog.this.activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue = Volley.newRequestQueue(activity);
        requestQueue.add(stringRequest);
        showDialog();
    }

    /**
     * Does nothing without an active network. With one, it opens the store details page for the
     * package, and it ignores the case where no activity can handle the view intent.
     */
    private void openPlayStore(String packageName, Activity activity) {
        if (isNetworkAvailable(activity.getApplicationContext())) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (android.content.ActivityNotFoundException ignored) {

            }
        }
    }

    /**
     * Expects an object whose list array holds objects with string pkg, title and icon values.
     * getString throws on a missing key, so one bad entry aborts the whole list. An empty array
     * gives an empty grid, and the spinner is hidden once parsing succeeds.
     */
    private void loadApps(JSONObject response) throws JSONException {
        ArrayList<AppInfo> list = new ArrayList<>();
        JSONArray array = response.getJSONArray(AppKey.list.getLabel());

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            list.add(new AppInfo(
                    object.getString(AppKey.pkg.getLabel()),
                    object.getString(AppKey.title.getLabel()),
                    object.getString(AppKey.icon.getLabel())));
        }

        AppAdapter adapter = new AppAdapter(list);
        ((GridView) dialog.findViewById(R.id.gridApps)).setAdapter(adapter);
        this.dialog.findViewById(R.id.pro_moreGame).setVisibility(View.GONE);
    }

    /**
     * Builds the dialog from its layout, scales each box, wires up the buttons and shows it; this
     * must run before loadApps, which looks up views in this dialog.
     */
    private void showDialog() {
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_moareapp);
        dialog.setCancelable(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/cambriab_bold.ttf");

        FrameLayout.LayoutParams layoutParams;
        int width = scaleWidth(LAYOUT_WIDTH);
        layoutParams = (FrameLayout.LayoutParams)dialog.findViewById(R.id.frmmain).getLayoutParams();
        layoutParams.width = width;
        // The height keeps the frame's 361:455 design ratio; on a 1080-pixel-wide screen the width
        // is 361 * 1080 / 393 = 992, so the height is 992 * 455 / 361 = 1250.
        layoutParams.height = width * LAYOUT_HEIGHT / LAYOUT_WIDTH;
        int title_layout_width = scaleWidth(LAYOUT_WIDTH);
        FrameLayout.LayoutParams titleLayoutparams = (FrameLayout.LayoutParams)dialog.findViewById(R.id.frmtitle).getLayoutParams();
        titleLayoutparams.height = title_layout_width * MORE_GAMES_TITLE_HEIGHT / LAYOUT_WIDTH;
        titleLayoutparams.topMargin = title_layout_width * MORE_GAMES_TITLE_MARGIN_TOP / LAYOUT_WIDTH;
        int title_width = scaleWidth(LAYOUT_WIDTH);
        FrameLayout.LayoutParams textviewLayoutParams = (FrameLayout.LayoutParams)dialog.findViewById(R.id.title_tv).getLayoutParams();
        textviewLayoutParams.bottomMargin = (title_width * MORE_GAMES_TITLE_MARGIN_TOP) / LAYOUT_WIDTH;
        ((TextView)dialog.findViewById(R.id.title_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(MORE_GAMES_TITLE_TEXT_WIDTH));
        ((TextView)dialog.findViewById(R.id.title_tv)).setTypeface(this.typeface);
        int lin_container_Width = scaleWidth(LAYOUT_WIDTH);
        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) dialog.findViewById(R.id.lin_container).getLayoutParams();
        containerLayoutParams.topMargin = lin_container_Width * MORE_GAMES_DIALOG_CONTAINER_MARGIN_TOP / LAYOUT_WIDTH;
        int gridLayout_width = scaleWidth(MORE_GAMES_ACTIVITY_GRID_WIDTH);
        LinearLayout.LayoutParams gridLayoutParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_moreGame_grid_container).getLayoutParams();
        gridLayoutParams.width = gridLayout_width;
        gridLayoutParams.height = gridLayout_width * MORE_GAMES_ACTIVITY_GRID_HEIGHT / MORE_GAMES_ACTIVITY_GRID_WIDTH;
        GridView gridView = (GridView) dialog.findViewById(R.id.gridApps);
        gridView.setVerticalSpacing(scaleHeight(MORE_GAME_VERTICAL_SPACING_GRID));

        int btnsWidth = scaleWidth(LAYOUT_WIDTH);
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_btns).getLayoutParams();
        buttonLayoutParams.topMargin = (btnsWidth * MORE_GAME_MARGIN_TOP_BTNS_LAYOUT) / LAYOUT_WIDTH;

        int btn1Width = scaleWidth(MORE_GAMES_DIALOG_BUTTON_WIDTH);
        exitButton = (Button)dialog.findViewById(R.id.exit_btn);
        LinearLayout.LayoutParams exitlayoutparams = (LinearLayout.LayoutParams)exitButton.getLayoutParams();
        exitlayoutparams.width = btn1Width;
        // Buttons keep the 113:45 design ratio; a 1080-pixel-wide screen gives width 310 and
        // height 310 * 45 / 113 = 123.
        exitlayoutparams.height = (btn1Width * MORE_GAMES_DIALOG_BUTTON_HEIGHT) / MORE_GAMES_DIALOG_BUTTON_WIDTH;
        // Both buttons take their text size from scaleWidth(15), the same constant used for the
        // cancel button's left margin.
        this.exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(MORE_GAME_MARGIN_LEFT_CANCEL_BUTTON));
        this.exitButton.setTypeface(this.typeface);

        int btn2Width = scaleWidth(MORE_GAMES_DIALOG_BUTTON_WIDTH);
        cancelButton  = (Button)dialog.findViewById(R.id.cancel_btn);
        LinearLayout.LayoutParams cancelLayoutParams = (LinearLayout.LayoutParams)cancelButton.getLayoutParams();
        cancelLayoutParams.width = btn2Width;
        cancelLayoutParams.height = (btn2Width * MORE_GAMES_DIALOG_BUTTON_HEIGHT) / MORE_GAMES_DIALOG_BUTTON_WIDTH;
        // With a width of 310, the left margin is 310 * 15 / 113 = 41 pixels.
        cancelLayoutParams.leftMargin = (btn2Width * MORE_GAME_MARGIN_LEFT_CANCEL_BUTTON) / MORE_GAMES_DIALOG_BUTTON_WIDTH;
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(MORE_GAME_MARGIN_LEFT_CANCEL_BUTTON));
        cancelButton.setTypeface(this.typeface);

        // In cancel-only mode the exit button gets no listener, because it is removed from the
        // layout.
        if (this.cancelOnly) {
            exitButton.setVisibility(View.GONE);
            cancelButton.setText(activity.getResources().getString(R.string.Cancel));
            cancelButton.setBackgroundResource(R.drawable.red_btn);
        } else {
            exitButton.setOnClickListener(new CancelDialognew());
        }

        // The cancel button gets its handler in both modes.
        cancelButton.setOnClickListener(new cancel_myApps());

        // A newly built dialog is not yet showing, so in practice this only skips showing while
        // the activity is finishing.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            // The same window flag is set before show and cleared after it. In between, the
            // activity's system UI visibility is copied onto the dialog's decor view, so the
            // dialog matches the host's system bar state.
            dialog.getWindow().setFlags(8, 8);
            dialog.show();
            this.dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            this.dialog.getWindow().clearFlags(8);
            activity.overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    // Returns true when the package is not installed.
    private static boolean isInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which leaves
            // installed false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return !installed;
    }

    /**
     * Integer math: multiplying before dividing keeps precision for small design values, and the
     * result is cut off toward zero.
     */
    private int scaleHeight(int i) {
        return (i * GameUtils.screenHeight) / MORE_GAME_GRID_HEIGHT;
    }

    /**
     * For example, scaleWidth(113) on a 1080-pixel-wide screen is 122040 / 393 = 310.
     */
    private int scaleWidth(int i) {
        return (i * GameUtils.screenWidth) / MORE_GAME_GRID_WIDTH;
    }

    /**
     * JSON keys used to read the server reply; each constant's label is the exact key string.
     */
    public enum AppKey {
        list("list"),
        pkg("pkg"),
        title("title"),
        icon("icon"),
        storelink("link");

        String label;

        AppKey(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private void launchApp(String packageName, Activity activity) {
        // getLaunchIntentForPackage returns null for a package with no launchable activity, and in
        // that case nothing happens.
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            try {
                activity.startActivity(launchIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With no active network this returns false; a network that is still connecting counts as
     * available.
     */
    private boolean isNetworkAvailable(Context context) {
        NetworkInfo netInfo =
                ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * isInstalled returns true for a missing package, so missing apps go to the store page and
     * installed ones are launched.
     */
    private void openApp(String packageName, Activity activity) {
        if (isInstalled(packageName, activity)) {
            openPlayStore(packageName, activity);
        } else {
            launchApp(packageName, activity);
        }
    }
}
