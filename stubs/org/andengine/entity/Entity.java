// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Entity: position (its centre, y up), size, scale, alpha, visibility, z order, children and
 * modifiers. A child's position is taken from the parent's lower-left corner (the parent's
 * position when it has no size). State is private so that anonymous subclasses in the game reach
 * their enclosing scene's fields.
 */
public class Entity implements IEntity, org.andengine.entity.scene.ITouchArea {
	private float x;
	private float y;
	private float width;
	private float height;
	/**
	 * One scale for both axes; AndEngine's entity also keeps separate x and y scales.
	 */
	private float scale = 1;
	private float alpha = 1;
	private float anchorX = 0.5f;
	private float anchorY = 0.5f;
	private boolean visible = true;
	private boolean flipped;
	private int zIndex;
	private Entity parent;
	private final List<Entity> children = new ArrayList<Entity>();
	private final List<MoveModifier> modifiers = new ArrayList<MoveModifier>();
	private final VertexBufferObjectManager vertexBufferObjectManager;

	public Entity() {
		this(0, 0, 0, 0, null);
	}

	public Entity(float x, float y, float width, float height, VertexBufferObjectManager vertexBufferObjectManager) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.vertexBufferObjectManager = vertexBufferObjectManager;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setZIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	public void sortChildren() {
		children.sort(Comparator.comparingInt(child -> child.zIndex));
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setFlippedHorizontal(boolean flipped) {
		this.flipped = flipped;
	}

	public void setAnchorCenter(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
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

	public void attachChild(IEntity child) {
		Entity entity = (Entity) child;
		if (entity.parent != null) {
			throw new IllegalStateException("The entity already has a parent");
		}
		entity.parent = this;
		children.add(entity);
	}

	public boolean detachChild(IEntity child) {
		Entity entity = (Entity) child;
		if (entity == null || entity.parent != this) {
			return false;
		}
		children.remove(entity);
		entity.parent = null;
		return true;
	}

	public void detachSelf() {
		if (parent != null) {
			parent.detachChild(this);
		}
	}

	/**
	 * Empty, so nothing is freed; AndEngine's entity releases its buffers and marks itself
	 * disposed.
	 */
	public void dispose() {
	}

	public void registerEntityModifier(MoveModifier modifier) {
		modifiers.add(modifier);
	}

	public boolean onAreaTouched(TouchEvent touchEvent, float localX, float localY) {
		return false;
	}

	/** Called on every engine tick: modifiers first, then the children. */
	public void onUpdate(float secondsElapsed) {
		for (MoveModifier modifier : new ArrayList<MoveModifier>(modifiers)) {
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
