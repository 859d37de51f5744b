/*
 * Loads the wallpaper's texture files into static arrays, cuts named sub-regions out of them and
 * builds a bitmap font on one of those regions, all as shared global state. TextureId lists the
 * files to load and RegionId lists rectangles within them. setupTexturesAndRegions must run first,
 * on the rendering thread with a GL context, before anything reads TEXTURE, TEXTUREREGION or font,
 * and dispose releases the textures and the font.
 */
package com.prinodor.wallpaper.schnuffeldash.free;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.GdxRuntimeException;

public abstract class TextureDepot {
	public static final String	PATH			= "data/graphics/";
	/**
	 * Chosen again on each setupTexturesAndRegions call, from the screen height.
	 */
	public static Pixmap.Format	format;

	public static final int		TEXTURE_COUNT	= TextureId.values().length;
	/**
	 * Indexed by TextureId ordinal, so entry i belongs to TextureId.values()[i].
	 */
	public static final Texture[]	TEXTURE			= new Texture[TEXTURE_COUNT];
	public static final int		TEXTURE_REGION_COUNT	= RegionId.values().length;
	public static final TextureRegion[]	TEXTUREREGION	= new TextureRegion[TEXTURE_REGION_COUNT];

	public static BitmapFont		font;

	public static enum TextureId {
		TEXTURE_1(
				Format.PNG);

		public final String		NAME;
		public final Format	FORMAT;
		/**
		 * True only between a successful load of this texture and the next dispose.
		 */
		public boolean			isLoaded;

		TextureId(final Format FORMAT) {
			NAME = name();
			this.FORMAT = FORMAT;
			this.isLoaded = false;
		}

		public static enum Format {
			JPG,
			PNG
		}
	}

	public static enum RegionId {
		MAIN_BACKGROUND(
				TextureId.TEXTURE_1, 0, 0, 1024, 1024),
		WHITE(
				TextureId.TEXTURE_1, 430, 303, 1, 1),
		SCHNUFFEL(
				TextureId.TEXTURE_1, 1077, 11, 497, 376),
		CLOCK_CENTER(
				TextureId.TEXTURE_1, 1039, 12, 27, 27),
		CLOCK_BIG_HAND(
				TextureId.TEXTURE_1, 1614, 4, 15, 109),
		CLOCK_LITTLE_HAND(
				TextureId.TEXTURE_1, 1640, 5, 15, 63),
		BRUMMI_1(
				TextureId.TEXTURE_1, 1827, 174, 210, 191),
		BRUMMI_2(
				TextureId.TEXTURE_1, 1604, 177, 210, 191),
		SCHNUFFEL_EYE_LID(
				TextureId.TEXTURE_1, 1696, 10, 140, 86),
		SCHNUFFEL_MOUTH(
				TextureId.TEXTURE_1, 1896, 22, 111, 65),
		GRASS(
				TextureId.TEXTURE_1, 1268, 449, 547, 127),
		FONT(
				TextureId.TEXTURE_1, 0, 1024, 512, 512);

		/**
		 * X and Y give the region's top-left pixel in the source texture, and WIDTH and HEIGHT
		 * give its size.
		 */
		public final TextureId		TEXTURE_ID;
		public final int			X;
		public final int			Y;
		public final int			WIDTH;
		public final int			HEIGHT;

		RegionId(final TextureId sourceTextureId, final int x, final int y, final int width, final int height) {
			this.TEXTURE_ID = sourceTextureId;
			this.X = x;
			this.Y = y;
			this.WIDTH = width;
			this.HEIGHT = height;
		}
	}

	public final static void setupTexturesAndRegions() {
		// Screens taller than 600 pixels get 32-bit RGBA8888, while smaller ones get 16-bit
		// RGBA4444, which halves texture memory.
		if (LiveWallpaperScreen.screenHeight > 600) {
			TextureDepot.format = Pixmap.Format.RGBA8888;
		} else {
			TextureDepot.format = Pixmap.Format.RGBA4444;
		}

		for (int i = 0; i < TextureDepot.TEXTURE_COUNT; ++i) {
			try {
				// The file name comes from the enum constant, e.g. TEXTURE_1 with PNG loads
				// data/graphics/texture_1.png, without mipmaps.
				TextureDepot.TEXTURE[i] = new Texture(Gdx.files.internal(PATH + TextureId.values()[i].NAME.toLowerCase()
						+ "." + TextureId.values()[i].FORMAT.name().toLowerCase()), TextureDepot.format, false);
			} catch (final GdxRuntimeException e) {
				// A missing or unreadable file ends the app and skips the rest of setup, so the
				// regions and the font stay unset.
				Gdx.app.exit();
				return;
			}
			TextureId.values()[i].isLoaded = true;
			TextureDepot.TEXTURE[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}

		for (int i = 0; i < TextureDepot.TEXTURE_REGION_COUNT; ++i) {
			// Regions look up their texture by ordinal, so the texture loop above must have filled
			// TEXTURE first.
			TextureDepot.TEXTUREREGION[i] = new TextureRegion(TextureDepot.TEXTURE[RegionId.values()[i].TEXTURE_ID
					.ordinal()], RegionId.values()[i].X, RegionId.values()[i].Y, RegionId.values()[i].WIDTH,
					RegionId.values()[i].HEIGHT);
		}

		// Runs last because the font takes its glyphs from the FONT region built above.
		TextureDepot.setupFont();
	}

	private final static void setupFont() {
		TextureDepot.font = new BitmapFont(Gdx.files.internal((TextureDepot.PATH + "arial.fnt")), TextureDepot.TEXTUREREGION[RegionId.FONT
				.ordinal()], false);
		TextureDepot.font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// An opaque brown: 140, 69 and 16 out of 255 for red, green and blue.
		TextureDepot.font.setColor((float) 140 / 255, (float) 69 / 255, (float) 16 / 255, 1);
	}

	public final static void dispose() {
		for (int i = 0; i < TextureDepot.TEXTURE_COUNT; ++i) {
			try {
				// Each step is guarded so that a null or already disposed entry does not stop the
				// rest of the loop or the font release.
				TextureId.values()[i].isLoaded = false;
				TextureDepot.TEXTURE[i].dispose();
			} catch (final Exception e) {}
		}

		try {
			TextureDepot.font.dispose();
		} catch (final Exception e) {}
	}
}
