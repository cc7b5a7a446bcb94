/*
 * Runs MyLiveWallpaper's engine on libGDX's AndroidGraphics under Robolectric with Mockito GL20
 * and GL10 mocks, calling frames by hand. startService follows the system's order: create the
 * service and engine, create the surface, then give the backend the mock GL and run surface
 * created, surface changed at 1080 by 1920 and one frame. The tests check what the renderer loads,
 * how touches and automatic ripples move the water, that flowers fall and that dirty settings
 * reload at the next frame. Private renderer state is read by reflection, and stopService clears
 * the static Gdx fields so the next test's backend starts fresh.
 */
package com.mitabex.radhakrishnalivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.mitabex.radhakrishnalivewallpaper.snowflake.Flake;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * The wallpaper service started as Android starts it, on libGDX's own Android backend, with only
 * the GL device stood in: the tests drive frames as the backend's GL thread would.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private final GL20 gl = mock(GL20.class);
    private final GL10 gl10 = mock(GL10.class);
    private ServiceController<MyLiveWallpaper> controller;
    private WallpaperService.Engine engine;
    private AndroidGraphics graphics;
    private WallpaperRenderer renderer;

    @Before
    public void startService() {
        WallpaperSettings.imageIndex = 0;
        WallpaperSettings.flowerIndex = 0;
        WallpaperSettings.imageDirty = false;
        WallpaperSettings.flowerDirty = false;
        // False so no automatic ripples disturb the wave readings unless a test turns them on.
        WallpaperSettings.touchEnabled = false;

        // An ES 2.0 version string on GL10, while every GL20 string query answers empty.
        when(gl10.glGetString(GL10.GL_VERSION)).thenReturn("OpenGL ES 2.0");
        when(gl.glGetString(anyInt())).thenReturn("");
        // Non-zero handles for shaders, programs, buffers and textures, as a device gives.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenBuffer()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        when(gl.glGetShaderInfoLog(anyInt())).thenReturn("");
        when(gl.glGetProgramInfoLog(anyInt())).thenReturn("");
        // Writes 1 only for compile status and 0 for any other query, so the shaders read as
        // compiled.
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0,
                call.<Integer>getArgument(1) == GL20.GL_COMPILE_STATUS ? 1 : 0))
                .when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        // Likewise only link status reads as success.
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0,
                call.<Integer>getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0))
                .when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        // Every integer query writes 16 into the buffer's first slot.
        doAnswer(call -> ((IntBuffer) call.getArgument(1)).put(0, 16))
                .when(gl).glGetIntegerv(anyInt(), any());

        controller = Robolectric.buildService(MyLiveWallpaper.class).create();
        engine = controller.get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        graphics = (AndroidGraphics) controller.get().getLiveWallpaper().getGraphics();
        // The mock is set before surface creation, so everything made there talks to it.
        graphics.setGL20(gl);
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, 1080, 1920);
        // This first frame lets the renderer create its content before the tests look at it.
        graphics.onDrawFrame(gl10);
        renderer = (WallpaperRenderer) controller.get().renderer;
    }

    @After
    public void stopService() {
        if (controller != null) {
            controller.destroy();
        }
        // The backend sets these statics; clearing them keeps one test's mocks out of the next.
        Gdx.app = null;
        Gdx.graphics = null;
        Gdx.input = null;
        Gdx.files = null;
        Gdx.audio = null;
        Gdx.net = null;
        Gdx.gl = null;
        Gdx.gl20 = null;
        Gdx.gl30 = null;
    }

    private static Object read(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @SuppressWarnings("unchecked")
    private List<Flake> flakes() throws ReflectiveOperationException {
        Object effect = read(renderer, WallpaperRenderer.class, "flowerEffect");
        Object field = read(effect, effect.getClass(), "field");
        return (List<Flake>) read(field, field.getClass(), "flakes");
    }

    private float largestWave() {
        // Flat water gives 0.
        float largest = 0;
        for (float height : renderer.scene.heights) {
            largest = Math.max(largest, Math.abs(height));
        }
        return largest;
    }

    private void touch(int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Only a down is sent; the frame after it lets the renderer act on the touch.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        graphics.onDrawFrame(gl10);
    }

    @Test
    public void serviceHandsRendererToLibgdxAndDisposesIt() {
        assertSame(renderer, Gdx.app.getApplicationListener());
        assertSame(renderer, controller.get().getLiveWallpaper().getApplicationListener());

        controller.destroy();
        controller = null;
        // The wallpaper's and the flowers' textures are freed.
        verify(gl, atLeast(2)).glDeleteTexture(anyInt());
    }

    @Test
    public void firstFramesLoadImageFlowersAndSurface() {
        assertEquals("data/a.png", renderer.imageFile.path());
        assertEquals(64, renderer.texture.getWidth());
        // 26 pixels a unit: 1080 by 1920 is 41 by 73 units.
        assertEquals(41, renderer.scene.width);
        // One height per vertex: (41 + 1) * (73 + 1) = 3108.
        assertEquals(42 * 74, renderer.scene.heights.length);
        verify(gl, atLeast(1)).glDrawElements(anyInt(), anyInt(), anyInt(), anyInt());
    }

    @Test
    public void touchRipplesSurfaceWhereTouchedAndRippleDiesAway() {
        assertEquals(0, largestWave(), 0);
        // A quarter across and a quarter down: world (10.25, 54.75) of the 41 by 73 surface.
        touch(270, 480);
        int columns = renderer.scene.width + 1;
        // Vertex (10, 55), under the touch, has moved, while (30, 18), far away, has not.
        assertNotEquals(0, renderer.scene.heights[55 * columns + 10], 0);
        assertEquals(0, renderer.scene.heights[18 * columns + 30], 0);

        touch(270, 480);
        float afterTouch = largestWave();
        for (int i = 0; i < 300; i++) {
            graphics.onDrawFrame(gl10);
        }
        // Each step keeps 0.96 of the wave, and 0.96^300 is about 0.000005, so the largest height
        // must fall below a hundredth of its value after the touch.
        assertTrue(largestWave() < afterTouch / 100);
    }

    @Test
    public void autoRipplesOnlyWhenEnabled() throws InterruptedException {
        // Just over two seconds of real time pass before each frame; the water must stay flat
        // while touchEnabled is false and move once it is true.
        Thread.sleep(2100);
        graphics.onDrawFrame(gl10);
        assertEquals(0, largestWave(), 0);

        WallpaperSettings.touchEnabled = true;
        Thread.sleep(2100);
        graphics.onDrawFrame(gl10);
        assertTrue(largestWave() > 0);
    }

    @Test
    public void flowersFall() throws Exception {
        List<Flake> flakes = flakes();
        assertEquals(10, flakes.size());
        float[] before = new float[10];
        for (int i = 0; i < 10; i++) {
            before[i] = flakes.get(i).getY();
        }
        for (int frame = 0; frame < 5; frame++) {
            // The sleeps keep each frame's time step above zero, so every one of the ten flakes
            // must have moved down.
            Thread.sleep(20);
            graphics.onDrawFrame(gl10);
        }
        for (int i = 0; i < 10; i++) {
            assertTrue(flakes.get(i).getY() > before[i]);
        }
    }

    @Test
    public void dirtyFlagsReloadAtNextFrame() throws Exception {
        Object oldFlakes = flakes().get(0);
        Texture oldTexture = renderer.texture;
        WallpaperSettings.imageIndex = 9;
        WallpaperSettings.imageDirty = true;
        WallpaperSettings.flowerIndex = 5;
        WallpaperSettings.flowerDirty = true;
        graphics.onDrawFrame(gl10);

        // Index 9 gives j.png, and flower index 5 gives flower6.png, one higher.
        assertEquals("data/j.png", renderer.imageFile.path());
        assertEquals("flower/flower6.png", renderer.flowerFile.path());
        assertFalse(WallpaperSettings.imageDirty);
        // The replaced wallpaper texture is freed.
        assertEquals(0, oldTexture.getTextureObjectHandle());
        assertFalse(WallpaperSettings.flowerDirty);
        assertEquals(10, flakes().size());
        // One frame clears both flags, disposes the old texture so its handle reads 0, and builds
        // a new set of ten flakes.
        assertNotEquals(oldFlakes, flakes().get(0));
    }

    @Test
    public void smallSurfaceHasNoSceneAndStillRenders() {
        // At 26 pixels a unit, 150 pixels is under 6 units wide; the renderer then keeps no scene
        // or camera, and the touch afterwards must not throw.
        graphics.onSurfaceChanged(gl10, 150, 1920);
        graphics.onDrawFrame(gl10);
        assertNull(renderer.scene);
        assertNull(renderer.camera);
        touch(50, 50);
    }
}
