/*
 * Writes a key and value to the Android debug log under one fixed tag.
 */
package app.connection.wifi;

import android.util.Log;

public class Big2Logger {
	
private static String LOG_TAG="**BIG 2**";
	
public static void logKeyValue(String key ,String value){
	// For example, key "seat" and value "3" log as seat=>3.
	Log.d(LOG_TAG, key+"=>"+value);
}
}
