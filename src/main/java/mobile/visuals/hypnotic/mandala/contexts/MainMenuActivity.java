/*
 * Serves as both the launcher screen and the wallpaper's settings screen. onCreate shows a
 * PrefsFragment built from R.xml.settings and counts one launch for the rating prompt. The
 * OnPreferenceCreated callback then wires the set_wallpaper item to the system's live wallpaper
 * chooser.
 */
package mobile.visuals.hypnotic.mandala.contexts;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import mobile.visuals.hypnotic.mandala.R;
import mobile.visuals.hypnotic.mandala.fragments.AppRaterTime;
import mobile.visuals.hypnotic.mandala.fragments.PrefsFragment;

/**
 * The launcher activity and the wallpaper's settings activity: the settings, an item that sets the
 * wallpaper, and the rating prompt.
 */
public class MainMenuActivity extends AppCompatActivity implements PrefsFragment.OnPreferenceCreated {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a restore, the fragment manager brings the fragment back itself; replacing it would
        // throw the restored one away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, PrefsFragment.newInstance(R.xml.settings))
                    .commit();
        }
        new AppRaterTime(this).app_launched();
    }

    @Override
    public void postPreferenceCreation() {
        Preference setWallpaper = PrefsFragment.m_currentInstance.findPreference("set_wallpaper");
        setWallpaper.setOnPreferenceClickListener(preference -> {
            // The component extra names this app's service, so the chooser opens on this
            // wallpaper.
            startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, LiveWallpaperService.class)));
            // Returning true marks the click as handled.
            return true;
        });
    }
}
