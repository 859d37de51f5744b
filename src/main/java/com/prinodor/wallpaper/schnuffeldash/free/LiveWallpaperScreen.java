/*
 * Draws a wallpaper scene once per frame with a libGDX SpriteBatch in pixel coordinates. It draws
 * the background, the current date and a saved memo text, a character that blinks and moves its
 * mouth on frame counters, clock hands set from the current time and a bobbing animated sprite.
 * When isDimmed is set, it also draws a grey overlay and posts a throttled notification. The
 * constructor and resume() reload textures and shaders through TextureDepot and Render. A helper
 * thread registers a battery receiver, and dispose() unregisters it only after registration has
 * happened.
 */
package com.prinodor.wallpaper.schnuffeldash.free;

import static com.prinodor.wallpaper.schnuffeldash.free.Render.shaderProgramFont;
import static com.prinodor.wallpaper.schnuffeldash.free.TextureDepot.TEXTUREREGION;
import static com.prinodor.wallpaper.schnuffeldash.free.TextureDepot.font;
import static com.prinodor.wallpaper.schnuffeldash.free.Utils.getDateNowReadable;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.prinodor.wallpaper.schnuffeldash.free.TextureDepot.RegionId;

public class LiveWallpaperScreen implements Screen {

	/**
	 * Pixel sizes of the surface, held as statics and refreshed by calculateRatio() in the
	 * constructor and in resize().
	 */
	public static float screenWidth;
	public static float screenHeight;
	public static float screenMin;
	public static float screenMax;
	public static float screenCenterX;
	public static float screenCenterY;

	public static SpriteBatch spriteBatch;
	public Game game;

	// true unless the last use was today or it is the first day
	static boolean isDimmed;

	/**
	 * Used for the battery receiver, the date checks and the notification.
	 */
	private Context context;

	// Angles of Clock Hands
	float angleClockBigHand;
	float angleClockLittleHand;

	// Schnuffel
	int eyeDelay;
	/**
	 * Frame counters driving the blink and mouth cycles in render().
	 */
	int mouthDelay;

	// Brummi
	int brummiIndex;
	/**
	 * Sprite centre passed to Render. brummiY is recomputed every frame from the phase in
	 * brummiYSin.
	 */
	float brummiX = 0.2f;
	float brummiY = 0.1f;
	float brummiYSin = 0;

	// Notification Delay to prevent spamming
	int notificationDelay = 0;
	
	// Battery Level
	int battery = -1;
	// Set once the battery receiver has been registered
	boolean readyToGetStats = false;
	/**
	 * Written on the helper thread. battery stays -1 until the first battery broadcast arrives,
	 * and afterwards holds its "level" extra, which defaults to 0.
	 */
	BroadcastReceiver batteryInfo;

	// Text
	String memotext = "";

	public LiveWallpaperScreen(Game game, Context context) {
		this.context = context;
		this.game = game;
		
		try {
			spriteBatch = new SpriteBatch();
		} catch (IllegalArgumentException e) {
			Gdx.app.exit();
		}

		// calculate screen widths based on the graphics ratio
		calculateRatio();
		// One projection unit equals one pixel, with the origin at the bottom left.
		spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, screenWidth, screenHeight);

		// setup all textures
		setUpTextures();

