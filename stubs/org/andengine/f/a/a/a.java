// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.f.a.a;

/** HorizontalAlign. */
public enum a {
	LEFT, CENTER, RIGHT
}
