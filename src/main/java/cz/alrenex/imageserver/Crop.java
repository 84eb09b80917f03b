package cz.alrenex.imageserver;

/**
 * How the image server fits an image into the requested size: FIT keeps the whole image inside
 * it, FILL covers it and cuts the overflow, PAD keeps the whole image and fills the rest.
 */
public enum Crop {
    FIT, FILL, PAD
}
