/*
 * Draws a libGDX live wallpaper: a textured surface in world space with a flake effect of flower
 * sprites added on top. create loads the background texture and builds the screen camera, sprite
 * batch and FlakeController. resize then builds the world camera and the TexturedSurface, which
 * exist only when the view is at least 200 pixels each way. Each render reads the static flags in
 * WallpaperSettings to swap images and pokes the surface at a random point about every two
 * seconds. It also steps the flakes on a wall-clock timer that pause and resume carry over.
 * Touches and drags are passed to the surface.
 */
package com.mitabex.radhakrishnalivewallpaper;

import android.opengl.GLES20;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.mitabex.radhakrishnalivewallpaper.snowflake.FlakeController;

import java.util.Random;

public class WallpaperRenderer implements ApplicationListener, InputProcessor {
    TexturedSurface scene;
    Camera camera;
    Texture texture;
    FileHandle imageFile;
    private SpriteBatch batch;
    FileHandle flowerFile;

    /**
     * Wall-clock milliseconds of the last flake step; render, pause and resume all measure from
     * it.
     */
    private long lastFrameTime;
    private long pausedElapsed;
    private FlakeController flowerEffect;

    /**
     * Caps flake steps at one per 1000 / 180 = 5 ms with integer division.
     */
    private int frameRate = 180;
    float scrollSpeed = 1.4f;
    /**
     * Horizontal camera position in world units, clamped to 0..scene.width when panning.
     */
    float scrollX;
    Vector3 lookTarget = new Vector3();
    private OrthographicCamera screenCamera;
    Vector3 cameraUp = new Vector3();
    Vector3 tempVector = new Vector3();

    /**
     * Seconds of frame time since the last two-second tick in render.
     */
    float elapsedTime = 0;

    Random random = new Random();
    boolean useOrthographic = true;
    int touchCount = 0;
    int frameCount = 0;

    /**
     * Maps pixels to world units at 26 pixels per unit. For a 1080x1920 view, 1080/26 = 41.5
     * truncates to 41 and 1920/26 = 73.8 to 73. The camera then sits at (20.5, 36.5, 0) and looks
     * down -z. The returned vector holds the unit width, unit height and the surface depth.
     */
    private Vector3 setupCamera(int parentViewWidth, int parentViewHeight) {
        this.camera = null;
        // camera was nulled above, so a view under 200 pixels on either side leaves no camera, and
        // resize leaves no scene.
        if (parentViewWidth < 200 || parentViewHeight < 200) {
            return null;
        }

        float cameraUnitScale = 26f;
        short cameraUnitWidth = (short) (parentViewWidth / cameraUnitScale);
        short cameraUnitHeight = (short) (parentViewHeight / cameraUnitScale);

        if (this.useOrthographic) {
            this.camera = new OrthographicCamera(cameraUnitWidth, cameraUnitHeight);
            ((OrthographicCamera) this.camera).zoom = 1;
        }
        else {
            this.camera = new PerspectiveCamera(67, cameraUnitWidth, cameraUnitHeight);
        }

        this.scrollX = cameraUnitWidth / 2f;
        float targetY = cameraUnitHeight / 2f;
        // The look target lies a fifth of the near-far range beyond the near plane. targetZ = 0 -
        // (near + camDistance) is therefore negative, in front of the camera.
        float camDistance = (camera.far - camera.near) / 5f;
        this.camera.position.set(this.scrollX, targetY, 0);
        
        float targetZ = this.camera.position.z - (this.camera.near + camDistance);
        this.lookTarget.set(this.scrollX, targetY, targetZ);
        this.camera.update();
        
        return new Vector3(
            cameraUnitWidth, cameraUnitHeight, targetZ);
    }

