/*
 * Keeps the game's persistent settings and progress in the app's default SharedPreferences,
 * exposed as static getter and setter pairs so any screen can read or write them without holding a
 * reference. onCreate loads the preferences and one shared editor into static fields, so every
 * accessor depends on it having run first; until then those fields are null. Each setter puts one
 * or more values on that shared editor and commits, and each getter reads with a fixed default
 * that decides what a fresh install sees. Achievement and counter methods keep a capped progress
 * count with a one-time flag, and checkLevelAchievements ties the stored level to HomeScreen state
 * and an achievement toast.
 */
package utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import ads.AdManager;
import com.dorlario.big2.HomeScreen;
import com.dorlario.big2.HomeScreenSetting;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * When this is the process's Application class, the platform calls attachBaseContext and then
 * onCreate on it before any activity starts, which is what makes the static fields ready for
 * screens.
 */
public class GamePreferences extends MultiDexApplication {
    public AdManager helper;
    /**
     * Null until onCreate assigns it, so getInstance returns null if called earlier.
     */
    private static GamePreferences instance=null;
    /**
     * Shared by every static getter; it stays null until onCreate, and any accessor used before
     * then throws a NullPointerException.
     */
    static SharedPreferences prefs;
    /**
     * One editor reused by all setters; values put on it stay pending until the next commit, which
     * writes all of them, so a setter's own commit also flushes anything left pending on the same
     * editor.
     */
    static SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();

        // The application context ties the preferences to the process rather than to one activity,
        // so every screen reads and writes the same default file.
        prefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();

