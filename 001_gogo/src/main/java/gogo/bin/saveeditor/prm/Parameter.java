/*
 * Runtime field annotation naming a parameter, with an optional path alongside the required name.
 */
package gogo.bin.saveeditor.prm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Parameter {
	
	String path() default "";
	String name();
}
