package app.common;

/**
 * {@link #ACTION} is the action string for your Intent.
 * {@link #DATA_KEY} is the key string to retrieve your data from the Bundle
 */
public class BroadcastConstants {

    /**
     * The sender and receiver must use the same action and extra key.
     */
    public static String ACTION = "com.dorlario.big2.BroadCastAction";
    public static String DATA_KEY = "com.dorlario.big2.BroadCastData";
}
