// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.text;

import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

/** Text: holds its string. */
public class Text extends org.andengine.entity.Entity {
	private String text;

	public Text(float x, float y, org.andengine.opengl.font.Font font, CharSequence text, VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, font, text, new TextOptions(HorizontalAlign.LEFT), vertexBufferObjectManager);
	}

	public Text(float x, float y, org.andengine.opengl.font.Font font, CharSequence text, TextOptions textOptions, VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, 0, 0, vertexBufferObjectManager);
		this.text = text.toString();
	}

	public Text(float x, float y, org.andengine.opengl.font.Font font, CharSequence text, int maxLength, TextOptions textOptions, VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, font, text, textOptions, vertexBufferObjectManager);
	}

	/**
	 * Takes any length; AndEngine throws OutOfCharactersException past the maximum length fixed at
	 * construction.
	 */
	public void setText(CharSequence text) {
		this.text = text.toString();
	}

	public String getText() {
		return text;
	}
}
