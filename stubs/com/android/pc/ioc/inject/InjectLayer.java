package com.android.pc.ioc.inject;

import java.lang.annotation.*;

/** Replaces the IOC framework's annotation: the layout value is inflated into the view parent,
 * for subclasses too. */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
	int parent();

	int value();
}
