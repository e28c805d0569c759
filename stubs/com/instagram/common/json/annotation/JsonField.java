/*
 * Stand-in for ig-json-parser's @JsonField, which no registry serves. It only marks the JSON name
 * of a model's field; the model's X__JsonHelper reads and writes it.
 */
package com.instagram.common.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface JsonField {
    String fieldName();

    TypeMapping mapping() default TypeMapping.COMPATIBLE;

    enum TypeMapping {
        COMPATIBLE,
        EXACT
    }
}
