package com.android.pc.ioc.inject;

import java.lang.annotation.*;

/** Replaces the IOC framework's annotation: a click on the view calls the activity's method. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectBinder {
	Class<?>[] listeners();

	String method();
}
