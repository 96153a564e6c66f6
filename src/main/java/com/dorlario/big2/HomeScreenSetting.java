/*
 * A settings screen whose switches and radio groups write straight to GamePreferences as they
 * change. It also holds localized, the helper other screens call to apply the saved language to
 * their context. onCreate sets each control from its stored value before attaching the listener,
 * so the initial value isn't written back as a change. The music switch also starts or pauses the
 * background music at once, and choosing a voice reloads a sound.
 */
package com.dorlario.big2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import java.util.Locale;

import utility.GamePreferences;
import utility.SoundManager;

/** Settings: sound, music, notifications, the language and the voice set. */
public class HomeScreenSetting extends Activity {
    /** Language tags, "lang" or "lang-COUNTRY", as screens pass them to their applyLocale. */
    public static String defaultLanguage = "en";
    public static final String INDONESIAN = "in";
    public static final String CHINESE_SIMPLIFIED = "zh-CN";
    public static final String CHINESE_TRADITIONAL = "zh-TW";
    /**
     * LANGUAGES and LANGUAGE_IDS are parallel: entry i of one pairs with entry i of the other.
     * defaultLanguage is copied into this array when the class is initialised, so a later change
     * to that field doesn't reach it.
     */
    private static final String[] LANGUAGES = {defaultLanguage, INDONESIAN, CHINESE_SIMPLIFIED, CHINESE_TRADITIONAL};
    private static final int[] LANGUAGE_IDS = {R.id.lang_english, R.id.lang_indonesian, R.id.lang_chinese_simplified,
            R.id.lang_chinese_traditional};
    /**
     * The position in this array is the stored voice value: 0, 1 or 2.
     */
    private static final int[] VOICE_IDS = {R.id.voice_english, R.id.voice_mandarin, R.id.voice_indonesian};

    /** The context a screen starts from, in the chosen language. */
    public static Context localized(Context base) {
        // A tag with a country, such as "zh-TW", splits into language zh and country TW; "en"
        // yields a language-only Locale.
        String[] tag = GamePreferences.getLanguage().split("-");
        // Copying the configuration keeps the base's other settings and leaves the base context's
        // own configuration unchanged.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(tag.length > 1 ? new Locale(tag[0], tag[1]) : new Locale(tag[0]));
        return base.createConfigurationContext(configuration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(localized(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);
        bindSwitch(R.id.sound_switch, GamePreferences.isSoundOn(), (b, on) -> GamePreferences.setSoundOn(on));
        bindSwitch(R.id.music_switch, GamePreferences.isMusicOn(), (b, on) -> {
            GamePreferences.setMusicOn(on);
            if (on) SoundManager.getInstance(this).playBackgroundMusic();
            else SoundManager.getInstance(this).pauseBackgroundMusic();
        });
        bindSwitch(R.id.notification_switch, GamePreferences.isNotificationOn(), (b, on) -> GamePreferences.setNotificationOn(on));

        RadioGroup languages = findViewById(R.id.language_group);
        for (int i = 0; i < LANGUAGES.length; i++) {
            // A stored language that matches no entry leaves every language button unchecked.
            if (LANGUAGES[i].equals(GamePreferences.getLanguage())) languages.check(LANGUAGE_IDS[i]);
        }
        languages.setOnCheckedChangeListener((group, id) -> {
            for (int i = 0; i < LANGUAGE_IDS.length; i++) {
                // The choice is only stored: it takes effect when localized next runs for a screen
                // being attached.
                if (LANGUAGE_IDS[i] == id) GamePreferences.setLanguage(LANGUAGES[i]);
            }
        });
        RadioGroup voices = findViewById(R.id.voice_group);
        // The stored value indexes the array directly, so it must lie in 0..2.
        voices.check(VOICE_IDS[GamePreferences.getVersionOver()]);
        voices.setOnCheckedChangeListener((group, id) -> {
            for (int i = 0; i < VOICE_IDS.length; i++) {
                if (VOICE_IDS[i] == id) GamePreferences.setVersionOver(i);
            }
            // Runs after the new voice is stored, so the sound is loaded for the voice just
            // chosen.
            SoundManager.getInstance(this).loadChooseBetSound(this);
        });
        findViewById(R.id.close_btn).setOnClickListener(v -> finish());
    }

    private void bindSwitch(int id, boolean on, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton button = findViewById(id);
        button.setChecked(on);
        button.setOnCheckedChangeListener(listener);
    }
}
