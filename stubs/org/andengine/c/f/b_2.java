// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.f;

/** Text: holds its string. */
public class b_2 extends org.andengine.entity.Entity {
	private String text;

	public b_2(float x, float y, org.andengine.opengl.font.Font font, CharSequence text, org.andengine.opengl.d.e vertexBufferObjectManager) {
		this(x, y, font, text, new c(org.andengine.f.a.a.a.LEFT), vertexBufferObjectManager);
	}

	public b_2(float x, float y, org.andengine.opengl.font.Font font, CharSequence text, c textOptions, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(x, y, 0, 0, vertexBufferObjectManager);
		this.text = text.toString();
	}

	public void a(CharSequence text) {
		this.text = text.toString();
	}

	public String getText() {
		return text;
	}
}
