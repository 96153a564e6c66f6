/*
 * Shows the how-to-play layout in the user's chosen language and closes on its close button.
 */
package com.dorlario.big2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** How to play, as text. */
public class Help extends Activity {
    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context before attach makes every resource on this screen resolve in
        // the saved language.
        super.attachBaseContext(HomeScreenSetting.localized(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_help);
        findViewById(R.id.close_btn).setOnClickListener(v -> finish());
    }
}
