/*
 * Runs the mandala wallpaper: the system gets one MandalaEngine from onCreateEngine, and the
 * engine ties a LiveWallpaperPainting thread to the surface's lifetime. In onCreate the engine
 * subscribes to the default shared preferences and hands them to SettingsHandlerSW, so each stored
 * change reloads the painting's statics. Each new surface gets a fresh painting that is started
 * and then resumed or paused as visibility changes. When the surface goes away, the painting is
 * stopped and joined before the reference is cleared.
 */
package mobile.visuals.hypnotic.mandala.contexts;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.preference.PreferenceManager;

import mobile.visuals.hypnotic.mandala.animation.LiveWallpaperPainting;
import mobile.visuals.hypnotic.mandala.animation.SettingsHandlerSW;

/**
 * The live wallpaper: its engine runs a LiveWallpaperPainting on the surface that the system
 * hands it, and passes on the settings that the main menu stores.
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new MandalaEngine();
    }

    class MandalaEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private LiveWallpaperPainting painting;
        private SharedPreferences preferences;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // These are the default preferences that the settings screen writes, so its changes
            // reach this listener.
            preferences = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this);
            preferences.registerOnSharedPreferenceChangeListener(this);
            SettingsHandlerSW.setPreferences(preferences);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            // Unregistering keeps a destroyed engine from rewriting the painting's statics on
            // later changes.
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // The changed key is ignored; every change reloads all five settings at once.
            SettingsHandlerSW.setDefaultValues();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // A thread starts only once, so each new surface gets a new painting.
            painting = new LiveWallpaperPainting(holder, getApplicationContext());
            painting.start();
            // Visibility may have turned on before the surface existed, when the check in
            // onVisibilityChanged returned early, so the state is applied here.
            if (isVisible()) painting.resumePainting();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The painting is null before the first surface and after the surface is destroyed.
            if (painting == null) return;
            if (visible) painting.resumePainting();
            else painting.pausePainting();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            painting.setSurfaceSize(width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stop first, then join, so the thread has left its loop before the surface is
            // released; the loop retries the join whenever the wait is interrupted.
            painting.stopPainting();
            boolean retry = true;
            while (retry) {
                try {
                    painting.join();
                    retry = false;
                } catch (InterruptedException ignored) {
                }
            }
            // Clearing the reference makes later visibility changes no-ops until the next surface
            // arrives.
            painting = null;
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            painting.doTouchEvent(event);
        }
    }
}
