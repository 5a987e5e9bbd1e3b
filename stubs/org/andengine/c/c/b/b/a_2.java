// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.c.b.b;

/** IMenuItem. */
public interface a_2 extends org.andengine.c.b_2 {
	/** The item's id. */
	int b();

	void b(float x, float y);

	void onSelected();

	void onUnselected();
}
