package com.prinodor.wallpaper.schnuffeldash.free;

import android.content.Context;

import com.badlogic.gdx.Game;

public class LiveWallpaperStarter extends Game {
	
	Context context;
	
	LiveWallpaperStarter(Context context){
		this.context = context;
	}
	
	@Override
	public void create() {
			
		// Each create() call builds a new screen from the stored context.
		setScreen(new LiveWallpaperScreen(this, context));
	}

	@Override
	public void dispose() {
		// Game.dispose only hides the screen; the screen releases its receiver and batch here.
		super.dispose();
		getScreen().dispose();
	}


}
