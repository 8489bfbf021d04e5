/*
 * Checks the rating prompt that AppRaterTime raises: each setupActivity counts a launch, and the
 * RaterFragment tagged "promoter" must be missing on the first two launches and shown on the
 * third. Either answer must store dontshowagain in the apprater301 preferences, so a later launch
 * shows no prompt. "Yes" must open the store page, and even when no app can open it, the prompt
 * must still close.
 */
package mobile.visuals.hypnotic.mandala.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobile.visuals.hypnotic.mandala.R;
import mobile.visuals.hypnotic.mandala.contexts.MainMenuActivity;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    private static RaterFragment prompt(MainMenuActivity activity) {
        return (RaterFragment) activity.getSupportFragmentManager().findFragmentByTag("promoter");
    }

    private static MainMenuActivity thirdLaunch() {
        // The first two launches must not show the prompt.
        assertNull(prompt(Robolectric.setupActivity(MainMenuActivity.class)));
        assertNull(prompt(Robolectric.setupActivity(MainMenuActivity.class)));
        return Robolectric.setupActivity(MainMenuActivity.class);
    }

    private static boolean dontShowAgain(MainMenuActivity activity) {
        return activity.getSharedPreferences("apprater301", 0).getBoolean("dontshowagain", false);
    }

    private static void press(MainMenuActivity activity, int which) {
        ((AlertDialog) prompt(activity).getDialog()).getButton(which).performClick();
        // Idling the main looper lets the click handler and the dismissal run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean showsText(View view, String text) {
        // contentEquals compares against any CharSequence, styled text included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void promptShowsFromTheThirdLaunchAndNoEndsIt() {
        MainMenuActivity third = thirdLaunch();
        Dialog dialog = prompt(third).getDialog();
        assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getWindow().getDecorView(), third.getString(R.string.rate_question)));

        press(third, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(dontShowAgain(third));
        // "No" must start no activity.
        assertNull(shadowOf(third).getNextStartedActivity());
        // A fourth launch stays silent because the flag is stored.
        assertNull(prompt(Robolectric.setupActivity(MainMenuActivity.class)));
    }

    @Test
    public void yesStoresDontShowAgainAndOpensTheStorePage() {
        MainMenuActivity third = thirdLaunch();
        press(third, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dontShowAgain(third));
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI carries the app's package name.
        assertEquals("market://details?id=mobile.visuals.hypnotic.mandala", store.getDataString());
        assertNull(prompt(Robolectric.setupActivity(MainMenuActivity.class)));
    }

    @Test
    public void yesWithoutAStoreAppStillEndsThePrompt() {
        // This makes startActivity throw when nothing resolves the intent, as on a device without
        // a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainMenuActivity third = thirdLaunch();
        press(third, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dontShowAgain(third));
        // The fragment is gone even though starting the store page failed.
        assertNull(prompt(third));
    }
}
