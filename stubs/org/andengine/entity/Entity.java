// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.andengine.input.touch.TouchEvent;

/**
 * Entity: position (its centre, y up), size, scale, alpha, visibility, z order, children and
 * modifiers. A child's position is taken from the parent's lower-left corner (the parent's
 * position when it has no size). State is private so that anonymous subclasses in the game reach
 * their enclosing scene's fields.
 */
public class Entity implements org.andengine.c.b_2, org.andengine.entity.scene.ITouchArea {
	private float x;
	private float y;
	private float width;
	private float height;
	private float scale = 1;
	private float alpha = 1;
	private float anchorX = 0.5f;
	private float anchorY = 0.5f;
	private boolean visible = true;
	private boolean flipped;
	private int zIndex;
	private Entity parent;
	private final List<Entity> children = new ArrayList<Entity>();
	private final List<org.andengine.c.a.d> modifiers = new ArrayList<org.andengine.c.a.d>();
	private final org.andengine.opengl.d.e vertexBufferObjectManager;

	public Entity() {
		this(0, 0, 0, 0, null);
	}

	public Entity(float x, float y, float width, float height, org.andengine.opengl.d.e vertexBufferObjectManager) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
	}

	public float o() {
		return x;
	}

	public float p() {
		return y;
	}

	public float q() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void c(float width) {
		this.width = width;
	}

	public void d(float height) {
		this.height = height;
	}

	public void b(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(float x, float y) {
		b(x, y);
	}

	public void a(float x) {
		this.x = x;
	}

	public void b(int zIndex) {
		this.zIndex = zIndex;
	}

	public void z() {
		children.sort(Comparator.comparingInt(child -> child.zIndex));
	}

	public void e(float scale) {
		this.scale = scale;
	}

	public void setScale(float scale) {
		e(scale);
	}

	public void f(float alpha) {
		this.alpha = alpha;
	}

	public void a(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void d(boolean flipped) {
		this.flipped = flipped;
	}

	public void i(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public org.andengine.opengl.d.e i() {
		return vertexBufferObjectManager;
	}

	public Entity getParent() {
		return parent;
	}

	public int getChildCount() {
		return children.size();
	}

	public Entity getChildByIndex(int index) {
		return children.get(index);
	}

	public void c(org.andengine.c.b_2 child) {
		Entity entity = (Entity) child;
		if (entity.parent != null) {
			throw new IllegalStateException("The entity already has a parent");
		}
		entity.parent = this;
		children.add(entity);
	}

	public void attachChild(org.andengine.c.b_2 child) {
		c(child);
	}

	public boolean d(org.andengine.c.b_2 child) {
		Entity entity = (Entity) child;
		if (entity == null || entity.parent != this) {
			return false;
		}
		children.remove(entity);
		entity.parent = null;
		return true;
	}

	public void y() {
		if (parent != null) {
			parent.d(this);
		}
	}

	public void J() {
	}

	public void a(org.andengine.c.a.d modifier) {
		modifiers.add(modifier);
	}

	/** The touch hook the engine calls; it hands on to the long-named one. */
	public boolean a(org.andengine.input.a.a_2 touchEvent, float localX, float localY) {
		return onAreaTouched((TouchEvent) touchEvent, localX, localY);
	}

	public boolean onAreaTouched(TouchEvent touchEvent, float localX, float localY) {
		return false;
	}

	/** Called on every engine tick: modifiers first, then the children. */
	public void onUpdate(float secondsElapsed) {
		for (org.andengine.c.a.d modifier : new ArrayList<org.andengine.c.a.d>(modifiers)) {
			if (modifier.onUpdate(secondsElapsed, this)) {
				modifiers.remove(modifier);
			}
		}
		for (Entity child : new ArrayList<Entity>(children)) {
			if (child.parent == this) {
				child.onUpdate(secondsElapsed);
			}
		}
	}

	/** Maps a point of this entity's own space (lower-left origin) to the space of its root. */
	public float[] toSceneSpace(float localX, float localY) {
		float parentX = x + (localX - anchorX * width) * scale;
		float parentY = y + (localY - anchorY * height) * scale;
		return parent == null ? new float[] { parentX, parentY } : parent.toSceneSpace(parentX, parentY);
	}

	/** Maps a point of the root's space to this entity's own space. */
	public float[] toLocalSpace(float sceneX, float sceneY) {
		float[] inParent = parent == null ? new float[] { sceneX, sceneY } : parent.toLocalSpace(sceneX, sceneY);
		return new float[] { (inParent[0] - x) / scale + anchorX * width, (inParent[1] - y) / scale + anchorY * height };
	}

	/** The rectangle this entity covers in its root's space: { left, bottom, right, top }. */
	public float[] sceneBounds() {
		float[] a = toSceneSpace(0, 0);
		float[] b = toSceneSpace(width, height);
		return new float[] { Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]) };
	}

	public boolean contains(float sceneX, float sceneY) {
		float[] bounds = sceneBounds();
		return sceneX >= bounds[0] && sceneX <= bounds[2] && sceneY >= bounds[1] && sceneY <= bounds[3];
	}
}
