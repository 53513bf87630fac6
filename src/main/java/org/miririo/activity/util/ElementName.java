/*
 * Marks a field with a string name, kept at run time so reflection can read it from the field.
 */
package org.miririo.activity.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能描述 用来标注elementName
 * 使用注解的方式
 * */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ElementName {

    public String value();

}
