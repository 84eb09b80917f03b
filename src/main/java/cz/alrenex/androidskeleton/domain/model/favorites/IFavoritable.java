/*
 * Exposes a name and an id for use as a favorite entry.
 */
package cz.alrenex.androidskeleton.domain.model.favorites;

public interface IFavoritable {

    String TAG = IFavoritable.class.getName();

    String getName();
    String getFavoriteEntityId();
}
