/*
 * Robolectric tests that start the game activity from the package's launch intent and check what
 * GameMainRun's static entry points do. Results are read from dialogs, toasts and a log file of
 * native calls, one call per line. clearNativeLog empties that log before each test, so every
 * assertion sees only that test's calls. Timed steps drive the main looper clock through
 * idleMillis.
 */
package com.vallavan.cjmlakp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.ViewGroup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameMainRunTest {
    /**
     * The COCOS2DCPP_LOG environment variable must be set, because Paths.get(null) throws and
     * class setup then fails.
     */
    static final Path NATIVE_LOG = Paths.get(System.getenv("COCOS2DCPP_LOG"));

    /** Builds the activity that the package's launch intent names, as Android would start it. */
    static ActivityController<? extends Activity> fromLaunchIntent() throws Exception {
        // getLaunchIntentForPackage returns null when the package has no launcher activity, so the
        // getComponent call below would throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lorbenix.qtdskp");
        Class<? extends Activity> activity =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Only builds the controller and runs no lifecycle yet, so a test can change device state
        // before calling setup().
        return Robolectric.buildActivity(activity, launch);
    }

    static List<String> nativeCalls() throws Exception {
        return Files.readAllLines(NATIVE_LOG);
    }

    static String lastNativeCall() throws Exception {
        List<String> calls = nativeCalls();
        // Throws IndexOutOfBoundsException when the log is empty.
        return calls.get(calls.size() - 1);
    }

    static void idleMillis(long millis) {
        // Moves the main looper clock forward and runs every task due by then. idleMillis(0) runs
        // only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String dialogMessage(Dialog dialog) {
        // Works only for AlertDialog; any other Dialog fails the cast.
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs anything the click handler posted to the main looper.
        idleMillis(0);
    }

    @Before
    public void clearNativeLog() throws Exception {
        // Creates the file or truncates it to zero bytes.
        Files.write(NATIVE_LOG, new byte[0]);
    }

    @Test
    public void launchShowsGlViewAndTellsMusicOn() throws Exception {
        Activity game = fromLaunchIntent().setup().get();

        ViewGroup content = game.findViewById(android.R.id.content);
        // The static glSurfaceView field must be the exact view the activity uses as its content.
        assertSame(GameMainRun.glSurfaceView, content.getChildAt(0));
        assertEquals(List.of("isMusicOpen(1)"), nativeCalls());
    }

    @Test
    public void silentRingerTellsMusicOff() throws Exception {
        ActivityController<? extends Activity> controller = fromLaunchIntent();
        controller.get().getSystemService(AudioManager.class)
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The ringer is set to silent before setup(), so onCreate already reads it when it tells
        // native code the music state.
        controller.setup();

        assertEquals(List.of("isMusicOpen(0)"), nativeCalls());
    }

    @Test
    public void payStartsMappedCodeAfter100Ms() throws Exception {
        fromLaunchIntent().setup();

        GameMainRun.PayID(101);
        // At 99 ms no dialog is shown yet; the 100th ms shows it. Id 101 maps to billing code 0.
        idleMillis(99);
        assertNull(ShadowDialog.getLatestDialog());
        idleMillis(1);
        assertEquals("Billing code 0", dialogMessage(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void unmappedIdsStartNoPayment() throws Exception {
        fromLaunchIntent().setup();

        // Ids 107 and 999 start no payment, even after the full 100 ms delay.
        GameMainRun.PayID(107);
        GameMainRun.PayID(999);
        idleMillis(100);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void secondPayWithinDelayReplacesFirstId() throws Exception {
        fromLaunchIntent().setup();

        GameMainRun.PayID(101);
        // 117 arrives inside the 101 delay. Every dialog shown carries code 15, so the first id
        // never gets a dialog.
        GameMainRun.PayID(117);
        idleMillis(100);
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals("Billing code 15", dialogMessage(dialog));
        }
    }

    @Test
    public void unpaidAnswersReportFailure() throws Exception {
        fromLaunchIntent().setup();

        GameMainRun.PayID(109);
        idleMillis(100);
        // The SDK's positive button calls onFailed. The game answers with a failure toast and
        // nativePayFail for the same id.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("nativePayFail(109)", lastNativeCall());

        GameMainRun.PayID(110);
        idleMillis(100);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals("nativePayFail(110)", lastNativeCall());
    }

    @Test
    public void moreGamesShowsAfter100Ms() throws Exception {
        fromLaunchIntent().setup();

        GameMainRun.viewMoreGames();
        idleMillis(99);
        assertEquals(0, ShadowToast.shownToastCount());
        idleMillis(1);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void exitQuitsOnlyOnYes() throws Exception {
        Activity game = fromLaunchIntent().setup().get();
        int pid = android.os.Process.myPid();

        // No leaves the activity running and the process alive. Only Yes finishes the activity and
        // kills the process.
        GameMainRun.ShowClose();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(pid));

        GameMainRun.ShowClose();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(pid));
    }
}
