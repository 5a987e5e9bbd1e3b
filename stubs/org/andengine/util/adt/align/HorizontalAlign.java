// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.util.adt.align;

/** HorizontalAlign. */
public enum HorizontalAlign {
	LEFT, CENTER, RIGHT
}
