package com.prinodor.wallpaper.schnuffeldash.free;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Stand-in for Android's wallpaper host and GL side, which Robolectric lacks (no EGL, no GL
 * thread, no touch screen). The project's own onCreateApplication calls initialize; this sets up
 * libGDX with the real AndroidLiveWallpaper and DefaultAndroidFiles, a GL that accepts every call,
 * and graphics and input that report this host's surface and fingers. The methods below do what
 * the GL thread and the host would: create the surface, render frames, hide and show, touch.
 */
public class HostedLiveWallpaper extends LiveWallpaper {
	public ApplicationListener listener;
	int width, height, ids;
	final boolean[] touched = new boolean[2];
	final int[] x = new int[2], y = new int[2];

	@Override
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		GdxNativesLoader.load();
		AndroidLiveWallpaper app = new AndroidLiveWallpaper(this);
		app.setApplicationLogger(new AndroidApplicationLogger());
		Gdx.app = app;
		Gdx.files = new DefaultAndroidFiles(getAssets(), this, true);
		Gdx.gl = Gdx.gl20 = stand(GL20.class, (name, args) -> {
			if (name.equals("glCreateShader") || name.equals("glCreateProgram") || name.startsWith("glGen"))
				return ++ids;
			if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			}
			return null;
		});
		Gdx.graphics = stand(Graphics.class, (name, args) -> name.equals("getWidth") ? width
				: name.equals("getHeight") ? height : name.equals("getDeltaTime") ? 1 / 60f
				: name.equals("getGL20") ? Gdx.gl20 : null);
		Gdx.input = stand(com.badlogic.gdx.Input.class, (name, args) -> name.equals("isTouched") ? touched[(Integer) args[0]]
				: name.equals("getX") ? x[(Integer) args[0]] : name.equals("getY") ? y[(Integer) args[0]] : null);
	}

	public void createSurface(int width, int height) {
		this.width = width;
		this.height = height;
		listener.create();
		listener.resize(width, height);
	}

	public void render(int frames) {
		for (int i = 0; i < frames; i++)
			listener.render();
	}

	public void hideAndShow() {
		listener.pause();
		listener.resume();
	}

	public void touch(int pointer, int x, int y) {
		touched[pointer] = true;
		this.x[pointer] = x;
		this.y[pointer] = y;
	}

	public void lift(int pointer) {
		touched[pointer] = false;
	}

	interface Answer {
		Object call(String name, Object[] args);
	}

	// Answers each call by name; a call it doesn't know returns zero, false or null.
	@SuppressWarnings("unchecked")
	static <T> T stand(Class<T> type, Answer answer) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Object result = answer.call(method.getName(), args);
			Class<?> r = method.getReturnType();
			return result != null || !r.isPrimitive() || r == void.class ? result : Array.get(Array.newInstance(r, 1), 0);
		});
	}
}
