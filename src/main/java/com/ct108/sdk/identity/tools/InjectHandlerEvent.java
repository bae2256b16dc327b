package com.ct108.sdk.identity.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the event a method handles: a view id name (comma-separated names allowed) for a
 * dialog's click handler, or a dialog name for a UserCenter handler.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectHandlerEvent {
	String name();
}
