package utility;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.dorlario.big2.R;

/**
 * Single shared player for short effects and background music. The sound ids are static and loaded
 * when the instance is first built.
 */
public class SoundManager {

    private static SoundManager instance;
    private SoundPool soundPool;
    private MediaPlayer bgMusicPlayer;
    public static int coinSoundId;
    public static int buttonSoundId;
    public static int chooseBetSoundId;
    private static boolean isSilentMode;

    // Private constructor to prevent instantiation
    private SoundManager(Context context) {
        // Initialize SoundPool based on the Android API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(attributes)
                    .setMaxStreams(10)
                    .build();
        } else {
            // Pre-Lollipop form. Both branches allow at most 10 simultaneous streams.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }

        // Load sounds from resources using the passed context
        coinSoundId = soundPool.load(context, R.raw.sound_coincollection, 1);
        buttonSoundId = soundPool.load(context, R.raw.sound_buttonclick, 1);
        loadChooseBetSound(context);
    }

    // Public method to get the instance of SoundManager
    public static SoundManager getInstance(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Refreshed on every call, even when the instance already exists. playSound therefore
        // follows the ringer mode as of the latest getInstance call.
        isSilentMode = audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
        if (instance == null) {
            instance = new SoundManager(context);
        }
        return instance;
    }

    public void loadChooseBetSound(Context context) {
        int[] chooseBetSounds = {R.raw.sound_choosebet, R.raw.sound_mand_choosebet, R.raw.sound_indo_choosebet};
        // getVersionOver() indexes this array, so it must be 0, 1 or 2.
        chooseBetSoundId = soundPool.load(context, chooseBetSounds[GamePreferences.getVersionOver()], 1);
    }

    // Load background music
    public void loadBackgroundMusic(Context context) {
        // Must run before playBackgroundMusic, which plays nothing until then.
        bgMusicPlayer = MediaPlayer.create(context, R.raw.sound_bkgmusic);
        bgMusicPlayer.setVolume(0.1f, 0.1f);
        bgMusicPlayer.setLooping(true);
    }

    // Play the sound if it should be played
    public void playSound(int soundId) {
        try {
            if (GamePreferences.isSoundOn() && !isSilentMode) {
                // Full volume on both channels, priority 1, no loop, normal rate.
                soundPool.play(soundId, 1, 1, 1, 0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playBackgroundMusic() {
        if (GamePreferences.isMusicOn() && bgMusicPlayer != null && !bgMusicPlayer.isPlaying()) {
            bgMusicPlayer.start();
        }
    }

    public void pauseBackgroundMusic() {
        if (bgMusicPlayer != null) {
            bgMusicPlayer.pause();
        }
    }

    public void stopBackgroundMusic() {
        if (bgMusicPlayer != null) {
            bgMusicPlayer.stop();
            // A released player cannot be restarted, so it is dropped. Music plays again once
            // loadBackgroundMusic has run.
            bgMusicPlayer.release();
            bgMusicPlayer = null;
        }
    }
}
