/*
 * Stand-in for ig-json-parser's @JsonType, which no registry serves. It only marks a model that
 * has a hand-written X__JsonHelper beside it.
 */
package com.instagram.common.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface JsonType {
}
