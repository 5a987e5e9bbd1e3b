// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

/** TextOptions under its long name. */
public class TextOptions extends org.andengine.c.f.c {
	public TextOptions(HorizontalAlign horizontalAlign) {
		super(org.andengine.f.a.a.a.valueOf(horizontalAlign.name()));
	}
}
