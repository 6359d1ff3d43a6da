/*
 * Stand-in for the service-router annotation com.razerdp.annotations.modules.ServiceImpl: a marker on each
 * service implementation; the app lists the marked classes in com.welnofen.ServiceRegistry.
 */
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
