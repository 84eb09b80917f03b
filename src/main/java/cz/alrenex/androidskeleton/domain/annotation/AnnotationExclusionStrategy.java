/*
 * Plugs into Gson as an ExclusionStrategy and decides each field only by whether the Exclude
 * annotation is on it.
 */
package cz.alrenex.androidskeleton.domain.annotation;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Makes Gson skip every field marked with @Exclude.
 */
public class AnnotationExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(Exclude.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // Whole classes are never skipped, so exclusion works only field by field.
        return false;
    }
}
