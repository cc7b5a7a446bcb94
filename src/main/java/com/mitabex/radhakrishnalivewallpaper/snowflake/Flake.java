/*
 * Models one drifting sprite. reset randomizes its motion, update advances its fall, sway angle
 * and spin by the elapsed delta, and render draws it where the last update placed it. The sideways
 * offset comes from passing rotation through the sine approximation and scaling by swayWidth.
 */
package com.mitabex.radhakrishnalivewallpaper.snowflake;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;

public class Flake
{
	protected float rotation;
	protected float spin;
	protected int direction;
	protected float fallSpeed;
	protected float swing;
	protected float swayWidth;
	protected float scale = 1.0F;
	protected Rectangle position = new Rectangle();
	protected Sprite sprite;
	
	/**
	 * reset also sets y to minus the height, so the assignment after it overrides that and centres
	 * the flake vertically on the given y.
	 */
	public Flake(float x, float y, Texture texture)
	{
		this.position.height = texture.getHeight();
		this.position.width = texture.getWidth();
		this.sprite = new Sprite(texture);
		reset(x);
		this.position.y = (y - this.position.height / 2.0F);
	}

	// Fast parabolic approximation of sin(angle) for angle in [-PI, PI]
	private float wave(float angle)
	{
		double temp = 1.2732395447351628D * angle + angle * -0.4052847345693511D * Math.abs(angle);
		return (float) ((Math.abs(temp) * temp - temp) * 0.225D + temp);
	}
	
	public float getX()
	{
		return this.position.x + this.wave(this.rotation) * this.swayWidth;
	}
	
	public float getY() {
		return this.position.y;
	}
	
	public void render(Batch batch) {
		this.sprite.draw(batch);
	}
	
	public void reset(float x) {
		this.position.y = (-this.position.height);
		this.position.x = (x - this.position.width / 2.0F);
		// The resulting ranges are swing [0.098, 0.295), swayWidth [0.7, 13.7), scale [1.25,
		// 2.45), fallSpeed [20, 45) and spin [0.01, 0.09) degrees per delta unit.
		this.rotation = (float) (Math.random() * Math.PI);
		this.swing = (float) (0.09817477042468103D + Math.random() * Math.PI / 16.0D);
		this.swayWidth = (float) (0.7D + Math.random() * 13.0D);
		this.scale = (float) (1.25D + 1.2D * Math.random());
		this.sprite.setScale(this.scale);
		this.fallSpeed = (float) (20.0D + Math.random() * 25.0D);
		this.spin = (float) (0.01D + Math.random() * 360.0D / 4500.0D);
		this.direction = (Math.random() >= 0.5D ? 1 : -1);
	}

	
	public void update(int delta) {
		// With fallSpeed 30 and delta 16, y grows by 0.48 times a jitter factor in [0.9, 1.1).
		double yDiff = this.fallSpeed * delta / 1000.0F * (Math.random() / 5.0D + 0.9D);

		this.position.y = (float)(this.position.y + yDiff);

		this.rotation = (float)(this.rotation + this.direction * this.swing * delta / 100.0F * (Math.random() / 5.0D + 0.9D));


		// Shifting by one full turn keeps the angle passed to wave inside [-PI, PI].
		if (this.rotation > Math.PI)
			this.rotation = (float)(this.rotation - 6.283185307179586D);
		if (this.rotation < -Math.PI)
			this.rotation = (float)(this.rotation + 6.283185307179586D);

		float angle = this.direction * this.spin * delta;
		this.sprite.rotate(angle);
		// The sprite's position is only synced here, not in render.
		this.sprite.setPosition(getX(), getY());
	}
	
}
