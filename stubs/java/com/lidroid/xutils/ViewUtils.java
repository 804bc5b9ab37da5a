// Stand-in for the xUtils 2 library (view injection): only the members this app calls, written from
// its callers. inject sets every @ViewInject field (of the class and its superclasses) to the view
// with that id: looked up in the given view, or for a single argument in the activity (or any
// object with a findViewById(int) method, such as the app's screen attachers). Fields whose view is
// not found stay as they are.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ViewUtils {

	private ViewUtils() {
	}

	public static void inject(Object target, View root) {
		injectFields(target, root);
	}

	public static void inject(Object target) {
		injectFields(target, target);
	}

	private static void injectFields(Object target, Object finder) {
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			if (c.getName().startsWith("android.") || c.getName().startsWith("java.")) {
				break;
			}
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = find(finder, inject.value());
				if (view != null) {
					try {
						field.setAccessible(true);
						field.set(target, view);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException("cannot inject " + field, e);
					}
				}
			}
		}
	}

	private static View find(Object finder, int id) {
		if (finder instanceof View) {
			return ((View) finder).findViewById(id);
		}
		if (finder instanceof Activity) {
			return ((Activity) finder).findViewById(id);
		}
		try {
			Method m = finder.getClass().getMethod("findViewById", int.class);
			m.setAccessible(true);
			return (View) m.invoke(finder, id);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot look up views in " + finder.getClass().getName(), e);
		}
	}
}
