/*
 * Loads and plays the game's voice and effect sounds through one SoundPool. The constructor builds
 * the pool and picks one of three voice sets from GamePreferences.getVersionOver(). It then loads
 * the pass sound, the point reveal sound and every rank, pair and hand sound, and keeps the
 * SoundPool sample ids it gets back. Callers fetch ids from the getters or public fields and hand
 * them to playSound, which checks the sound setting on each call. release pauses and frees the
 * pool.
 */
package utility;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.dorlario.big2.R;

public class SoundManager2 {

    /**
     * Created in the constructor; release checks it for null before use.
     */
    SoundPool soundPool;

    /**
     * Each rank array holds 13 entries ordered ace, then two through king. They first hold raw
     * resource ids and, once the constructor ends, the sample ids that load returned for them in
     * the same slots.
     */
    int[] pairSoundIds;
    int[] cardSoundIds;
    /**
     * Ordered straight flush, straight, flush, full house, four of a kind, three of a kind, in
     * every voice set.
     */
    int[] combinationSoundIds;
    /**
     * Public and loaded with the selected voice set; pass it to playSound directly.
     */
    public int passSoundId;
    public int pointRevealSoundId;
    public int soundIndex0 = 0;
    public int soundIndex1 = 1;
    public int soundIndex2 = 2;
    public int soundIndex3 = 3;
    public int soundIndex4 = 4;
    public int soundIndex5 = 5;

    public SoundManager2(Context context) {
 
        // On Android 5.0 (API 21) and later the pool is built with game usage and sonification
        // content attributes; older versions use the SoundPool constructor on the music stream.
        // Both let at most 10 streams play at once, and beyond that SoundPool stops a playing
        // stream to make room.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .setMaxStreams(10)
                    .build();

        } else {
            // SoundPool(int maxStreams, int streamType, int srcQuality)
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }

