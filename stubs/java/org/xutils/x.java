// Stand-in for the xUtils 3 library (entry point): only the members this app calls, written from
// its callers. x.view().inject sets every @ViewInject field (of the class and its superclasses) to
// the view with that id: looked up in the given view, or for a single argument in the activity
// (or any object with a findViewById(int) method, such as the app's screen attachers). Fields whose
// view is not found stay as they are.
package org.xutils;

import android.app.Activity;
import android.view.View;

import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class x {

	private static final ViewInjector VIEW_INJECTOR = new ViewInjector();

	private x() {
	}

	public static ViewInjector view() {
		return VIEW_INJECTOR;
	}

	public static final class ViewInjector {

		private ViewInjector() {
		}

		public void inject(Object target, View root) {
			injectFields(target, root);
		}

		public void inject(Object target) {
			injectFields(target, target);
		}

		private static void injectFields(Object target, Object finder) {
			for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				if (c.getName().startsWith("android.") || c.getName().startsWith("java.")) {
					break;
				}
				for (Field field : c.getDeclaredFields()) {
					int id = viewId(field);
					if (id == 0) {
						continue;
					}
					View view = find(finder, id);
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

		/** The id of the field's @ViewInject: xUtils 3's, or xUtils 2's (com.lidroid.xutils hands on here); else 0. */
		private static int viewId(Field field) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject != null) {
				return inject.value();
			}
			com.lidroid.xutils.view.annotation.ViewInject old = field.getAnnotation(com.lidroid.xutils.view.annotation.ViewInject.class);
			return old == null ? 0 : old.value();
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
}
