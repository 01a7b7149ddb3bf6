/*
 * Each preference helper opens the default SharedPreferences of the given context and writes with
 * apply, which saves in the background. Sounds use one ToneGenerator, created on first use and
 * kept in a static field. isDeviceOnline serves ConnectivityReceiver, and initDatabaseIfNotInit
 * guards DatabaseAccessor.initDB.
 */
package bc.gn.app.connect.the.word.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import bc.gn.app.connect.the.word.db.DatabaseAccessor;

/**
 * Preferences, sounds, drawables and small helpers used by the screens. Values go to the default
 * SharedPreferences, where WordSearchActivity listens for its events.
 */
public class Utils {

    private static ToneGenerator toneGenerator;

    public static boolean getSoundValue(Context context, String key) {
        // A sound key that was never written reads as true, so sounds start switched on.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
    }

    public static void putSoundValue(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        // WordGridView writes the current time here, so each event stores a value that differs
        // from the last one.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public static void playButtonSound(Context context, boolean isSound) {
        playTone(isSound, ToneGenerator.TONE_PROP_BEEP, 100);
    }

    public static void playLevelSound(Context context, boolean isSound) {
        playTone(isSound, ToneGenerator.TONE_PROP_ACK, 300);
    }

    private static void playTone(boolean isSound, int tone, int millis) {
        if (!isSound) {
            return;
        }
        // Made on the first call with sound on, then reused. Its volume is 80 on the 0 to 100
        // scale, on the music stream.
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        toneGenerator.startTone(tone, millis);
    }

    /** A rounded shape filled with the given "#RRGGBB" colour. */
    public static Drawable getDrawable(String color) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as a
        // colour without '#'.
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(16);
        return drawable;
    }

    /** Points for a game finished in the given seconds: 1000 less the seconds, never below 0. */
    public static int getPoints(int seconds) {
        // Example: 250 seconds gives 750; 1200 seconds gives 0 rather than -200.
        return Math.max(0, 1000 - seconds);
    }

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    public static void showAlertMessage(Context context, String title, int icon, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(icon)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void initDatabaseIfNotInit(Context context) {
        // Skips reopening while the connection is open, so repeated calls share one connection.
        if (!DatabaseAccessor.isInit()) {
            DatabaseAccessor.initDB(context);
        }
    }
}
