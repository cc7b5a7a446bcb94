/*
 * Forwards each call unchanged to the single FlakeField it creates on construction, so callers
 * never handle the field directly.
 */
package com.mitabex.radhakrishnalivewallpaper.snowflake;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;

public class FlakeController {

    protected FlakeField field = new FlakeField();

    public void change_field(FileHandle file) {
        field.ChangeFlake(file);
    }

    public void dispose() {
        field.dispose();
    }

    public void render(Batch batch) {
        field.render(batch);
    }

    public void resize(int width, int height) {
        field.resize(width, height);
    }

    public void update(int delta) {
        field.update(delta);
    }
}
