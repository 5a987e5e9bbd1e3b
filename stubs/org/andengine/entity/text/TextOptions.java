// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

/** TextOptions: the alignment. */
public class TextOptions {
	/**
	 * Drops the alignment; AndEngine keeps it for laying out lines.
	 */
	public TextOptions(HorizontalAlign horizontalAlign) {
	}
}
