package com.android.pc.ioc.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Replaces the IOC framework's entry point: the app's config file (assets/config.properties) and
 * the injection of layouts, views and click binders into an activity.
 */
public class Ioc {
	private static final Ioc IOC = new Ioc();
	private Properties config;

	public static Ioc getIoc() {
		return IOC;
	}

	public String getConfigValue(String key) {
		return config.getProperty(key);
	}

	/** Reads the config once, then fills the activity's annotated layout, views and binders. */
	public void inject(Activity activity) {
		if (config == null) {
			config = new Properties();
			try (InputStream in = activity.getAssets().open("config.properties")) {
				config.load(in);
			} catch (Exception e) {
				throw new IllegalStateException("config.properties", e);
			}
		}
		try {
			InjectLayer layer = activity.getClass().getAnnotation(InjectLayer.class);
			if (layer != null) {
				activity.getLayoutInflater().inflate(layer.value(),
						(ViewGroup) activity.findViewById(layer.parent()));
			}
			for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (field.isAnnotationPresent(InjectAll.class)) {
						Constructor<?> make = field.getType().getDeclaredConstructors()[0];
						make.setAccessible(true);
						Object views = make.newInstance(activity);
						for (Field view : field.getType().getDeclaredFields()) {
							bind(activity, views, view);
						}
						field.setAccessible(true);
						field.set(activity, views);
					} else if (field.isAnnotationPresent(InjectView.class)) {
						bind(activity, activity, field);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets the field to the view whose id name is the field's name, and binds its click. */
	private void bind(final Activity activity, Object owner, Field field) throws ReflectiveOperationException {
		if (field.isSynthetic()) {
			return;
		}
		View view = activity.findViewById(activity.getResources().getIdentifier(field.getName(), "id",
				activity.getPackageName()));
		field.setAccessible(true);
		field.set(owner, view);
		InjectBinder binder = field.getAnnotation(InjectBinder.class);
		if (binder != null) {
			final Method method = findMethod(activity.getClass(), binder.method());
			view.setOnClickListener(v -> {
				try {
					method.invoke(activity, v);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			});
		}
	}

	/** Finds a method taking one View on the class or its parents, private ones too. */
	private static Method findMethod(Class<?> c, String name) throws NoSuchMethodException {
		for (; c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
					method.setAccessible(true);
					return method;
				}
			}
		}
		throw new NoSuchMethodException(name);
	}
}
