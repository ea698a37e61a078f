/*
 * Stand-in for LitePal 1.x (org.litepal.annotation.Column): marks a model field as a unique
 * column or as no column at all. Own code.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    boolean unique() default false;

    boolean ignore() default false;
}
