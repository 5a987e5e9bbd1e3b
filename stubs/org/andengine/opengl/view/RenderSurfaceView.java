// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/** The game's content view: draws nothing and hands its touches to the engine. */
public class RenderSurfaceView extends View {
	private final org.andengine.b.a_2 engine;

	public RenderSurfaceView(Context context, org.andengine.b.a_2 engine) {
		super(context);
		this.engine = engine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return engine.onTouch(motionEvent, getWidth(), getHeight());
	}
}