        // getVersionOver() must return 0, 1 or 2; any other value leaves the three arrays null,
        // and the load loops below then throw a NullPointerException.
        if (GamePreferences.getVersionOver() == 0) {

            pairSoundIds = new int[]{

                    R.raw.sound_pairofaces,
                    R.raw.sound_pairoftwos,
                    R.raw.sound_pairofthrees,
                    R.raw.sound_pairoffours,
                    R.raw.sound_pairoffives,
                    R.raw.sound_pairofsix,
                    R.raw.sound_pairofsevens,
                    R.raw.sound_pairofeights,
                    R.raw.sound_pairofnines,
                    R.raw.sound_pairoftens,
                    R.raw.sound_pairofjack,
                    R.raw.sound_pairofqueen,
                    R.raw.sound_pairofking
            };
            cardSoundIds = new int[]{
                    R.raw.sound_ace,
                    R.raw.sound_two,
                    R.raw.sound_three,
                    R.raw.sound_four,
                    R.raw.sound_five,
                    R.raw.sound_six,
                    R.raw.sound_seven,
                    R.raw.sound_eight,
                    R.raw.sound_nine,
                    R.raw.sound_ten,
                    R.raw.sound_jack,
                    R.raw.sound_queen,
                    R.raw.sound_king


            };
            combinationSoundIds = new int[]

                    {
                            R.raw.sound_straightflush,
                            R.raw.sound_straight,
                            R.raw.sound_flush,
                            R.raw.sound_fullhouse,
                            R.raw.sound_fourofkind,
                            R.raw.sound_threeofkind

                    };

            passSoundId = soundPool.load(context, R.raw.sound_pass, 1);
        }else if (GamePreferences.getVersionOver() == 1) {
            pairSoundIds = new int[]{

                    R.raw.sound_mand_pairofaces,
                    R.raw.sound_mand_pairoftwos,
                    R.raw.sound_mand_pairofthrees,
                    R.raw.sound_mand_pairoffours,
                    R.raw.sound_mand_pairoffives,
                    R.raw.sound_mand_pairofsix,
                    R.raw.sound_mand_pairofsevens,
                    R.raw.sound_mand_pairofeights,
                    R.raw.sound_mand_pairofnines,
                    R.raw.sound_mand_pairoftens,
                    R.raw.sound_mand_pairofjack,
                    R.raw.sound_mand_pairofqueen,
                    R.raw.sound_mand_pairofking
            };
            cardSoundIds = new int[]{
                    R.raw.sound_mand_ace,
                    R.raw.sound_mand_two,
                    R.raw.sound_mand_three,
                    R.raw.sound_mand_four,
                    R.raw.sound_mand_five,
                    R.raw.sound_mand_six,
                    R.raw.sound_mand_seven,
                    R.raw.sound_mand_eight,
                    R.raw.sound_mand_nine,
                    R.raw.sound_mand_ten,
                    R.raw.sound_mand_jack,
                    R.raw.sound_mand_queen,
                    R.raw.sound_mand_king


            };
            combinationSoundIds = new int[]

                    {
                            R.raw.sound_mand_straightflush,
                            R.raw.sound_mand_straight,
                            R.raw.sound_mand_flush,
                            R.raw.sound_mand_fullhouse,
                            R.raw.sound_mand_fourofkind,
                            R.raw.sound_mand_threeofkind

                    };

            passSoundId = soundPool.load(context, R.raw.sound_mand_pass, 1);
        }else if (GamePreferences.getVersionOver() == 2) {

            pairSoundIds = new int[]{

                    R.raw.sound_indo_pairofaces,
                    R.raw.sound_indo_pairoftwos,
                    R.raw.sound_indo_pairofthrees,
                    R.raw.sound_indo_pairoffours,
                    R.raw.sound_indo_pairoffives,
                    R.raw.sound_indo_pairofsix,
                    R.raw.sound_indo_pairofsevens,
                    R.raw.sound_indo_pairofeights,
                    R.raw.sound_indo_pairofnines,
                    R.raw.sound_indo_pairoftens,
                    R.raw.sound_indo_pairofjack,
                    R.raw.sound_indo_pairofqueen,
                    R.raw.sound_indo_pairofking
            };
            cardSoundIds = new int[]{
                    R.raw.sound_indo_ace,
                    R.raw.sound_indo_two,
                    R.raw.sound_indo_three,
                    R.raw.sound_indo_four,
                    R.raw.sound_indo_five,
                    R.raw.sound_indo_six,
                    R.raw.sound_indo_seven,
                    R.raw.sound_indo_eight,
                    R.raw.sound_indo_nine,
                    R.raw.sound_indo_ten,
                    R.raw.sound_indo_jack,
                    R.raw.sound_indo_queen,
                    R.raw.sound_indo_king


            };
            combinationSoundIds = new int[]

                    {
                            R.raw.sound_indo_straightflush,
                            R.raw.sound_indo_straight,
                            R.raw.sound_indo_flush,
                            R.raw.sound_indo_fullhouse,
                            R.raw.sound_indo_fourofkind,
                            R.raw.sound_indo_threeofkind

                    };

            passSoundId = soundPool.load(context, R.raw.sound_indo_pass, 1);
        }
        // Shared by all three voice sets, so it is loaded outside the branch.
        pointRevealSoundId = soundPool.load(context, R.raw.sound_pointreveal, 1);

        // Each slot is overwritten in place with its sample id, so the resource id is gone after
        // this loop. load is asynchronous, so a playSound call made before a sample has finished
        // loading may play nothing.
        for (int i = 0; i < pairSoundIds.length; ++i) {
            pairSoundIds[i] = soundPool.load(context, pairSoundIds[i], 1);
        }
        for (int i = 0; i < cardSoundIds.length; ++i) {
            cardSoundIds[i] = soundPool.load(context, cardSoundIds[i], 1);
        }
        for (int i = 0; i < combinationSoundIds.length; ++i) {
            combinationSoundIds[i] = soundPool.load(context, combinationSoundIds[i], 1);
        }
    }

    /**
     * Pauses any streams that are playing, then frees the pool and its samples; the sample ids
     * held by this object are useless afterwards.
     */
    public void release() {

        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.release();
        }
    }

    /**
     * Returns the array itself, not a copy, so writes by a caller change the ids every later
     * lookup sees; index it by rank as described for the field.
     */
    public int[] getPairSoundIds() {
        return pairSoundIds;
    }

    public int[] getCombinationSoundIds() {
        return combinationSoundIds;
    }

    public int[] getCardSoundIds() {
        return cardSoundIds;
    }

    /**
     * Plays at full left and right volume, priority 1, no loop and normal rate.
     * GamePreferences.isSoundOn() is read on each call, so turning sound off takes effect at once.
     * Any exception is printed and swallowed, so a failed play never reaches the caller.
     */
    public void playSound(int soundId) {
        try {
            if (GamePreferences.isSoundOn())
                soundPool.play(soundId, 1, 1, 1, 0, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
