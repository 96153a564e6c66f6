/*
 * Abstract Activity base with no members; subclasses get plain Activity behaviour.
 */
package app.connection.wifi;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
}
