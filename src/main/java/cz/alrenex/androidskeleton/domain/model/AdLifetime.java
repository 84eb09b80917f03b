/*
 * Two-constant enum, STANDARD and EXTENDED, with no fields or behaviour of its own.
 */
package cz.alrenex.androidskeleton.domain.model;

public enum AdLifetime {
    STANDARD, EXTENDED
}
