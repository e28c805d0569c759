/*
 * Holds a static helper that adds to a collection, creating the collection first when it is null.
 */
package com.qualalix.monsciergesdk.helpers;

import java.util.Collection;

public final class CollectionHelper {
    private CollectionHelper() {
    }

    /**
     * Adds value to collection, first constructing a collection of the given class when it is
     * null. Callers keep the returned collection.
     */
    public static Collection constructAndAdd(Class collectionClass, Collection collection, Object value) {
        if (collection == null) {
            try {
                // The class needs a reachable no-argument constructor, such as ArrayList.class; an
                // interface or abstract class fails here.
                collection = (Collection) collectionClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException exception) {
                // Any reflection failure is rethrown with the class name as its message.
                throw new IllegalArgumentException(collectionClass.getName(), exception);
            }
        }
        collection.add(value);
        return collection;
    }
}