        // Assigned after prefs and editor are ready, so anyone who obtains the instance also finds
        // the static fields set.
        instance=this;
    }

    public static GamePreferences getInstance(){
        return instance;
    }

    /**
     * Looks up the connectivity service on the given context and asks it for the active network.
     */
    public static boolean isNetworkConnected(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();

        // A null NetworkInfo means no active network and gives false; a network that is still
        // connecting already counts as true.
        return (info != null && info.isConnectedOrConnecting());
    }

    public static void setFirstTime(boolean value) {
        // Put then commit is the pattern every setter follows; commit writes to disk synchronously
        // before it returns.
        editor.putBoolean("set_ftime", value);
        editor.commit();
    }

    public static boolean isFirstTime() {
        // Defaults to true, so a fresh install reads as first time until setFirstTime(false) is
        // stored.
        return prefs.getBoolean("set_ftime", true);
    }

    public static void setFirstOpen(boolean value) {
        // Uses its own key, separate from set_ftime, so the two first-run flags can be cleared at
        // different moments.
        editor.putBoolean("ftopn", value);
        editor.commit();
    }

    public static boolean isFirstOpen() {
        return prefs.getBoolean("ftopn", true);
    }

    public static void setSoundOn(boolean value) {
        editor.putBoolean("sound", value);
        editor.commit();
    }

    public static boolean isSoundOn() {
        // Sound, music and notifications all default to on when never stored.
        return prefs.getBoolean("sound", true);
    }

    public static void setMusicOn(boolean value) {
        editor.putBoolean("music", value);
        editor.commit();
    }

    public static boolean isMusicOn() {
        return prefs.getBoolean("music", true);
    }

    public static void setNotificationOn(boolean value) {
        editor.putBoolean("ntficn", value);
        editor.commit();
    }

    public static boolean isNotificationOn() {
        return prefs.getBoolean("ntficn", true);
    }

    public static void setUpdated(boolean value) {
        editor.putBoolean("isupdt", value);
        editor.commit();
    }

    public static boolean isUpdated() {
        // Defaults to false, unlike the first-run flags.
        return prefs.getBoolean("isupdt", false);
    }

    public static void setPurchased(boolean value) {
        editor.putBoolean("prchs", value);
        editor.commit();
    }

    public static boolean isPurchased() {
        // Reads false until setPurchased(true) has been committed.
        return prefs.getBoolean("prchs", false);
    }

    public static boolean isFollowingUs() {
        return prefs.getBoolean("follwus", false);
    }

    public static void setFollowingUs(boolean value) {
        editor.putBoolean("follwus", value);
        editor.commit();
    }

    public static void setWhatsappShare(boolean value) {
        editor.putBoolean("wpshr", value);
        editor.commit();
    }

    public static boolean isWhatsappShare() {
        // Defaults to true, while the follow flag above defaults to false.
        return prefs.getBoolean("wpshr", true);
    }

    public static void setLanguage(String value) {
        editor.putString("lage", value);
        editor.commit();
    }

    public static String getLanguage() {
        // An unset language falls back to HomeScreenSetting.defaultLanguage, read at call time.
        return prefs.getString("lage", HomeScreenSetting.defaultLanguage);
    }

    public static void setDate(int value) {
        editor.putInt("_date", value);
        editor.commit();
    }

    public static int getDate() {
        // Date, month and year read 0 when never stored, so 0 is what a caller sees before the
        // first save.
        return prefs.getInt("_date", 0);
    }

    public static void setMonth(int value) {
        editor.putInt("_month", value);
        editor.commit();
    }

    public static int getMonth() {
        return prefs.getInt("_month", 0);
    }

    public static void setYear(int value) {
        editor.putInt("_year", value);
        editor.commit();
    }

    public static int getYear() {
        return prefs.getInt("_year", 0);
    }

    public static void setDayOfYear(int value) {
        editor.putInt("_dayofyear", value);
        editor.commit();
    }

    public static int getDayOfYear() {
        // Unlike the other date fields, the fallback is today's day of year, computed fresh on
        // each call; on the 1st of February with nothing stored this returns 32.
        Calendar cal = Calendar.getInstance();
        return prefs.getInt("_dayofyear", cal.get(Calendar.DAY_OF_YEAR));
    }

    public static void setTotalDays(int value) {
        editor.putInt("totaldays", value);
        editor.commit();
    }

    public static int getTotalDays() {
        // 0 until a total has been stored.
        return prefs.getInt("totaldays", 0);
    }

    public static void setChips(long value) {
        // Raises the stored maximum first when the new balance beats it; with the default maximum
        // of 100000, setChips(150000) stores 150000 as both highest and current, while
        // setChips(5000) leaves the maximum alone.
        if (value > getHighestChips()) {
            setHighestChips(value);
        }
        // Saved after the maximum check, in a separate commit from the one setHighestChips makes.
        editor.putLong("Chipsnew", value);
        editor.commit();
    }

    public static long getChips() {
        // A new player starts with 10000 chips.
        return prefs.getLong("Chipsnew", 10000);
    }

    /**
     * Writes the given value with no comparison, so a direct call can also lower the stored
     * maximum; setChips is the path that only calls it when the value is higher.
     */
    public static void setHighestChips(long value) {


        editor.putLong("HighestChipslevel", value);
        editor.commit();

        Log.d("INFO. ", "Handler in DASHBOARD 11");
        // The handler is a static field on HomeScreen and may be null, in which case only the
        // stored value changes and nothing is sent.
        if (HomeScreen.handler != null) {
            Log.d("INFO. ", "Handler in DASHBOARD 12");

            Message m = new Message();
            // Sends a message whose what is 5 to HomeScreen's handler, which decides how to react
            // to it.
            m.what = 5;
            HomeScreen.handler.sendMessage(m);
        }

    }

    public static long getHighestChips() {
        // The default maximum of 100000 sits above the 10000 starting chips, so setChips only
        // raises it once the balance passes 100000.
        return prefs.getLong("HighestChipslevel", 100000);
    }

    public static void setGamesPlayed(int value) {
        editor.putInt("Gameplayed", value);
        editor.commit();
    }

    public static int getGamesPlayed() {
        return prefs.getInt("Gameplayed", 0);
    }

    public static void setGamesWon(int value) {
        editor.putInt("GameWon", value);
        editor.commit();
    }

    public static int getGamesWon() {
        return prefs.getInt("GameWon", 0);
    }

    public static void setTableColor(int value) {
        editor.putInt("tbclr", value);
        editor.commit();
    }

    public static int getTableColor() {
        // A table colour never chosen reads as GameUtils.INDEX_0.
        return prefs.getInt("tbclr", GameUtils.INDEX_0);
    }

    /**
     * Stored as a float; checkLevelAchievements reads its integer part as the current level.
     */
    public static void setLevelValue(float value) {

        editor.putFloat("lvel", value);

        editor.commit();

    }

    public static float getLevelValue() {
        // Defaults to 1, so a new player starts at level 1.
        return prefs.getFloat("lvel", 1);
    }

    public static void setUserName(String value) {
        editor.putString("unme", value);
        editor.commit();
    }

    public static String getUserNameDefault() {
        // Built on each call from Build.MODEL, so until setUserName stores a name the fallback is
        // "GUEST_" followed by the device's model string.
        String id = "GUEST_"+ Build.MODEL;
        return prefs.getString("unme", id);
    }

    /**
     * Writes the type flag and the value in the same commit, so both land on disk together.
     */
    public static void setAvatar(String value, boolean isImage) {
        editor.putBoolean("avttype", isImage);
        editor.putString("avtr", value);
        editor.commit();
    }
    /**
     * Changes only the value and leaves avttype as it was.
     */
    public static void setAvatarImage(String value) {
        editor.putString("avtr", value);
        editor.commit();
    }

    public static String getAvatar() {
        // Falls back to "Userimg", which pairs with isAvatarType defaulting to true.
        return prefs.getString("avtr", "Userimg");
    }

    public static boolean isAvatarType() {
        return prefs.getBoolean("avttype", true);
    }

