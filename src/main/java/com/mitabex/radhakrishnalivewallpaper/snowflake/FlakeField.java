/*
 * Keeps one texture shared by ten flakes and resets any flake that moves past the cached screen
 * height to a new random x. The constructor and ChangeFlake both build the set at random
 * positions, and dispose releases the texture that every flake draws with.
 */
package com.mitabex.radhakrishnalivewallpaper.snowflake;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FlakeField
{
	private List<Flake> flakes = new LinkedList<Flake>();
	private Texture texture;
	private int ScreenWidth;
	private int ScreenHeight;

	public FlakeField() {
		this.texture = new Texture(Gdx.files.internal("flower/flower1.png"));
		this.ScreenWidth = Gdx.graphics.getWidth();
		this.ScreenHeight = Gdx.graphics.getHeight();

		for (int i = 0; i < 10; i++) {
			float x = (float)(Math.random() * this.ScreenWidth);
			float y = (float)(Math.random() * this.ScreenHeight);
			this.flakes.add(new Flake(x, y, texture));
		}
	}

	public void ChangeFlake(FileHandle file)
	{
		// The old flakes draw with this texture, so they are cleared along with it and rebuilt on
		// the new one.
		this.texture.dispose();
		this.flakes.clear();
		this.texture = new Texture(file);
		this.ScreenWidth = Gdx.graphics.getWidth();
		this.ScreenHeight = Gdx.graphics.getHeight();

		for (int i = 0; i < 10; i++) {
			float x = (float)(Math.random() * this.ScreenWidth);
			float y = (float)(Math.random() * this.ScreenHeight);
			this.flakes.add(new Flake(x, y, texture));
		}
	}

	public void dispose() {
		this.texture.dispose();
	}

	public void render(Batch batch) {
		Iterator<Flake> iterator = this.flakes.iterator();

		while (iterator.hasNext()) {
			Flake flake = iterator.next();
			flake.render(batch);
		}
	}

	/**
	 * This is empty, so ScreenWidth and ScreenHeight are refreshed only in ChangeFlake.
	 */
	public void resize(int width, int height) {
	}

	public void update(int delta) {
		Iterator<Flake> iterator = this.flakes.iterator();

		while (iterator.hasNext()) {
			Flake flake = iterator.next();
			flake.update(delta);

			// Once y passes the screen height plus 10, reset puts y back at minus the texture
			// height.
			if (flake.getY() > this.ScreenHeight + 10)
				flake.reset((float) (Math.random() * this.ScreenWidth));
		}
	}
}
