/*
 * Marks methods whose execution NetworkCheckAspect lets run only while the network is connected;
 * runtime retention lets the aspect read it by reflection.
 */
package com.alnolia.kankanbaby.model.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CheckNetwork {
}
