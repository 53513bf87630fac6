/*
 * Marks a field with a string type label that reflection can read at run time.
 */
package org.miririo.activity.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 运行时可读取的字段注解，用来标注字段的类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ElementPointType {

    public String value();

}
