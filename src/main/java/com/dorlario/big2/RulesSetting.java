/*
 * Shows the rules screen: each of four switches starts from its stored GamePreferences flag and
 * writes every toggle straight back, and the close button finishes the activity.
 */
package com.dorlario.big2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;

import utility.GamePreferences;

/** The rules the games read: suit order, direction, auto pass and auto start of the next round. */
public class RulesSetting extends Activity {
    @Override
    protected void attachBaseContext(Context base) {
        // Every resource lookup of this activity, including the layout inflated in onCreate, goes
        // through the context that HomeScreenSetting.localized returns.
        super.attachBaseContext(HomeScreenSetting.localized(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rules);
        bind(R.id.suit_order_switch, GamePreferences.isSuitClickBig2(), (b, on) -> GamePreferences.setSuitClickBig2(on));
        bind(R.id.anticlockwise_switch, GamePreferences.isAntiClockwiseBig2(), (b, on) -> GamePreferences.setAntiClockwiseBig2(on));
        bind(R.id.autopass_switch, GamePreferences.isAutoPassBig2(), (b, on) -> GamePreferences.setAutoPassBig2(on));
        bind(R.id.autostart_switch, GamePreferences.isAutoStartBig2(), (b, on) -> GamePreferences.setAutoStartBig2(on));
        findViewById(R.id.close_btn).setOnClickListener(v -> finish());
    }

    private void bind(int id, boolean on, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton button = findViewById(id);
        // The check is set before the listener is attached, so showing the stored value does not
        // fire the listener and write the same value back.
        button.setChecked(on);
        button.setOnCheckedChangeListener(listener);
    }
}
