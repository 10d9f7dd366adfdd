package com.android.pc.ioc.inject;

import java.lang.annotation.*;

/** Replaces the IOC framework's annotation of the same name; see Ioc.inject and CloudUtils. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectHttpErr {
}
