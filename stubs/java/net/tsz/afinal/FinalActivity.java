/*
 * Our stand-in replacement of afinal's net.tsz.afinal.FinalActivity, written from the app's callers:
 * after setContentView it fills every @ViewInject field of the concrete class (and of its
 * superclasses up to this one) with findViewById(id), and binds a non-empty click to the public
 * method click(View) of the concrete class.
 */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		super.setContentView(view, params);
		injectViews();
	}

	private void injectViews() {
		for (Class<?> c = getClass(); c != FinalActivity.class && c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				if (view == null) {
					continue;
				}
				// A view of another class than the field's leaves the field null.
				if (field.getType().isInstance(view)) {
					try {
						field.setAccessible(true);
						field.set(this, view);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
				if (inject.click().length() > 0) {
					final String methodName = inject.click();
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							invokeClick(methodName, v);
						}
					});
				}
			}
		}
	}

	/** Calls the public method name(View) of the concrete activity; does nothing if it has none. */
	private void invokeClick(String name, View v) {
		Method method;
		try {
			method = getClass().getMethod(name, View.class);
		} catch (NoSuchMethodException e) {
			return;
		}
		try {
			method.invoke(this, v);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
