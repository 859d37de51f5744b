package com.prinodor.wallpaper.schnuffeldash.free;

import static com.prinodor.wallpaper.schnuffeldash.free.LiveWallpaperScreen.screenCenterX;
import static com.prinodor.wallpaper.schnuffeldash.free.LiveWallpaperScreen.screenCenterY;
import static com.prinodor.wallpaper.schnuffeldash.free.LiveWallpaperScreen.screenMax;
import static com.prinodor.wallpaper.schnuffeldash.free.LiveWallpaperScreen.screenMin;
import static com.prinodor.wallpaper.schnuffeldash.free.LiveWallpaperScreen.spriteBatch;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Draws regions into LiveWallpaperScreen.spriteBatch in screen-relative units: positions are
 * offsets from the screen center in units of the smaller side (y grows downward), sizes are in
 * units of the bigger side.
 */
public abstract class Render {

	// Draws the text tinted by the batch color
	public static ShaderProgram shaderProgramFont;

	public final static void initializeShader() {
		if (shaderProgramFont != null)
			shaderProgramFont.dispose();
		shaderProgramFont = SpriteBatch.createDefaultShader();
	}

	public final static void drawRegionAlignmentCenter(TextureRegion region, float x, float y, float width, float height) {
		drawRegionAlignmentCenter(region, x, y, width, height, 0, 0, 0);
	}

	/**
	 * Turns the region by angle degrees (negative is clockwise) around the point originX right of
	 * and originY below its center.
	 */
	public final static void drawRegionAlignmentCenter(TextureRegion region, float x, float y, float width, float height,
			float angle, float originX, float originY) {
		final float w = width * screenMax;
		final float h = height * screenMax;
		spriteBatch.draw(region, screenCenterX + x * screenMin - w / 2, screenCenterY - y * screenMin - h / 2,
				w / 2 + originX * screenMax, h / 2 - originY * screenMax, w, h, 1, 1, angle);
	}
}
