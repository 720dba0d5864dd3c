/*
 * Our stand-in replacement of afinal's net.tsz.afinal.annotation.sqlite.Id, written from the app's
 * callers: marks the primary-key field of a bean that FinalDb stores.
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
	String column() default "";
}
