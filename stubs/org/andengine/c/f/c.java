// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.f;

/** TextOptions: the alignment. */
public class c {
	public c(org.andengine.f.a.a.a horizontalAlign) {
	}
}
