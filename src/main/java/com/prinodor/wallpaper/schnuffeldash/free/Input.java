/*
 * Tracks up to two touch pointers (0 and 1) for the rest of the game, which reads the public
 * static arrays after each update() call. update() is polled once per frame and records press and
 * release positions, a one-frame release flag, how many frames a touch has been held, and
 * per-frame movement that slowly fades out after release.
 */
package com.prinodor.wallpaper.schnuffeldash.free;

import com.badlogic.gdx.Gdx;

public abstract class Input {

	public static boolean[] isTouched = new boolean[2];
	public static int[] touchX = new int[2];
	public static int[] touchY = new int[2];
	public static int[] touchedX = new int[2];
	public static int[] touchedY = new int[2];
	public static int[] releasedX = new int[2];
	public static int[] releasedY = new int[2];
	public static int[] diffX = new int[2];
	public static int[] diffY = new int[2];

	private static int[] previousX = new int[2];
	private static int[] previousY = new int[2];

	public static boolean[] justReleased = new boolean[2];

	public static int[] touchDuration = new int[2];

	public static final void update() {
		int lastPointer = 1;
		// The same steps run for pointer 0 and pointer 1, and each array slot belongs to one
		// pointer.
		for (int i = 0; i <= lastPointer; i++) {
			if (Gdx.input.isTouched(i)) {
				touchDuration[i]++;
				justReleased[i] = false;
				// The movement is taken before touchX is refreshed, so it is the step between the
				// two previous frames and lags one frame behind.
				diffX[i] = touchX[i] - previousX[i];
				diffY[i] = touchY[i] - previousY[i];
				previousX[i] = touchX[i];
				previousY[i] = touchY[i];
				touchX[i] = Gdx.input.getX(i);
				touchY[i] = Gdx.input.getY(i);
				// On the first frame of a touch, the hold count restarts and the press point is
				// stored. previous is also reset so the next movement starts from zero.
				if (!isTouched[i]) {
					touchDuration[i] = 0;
					touchedX[i] = touchX[i];
					touchedY[i] = touchY[i];
					previousX[i] = touchX[i];
					previousY[i] = touchY[i];
				}
				isTouched[i] = true;
			} else {
				// justReleased stays true for exactly one update, because the idle branch clears
				// it on the following call.
				if (isTouched[i]) {
					justReleased[i] = true;
					isTouched[i] = false;
					releasedX[i] = touchX[i];
					releasedY[i] = touchY[i];
				} else {
					justReleased[i] = false;
					// While idle, the movement decays by 1 per frame toward zero. For example,
					// diffX 3 becomes 2, 1, 0 over three frames.
					if (diffX[i] > 0) {
						diffX[i]--;
					} else if (diffX[i] < 0) {
						diffX[i]++;
					}
					if (diffY[i] > 0) {
						diffY[i]--;
					} else if (diffY[i] < 0) {
						diffY[i]++;
					}
				}
			}
		}
	}

}
