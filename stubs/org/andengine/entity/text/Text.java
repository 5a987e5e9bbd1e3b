// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.text;

/** Text under its long name. */
public class Text extends org.andengine.c.f.b_2 {
	public Text(float x, float y, org.andengine.opengl.font.Font font, CharSequence text, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(x, y, font, text, vertexBufferObjectManager);
	}

	public Text(float x, float y, org.andengine.opengl.font.Font font, CharSequence text, TextOptions textOptions, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(x, y, font, text, textOptions, vertexBufferObjectManager);
	}

	public Text(float x, float y, org.andengine.opengl.font.Font font, CharSequence text, int maxLength, TextOptions textOptions, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(x, y, font, text, textOptions, vertexBufferObjectManager);
	}

	public void setText(CharSequence text) {
		a(text);
	}
}
