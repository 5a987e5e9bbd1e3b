// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.util.adt.align;

/** HorizontalAlign under its long name. */
public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
