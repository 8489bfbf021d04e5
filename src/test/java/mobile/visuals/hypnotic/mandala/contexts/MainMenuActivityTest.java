/*
 * Checks the path from the settings screen to the wallpaper: an engine that listens on preferences
 * receives changes made through the fragment's preferences and writes them into
 * LiveWallpaperPainting's statics. It also checks that set_wallpaper opens the live wallpaper
 * chooser for this service. The second test clears PrefsFragment's statics, as a fresh process
 * would have them, then rebuilds the activity from saved state to show that the click handler is
 * still attached.
 */
package mobile.visuals.hypnotic.mandala.contexts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mobile.visuals.hypnotic.mandala.animation.LiveWallpaperPainting;
import mobile.visuals.hypnotic.mandala.animation.SettingsHandlerSW;
import mobile.visuals.hypnotic.mandala.fragments.PrefsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    /**
     * Non-default values make it visible that setDefaultValues really wrote each static.
     */
    @Before
    public void setStaticsAwayFromTheirDefaults() {
        LiveWallpaperPainting.pattern = 5;
        LiveWallpaperPainting.rotOn = true;
        LiveWallpaperPainting.loopDelay = 1;
        LiveWallpaperPainting.maxIncr = 3;
        LiveWallpaperPainting.alfa = 200;
    }

    @Test
    public void settingsReachTheRunningWallpaperAndSetWallpaperOpensTheChooser() {
        WallpaperService.Engine wallpaper = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        // No surface is needed here; onCreate only sets up the preference listener and touch
        // events.
        wallpaper.onCreate(null);
        // With nothing stored, each static takes the default from SettingsHandlerSW, for example
        // loopDelay 20.
        SettingsHandlerSW.setDefaultValues();
        assertEquals(-1, LiveWallpaperPainting.pattern);
        assertFalse(LiveWallpaperPainting.rotOn);
        assertEquals(20, LiveWallpaperPainting.loopDelay);
        assertEquals(1000, LiveWallpaperPainting.maxIncr);
        assertEquals(1000, LiveWallpaperPainting.alfa);

        MainMenuActivity activity = Robolectric.setupActivity(MainMenuActivity.class);
        PrefsFragment settings = PrefsFragment.m_currentInstance;
        ListPreference pattern = settings.findPreference("pattern");
        CheckBoxPreference rotation = settings.findPreference("rotOn");
        // Setting a value persists it, which fires the engine's listener; the string "13" is
        // parsed to 13 by getInt.
        pattern.setValue("13");
        rotation.setChecked(true);
        assertEquals(13, LiveWallpaperPainting.pattern);
        assertTrue(LiveWallpaperPainting.rotOn);
        // Destroying the engine unregisters its listener.
        wallpaper.onDestroy();

        Preference setWallpaper = settings.findPreference("set_wallpaper");
        setWallpaper.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        // The extra must name this app's service component.
        assertEquals(new ComponentName(activity, LiveWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void setWallpaperStillWorksAfterTheSystemRebuildsTheScreenInANewProcess() throws Exception {
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        // Resets the static to 0 and the instance to null, the values a newly started process
        // would hold.
        Field xml = PrefsFragment.class.getDeclaredField("m_xmlToSet");
        xml.setAccessible(true);
        xml.setInt(null, 0);
        PrefsFragment.m_currentInstance = null;

        // Recreation restores the fragment from saved state, so onCreate skips its replace and no
        // new fragment gets an XML id.
        MainMenuActivity rebuilt = controller.recreate().get();
        // The fragment comes from the fragment manager rather than the cleared static.
        PrefsFragment settings = (PrefsFragment) rebuilt.getSupportFragmentManager().findFragmentById(android.R.id.content);
        settings.findPreference("set_wallpaper").performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(rebuilt).getNextStartedActivity().getAction());
    }
}
