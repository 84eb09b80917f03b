/*
 * Extends the sqlbrite Dao with a table name and a single-row insert that subclasses supply, and
 * builds batch writes on them that each run in one transaction.
 */
package cz.alrenex.androidskeleton.db.dao.base;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import rx.Observable;

public abstract class BaseDao<T> extends Dao {

	public abstract String getTableName();

	public abstract long insert(T object);

	public Observable<Boolean> insertAll(List<T> objects) {
		// fromCallable does nothing until subscribed; a thrown exception is rethrown to onError,
		// and end without markSuccessful rolls back every row.
		return Observable.fromCallable(() -> {
			BriteDatabase.Transaction transaction = newTransaction();
			try {
				for (T object : objects) {
					insert(object);
				}
				transaction.markSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				transaction.end();
			}
		});
	}

	public Observable<Boolean> replaceAll(List<T> objects) {
		return Observable.fromCallable(() -> {
			BriteDatabase.Transaction transaction = newTransaction();
			try {
				// The delete shares the transaction, so a failed insert restores the old rows; an
				// empty list just clears the table and emits true.
				deleteAll();
				for (T object : objects) {
					insert(object);
				}
				transaction.markSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			} finally {
				transaction.end();
			}
		});
	}

	public long deleteAll() {
		return db.delete(getTableName(), null);
	}
}