    @Override
    public void create() {
        // Registers this class so touchDown and touchDragged receive screen touches.
        Gdx.input.setInputProcessor(this);
        updateImage();

        // Built from imageFile, which updateImage has just set; updateImage's own texture is
        // freed first.
        this.texture.dispose();
        this.texture = new Texture(this.imageFile);
        this.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.texture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);

        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        // A y-down ortho camera lets the flake sprites use pixel coordinates with the origin at
        // the top left.
        this.screenCamera = new OrthographicCamera();
        this.screenCamera.setToOrtho(true, width, height);
        batch = new SpriteBatch();

        this.lastFrameTime = System.currentTimeMillis();
        flowerEffect = new FlakeController();
    }

    @Override
    public void dispose() {
        if (this.texture != null) {
            this.texture.dispose();
        }
        this.flowerEffect.dispose();
        batch.dispose();
    }

    @Override
    public boolean keyDown(int keyCode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keyCode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return true;
    }

    @Override
    public void pause() {
        // Stores how far into the current flake interval the pause came, so resume can restore
        // that offset instead of counting the paused time.
        this.pausedElapsed = System.currentTimeMillis() - this.lastFrameTime;
    }

    @Override
    public void render() {
        // clear every frame
        Gdx.gl.glClearColor(1, 1, 1, 1);
        // Only colour is cleared.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The flags are set outside the renderer. Handling them here means new textures are made
        // on the GL thread during a frame.
        if (WallpaperSettings.imageDirty) {
            updateImage();
        }

        if (WallpaperSettings.flowerDirty) {
            updateFlowerImage();
        }

        float deltaTime = Gdx.graphics.getDeltaTime();
        this.elapsedTime += deltaTime;
        // Resetting to zero rather than subtracting drops the overshoot, so ticks come roughly
        // every 2.04 s or a little more.
        if (this.elapsedTime > 2.04f) {
            this.elapsedTime = 0;

            if (this.scene != null && WallpaperSettings.touchEnabled) {

                // nextInt(width) gives a pixel in 0..width-1, so the random touch always lands on
                // screen.
                this.scene.touchScreen(this.camera,
                        this.random.nextInt(Gdx.graphics.getWidth()),
                        this.random.nextInt(Gdx.graphics.getHeight()));
            }

            if ((this.scene != null) && (this.camera instanceof PerspectiveCamera)) {
                // Panning moves 1.4 units per tick and reverses at either edge. With width 41 and
                // scrollX 40.6, the next step gives 42.0, which clamps to 41 and flips the speed
                // to -1.4.
                this.scrollX += this.scrollSpeed;
                if (this.scrollX > this.scene.width) {
                    this.scrollX = this.scene.width;
                    this.scrollSpeed = -this.scrollSpeed;
                } else if (this.scrollX < 0) {
                    this.scrollX = 0;
                    this.scrollSpeed = -this.scrollSpeed;
                }

                // The camera slides sideways at its current depth and is re-aimed at the fixed
                // lookTarget, so its view angle changes as it moves.
                camera.position.set(this.scrollX, 0, this.camera.position.z);
                this.camera.lookAt(this.lookTarget.x, this.lookTarget.y, this.lookTarget.z);
                this.camera.update();
            }
        }

        if (this.scene != null) {
            // Binding this.texture every frame picks up a texture swapped in by updateImage.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glEnable(GLES20.GL_TEXTURE_2D);
            this.texture.bind(0);
            this.scene.render(this.camera, false);
        }
        // With both factors GL_ONE the flowers are added onto the scene.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE);

        long time = System.currentTimeMillis();
        // Flakes advance only once at least interval ms of wall time has passed, and update
        // receives the real elapsed milliseconds. A 16 ms frame after a 5 ms interval therefore
        // passes 16.
        long interval = 1000 / this.frameRate;
        long delta = time - this.lastFrameTime;
        if (delta >= interval) {
            this.lastFrameTime = time;
            if (delta > 0) {
                this.flowerEffect.update((int)delta);
            }

            // The projection is refreshed every step because resize can reset screenCamera.
            this.screenCamera.update();
            batch.setProjectionMatrix(this.screenCamera.combined);
            batch.begin();
            this.flowerEffect.render(batch);
            batch.end();
        }

        // Blending is turned off again so the next frame's surface is drawn unblended.
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public void resize(int width, int height) {
        // The old scene is dropped first, so a view too small for setupCamera leaves render and
        // touch with no surface.
        this.scene = null;
        Vector3 sceneSize = setupCamera(width, height);
        if (sceneSize == null) {
            return;
        }

        // The surface starts at world origin with its depth at the camera's target z, spans the
        // camera's unit size, and is built with the texture current at resize time.
        this.scene = new TexturedSurface(sceneSize.z, 0, 0, (short)sceneSize.x, (short)sceneSize.y, this.texture);
        // The flake effect works in screen pixels, unlike the surface, which uses world units.
        flowerEffect.resize(width, height);

        float width1 = Gdx.graphics.getWidth();
        float height1 = Gdx.graphics.getHeight();
        // Re-fits the y-down screen camera to the new screen size.
        screenCamera.setToOrtho(true, width1, height1);
    }

    @Override
    public void resume() {
        long now = System.currentTimeMillis();
        // This applies only after more than one flake interval (5 ms) has passed. Moving
        // lastFrameTime to now minus pausedElapsed makes the next delta resume from the pre-pause
        // offset. Paused 3 ms after a step and resumed 10 s later, the next delta is about 3 ms
        // plus the wait until that render.
        if (now - this.lastFrameTime > 1000 / this.frameRate) {
            this.lastFrameTime = now - this.pausedElapsed;
        }
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return true;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (this.scene != null) {
            // The camera is passed so the surface can map the pixel point into its own world
            // space.
            this.scene.touchScreen(this.camera, x, y);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (this.scene != null) {
            this.scene.touchScreen(this.camera, x, y);
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    public void updateFlowerImage() {
        // Indices 0..5 pick flower1..flower6. Any other index keeps the previous flowerFile, which
        // is still null if no valid index was ever seen.
        switch (WallpaperSettings.flowerIndex) {
            case 0:
                flowerFile = Gdx.files.internal("flower/flower1.png");
                break;
            case 1:
                flowerFile = Gdx.files.internal("flower/flower2.png");
                break;
            case 2:
                flowerFile = Gdx.files.internal("flower/flower3.png");
                break;
            case 3:
                flowerFile = Gdx.files.internal("flower/flower4.png");
                break;
            case 4:
                flowerFile = Gdx.files.internal("flower/flower5.png");
                break;
            case 5:
                flowerFile = Gdx.files.internal("flower/flower6.png");
                break;
        }

        flowerEffect.change_field(flowerFile);
        // Clearing the flag stops render from reloading the flower image every frame.
        WallpaperSettings.flowerDirty = false;
    }
    /**
     * An index outside 0..9 keeps the previous imageFile. Each call builds a new texture in place
     * of the previous one, which is freed, and imageDirty is cleared afterwards.
     */
    public void updateImage() {
        switch (WallpaperSettings.imageIndex) {
            case 0:
                imageFile = Gdx.files.internal("data/a.png");
                break;
            case 1:
                imageFile = Gdx.files.internal("data/b.png");
                break;
            case 2:
                imageFile = Gdx.files.internal("data/c.png");
                break;
            case 3:
                imageFile = Gdx.files.internal("data/d.png");
                break;
            case 4:
                imageFile = Gdx.files.internal("data/e.png");
                break;
            case 5:
                imageFile = Gdx.files.internal("data/f.png");
                break;
            case 6:
                imageFile = Gdx.files.internal("data/g.png");
                break;
            case 7:
                imageFile = Gdx.files.internal("data/h.png");
                break;
            case 8:
                imageFile = Gdx.files.internal("data/i.png");
                break;
            case 9:
                imageFile = Gdx.files.internal("data/j.png");
                break;
        }

        // On the call from create there is no earlier texture to free.
        if (this.texture != null) {
            this.texture.dispose();
        }
        this.texture = new Texture(imageFile);
        this.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.texture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
        WallpaperSettings.imageDirty = false;
    }
}
