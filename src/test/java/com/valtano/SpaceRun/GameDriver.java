/*
 * Runs one GameActivity under Robolectric for each test. The constructor writes the requested
 * preferences before launch, so startup code already reads them, then idles the main looper past
 * the splash timer. Touches are converted from camera coordinates to view pixels and sent to the
 * game's view. Every input helper idles briefly afterwards so the engine handles the input before
 * the test asserts. The reflection helpers read, write and call private members, searching
 * superclasses too.
 */
package com.valtano.SpaceRun;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.scene.BaseScene;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the game as a player would: launch, wait, tap at camera coordinates, press back. */
class GameDriver {
	final GameActivity activity;

	/** Launches GameActivity with these stored preferences and waits out the splash. */
	GameDriver(Object... preferences) {
		SharedPreferences.Editor editor = org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
		// Arguments come in key and value pairs, so ("Credits", 100, "Difficulty", 1.5f) writes
		// one int and one float. Any value that is neither Integer nor Float is cast to Boolean,
		// and an odd count throws when the last value is missing.
		for (int i = 0; i < preferences.length; i += 2) {
			Object value = preferences[i + 1];
			if (value instanceof Integer) {
				editor.putInt((String) preferences[i], (Integer) value);
			} else if (value instanceof Float) {
				editor.putFloat((String) preferences[i], (Float) value);
			} else {
				editor.putBoolean((String) preferences[i], (Boolean) value);
			}
		}
		// commit finishes before the activity is built, so the first read of MyPrefs already sees
		// these values.
		editor.commit();
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The 2.5-second wait covers the 2-second splash timer plus time for the menu to build.
		idle(2.5);
	}

	void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** A down and an up at camera coordinates (800 x 480, y up), then a short wait. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(0.3);
	}

	void touch(int action, float x, float y) {
		// Touches go to the first child of the activity's content view.
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// The y value is flipped because camera y grows upward while view y grows downward. On a
		// 1600 by 960 view, camera point (400, 415) becomes pixel (800, 130).
		MotionEvent event = MotionEvent.obtain(now, now, action, x * view.getWidth() / 800f,
				(480 - y) * view.getHeight() / 480f, 0);
		view.dispatchTouchEvent(event);
		// recycle hands the event back to the platform's pool once it has been dispatched.
		event.recycle();
	}

	void back() {
		// This calls onKeyDown directly, so the press takes the same path as a real back key into
		// the current scene.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(0.3);
	}

	SceneManager.SceneType sceneType() {
		return SceneManager.getInstance().getSceneType();
	}

	BaseScene scene() {
		return SceneManager.getInstance().getCurrentScene();
	}

	SharedPreferences prefs() {
		return activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	}

	AlertDialog dialog() {
		// Robolectric keeps the most recently shown dialog, so this can be one from an earlier
		// step if nothing has shown since.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void clickDialog(int which) {
		// Clicking runs the dialog's listener, and the wait lets any scene change it starts
		// finish.
		dialog().getButton(which).performClick();
		idle(0.3);
	}

	ResourceManager resources() {
		return ResourceManager.getInstance();
	}

	/** Main menu, Normal, the tutorial's play button, then the first tap: a run has started. */
	com.valtano.SpaceRun.scene2.GameScene startRun() {
		tap(400, 415);
		tap(260, 340);
		tap(400, 40);
		tap(400, 300);
		return (com.valtano.SpaceRun.scene2.GameScene) scene();
	}

	/** Reads a private field of the game's own classes. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object target, String name) {
		try {
			// A missing field or a failed access becomes an AssertionError, so tests fail without
			// declaring checked exceptions.
			return (T) field(target.getClass(), name).get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object target, String name, Object value) {
		try {
			field(target.getClass(), name).set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Calls a private method of the game's own classes by name. */
	static Object call(Object target, String name, Object... arguments) {
		// The search starts at the runtime class and moves up. The first method with a matching
		// name and argument count wins, and parameter types are not checked. Among same-arity
		// overloads, the pick follows getDeclaredMethods order, which is unspecified.
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == arguments.length) {
					try {
						method.setAccessible(true);
						return method.invoke(target, arguments);
					} catch (ReflectiveOperationException e) {
						throw new AssertionError(e);
					}
				}
			}
		}
		throw new AssertionError("No method " + name);
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		// This walks up the superclasses, so a field declared in a base scene is found from a
		// subclass instance. When names repeat, the closest declaration wins.
		for (; type != null; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getName().equals(name)) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		throw new NoSuchFieldException(name);
	}
}