		// Registers the battery receiver on its own looper thread after a short delay
		Thread thread = new Thread() {
			public void run() {
				// The Handler needs a Looper on this thread. Looper.loop() blocks until the posted
				// task quits it, so the thread ends once the receiver is registered.
				Looper.prepare();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Battery Info
						batteryInfo = new BroadcastReceiver() {
							public void onReceive(Context c, Intent intent) {
								String action = intent.getAction();
								if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
									battery = intent.getIntExtra("level", 0);
								}
							}
						};
						context.registerReceiver(batteryInfo, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
						// dispose() checks this flag, so it unregisters only a receiver that was
						// actually registered. Android throws if an unknown receiver is
						// unregistered.
						readyToGetStats = true;

						handler.removeCallbacks(this);
						Looper.myLooper().quit();
					}
				}, 100);

				Looper.loop();

			}
		};
		thread.start();
		
		// The scene is dimmed unless the last-use date equals today's or it is the first day.
		isDimmed = !(Utils.isLastDateUsedSameAsTodays(context) || Utils.isFirstDay(context));

	}

	@Override
	public void dispose() {
		if (readyToGetStats)
			context.unregisterReceiver(batteryInfo);
		spriteBatch.dispose();
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		// sets a delay for the notification (in frames)
		if(notificationDelay > 0) {
			notificationDelay --;
		}
		
		
		// This is read before Input.update(), so it reflects a release of pointer 0 seen in the
		// previous frame. Each tap re-checks the dim state.
		if (Input.justReleased[0]) {
			isDimmed = !(Utils.isLastDateUsedSameAsTodays(context) || Utils.isFirstDay(context));
		}
		
		Input.update();

		// Render-----------------
		Gdx.gl.glClearColor(0.54901960784313725490196078431373f, 0.27058823529411764705882352941176f, 0.06274509803921568627450980392156f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Render-----------------
		spriteBatch.begin();
		// Background
		Render.drawRegionAlignmentCenter(TEXTUREREGION[RegionId.MAIN_BACKGROUND.ordinal()], 0.0f, 0.0f, 1.0f, 1.0f);
		
		// The font scales with screen height. For example, a height of 1920 gives a scale of
		// 1.728.
		font.getData().setScale(0.0009f * screenHeight);
		spriteBatch.setShader(shaderProgramFont);
		// The date is centred across the full width, with its top at 60% of the height. The font
		// shader is active only for this draw, and null restores the batch's default shader.
		font.draw(spriteBatch, getDateNowReadable(), -0.05f * screenHeight, screenHeight - 0.4f * screenHeight, screenWidth, Align.center, true);
		spriteBatch.setShader(null);
		
		font.getData().setScale(0.0005f * screenHeight);
		spriteBatch.setShader(shaderProgramFont);
		// The memo starts just right of the centre and wraps inside a box 0.15 × height wide.
		font.draw(spriteBatch, memotext, (screenCenterX + (0.05f * screenHeight)), screenHeight - 0.48f * screenHeight, 0.15f * screenHeight, Align.left, true);
		spriteBatch.setShader(null);
		// Schnuffel
		Render.drawRegionAlignmentCenter(TEXTUREREGION[RegionId.SCHNUFFEL.ordinal()], -0.15f, 0.44f, 0.449412f, 0.34f);
		
		eyeDelay++;
		// A 301-frame cycle. The lid shows on frames 1–9 and 21–29, which gives two quick blinks
		// per cycle.
		if(eyeDelay > 300)
			eyeDelay = 0;
		if((eyeDelay > 0 && eyeDelay < 10) || (eyeDelay > 20 && eyeDelay < 30))
			Render.drawRegionAlignmentCenter(TEXTUREREGION[RegionId.SCHNUFFEL_EYE_LID.ordinal()], -0.1105f, 0.51f, 0.12534876f, 0.077f);
		
		mouthDelay++;
		// A 901-frame cycle. The mouth shows on frames 451–900.
		if(mouthDelay > 900)
			mouthDelay = 0;
		if(mouthDelay > 450)
			Render.drawRegionAlignmentCenter(TEXTUREREGION[RegionId.SCHNUFFEL_MOUTH.ordinal()], -0.103f, 0.568f, 0.10075371f, 0.059f);
	
		// Grass
		Render.drawRegionAlignmentCenter(TEXTUREREGION[RegionId.GRASS.ordinal()], -0.15f, 0.71f, 0.47377002f, 0.11f);
		
		// Clock
		float minutes = Utils.getMinutes();
		float hours = Utils.getHours();
		// Converts to a 12-hour value. 13 becomes 1, while 12 stays 12 and gives 360°, the same
		// position as 0.
		if(hours > 12)
			hours -= 12;
		// Calc angles from minutes & hours
		angleClockBigHand = -(6 * minutes);
		angleClockLittleHand = -((30*hours) + (0.5f * minutes));
		
		Render.drawRegionAlignmentCenter(TEXTUREREGION[RegionId.CLOCK_BIG_HAND.ordinal()], 0.142f, 0.21f, 0.0137600005f, 0.1f, angleClockBigHand, 0.0f, 0.05f);
		Render.drawRegionAlignmentCenter(TEXTUREREGION[RegionId.CLOCK_LITTLE_HAND.ordinal()], 0.142f, 0.25f, 0.016660001f, 0.07f, angleClockLittleHand, 0.0f, 0.03f);
		Render.drawRegionAlignmentCenter(TEXTUREREGION[RegionId.CLOCK_CENTER.ordinal()], 0.142f, 0.3f, 0.025f, 0.025f);
		
		// Animation Brummi
		brummiIndex ++;
		// brummiIndex runs 0–9. Frames 0–4 draw BRUMMI_1 and frames 5–9 draw BRUMMI_2, so the
		// image swaps every 5 frames.
		if(brummiIndex == 10)
			brummiIndex = 0;
		if(brummiIndex < 5)
			Render.drawRegionAlignmentCenter(TEXTUREREGION[RegionId.BRUMMI_1.ordinal()], brummiX, brummiY, 0.21988001f, 0.2f);
		else
			Render.drawRegionAlignmentCenter(TEXTUREREGION[RegionId.BRUMMI_2.ordinal()], brummiX, brummiY, 0.21988001f, 0.2f);
		
		// Offset is 0.03·sin((50 + 350·phase)°). With phase 0 this is sin 50° ≈ 0.766, giving y ≈
		// 0.123. It is computed after drawing, so it shows next frame.
		brummiY = 0.1f + (float)(0.03f*(Math.sin((50 +(350*(brummiYSin)))*Math.PI/180)));
		brummiYSin = Utils.normalizeAngle(brummiYSin + 0.006f);
		
		if(isDimmed){
			// A grey, 90% opaque tint on the WHITE region, drawn at size 2×2 over the scene.
			// Afterwards the colour is reset so later draws are not tinted.
			spriteBatch.setColor(0.5f, 0.5f, 0.5f, 0.9f);
			Render.drawRegionAlignmentCenter(TEXTUREREGION[RegionId.WHITE.ordinal()], 0.0f, 0.0f, 2, 2);
			// Reset color to white
			spriteBatch.setColor(1f, 1f, 1f, 1f);
		}

		spriteBatch.end();
		
		// Show Notification------------------------------
		if(isDimmed && (notificationDelay == 0)) {	
			notificationDelay = 600;
			showNotification();
		}
	}

	// stores the screen size, its smaller and bigger side and its center
	private void calculateRatio() {
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		// screenMin and screenMax give the shorter and longer side whatever the orientation.
		screenMax = Math.max(screenWidth, screenHeight);
		screenMin = Math.min(screenWidth, screenHeight);
		screenCenterX = screenWidth / 2f;
		screenCenterY = screenHeight / 2f;

	}

	@Override
	public void resize(int width, int height) {

		// calculate screen widths based on the graphics ratio
		calculateRatio();
		try {
			// Re-fits the pixel projection to the new surface size. If this fails, an exit is
			// requested.
			spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, screenWidth, screenHeight);
		} catch (Exception e) {
			Gdx.app.exit();
		}
	}

	private void setUpTextures() {
		// Reloads textures, regions and shaders
		TextureDepot.dispose();
		TextureDepot.setupTexturesAndRegions();
		Render.initializeShader();
	}

	@Override
	public void resume() {
		setUpTextures();
		// Reloads the memo on each resume, with an empty string if none is stored.
		memotext = Gdx.app.getPreferences(Utils.PREFERENCES_NAME).getString("memotext","");
	}

	@Override
	public void show() {
	}
	


	/**
	 * Show Notification
	 */
	 private void showNotification() {
		  NotificationManager notificationManager =
		            (NotificationManager) context
		            .getSystemService(Context.NOTIFICATION_SERVICE);
		   
		   // Fixed id 1, so each call replaces the earlier notification. FLAG_CANCEL_CURRENT
		   // rebuilds the pending intent that opens MainActivity. FLAG_AUTO_CANCEL removes the
		   // notification when tapped. FLAG_ONLY_ALERT_ONCE stops vibration on an update while it
		   // is still shown.
		   Notification notification = new Notification(R.drawable.ic_launcher, context.getString(R.string.notification_text), 0);
		   Intent resultIntent = new Intent(context, MainActivity.class);
		   PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent,
		            PendingIntent.FLAG_CANCEL_CURRENT);
		   notification.setLatestEventInfo(context, context.getString(R.string.notification_title), context.getString(R.string.notification_text), resultPendingIntent);
		   
		   notification.flags |= Notification.FLAG_AUTO_CANCEL;
		   notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		   notification.defaults |= Notification.DEFAULT_VIBRATE;
		   notificationManager.notify(1, notification);
	 }

}
