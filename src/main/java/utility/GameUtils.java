/*
 * Holds app-wide static state such as screen size, status bar offset and boot values, and provides
 * helpers for compact chip formatting, session timing and network checks. formatCompact picks a
 * unit by size. It returns a whole number plus K, M, B or T when the scaled value has no
 * fractional part, and otherwise asks formatScaled for one truncated decimal. Session checks
 * compare GamePreferences.getTimer() against SystemClock.elapsedRealtime() with a 30-minute limit.
 * The int fields start at 0 until other code assigns them; for example, screenWidth must be set
 * before any size scaling.
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class GameUtils {

    public static int screenWidth, hostUniqueId, screenHeight, statusBarOffset;
    public static Context context = null;
    public static Activity activity = null;
    static GameUtils instance;
    public static long bootValue;
    public static String dataFileName = "DataFileBigtwo";
    public static int lastIndex = -1, currentIndex = -1;
    private final long sessionTimeout = 30 * 60 * 1000L; // 30 minutes

    public static String resumeDataName = "MyResumeData";
    public static long[] bootValues = {10, 20, 30, 40, 50, 100, 500, 1000, 1200, 1400, 1600, 1800, 2000, 2200};


    /**
     * Lazily creates one shared instance on the first call. The constructor is public, so other
     * instances can still be created.
     */
    public static GameUtils getInstance() {
        if (instance == null) {
            instance = new GameUtils();
        }
        return instance;
    }

    private static String formatWithCommas(long number) {
        // Any value other than zero gets US-style comma grouping; for example, 999 gives "999" and
        // -1500 gives "-1,500".
        if (number == 0) {
            return "0"; // Return "0" for 0 chips
        }
        return NumberFormat.getNumberInstance(Locale.US).format(number);
    }
    private static final int UNIT_THOUSAND = 0;
    private static final int UNIT_MILLION = 1;
    private static final int UNIT_BILLION = 2;
    private static final int UNIT_TRILLION = 3;

    private static final long THOUSAND = 1_000L;
    private static final long MILLION = 1_000_000L;
    private static final long BILLION = 1_000_000_000L;
    private static final long TRILLION = 1_000_000_000_000L;

    /**
     * Builds "whole.tenth" for the given unit by truncating, never rounding. For 1999 in
     * thousands: intPart = 1, result = 999 / 10 = 99.9, and (int) 99.9 / 10 = 9, giving "1.9". For
     * 250000 in millions: intPart = 0, result = 250000 / 10000 = 25, and 25 / 10 = 2, giving
     * "0.2".
     */
    private static String formatScaled(double number, int unit) {
        double result = 0;
        int intPart = 0;
        if (unit == UNIT_THOUSAND) {
            int decimalPlaces = number >= 100_000 ? 1000 : 100;
            intPart = (int) (number / THOUSAND);
            result = (number % THOUSAND) / (THOUSAND / decimalPlaces);
        } else if (unit == UNIT_MILLION) {
            intPart = (int) (number / MILLION);
            result = (number % MILLION) / (MILLION / 100);
        } else if (unit == UNIT_BILLION) {
            intPart = (int) (number / BILLION);
            result = (number % BILLION) / (BILLION / 100);
        } else if (unit == UNIT_TRILLION) {
            intPart = (int) (number / TRILLION);
            result = (number % TRILLION) / (TRILLION / 100);
        }

        return intPart + "." + ((int) result) / 10;
    }

    public static String formatCompact(long number, boolean isFirstTime) {
        // On the first display, values up to one billion are shown in full with grouping; for
        // example, 1234567 becomes "1,234,567" with the default locale's grouping symbol.
        if (isFirstTime && number <= 1000000000) {
            double parsedValue = Double.parseDouble(String.valueOf(number));

            DecimalFormat formatter = new DecimalFormat("#,###,###,###");
            String formattedNumber = formatter.format(parsedValue);

            return formattedNumber;
        } else {
            try {
                double scaledValue = 0;
                int unit = 0;

                if (number >= TRILLION) {
                    scaledValue = (double) number / TRILLION;
                    unit = UNIT_TRILLION;
                } else if (number >= BILLION) {
                    scaledValue = (double) number / BILLION;
                    unit = UNIT_BILLION;
                } else if (number >= MILLION || number >= 100_000) {
                    // Values from 100,000 upward are already shown in millions, so 250000 becomes
                    // "0.2M" rather than a thousands figure.
                    scaledValue = (double) number / MILLION;
                    unit = UNIT_MILLION;
                } else if (number >= THOUSAND) {
                    scaledValue = (double) number / THOUSAND;
                    unit = UNIT_THOUSAND;
                } else {
                    return formatWithCommas(number);
                }

                // Multiplying by 10 and testing the remainder checks for a whole scaled value.
                // 5000 gives 5.0 * 10 = 50, remainder 0, so the result is "5K". 1500 gives 15,
                // remainder 5, so formatScaled produces "1.5K".
                double intermediateValue = scaledValue * 10;
                boolean isIntermediateInteger = intermediateValue % 10 == 0;

                if (isIntermediateInteger) {
                    int finalValue = (int) (intermediateValue / 10);
                    return finalValue + (unit == UNIT_THOUSAND ? "K" : unit == UNIT_MILLION ? "M" : unit == UNIT_BILLION ? "B" : "T");
                } else {
                    return formatScaled(number, unit) + (unit == UNIT_THOUSAND ? "K" : unit == UNIT_MILLION ? "M" : unit == UNIT_BILLION ? "B" : "T");
                }
            } catch (Exception e) {
                // Any exception falls back to the full comma-grouped number.
                e.printStackTrace();
                return formatWithCommas(number);
            }
        }
    }

    public static float scaleLarge = 1.1f;
    public static float scaleMedium = .7f;
    public static float scaleSmall = .5f;

    // region indexes
    public static int INDEX_0 = 0;
    public static int INDEX_1 = 1;
    public static int INDEX_2 = 2;
    public static int INDEX_3 = 3;


    /**
     * Time is measured on the elapsedRealtime clock, which counts from device boot, so the stored
     * timer is read as a value on that same clock.
     */
    public boolean isSessionActive() {
        // If timer was never set, session is not active
        if (GamePreferences.getTimer() == 0) {
            return false;
        }
        return SystemClock.elapsedRealtime() - GamePreferences.getTimer() < sessionTimeout;
    }

    public GameUtils() {
    }

    /**
     * Returns true as soon as any listed network reports CONNECTED; a null manager or any
     * exception gives false.
     */
    public boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public long getRemainingSessionTime() {
        // Return 0 if timer was never set or session is not active
        if (GamePreferences.getTimer() == 0 || !isSessionActive()) {
            return 0;
        }
        // Milliseconds left in the session. For example, a timer set 10 minutes ago leaves
        // 1,800,000 - 600,000 = 1,200,000.
        return sessionTimeout - (SystemClock.elapsedRealtime() - GamePreferences.getTimer());
    }

    public static boolean isPaused = false;
    public static boolean isReady = false;


}
