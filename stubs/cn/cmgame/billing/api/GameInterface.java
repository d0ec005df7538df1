/* Stand-in for the China Mobile billing SDK: no billing service here, so every purchase answers unpaid. */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.util.Log;

public class GameInterface {
    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private static Context context;
    private static int outcome = 2;
    private static Object outcomeFlag = "";

    public static void initializeApp(Activity activity) {
        context = activity;
    }

    public static boolean isMusicEnabled() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
    }

    public static void exit(Context ctx, final GameExitCallback callback) {
        new AlertDialog.Builder(ctx)
                .setMessage("Quit the game?")
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }

    public static void doBilling(Context ctx, boolean showDialog, boolean repeated, String billingIndex,
                                 String cpParam, IPayCallback callback) {
        Log.i("GameInterface", "doBilling " + billingIndex + " repeated=" + repeated);
        // No billing takes place here: the callback runs at once, on the calling thread, with the
        // outcome set by setOutcomeForTest (2 and an empty flag by default). The real SDK answers
        // only after a charge attempt.
        callback.onResult(outcome, billingIndex, outcomeFlag);
    }

    /** For tests only: the result code and flag that the next purchases answer. */
    public static void setOutcomeForTest(int resultCode, Object flag) {
        outcome = resultCode;
        outcomeFlag = flag;
    }
}
