/*
 * Keeps the signed-in user as the only row of the users table and hands favorites to three
 * favorite DAOs, one each for categories, regions and sources. insert clears the table and writes
 * the new user inside one transaction, and findUser reads that row back as an observable. The
 * favorites methods just fan out to the three DAOs. getFavorites collects their ids into one
 * User.Favorites, mergeFavorites replaces their synced sets from one, and hasFavorites asks
 * whether any of them holds unsynced entries.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqlbrite.BriteDatabase;

import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.LIMIT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.db.dao.favorites.CategoryFavoriteDao;
import cz.alrenex.androidskeleton.db.dao.favorites.RegionFavoriteDao;
import cz.alrenex.androidskeleton.db.dao.favorites.SourceFavoriteDao;
import cz.alrenex.androidskeleton.domain.model.User;
import cz.alrenex.androidskeleton.domain.model.UserMapper;

import javax.inject.Inject;

import rx.Observable;

public class UserDao extends BaseDao<User> {
  public CategoryFavoriteDao categoryFavoriteDao;

  public RegionFavoriteDao regionFavoriteDao;

  public SourceFavoriteDao sourceFavoriteDao;

  @Inject
  public UserDao(CategoryDao categoryDao, RegionDao regionDao, SourceDao sourceDao,
      CategoryFavoriteDao categoryFavoriteDao,
      RegionFavoriteDao regionFavoriteDao, SourceFavoriteDao sourceFavoriteDao) {
    this.categoryFavoriteDao = categoryFavoriteDao;
    this.regionFavoriteDao = regionFavoriteDao;
    this.sourceFavoriteDao = sourceFavoriteDao;
  }

  @Override public void createTable(SQLiteDatabase db) {
    db.execSQL(new CREATE_TABLE("users",
        "id TEXT PRIMARY KEY",
        "username TEXT",
        "push_allowed INTEGER DEFAULT 0",
        "lockscreen_on INTEGER DEFAULT 0",
        "news_subscription INTEGER DEFAULT 0",
        "created_at TEXT",
        "updated_at TEXT",
        "deleted_at TEXT",
        "restored_at TEXT",
        "last_login TEXT",
        "full_name TEXT",
        "nickname TEXT",
        "avatar TEXT",
        "gender TEXT",
        "birth_date TEXT",
        "phone TEXT",
        "api_uid TEXT",
        "fb_uid TEXT",
        "tw_uid TEXT",
        "gp_uid TEXT",
        "ig_uid TEXT",
        "articles_read INTEGER").getSql());
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  /**
   * If the insert throws, markSuccessful is never reached and end() in finally closes the
   * transaction without committing. The delete is then rolled back too, so the earlier user stays.
   * The value returned is the insert's row id.
   */
  @Override
  public long insert(User user) {
    // One transaction, so a query on the table never sees it empty between the two writes.
    BriteDatabase.Transaction transaction = newTransaction();
    try {
      db.delete("users", null); // only one user at the time

      long id = db.insert("users", UserMapper.contentValues()
          .id(user.getId())
          .username(user.getUsername())
          .pushAllowed(user.isPushAllowed())
          .lockscreenOn(user.isLockscreenOn())
          .newsSubscription(user.isNewsSubscription())
          .createdAt(user.getCreatedAt())
          .updatedAt(user.getUpdatedAt())
          .deletedAt(user.getDeletedAt())
          .restoredAt(user.getRestoredAt())
          .lastLogin(user.getLastLogin())
          .fullName(user.getFullname())
          .nickname(user.getNickname())
          .avatar(user.getAvatar())
          .gender(user.getGender())
          .birthDate(user.getBirthDate())
          .phone(user.getPhone())
          .apiUid(user.getApiUid())
          .fbUid(user.getFbUid())
          .twUid(user.getTwUid())
          .gpUid(user.getGpUid())
          .igUid(user.getIgUid())
          .articlesRead(user.getArticlesRead())
          .build(), SQLiteDatabase.CONFLICT_REPLACE);
      transaction.markSuccessful();
      return id;
    } finally {
      transaction.end();
    }
  }

  /**
   * Applies the user's favorites the same way mergeFavorites does.
   */
  public void saveUserFavorites(User user) {
    mergeFavorites(user.getFavorites());
  }

  /**
   * Builds a new Favorites holding the ids that each DAO returns for categories, regions and
   * sources.
   */
  public User.Favorites getFavorites() {
    User.Favorites favoritesDb = new User.Favorites();
    favoritesDb.setCategories(categoryFavoriteDao.getFavoriteIds());
    favoritesDb.setRegions(regionFavoriteDao.getFavoriteIds());
    favoritesDb.setSources(sourceFavoriteDao.getFavoriteIds());

    return favoritesDb;
  }

  /**
   * Checks categories, then regions, then sources, and stops at the first DAO that reports
   * unsynced entries.
   */
  public boolean hasFavorites() {
    return categoryFavoriteDao.hasUnsynced() || regionFavoriteDao.hasUnsynced() || sourceFavoriteDao.hasUnsynced();
  }

  /**
   * Each of the three lists goes to its own DAO's replaceSyncedFavorites. favorites and its
   * sources list must not be null, because the size of the sources list is read first.
   */
  public void mergeFavorites(User.Favorites favorites) {
    // The debug message is built but not logged.
    new StringBuilder("mergeFavorites: ").append(favorites.getSources().size()).toString();

    categoryFavoriteDao.replaceSyncedFavorites(favorites.getCategories());
    regionFavoriteDao.replaceSyncedFavorites(favorites.getRegions());
    sourceFavoriteDao.replaceSyncedFavorites(favorites.getSources());
  }

  /**
   * LIMIT 1 fits the single-row table. Emits null when no user is stored, and emits again when the
   * table changes.
   */
  public Observable<User> findUser() {
    return query(new LIMIT(
        new FROM(
            new SELECT("*"), "users"
        ),
        "1"
    )).run().mapToList(UserMapper.MAPPER).map(list -> {
      if (list == null || list.size() == 0) {
        return null;
      } else {
        return list.get(0);
      }
    });
  }

  @Override public String getTableName() {
    return "users";
  }
}
