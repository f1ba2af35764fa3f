// Stand-in for the Snowfish billing SDK, which is not served. It never takes money and never answers
// paid: a payment ends failed or cancelled.
package com.snowfish.cn.ganga.offline.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.widget.Toast;

public class SFCommonSDKInterface {
    public static void onInit(Activity activity) {
    }

    /** Sound is on when the device's ringer is in normal mode, off when silent or vibrate. */
    public static boolean isMusicEnabled(Activity activity) {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        return audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public static void pay(Activity activity, final String code, final SFIPayResultListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Billing stand-in")
                .setMessage("Billing code " + code)
                .setCancelable(false)
                .setPositiveButton("Pay", (dialog, which) -> listener.onFailed(code))
                .setNegativeButton("Cancel", (dialog, which) -> listener.onCanceled(code))
                .show();
    }

    public static void viewMoreGames(Activity activity) {
        Toast.makeText(activity, "More games", Toast.LENGTH_SHORT).show();
    }

    public static void onExit(Activity activity, final SFGameExitListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> listener.onGameExit(true))
                .setNegativeButton("No", (dialog, which) -> listener.onGameExit(false))
                .show();
    }
}
