/*
 * Drives the engine's callbacks by hand, in the order the system uses, against a fake holder whose
 * canvases all draw into one bitmap. The test counts frames by posts, then checks that painting
 * starts, that the image keeps changing, that it stops while hidden and that no frame is posted
 * once the surface is destroyed. Native graphics mode makes Robolectric draw real pixels, so the
 * bitmap holds what was painted.
 */
package mobile.visuals.hypnotic.mandala.contexts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    @Test
    public void engineRunsThePaintingOnItsSurface() throws Exception {
        WallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        BitmapSurface surface = new BitmapSurface(120, 200);

        // onCreate hooks up the preferences before the surface callbacks arrive.
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, 120, 200);
        engine.onVisibilityChanged(true);
        // Each wait blocks until ten more frames have been posted, or fails after 20 seconds.
        surface.awaitFrames(10);
        int[] early = surface.pixels();
        // A new ARGB_8888 bitmap is all zero, so any non-zero pixel proves something was drawn.
        assertTrue("nothing painted", Arrays.stream(early).anyMatch(pixel -> pixel != 0));
        surface.awaitFrames(10);
        assertFalse("the mandala stands still", Arrays.equals(early, surface.pixels()));

        engine.onVisibilityChanged(false);
        // The first pause lets a frame already in progress finish; after that, a further 300 ms
        // must leave every pixel unchanged.
        Thread.sleep(300);
        int[] hidden = surface.pixels();
        Thread.sleep(300);
        assertArrayEquals(hidden, surface.pixels());

        engine.onSurfaceDestroyed(surface);
        // onSurfaceDestroyed joins the thread, so the count should already be final; the sleep
        // gives a stray post time to show.
        int frames = surface.frames;
        Thread.sleep(100);
        assertEquals(frames, surface.frames);
    }

    /** The system's surface: each lockCanvas hands out a canvas over one bitmap. */
    private static class BitmapSurface implements SurfaceHolder {
        private final Bitmap bitmap;
        /**
         * The painting thread increments this and the test thread reads it, hence volatile.
         */
        private volatile int frames;

        BitmapSurface(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        void awaitFrames(int count) throws InterruptedException {
            // The target is relative to the current count, so successive waits each require fresh
            // frames.
            int target = frames + count;
            long deadline = System.currentTimeMillis() + 20000;
            while (frames < target && System.currentTimeMillis() < deadline) Thread.sleep(10);
            // On timeout, the message reports how many frames did arrive.
            assertTrue("only " + frames + " frames", frames >= target);
        }

        // The painting draws while it holds the holder's lock.
        synchronized int[] pixels() {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return pixels;
        }

        /**
         * Each lock wraps the same bitmap, so every frame draws over the one image that pixels()
         * reads.
         */
        @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
        @Override public Canvas lockCanvas(Rect dirty) { return new Canvas(bitmap); }
        /**
         * Each post counts as one frame.
         */
        @Override public void unlockCanvasAndPost(Canvas canvas) { frames++; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        /**
         * The frame reports the bitmap's size, matching the size passed to onSurfaceChanged.
         */
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
        @Override public Surface getSurface() { return null; }
    }
}
