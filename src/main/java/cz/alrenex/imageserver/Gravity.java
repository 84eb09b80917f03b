package cz.alrenex.imageserver;

/**
 * The part of the image kept when the image server cuts or pads it.
 */
public enum Gravity {
    CENTER
}
