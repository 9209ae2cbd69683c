// Stand-in for xUtils 2 (com.lidroid.xutils): ViewUtils.inject sets the @ViewInject fields and joins the @OnClick
// methods of the class (and of its own app superclasses) to the views of those ids; an id with no view is passed over.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(Object handler, View root) {
		for (Class<?> cls = handler.getClass(); cls != null && !cls.getName().startsWith("android."); cls = cls.getSuperclass()) {
			inject(handler, root, cls);
		}
	}

	private static void inject(Object handler, View root, Class<?> cls) {
		try {
			for (Field field : cls.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.value());
				if (view != null) {
					field.setAccessible(true);
					field.set(handler, view);
				}
			}
			for (final Method method : cls.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = root.findViewById(id);
					if (view != null) {
						view.setOnClickListener(new ClickListener(handler, method));
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static class ClickListener implements View.OnClickListener {
		private final Object handler;
		private final Method method;

		ClickListener(Object handler, Method method) {
			this.handler = handler;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			try {
				method.invoke(handler, v);
			} catch (java.lang.reflect.InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
