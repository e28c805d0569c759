/*
 * Stand-in for ig-json-parser's JsonFactoryHolder, which no registry serves: the one Jackson
 * JsonFactory that the app's JSON helpers make their parsers and generators with.
 */
package com.instagram.common.json;

import com.fasterxml.jackson.core.JsonFactory;

public class JsonFactoryHolder {
    public static final JsonFactory APP_FACTORY = new JsonFactory();
}
