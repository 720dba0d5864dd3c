/*
 * Our stand-in replacement of afinal's net.tsz.afinal.annotation.view.ViewInject, written from the
 * app's callers: marks an activity field that FinalActivity fills with findViewById(id) and, when
 * click is set, binds to the activity's public method click(View).
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	String click() default "";
}
