// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

/** The game's content view: draws nothing and hands its touches to the engine. */
public class RenderSurfaceView extends View {
	private final Engine engine;

	public RenderSurfaceView(Context context, Engine engine) {
		super(context);
		this.engine = engine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return engine.onTouch(motionEvent, getWidth(), getHeight());
	}
}
