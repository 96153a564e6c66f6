/*
 * Shows the chip shop as a full-screen immersive activity: a single-column list of chip packs to
 * buy, plus a free-chips row that pays 100,000 chips after a rewarded ad. Pack rows are built from
 * the bundled json/coinmarket.json, one per entry in purchaseHelper.table. Prices come from the
 * store when the billing helper delivers details, and from the JSON otherwise. The inner adapter
 * shows spinners until that list exists, sizes its views from the screen width, and sends taps
 * either to the billing flow or to the ad dialog. Purchase and reward callbacks write the new
 * total through GamePreferences and then refresh the chip counter at the top.
 */
package com.dorlario.big2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.l_2;
import com.ironsource.mediationsdk.IronSource;

import app.dailybonus.RewardPopup;
import app.dailybonus.TwoButtonPopup;

import ads.AdCallback;

import billing.CoinPack;
import billing.PurchaseHelper;

import utility.AchievementToast;
import utility.GamePreferences;
import utility.GameUtils;
import utility.RewardCallback;
import utility.SoundManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinMarket extends Activity {
    private RecyclerView coinList;
    private PurchaseHelper purchaseHelper;
    /**
     * Copied from the launching intent's isPlaying extra; false when the extra is absent.
     */
    boolean isPlaying;
    /**
     * Set by the first loadPurchaseItems call, so the list is built only once, whether the store
     * response or the 5-second fallback arrives first.
     */
    boolean skuLoaded;
    private Typeface typeface;
    /**
     * Null until loadPurchaseItems runs, and the adapter treats null as still loading. Index i
     * matches purchaseHelper.table[i], and the free-chips pack is appended after those entries.
     */
    private ArrayList<CoinPack> coinPacks;
    /**
     * With delayMs, this debounces row taps: a tap within 1000 ms of the previous accepted tap is
     * dropped. delayMs also delays building the list in loadPurchaseItems.
     */
    public long lastClickTime = 0;
    public final long delayMs = 1000;
    /**
     * Row positions that get fixed labels instead of a formatted chip count; the row at
     * freeCoinsIndex also opens the rewarded-ad flow instead of a purchase.
     */
    public int removeAdsIndex = 4, freeCoinsIndex = 5;
    private CoinPack pendingPack = null;


    // ---------- Lifecycle ----------

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before anything reads resources, so strings and drawables come
        // from the context that HomeScreenSetting.localized returns.
        super.attachBaseContext(HomeScreenSetting.localized(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8 needs its own theme style
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Applied before super.onCreate and setContentView so the style takes effect on this
            // window; only API 26 takes this path.
            getTheme().applyStyle(R.style.Transparen11, true);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_coinmarket);
        isPlaying = getIntent().getBooleanExtra("isPlaying", false);

        // manual full-screen sticky flags
        setupFullScreen();

        // Must run before setupRecyclerView: the adapter's getItemCount reads purchaseHelper.table
        // and reports zero rows while purchaseHelper is null.
        setupPurchaseHelper();
        // Also loads typeface, which onBindViewHolder applies to row text, so it has to run before
        // any row is bound.
        setupLayout();
        setupRecyclerView(); // setup the RecyclerView to display coin packs
        refreshChipsDisplay(); // update user chip display

        // Fall back to the local prices if no store details have arrived by then
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The posted runnable still runs after the screen starts finishing, so it skips
                // the work in that case.
                if (isFinishing()) return;
                loadPurchaseItems(null);
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The free-chips countdown would tick on for views that are gone.
        CoinMarketAdapter adapter = (CoinMarketAdapter) coinList.getAdapter();
        if (adapter != null && adapter.freeTimer != null) adapter.freeTimer.cancel();
        System.gc();
    }

    @Override
    protected void onPause() {

        super.onPause();
        IronSource.onPause(this);
        SoundManager.getInstance(getApplicationContext()).pauseBackgroundMusic();
    }

    @Override
    protected void onResume() {

        super.onResume();
        IronSource.onResume(this);
        SoundManager.getInstance(getApplicationContext()).playBackgroundMusic();
        GameUtils.getInstance();
        // Points the shared GameUtils.activity at this screen on every resume; the
        // AchievementToast and RewardPopup calls here use GameUtils.activity as their host.
        GameUtils.activity = CoinMarket.this;
        // Picks up chip changes made while this screen was paused.
        refreshChipsDisplay();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            // Re-applies the immersive flags whenever the window regains focus, for example after
            // a dialog or an ad closes, since these can bring the system bars back.
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Keeps the window out of the display cutout area on API 28 and later.
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

    // ---------- Setup ----------

    private void setupFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View decorView = getWindow().getDecorView();
            // Whenever the system clears the fullscreen bit, for example after the user swipes the
            // bars in, the listener sets the same immersive flags again.
            decorView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                            }
                        }
                    });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

    private void setupRecyclerView() {
        coinList = findViewById(R.id.recyclerView);
        // A span count of 1 with orientation 1 (vertical) gives a single-column, top-to-bottom
        // list.
        coinList.setLayoutManager(
                new GridLayoutManager(this, 1, 1, false));
        // The adapter is attached before coinPacks exists; its rows show progress bars until
        // refreshList runs after loading.
        CoinMarketAdapter coinMarketAdapter = new CoinMarketAdapter();
        coinList.setAdapter(coinMarketAdapter);
    }

    private void setupLayout() {
        // Kept in a field because onBindViewHolder applies it to every row's text.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/cambriab_bold.ttf");

        LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) findViewById(R.id.linSpace).getLayoutParams();
        GameUtils.getInstance();
        // The spacer's height matches the status bar offset so the header sits below the bar.
        itemParams.height = GameUtils.statusBarOffset;

        // Every size below comes from scaleSize, relative to a 393-unit design width, and each
        // height keeps the design's aspect ratio. On a 1080-pixel screen, scaleSize(147) is 403,
        // so this box is 403 by 403*35/147 = 95 pixels.
        int sizeTemp = scaleSize(147);
        FrameLayout.LayoutParams itemParams1 = (FrameLayout.LayoutParams) findViewById(R.id.lin_userchips_top).getLayoutParams();

        itemParams1.width = sizeTemp;
        itemParams1.height = (sizeTemp * 35) / 147;

        sizeTemp = scaleSize(147);
        LinearLayout.LayoutParams itemParams2 = (LinearLayout.LayoutParams) findViewById(R.id.lin_userchips_container).getLayoutParams();
        itemParams2.bottomMargin = (sizeTemp * 3) / 147;

        sizeTemp = scaleSize(18);
        LinearLayout.LayoutParams itemParams3 = (LinearLayout.LayoutParams) findViewById(R.id.bkgchips_iv).getLayoutParams();
        itemParams3.height = sizeTemp;
        itemParams3.width = sizeTemp;

        sizeTemp = scaleSize(90);
        LinearLayout.LayoutParams itemParams4 = (LinearLayout.LayoutParams) findViewById(R.id.userchips_tv).getLayoutParams();
        itemParams4.leftMargin = (sizeTemp * 5) / 90;

        ((TextView) findViewById(R.id.userchips_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(17));
        ((TextView) findViewById(R.id.userchips_tv)).setTypeface(typeface);
        ((TextView) findViewById(R.id.userchips_tv)).setText(GameUtils.formatCompact(GamePreferences.getChips(), false));

        sizeTemp = scaleSize(361);
        FrameLayout.LayoutParams itemParams5 = (FrameLayout.LayoutParams) findViewById(R.id.frmmain).getLayoutParams();

        itemParams5.width = sizeTemp;
        itemParams5.height = (sizeTemp * 455) / 361;

        sizeTemp = scaleSize(362);
        LinearLayout.LayoutParams itemParams6 = (LinearLayout.LayoutParams) findViewById(R.id.frmtop).getLayoutParams();
        itemParams6.width = sizeTemp;
        itemParams6.height = (sizeTemp * 58) / 362;
        itemParams6.topMargin = (sizeTemp * 3) / 362;

        sizeTemp = scaleSize(40);
        FrameLayout.LayoutParams itemParams7 = (FrameLayout.LayoutParams) findViewById(R.id.close_btn).getLayoutParams();
        itemParams7.height = sizeTemp;
        itemParams7.width = sizeTemp;
        itemParams7.topMargin = itemParams7.rightMargin = (sizeTemp * 7) / 40;

        sizeTemp = scaleSize(350);
        LinearLayout.LayoutParams itemParams8 = (LinearLayout.LayoutParams) findViewById(R.id.recyclerView).getLayoutParams();
        itemParams8.width = sizeTemp;
        itemParams8.height = (sizeTemp * 390) / 350;


        final View.OnClickListener oncall = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SoundManager.getInstance(CoinMarket.this.getApplicationContext()).playSound(SoundManager.buttonSoundId);
                closeScreen();
            }
        };
        findViewById(R.id.close_btn).setOnClickListener(oncall);

        // Only these three languages swap in a translated title image; every other language keeps
        // the image the view already has.
        if (GamePreferences.getLanguage().equals(HomeScreenSetting.INDONESIAN)) {
            ((ImageView) findViewById(R.id.buychips_iv)).setImageResource(R.drawable.buy_chips_lbl_indo);
        } else if (GamePreferences.getLanguage().equals(HomeScreenSetting.CHINESE_SIMPLIFIED)) {
            ((ImageView) findViewById(R.id.buychips_iv)).setImageResource(R.drawable.buy_chips_lbl_chi_sim);
        } else if (GamePreferences.getLanguage().equals(HomeScreenSetting.CHINESE_TRADITIONAL)) {
            ((ImageView) findViewById(R.id.buychips_iv)).setImageResource(R.drawable.buy_chips_lbl_chi_tra);
        }
    }

    // billing
    private void setupPurchaseHelper() {
        (purchaseHelper = new PurchaseHelper() {
            // init is called on this subclassed helper right after construction, and store results
            // reach this screen through these overrides.
            @Override
            public void onSkuDetailsResponse(List<l_2> skuDetails) {
                Log.d("__PurchaseHelper__", "onSkuDetailsResponse(CoinMarket): ");
                // Hands the details to loadPurchaseItems, which ignores them if the 5-second
                // fallback has already built the list with JSON prices.
                loadPurchaseItems(skuDetails);
            }

            @Override
            public void onPurchasesUpdated(CoinPack pack, int purchaseCount) {
                Log.d("__PurchaseHelper__", "onPurchasesUpdated(CoinMarket): ");
                // add the chips of the purchased quantity
                long lchips = purchaseCount * pack.getChips();
                GamePreferences.setChips(GamePreferences.getChips() + lchips);
                refreshChipsDisplay();
                new TwoButtonPopup(CoinMarket.this, getResources().getString(R.string.Purchase_msg),
                        getResources().getString(R.string.Congratulations_msg) + " " + GameUtils.formatCompact(lchips, false) + " " + getResources().getString(R.string.CoinsAddedto),
                        getResources().getString(R.string.ok), "",
                        1);
            }

            @Override
            public void onPurchasesAlreadyOwned() {
                Log.d("__PurchaseHelper__", "onPurchasesAlreadyOwned(CoinMarket): ");
                // Marks ads as removed in preferences, then counts the event toward the level15
                // counter; the achievement toast appears only when updateLevel15 returns true.
                GamePreferences.setPurchased(true);

                if (GamePreferences.updateLevel15(GamePreferences.getLevel15() + 1))
                    new AchievementToast(GameUtils.activity, new ArrayList<String>() {{
                        add("a-Remove Ads");
                    }});

                new TwoButtonPopup(CoinMarket.this, getResources().getString(R.string.Enjoy_msg),
                        CoinMarket.this.getResources().getString(R.string.Removedsuccessfully), CoinMarket.this.getResources().getString(R.string.ok), "",
                        1);
            }

            @Override
            public void onPurchasesCanceled() {
                Log.d("__PurchaseHelper__", "onPurchasesCanceled(CoinMarket): ");
                new TwoButtonPopup(CoinMarket.this, getResources().getString(R.string.Alert_msg),
                        CoinMarket.this.getResources().getString(R.string.UnableToPurchase), CoinMarket.this.getResources().getString(R.string.ok), "",
                        1);
            }
        }).init(CoinMarket.this);
    }

    private void refreshChipsDisplay() {
        // runOnUiThread lets billing and reward callbacks call this from any thread; on the UI
        // thread the update runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView chipsTV = CoinMarket.this.findViewById(R.id.userchips_tv);
                chipsTV.setText(GameUtils.formatCompact(GamePreferences.getChips(), false));
            }
        });
    }

    // ---------- Dialog helpers ----------

    private void showWatchAdDialog(String message, String title, RewardCallback callback) {
        // Builds a non-cancelable dialog, so back presses and outside taps do not close it. The
        // cancel button dismisses it directly, and the watch button dismisses it from onRewarded
        // after running callback.
        AlertDialog alertDialog = (new android.app.AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog))
                .setTitle(title)
                .setCancelable(false).setMessage(message)
                .setIcon(R.drawable.icon_ads)
                .setPositiveButton(getResources().getString(R.string.hsWatchVideo),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                int whichButton) {
                                SoundManager.getInstance(CoinMarket.this).playSound(SoundManager.buttonSoundId);
                                GamePreferences.getInstance().helper.showRewardedAd(new AdCallback() {
                                    @Override
                                    public void onRewarded() {
                                        super.onRewarded();
                                        // callback may be null; the dialog is dismissed either
                                        // way.
                                        if (callback != null) {
                                            callback.onReward();
                                        }
                                        dialog.dismiss();
                                    }
                                });
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                SoundManager.getInstance(CoinMarket.this).playSound(SoundManager.buttonSoundId);
                                dialog.dismiss();
                            }
                        })).create();
        Window window = alertDialog.getWindow();

        // Nothing is shown once the activity is finishing.
        if (!CoinMarket.this.isFinishing() && !alertDialog.isShowing()) {
            // keep the immersive flags of the activity while the dialog is shown
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.show();
            alertDialog.getWindow().getDecorView()
                    .setSystemUiVisibility(
                            getWindow().getDecorView().getSystemUiVisibility());
            // Clearing the flag only after showing and copying the UI flags lets the dialog take
            // focus again while the bars stay hidden.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            overridePendingTransition(R.anim.outfromleft, 0);
        }
    }

    /**
     * Used by the close button and by back presses; the zero enter animation and the intoright
     * exit animation apply to this finish.
     */
    private void closeScreen() {
        finish();
        overridePendingTransition(0, R.anim.intoright);
    }

    /**
     * Maps the JSON chips text to a number. The labels Remove Ads and Watch, in any case, give 0;
     * otherwise commas are stripped, so "1,000,000" gives 1000000. Any other non-digit text makes
     * Long.parseLong throw NumberFormatException.
     */
    private long parseChips(String chipsStr) {
        if (chipsStr.equalsIgnoreCase("Remove Ads")) {
            return 0;
        } else if (chipsStr.equalsIgnoreCase("Watch")) {
            return 0;
        }
        chipsStr = chipsStr.replace(",", "");
        return Long.parseLong(chipsStr);
    }

    /**
     * Converts a size from the 393-wide design to pixels for the current screen width, using
     * integer arithmetic that truncates: 1080 * 147 / 393 = 403. Multiplying first keeps precision
     * for small values, and the result is 0 while GameUtils.screenWidth is 0.
     */
    private int scaleSize(int val) {
        int itemWidth = 0;
        GameUtils.getInstance();
        itemWidth = GameUtils.screenWidth * val / 393;
        return itemWidth;
    }

    // region Load / shop items

    private void loadPurchaseItems(List<l_2> skuDetails) {
        // Only the first call, from the store response or from the 5-second fallback, does any
        // work. Later calls return here, so prices never switch between JSON and store values once
        // shown.
        if (skuLoaded)
            return;
        skuLoaded = true;
        // The list is built one delayMs (1000 ms) later on the main thread, the same thread on
        // which the adapter reads coinPacks.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (isFinishing())
                    return;
                JSONArray coinMarketData = null;
                try {
                    coinMarketData = new JSONArray(readCoinMarketJson());
                    // A null or empty store list counts as no store data, and every price then
                    // comes from the JSON price field.
                    boolean isStore = skuDetails != null && skuDetails.size() > 0;
                    coinPacks = new ArrayList<>();
                    // Entry i of the JSON array, of the SKU table and of the store list must
                    // describe the same pack. When the store list is non-empty, it must hold at
                    // least table.length entries in that order.
                    for (int iteration = 0; iteration < purchaseHelper.table.length; iteration++) {
                        JSONObject coinMarket = coinMarketData.getJSONObject(iteration);
                        // Pack images are looked up by the coinstackimage name among drawables; an
                        // unknown name yields resource id 0.
                        coinPacks.add(new CoinPack(purchaseHelper.table[iteration], parseChips(coinMarket.getString("chips")),
                                isStore ? skuDetails.get(iteration).a().a() : coinMarket.getString("price"),
                                getResources().getIdentifier(coinMarket.getString("coinstackimage"), "drawable", getPackageName()),
                                isStore ? skuDetails.get(iteration) : null));
                    }
                    // The free-chips pack has an empty SKU, zero chips and null details, and its
                    // price text is the watch string.
                    coinPacks.add(new CoinPack("",0, getResources().getString(R.string.watch),R.drawable.img_free_coins,null));
                    // Rebinds every row, replacing the spinners with pack data.
                    refreshList();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, delayMs);
    }

    // endregion

    public void refreshList() {
        // Does nothing until the list and its adapter exist; a full rebind also restarts the
        // free-chips countdown.
        if (coinList != null && coinList.getAdapter() != null)
            coinList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; closeScreen then adds the intoright
        // exit animation.
        super.onBackPressed();
        closeScreen();
    }


    /**
     * Binds coinPacks to rows. The size, timer and layout-param fields are shared by all bindings
     * rather than held per row.
     */
    class CoinMarketAdapter extends RecyclerView.Adapter<CoinMarketAdapter.CoinViewHolder> {
        int sizeTemp;
        LinearLayout.LayoutParams itemParams;
        /**
         * At most one countdown runs at a time: startFreeTimer cancels the previous one, and
         * onDestroy cancels the last.
         */
        CountDownTimer freeTimer;
        FrameLayout.LayoutParams stackParams;

        @NonNull
        @Override
        public CoinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CoinViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coinmarket, parent, false));
        }

        private CoinPack getPack(int position) {
            return coinPacks.get(position);
        }

        /**
         * Counts down GameUtils' remaining session time, updating the given text every second and
         * showing the watch label at the end. Minutes wrap at 60, so 125000 ms shows "02 : 05".
         */
        private void startFreeTimer(TextView time) {
            if (freeTimer != null) {
                freeTimer.cancel();
            }
            // If the remaining time is zero or negative, the timer finishes at once and the watch
            // label appears.
            freeTimer = new CountDownTimer(GameUtils.getInstance().
                    getRemainingSessionTime(), 1000) {
                public void onTick(long millisUntilFinished) {

                    int min = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                    int sec = (int) ((millisUntilFinished / 1000) % 60);
                    time.setText(String.format("%02d : %02d", min, sec));
                }

                public void onFinish() {
                    time.setText(getResources().getString(R.string.watch));
                }
            }.start();
        }

        @Override
        public int getItemCount() {
            // Rows exist from the start, one per SKU plus the free-chips row, even before
            // coinPacks loads; binding shows a spinner in that case. The count is zero while
            // finishing or before the helper is set up.
            if (isFinishing() || purchaseHelper == null) return 0;
            return purchaseHelper.table.length + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull CoinViewHolder holder, int position) {
            // Sizes are recomputed from the screen width on every bind, so recycled views always
            // get the same dimensions.
            sizeTemp = scaleSize(345);
            itemParams = (LinearLayout.LayoutParams) holder.mainLayout.getLayoutParams();
            itemParams .width = sizeTemp;
            itemParams.height = (sizeTemp * 67)/345;
            itemParams.topMargin = (sizeTemp*8)/345;

            sizeTemp = scaleSize(70);
            itemParams = (LinearLayout.LayoutParams) holder.coinStackFrame.getLayoutParams();
            itemParams.width = itemParams.height = sizeTemp;

            sizeTemp = scaleSize(70);
            stackParams = (FrameLayout.LayoutParams) holder.packImage.getLayoutParams();
            stackParams.height  = stackParams.width = sizeTemp;

            sizeTemp = scaleSize(40);
            stackParams = (FrameLayout.LayoutParams) holder.progressBar.getLayoutParams();
            stackParams.height = stackParams.width = sizeTemp;

            sizeTemp = scaleSize(15);
            itemParams = (LinearLayout.LayoutParams) holder.detailLayout.getLayoutParams();
            itemParams.leftMargin = sizeTemp;

            sizeTemp = scaleSize(150);
            itemParams = (LinearLayout.LayoutParams) holder.chipsValueText.getLayoutParams();
            itemParams.width = itemParams.height =  sizeTemp;
            // The chained assignment above also set the height; this line replaces it with the
            // 27/150 ratio.
            itemParams.height =  sizeTemp*27/150;
            holder.chipsValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(15));
            holder.chipsValueText.setTypeface(typeface);


            sizeTemp = scaleSize(144);
            itemParams = (LinearLayout.LayoutParams) holder.dividerImage.getLayoutParams();
            itemParams.width = itemParams.height = sizeTemp;
            itemParams.height = sizeTemp*5/144;


            sizeTemp = scaleSize(150);
            itemParams = (LinearLayout.LayoutParams) holder.priceText.getLayoutParams();
            itemParams.width = itemParams.height = sizeTemp;
            itemParams.height = sizeTemp*25/150;
            holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(15));
            holder.priceText.setTypeface(typeface);


            sizeTemp = scaleSize(80);
            itemParams = (LinearLayout.LayoutParams) holder.buyText.getLayoutParams();
            itemParams.width = sizeTemp;
            itemParams.height = (sizeTemp * 43)/80;
            itemParams.leftMargin = (sizeTemp*15)/80;
            holder.buyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(13));
            holder.buyText.setTypeface(typeface);
            holder.buyText.setPadding(scaleSize(2),0,scaleSize(2),0);



            holder.chipsValueText.setSelected(true);
            holder.chipsValueText.setFocusable(true);

            // Until loading finishes, each row only sizes its views and shows the spinner; text,
            // image and tap handling are set on the rebind after refreshList.
            if (coinPacks == null) {
                holder.progressBar.setVisibility(View.VISIBLE);
                return;
            }
            holder.progressBar.setVisibility(View.GONE);
            // The remove-ads and free-coins rows show a fixed label instead of a pack's formatted
            // chip count; the free-coins row starts the countdown on its buy text.
            if (position == removeAdsIndex || position == freeCoinsIndex) {
                if (position == removeAdsIndex) {
                    holder.chipsValueText.setText(getResources().getString(R.string.RemoveAds));
                } else {
                    holder.chipsValueText.setText("100,000" + getResources().getString(R.string.chips_space));
                    // Each bind of this row restarts the countdown on the row's buy text.
                    startFreeTimer(holder.buyText);
                }
                holder.chipsValueText.setAllCaps(true);
            } else {
                holder.chipsValueText.setText(GameUtils.formatCompact(getPack(position).getChips(), true) + getResources().getString(R.string.chips_space));
                holder.chipsValueText.setAllCaps(true);
            }

            // The free-chips row keeps whatever the countdown wrote instead of the buy label.
            if (position != freeCoinsIndex)
                holder.buyText.setText(getResources().getString(R.string.buy));
            // For the free-chips pack, this is the watch string stored as its price.
            holder.priceText.setText(String.valueOf(getPack(position).getPrice()));


            holder.packImage.setImageResource(getPack(position).getImageRes());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within delayMs (1000 ms) of the last accepted tap on any row are
                    // ignored; taps at 0 ms and 600 ms act only once.
                    if (SystemClock.elapsedRealtime() - lastClickTime < delayMs) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    SoundManager.getInstance(CoinMarket.this).playSound(SoundManager.buttonSoundId);
                    // position is the value captured when this row was bound.
                    if (position == freeCoinsIndex) {
                        // While a session is active, the free chips are not offered and a toast
                        // asks the player to wait.
                        if (GameUtils.getInstance().isSessionActive()) {
                            Toast.makeText(CoinMarket.this, "" + getResources().getString(R.string.FreechipShortly), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String msg = getResources().getString(R.string.hsWatchadtoGet) + " "
                                + GameUtils.formatCompact(100000L, true) + getResources().getString(R.string.Txt_coins) + ".";
                        showWatchAdDialog(msg, getResources().getString(R.string.hsFreeCoins), new RewardCallback() {
                            @Override
                            public void onReward() {

                                // The reward is added to the stored chips before the popup and the
                                // timer update, so the counter shows the new total.
                                GamePreferences.setChips(GamePreferences.getChips() + 100000L);
                                refreshChipsDisplay();

                                new RewardPopup(GameUtils.activity, -1, 100000L);

                                // Records the claim time from elapsedRealtime; refreshList then
                                // rebinds the rows and restarts the countdown.
                                GamePreferences.setTimer(SystemClock.elapsedRealtime());
                                refreshList();
                            }
                        });
                    }   else if (!GameUtils.getInstance().isNetworkConnected(CoinMarket.this)) {
                        // Purchases need a network connection; the free-chips branch above does
                        // not check it.
                        Toast.makeText(CoinMarket.this, "" + getResources().getString(R.string.CrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                    } else {
                        // Packs built without store details, as in the JSON fallback, cannot be
                        // bought and show an error toast instead.
                        if (getPack(position).getDetails() == null) {
                            Toast.makeText(CoinMarket.this, "" + getResources().getString(R.string.SomethingWrong), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Starts the billing flow; the result comes back through the
                        // PurchaseHelper overrides in setupPurchaseHelper.
                        purchaseHelper.purchase(getPack(position));
                    }
                }
            });
        }

        /**
         * Looks up each row's views once when the row is inflated, so binding does not repeat the
         * findViewById calls.
         */
        public class CoinViewHolder extends RecyclerView.ViewHolder {
            LinearLayout mainLayout,detailLayout;
            FrameLayout coinStackFrame;
            ImageView packImage,dividerImage;
            TextView chipsValueText,priceText,buyText;
            ProgressBar progressBar;
            public CoinViewHolder(@NonNull View itemView) {
                super(itemView);
                mainLayout = itemView.findViewById(R.id.linmain_item);
                detailLayout=itemView.findViewById(R.id.lin_coindeatil);
                coinStackFrame = itemView.findViewById(R.id.frmCoinStack);
                packImage = itemView.findViewById(R.id.chipspack_iv);
                dividerImage=itemView.findViewById(R.id.divider_iv);
                progressBar=itemView.findViewById(R.id.progressBar);
                chipsValueText = itemView.findViewById(R.id.chipsValue_tv);
                priceText=itemView.findViewById(R.id.packsPrice_iv);
                buyText=itemView.findViewById(R.id.buycoin_tv);
            }
        }
    }

    /**
     * Reads the whole asset as UTF-8 text, sizing the buffer with available() and reading once;
     * returns null if opening or reading fails.
     */
    public String readCoinMarketJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("json/coinmarket.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
