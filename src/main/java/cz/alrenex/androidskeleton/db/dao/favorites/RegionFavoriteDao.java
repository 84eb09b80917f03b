/*
 * Points the shared favorite storage at the region favorites table; FavoriteDao does the rest.
 */
package cz.alrenex.androidskeleton.db.dao.favorites;

import cz.alrenex.androidskeleton.domain.model.favorites.Favorite;

public class RegionFavoriteDao extends FavoriteDao {

    @Override
    public String getTableName() {
        return Favorite.TABLE_NAME_REGION;
    }
}