//////////////// AchievementToast ///////////////

    public static void setReached1(boolean value) {
        editor.putBoolean("ac1", value);
        editor.commit();
    }

    public static boolean isReached1() {
        return prefs.getBoolean("ac1", false);
    }

    public static void setRewarded1(boolean value) {
        editor.putBoolean("as1", value);
        editor.commit();
    }

    public static boolean isRewarded1() {
        return prefs.getBoolean("as1", false);
    }

    /**
     * Stores the progress count only while it is at most HomeScreen.defaultCount, so the count
     * stops at the target. It returns true once: on the call whose value equals the target while
     * neither ac1 nor as1 is set, and that same call sets as1 so later calls return false. If
     * defaultCount were 3, calls with 1 and 2 store and return false, 3 stores and returns true,
     * another 3 returns false, and 4 is not stored so the count stays 3.
     */
    public static boolean updateWelcome(int isValue) {
        if (isValue<=HomeScreen.defaultCount) {
            editor.putInt("welcometobig2", isValue);
            editor.commit();
        }

        // A value that skips past the target, say from 2 straight to 4, neither stores nor returns
        // true.
        boolean val = false;
        if (isValue==HomeScreen.defaultCount) {
            if(!isReached1() && !isRewarded1())
                val = true;
        }
        // Setting as1 here is what makes the true result a one-time signal.
        if (val)
            setRewarded1(true);

        return val;
    }

    /**
     * The count updateWelcome keeps, 0 before the first call.
     */
    public static int getWelcomeCount() {
        return prefs.getInt("welcometobig2", 0);
    }

    public static void setReached2(boolean value) {
        editor.putBoolean("ac2", value);
        editor.commit();
    }

    public static boolean isReached2() {
        return prefs.getBoolean("ac2", false);
    }

    public static void setRewarded2(boolean value) {
        editor.putBoolean("as2", value);
        editor.commit();
    }

    public static boolean isRewarded2() {
        return prefs.getBoolean("as2", false);
    }

    /**
     * Same capped-count and one-time rule as updateWelcome, using key a2 with flags ac2 and as2
     * against HomeScreen.defaultCount.
     */
    public static boolean updateLevel2(int isValue) {
        if (isValue<=HomeScreen.defaultCount) {
            editor.putInt("a2", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultCount) {
            if(!isReached2() && !isRewarded2())
                val = true;
        }
        if (val)
            setRewarded2(true);

        return val;
    }

    public static int getLevel2() {
        return prefs.getInt("a2", 0);
    }

    public static void setReached3(boolean value) {
        editor.putBoolean("ac3", value);
        editor.commit();
    }

    public static boolean isReached3() {
        return prefs.getBoolean("ac3", false);
    }

    public static void setRewarded3(boolean value) {
        editor.putBoolean("as3", value);
        editor.commit();
    }

    public static boolean isRewarded3() {
        return prefs.getBoolean("as3", false);
    }

    /**
     * Same rule for a3, ac3 and as3, with HomeScreen.defaultCount as the target.
     */
    public static boolean updateLevel3(int isValue) {
        if (isValue<=HomeScreen.defaultCount) {
            editor.putInt("a3", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultCount) {
            if(!isReached3() && !isRewarded3())
                val = true;
        }
        if (val)
            setRewarded3(true);

        return val;
    }

    public static int getLevel3() {
        return prefs.getInt("a3", 0);
    }

    public static void setReached4(boolean value) {
        editor.putBoolean("ac4", value);
        editor.commit();
    }

    public static boolean isReached4() {
        return prefs.getBoolean("ac4", false);
    }

    public static void setRewarded4(boolean value) {
        editor.putBoolean("as4", value);
        editor.commit();
    }

    public static boolean isRewarded4() {
        return prefs.getBoolean("as4", false);
    }

    /**
     * Same rule for a4, ac4 and as4 against HomeScreen.defaultCount.
     */
    public static boolean updateLevel4(int isValue) {
        if (isValue<=HomeScreen.defaultCount) {
            editor.putInt("a4", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultCount) {
            if(!isReached4() && !isRewarded4())
                val = true;
        }
        if (val)
            setRewarded4(true);

        return val;
    }

    public static int getLevel4() {
        return prefs.getInt("a4", 0);
    }

    public static void setReached5(boolean value) {
        editor.putBoolean("ac5", value);
        editor.commit();
    }

    public static boolean isReached5() {
        return prefs.getBoolean("ac5", false);
    }

    public static void setRewarded5(boolean value) {
        editor.putBoolean("as5", value);
        editor.commit();
    }

    public static boolean isRewarded5() {
        return prefs.getBoolean("as5", false);
    }

    /**
     * Same rule for a5, but the target and cap is HomeScreen.smallChipSize rather than
     * defaultCount.
     */
    public static boolean updateLevel5(int isValue) {
        if (isValue<=HomeScreen.smallChipSize) {
            editor.putInt("a5", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.smallChipSize) {
            if(!isReached5() && !isRewarded5())
                val = true;
        }
        if (val)
            setRewarded5(true);

        return val;
    }

    public static int getLevel5() {
        return prefs.getInt("a5", 0);
    }

    public static void setReached6(boolean value) {
        editor.putBoolean("ac6", value);
        editor.commit();
    }

    public static boolean isReached6() {
        return prefs.getBoolean("ac6", false);
    }

    public static void setRewarded6(boolean value) {
        editor.putBoolean("as6", value);
        editor.commit();
    }

    public static boolean isRewarded6() {
        return prefs.getBoolean("as6", false);
    }

    /**
     * Target and cap here is HomeScreen.mediumChipSize, with key a6 and flags ac6 and as6.
     */
    public static boolean updateLevel6(int isValue) {
        if (isValue<=HomeScreen.mediumChipSize) {
            editor.putInt("a6", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.mediumChipSize) {
            if(!isReached6() && !isRewarded6())
                val = true;
        }
        if (val)
            setRewarded6(true);

        return val;
    }

    public static int getLevel6() {
        return prefs.getInt("a6", 0);
    }

    public static void setReached7(boolean value) {
        editor.putBoolean("ac7", value);
        editor.commit();
    }

    public static boolean isReached7() {
        return prefs.getBoolean("ac7", false);
    }

    public static void setRewarded7(boolean value) {
        editor.putBoolean("as7", value);
        editor.commit();
    }

    public static boolean isRewarded7() {
        return prefs.getBoolean("as7", false);
    }

    /**
     * Target and cap here is HomeScreen.largeChipSize, with key a7 and flags ac7 and as7.
     */
    public static boolean updateLevel7(int isValue) {
        if (isValue<=HomeScreen.largeChipSize) {
            editor.putInt("a7", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.largeChipSize) {
            if(!isReached7() && !isRewarded7())
                val = true;
        }
        if (val)
            setRewarded7(true);

        return val;
    }

    public static int getLevel7() {
        return prefs.getInt("a7", 0);
    }

    public static void setReached8(boolean value) {
        editor.putBoolean("ac8", value);
        editor.commit();
    }

    public static boolean isReached8() {
        return prefs.getBoolean("ac8", false);
    }

    public static void setRewarded8(boolean value) {
        editor.putBoolean("as8", value);
        editor.commit();
    }

    public static boolean isRewarded8() {
        return prefs.getBoolean("as8", false);
    }

    /**
     * Back to HomeScreen.defaultCount; checkLevelAchievements advances this one for levels 3 to 6.
     */
    public static boolean updateLevel8(int isValue) {
        if (isValue<=HomeScreen.defaultCount) {
            editor.putInt("a8", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultCount) {
            if(!isReached8() && !isRewarded8())
                val = true;
        }
        if (val)
            setRewarded8(true);

        return val;
    }

    public static int getLevel8() {
        return prefs.getInt("a8", 0);
    }

    public static void setReached9(boolean value) {
        editor.putBoolean("ac9", value);
        editor.commit();
    }

    public static boolean isReached9() {
        return prefs.getBoolean("ac9", false);
    }

    public static void setRewarded9(boolean value) {
        editor.putBoolean("as9", value);
        editor.commit();
    }

    public static boolean isRewarded9() {
        return prefs.getBoolean("as9", false);
    }

    /**
     * Target is defaultCount; checkLevelAchievements advances this one for levels 7 to 9.
     */
    public static boolean updateLevel9(int isValue) {
        if (isValue<=HomeScreen.defaultCount) {
            editor.putInt("a9", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultCount) {
            if(!isReached9() && !isRewarded9())
                val = true;
        }
        if (val)
            setRewarded9(true);

        return val;
    }

    public static int getLevel9() {
        return prefs.getInt("a9", 0);
    }

    public static void setReached10(boolean value) {
        editor.putBoolean("ac10", value);
        editor.commit();
    }

    public static boolean isReached10() {
        return prefs.getBoolean("ac10", false);
    }

    public static void setRewarded10(boolean value) {
        editor.putBoolean("as10", value);
        editor.commit();
    }

    public static boolean isRewarded10() {
        return prefs.getBoolean("as10", false);
    }

    /**
     * Target is defaultCount; checkLevelAchievements advances this one for levels 10 to 24.
     */
    public static boolean updateLevel10(int isValue) {
        if (isValue<=HomeScreen.defaultCount) {
            editor.putInt("a10", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultCount) {
            if(!isReached10() && !isRewarded10())
                val = true;
        }
        if (val)
            setRewarded10(true);

        return val;
    }

    public static int getLevel10() {
        return prefs.getInt("a10", 0);
    }

    public static void setReached11(boolean value) {
        editor.putBoolean("ac11", value);
        editor.commit();
    }

    public static boolean isReached11() {
        return prefs.getBoolean("ac11", false);
    }

    public static void setRewarded11(boolean value) {
        editor.putBoolean("as11", value);
        editor.commit();
    }

    public static boolean isRewarded11() {
        return prefs.getBoolean("as11", false);
    }

    /**
     * Target is defaultCount; checkLevelAchievements advances this one for levels 25 to 49.
     */
    public static boolean updateLevel11(int isValue) {
        if (isValue<=HomeScreen.defaultCount) {
            editor.putInt("a11", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultCount) {
            if(!isReached11() && !isRewarded11())
                val = true;
        }
        if (val)
            setRewarded11(true);

        return val;
    }

    public static int getLevel11() {
        return prefs.getInt("a11", 0);
    }

    public static void setReached12(boolean value) {
        editor.putBoolean("ac12", value);
        editor.commit();
    }

    public static boolean isReached12() {
        return prefs.getBoolean("ac12", false);
    }

    public static void setRewarded12(boolean value) {
        editor.putBoolean("as12", value);
        editor.commit();
    }

    public static boolean isRewarded12() {
        return prefs.getBoolean("as12", false);
    }

    /**
     * Target is defaultCount; checkLevelAchievements advances this one for levels 50 to 99.
     */
    public static boolean updateLevel12(int isValue) {
        if (isValue<=HomeScreen.defaultCount) {
            editor.putInt("a12", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultCount) {
            if(!isReached12() && !isRewarded12())
                val = true;
        }
        if (val)
            setRewarded12(true);

        return val;
    }

    public static int getLevel12() {
        return prefs.getInt("a12", 0);
    }

    public static void setReached13(boolean value) {
        editor.putBoolean("ac13", value);
        editor.commit();
    }

    public static boolean isReached13() {
        return prefs.getBoolean("ac13", false);
    }

    public static void setRewarded13(boolean value) {
        editor.putBoolean("as13", value);
        editor.commit();
    }

    public static boolean isRewarded13() {
        return prefs.getBoolean("as13", false);
    }

    /**
     * Uses HomeScreen.smallChipSize as the target, like updateLevel5.
     */
    public static boolean updateLevel13(int isValue) {
        if (isValue<=HomeScreen.smallChipSize) {
            editor.putInt("a13", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.smallChipSize) {
            if(!isReached13() && !isRewarded13())
                val = true;
        }
        if (val)
            setRewarded13(true);

        return val;
    }

    public static int getLevel13() {
        return prefs.getInt("a13", 0);
    }

    public static void setReached14(boolean value) {
        editor.putBoolean("ac14", value);
        editor.commit();
    }

    public static boolean isReached14() {
        return prefs.getBoolean("ac14", false);
    }

    public static void setRewarded14(boolean value) {
        editor.putBoolean("as14", value);
        editor.commit();
    }

    public static boolean isRewarded14() {
        return prefs.getBoolean("as14", false);
    }

    /**
     * Also capped at smallChipSize, with key a14 and flags ac14 and as14.
     */
    public static boolean updateLevel14(int isValue) {
        if (isValue<=HomeScreen.smallChipSize) {
            editor.putInt("a14", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.smallChipSize) {
            if(!isReached14() && !isRewarded14())
                val = true;
        }
        if (val)
            setRewarded14(true);

        return val;
    }

    public static int getLevel14() {
        return prefs.getInt("a14", 0);
    }

    public static void setReached15(boolean value) {
        editor.putBoolean("ac15", value);
        editor.commit();
    }

    public static boolean isReached15() {
        return prefs.getBoolean("ac15", false);
    }

    public static void setRewarded15(boolean value) {
        editor.putBoolean("as15", value);
        editor.commit();
    }

    public static boolean isRewarded15() {
        return prefs.getBoolean("as15", false);
    }

    /**
     * Target is defaultCount, with key a15 and flags ac15 and as15.
     */
    public static boolean updateLevel15(int isValue) {
        if (isValue<=HomeScreen.defaultCount) {
            editor.putInt("a15", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultCount) {
            if(!isReached15() && !isRewarded15())
                val = true;
        }
        if (val)
            setRewarded15(true);

        return val;
    }

    public static int getLevel15() {
        return prefs.getInt("a15", 0);
    }

    public static void setReached16(boolean value) {
        editor.putBoolean("ac16", value);
        editor.commit();
    }

    public static boolean isReached16() {
        return prefs.getBoolean("ac16", false);
    }

    public static void setRewarded16(boolean value) {
        editor.putBoolean("as16", value);
        editor.commit();
    }

    public static boolean isRewarded16() {
        return prefs.getBoolean("as16", false);
    }

    /**
     * Target is defaultCount; checkLevelAchievements advances this one for level 100 and above.
     */
    public static boolean updateLevel16(int isValue) {
        if (isValue<=HomeScreen.defaultCount) {
            editor.putInt("a16", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultCount) {
            if(!isReached16() && !isRewarded16())
                val = true;
        }
        if (val)
            setRewarded16(true);

        return val;
    }

    public static int getLevel16() {
        return prefs.getInt("a16", 0);
    }

    public static void setReached17(boolean value) {
        editor.putBoolean("ac17", value);
        editor.commit();
    }

    public static boolean isReached17() {
        return prefs.getBoolean("ac17", false);
    }

    public static void setRewarded17(boolean value) {
        editor.putBoolean("as17", value);
        editor.commit();
    }

    public static boolean isRewarded17() {
        return prefs.getBoolean("as17", false);
    }

    /**
     * Capped at smallChipSize, with key a17 and flags ac17 and as17.
     */
    public static boolean updateLevel17(int isValue) {
        if (isValue<=HomeScreen.smallChipSize) {
            editor.putInt("a17", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.smallChipSize) {
            if(!isReached17() && !isRewarded17())
                val = true;
        }
        if (val)
            setRewarded17(true);

        return val;
    }

    public static int getLevel17() {
        return prefs.getInt("a17", 0);
    }

//////////////// AchievementToast ///////////////

    public static int getRateNum() {
        // 0 when nothing has been stored.
        return prefs.getInt("ratenum", 0);
    }

    public static void setRateNum(int rateNum) {
        editor.putInt("ratenum", rateNum);
        editor.commit();
    }

    public static boolean isRated() {
        return prefs.getBoolean("rate", false);
    }

    public static void setRated(boolean value) {
        editor.putBoolean("rate", value);
        editor.commit();
    }

    /**
     * Same capped-count pattern as the achievement methods, but capped at HomeScreen.defaultLimit,
     * with qc1 as the done flag and qs1 as the one-time flag set when the limit is reached. If
     * defaultLimit were 5, the call with 5 returns true and sets qs1, and after that the method
     * returns false even though q1 still reads 5.
     */
    public static boolean updateCounter1(int isValue) {

        if (isValue<=HomeScreen.defaultLimit) {
            editor.putInt("q1", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultLimit) {
            if(!isCounterDone1() && !isCounterStarted1())
                val = true;
        }
        if (val)
            setCounterStarted1(true);

        return val;
    }

    public static int getCounter1() {
        return prefs.getInt("q1", 0);
    }

    public static void setCounterStarted1(boolean value) {
        editor.putBoolean("qs1", value);
        editor.commit();
    }
    /**
     * qs1 is set by updateCounter1 itself; qc1 changes only through setCounterDone1.
     */
    public static boolean isCounterStarted1() {
        return prefs.getBoolean("qs1", false);
    }

    public static void setCounterDone1(boolean value) {
        editor.putBoolean("qc1", value);
        editor.commit();
    }

    public static boolean isCounterDone1() {
        return prefs.getBoolean("qc1", false);
    }

    /**
     * Same rule as updateCounter1 with q2, qs2 and qc2.
     */
    public static boolean updateCounter2(int isValue) {

        if (isValue<=HomeScreen.defaultLimit) {
            editor.putInt("q2", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultLimit) {
            if(!isCounterDone2() && !isCounterStarted2())
                val = true;
        }
        if (val)
            setCounterStarted2(true);

        return val;
    }

    public static int getCounter2() {
        return prefs.getInt("q2", 0);
    }

    public static void setCounterStarted2(boolean value) {
        editor.putBoolean("qs2", value);
        editor.commit();
    }
    public static boolean isCounterStarted2() {
        return prefs.getBoolean("qs2", false);
    }

    public static void setCounterDone2(boolean value) {
        editor.putBoolean("qc2", value);
        editor.commit();
    }

    public static boolean isCounterDone2() {
        return prefs.getBoolean("qc2", false);
    }

    /**
     * Same rule as updateCounter1 with q4, qs4 and qc4.
     */
    public static boolean updateCounter4(int isValue) {

        if (isValue<=HomeScreen.defaultLimit) {
            editor.putInt("q4", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultLimit) {
            if(!isCounterDone4() && !isCounterStarted4())
                val = true;
        }
        if (val)
            setCounterStarted4(true);

        return val;
    }

    public static int getCounter4() {
        return prefs.getInt("q4", 0);
    }

    public static void setCounterStarted4(boolean value) {
        editor.putBoolean("qs4", value);
        editor.commit();
    }
    public static boolean isCounterStarted4() {
        return prefs.getBoolean("qs4", false);
    }

    public static void setCounterDone4(boolean value) {
        editor.putBoolean("qc4", value);
        editor.commit();
    }

    public static boolean isCounterDone4() {
        return prefs.getBoolean("qc4", false);
    }

    /**
     * Same rule as updateCounter1 with q5, qs5 and qc5.
     */
    public static boolean updateCounter5(int isValue) {

        if (isValue<=HomeScreen.defaultLimit) {
            editor.putInt("q5", isValue);
            editor.commit();
        }

        boolean val = false;
        if (isValue==HomeScreen.defaultLimit) {
            if(!isCounterDone5() && !isCounterStarted5())
                val = true;
        }
        if (val)
            setCounterStarted5(true);

        return val;
    }

    public static int getCounter5() {
        return prefs.getInt("q5", 0);
    }

    public static void setCounterStarted5(boolean value) {
        editor.putBoolean("qs5", value);
        editor.commit();
    }
    public static boolean isCounterStarted5() {
        return prefs.getBoolean("qs5", false);
    }

    public static void setCounterDone5(boolean value) {
        editor.putBoolean("qc5", value);
        editor.commit();
    }

    public static boolean isCounterDone5() {
        return prefs.getBoolean("qc5", false);
    }

    public static int getFlipSpin() {
        // 0 until a value is stored.
        return prefs.getInt("fspin", 0);
    }

    public static void setFlipSpin(int flipSpin) {
        editor.putInt("fspin", flipSpin);
        editor.commit();
    }

    public static long getOfferCredit() {
        // Kept as a long and 0 until stored.
        return prefs.getLong("ofrwalcr", 0);
    }

    public static void setOfferCredit(long offerCredit) {
        editor.putLong("ofrwalcr", offerCredit);
        editor.commit();
    }

    public static void setAntiClockwiseBig2(boolean value) {
        editor.putBoolean("antiClockwisebig2", value);
        editor.commit();
    }

    public static boolean isAntiClockwiseBig2() {
        // Of the table options, anti-clockwise play and suit click default to off, while auto
        // start and auto pass default to on.
        return prefs.getBoolean("antiClockwisebig2", false);
    }

    public static void setAutoStartBig2(boolean value) {
        editor.putBoolean("atostrtbig2", value);
        editor.commit();
    }

    public static boolean isAutoStartBig2() {
        return prefs.getBoolean("atostrtbig2", true);
    }

    public static void setAutoPassBig2(boolean value) {
        editor.putBoolean("atopassbig2", value);
        editor.commit();
    }

    public static boolean isAutoPassBig2() {
        return prefs.getBoolean("atopassbig2", true);
    }

    public static void setSuitClickBig2(boolean value) {
        editor.putBoolean("suitclkfbig2", value);
        editor.commit();
    }

    public static boolean isSuitClickBig2() {
        return prefs.getBoolean("suitclkfbig2", false);
    }

    public static void setVersionOver(int versionOver) {
        editor.putInt("vover", versionOver);
        editor.commit();
    }

    public static int getVersionOver() {
        // 0 when never stored.
        return prefs.getInt("vover", 0);
    }

    public static void setGameSaved(boolean value) {
        editor.putBoolean("GSaved", value);
        editor.commit();
    }

    public static boolean isGameSaved() {
        // False until a game has been marked saved.
        return prefs.getBoolean("GSaved", false);
    }

    /** True while the single-player table is a fresh game, not one resumed from a save. */
    public static void setNewGame(boolean value) {
        editor.putBoolean("newgame", value);
        editor.commit();
    }

    public static boolean isNewGame() {
        return prefs.getBoolean("newgame", true);
    }

    /** Whether quitting a game keeps it for resuming; on unless turned off. */
    public static boolean isSaveEnabled() {
        return prefs.getBoolean("saveon", true);
    }

    /**
     * Stores a list as a size key plus one key per element, arrayName_0, arrayName_1 and so on,
     * all in one commit; saving ["x","y"] under "hand" writes hand_size=2, hand_0="x" and
     * hand_1="y".
     */
    public static void setStringList(ArrayList<String> array , String arrayName) {
        editor.putInt(arrayName + "_size", array.size());
        // When a shorter list replaces a longer one, the extra index keys stay on disk, but the
        // new size keeps getStringList from reading them.
        for (int i = 0; i < array.size(); i++)
            editor.putString(arrayName + "_" + i, array.get(i));

        editor.commit();
    }

    public static ArrayList<String> getStringList(String arrayName) {
        // A name never saved has size 0 and yields an empty list rather than null.
        int size = prefs.getInt(arrayName + "_size", 0);
        ArrayList<String> array = new ArrayList<>();
        for(int i=0;i<size;i++)
            array.add(prefs.getString(arrayName + "_" + i, null));
        return array;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before MultiDex.install uses it.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static void setTimer(long systemTime) {
        // Holds a time value supplied by the caller; 0 when never stored.
        editor.putLong("timer", systemTime);
        editor.commit();
    }

    public static long getTimer() {
        return prefs.getLong("timer", 0);
    }

    /**
     * Compares the integer part of the new level with the stored one to raise
     * HomeScreen.showLevelUp, advances at most one level-achievement counter chosen by band,
     * passes the rewards that fired to AchievementToast, and only then saves the new level.
     */
    public static void checkLevelAchievements(Activity activity, float levelValue) {
        // The cast truncates, so going from a stored 3.8 to 4.1 compares 3 with 4 and flags a
        // level-up, while 4.1 to 4.9 compares 4 with 4 and does not.
        int newLevel = (int)levelValue;
        int oldLevel = (int) getLevelValue();
        // Sets the flag only on an increase; an equal or lower level leaves it as it was.
        if (newLevel > oldLevel)
            HomeScreen.showLevelUp = true;

        ArrayList<String> nameArray = new ArrayList<>();
        // The bands are checked from the top, so at most one counter moves per call: at 30 only
        // a11 advances, not a10, a9 or a8, and below 3 none does. Each call adds one to that
        // band's count, and the achievement fires on the call that brings it to
        // HomeScreen.defaultCount.
        if (levelValue  >= 100) {
            if(updateLevel16(getLevel16() + 1)) {
                // The "a-" prefix goes on every name handed to AchievementToast.
                nameArray.add("a-" + "Reach To Level 100");
            }
        }
        else if (levelValue  >= 50) {
            if(updateLevel12(getLevel12() + 1)) {
                nameArray.add("a-" + "Reach To Level 50");
            }
        }
        else if (levelValue  >= 25) {
            if(updateLevel11(getLevel11() + 1)) {
                nameArray.add("a-" + "Reach To Level 25");
            }
        }
        else if (levelValue  >= 10) {
            if(updateLevel10(getLevel10() + 1)) {
                nameArray.add("a-" + "Reach To Level 10");
            }
        }
        else if (levelValue  >= 7) {
            if(updateLevel9(getLevel9() + 1)) {
                nameArray.add("a-" + "Reach To Level 7");
            }
        }
        else if (levelValue  >= 3) {
            if(updateLevel8(getLevel8() + 1)) {
                nameArray.add("a-" + "Reach To Level 3");
            }
        }
        // Receives the list whether or not a reward fired, so it may be empty.
        new AchievementToast(activity, nameArray);

        // Has to stay after the comparison above. Saving earlier would make newLevel equal
        // oldLevel, and showLevelUp would never be set.
        GamePreferences.setLevelValue(levelValue);
    }

    /**
     * Writes the bonut flag with the usual put and commit.
     */
    public static void setBonus(boolean value) {
        editor.putBoolean("bonut", value);
        editor.commit();
    }
}
