/*
 * Keeps a flat copy of article and category fields in the widget_item table. refreshArticles turns
 * each Article of a feed category into a WidgetItem and writes it through insert inside one
 * transaction, resolving the category title from the categories table when needed. The read
 * methods return rows newest first as sqlbrite query observables, and countWidgetItems empties the
 * table.
 */
package cz.alrenex.androidskeleton.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.hannesdorfmann.sqlbrite.dao.sql.select.FROM;
import com.hannesdorfmann.sqlbrite.dao.sql.select.GROUP_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.ORDER_BY;
import com.hannesdorfmann.sqlbrite.dao.sql.select.SELECT;
import com.hannesdorfmann.sqlbrite.dao.sql.select.WHERE;
import com.hannesdorfmann.sqlbrite.dao.sql.table.CREATE_TABLE;
import com.squareup.sqlbrite.BriteDatabase;

import cz.alrenex.androidskeleton.db.dao.base.BaseDao;
import cz.alrenex.androidskeleton.domain.model.ArticleCategoryMapper;
import cz.alrenex.androidskeleton.domain.model.FeedCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.widget.WidgetItem;
import cz.alrenex.androidskeleton.domain.model.widget.WidgetItemMapper;
import cz.alrenex.androidskeleton.utils.Utils;

import java.util.List;

import rx.Observable;

public class WidgetItemDao extends BaseDao<WidgetItem> {

	@Override
	public String getTableName() {
		return "widget_item";
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		db.execSQL(new CREATE_TABLE(getTableName(),
				"article_id TEXT",
				"article_image_url TEXT",
				"article_time TEXT",
				"article_title TEXT",
				"category_color TEXT",
				"category_id INTEGER",
				"category_title TEXT"
		).getSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An old version from 1 through 5 creates the table with the same columns as createTable;
		// any other version leaves the schema as it is.
		switch (oldVersion) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				db.execSQL(new CREATE_TABLE(getTableName(),
						"article_id TEXT",
						"article_image_url TEXT",
						"article_time TEXT",
						"article_title TEXT",
						"category_color TEXT",
						"category_id INTEGER",
						"category_title TEXT"
				).getSql());
		}
	}

	/**
	 * All rows go in one transaction. On any exception it ends unmarked, so none are kept, and
	 * false is emitted.
	 */
	public Observable<Boolean> refreshArticles(FeedCategory feedCategory, List<Article> articleList) {
		// Observable.create runs the whole body again on each subscription, on the subscribing
		// thread, so each subscription writes the rows again.
		return Observable.create(subscriber -> {
			BriteDatabase.Transaction transaction = newTransaction();
			boolean success = false;

			try {
				// An empty list commits an empty transaction and emits true; a null list throws
				// here and emits false.
				for (Article article: articleList) {
					article.setPrimaryImageUrl();

					String categoryTitle = null;
					// category "0" lists all categories, so the title comes from the article's own first category
					if (feedCategory.getCategoryId().equals("0")) {
						if (article.getCategories() != null && !article.getCategories().isEmpty()) {
							// Only the first of the article's categories is looked up; the id is
							// an int, so the query text holds digits only.
							int categoryId = article.getCategories().get(0);
							Cursor cursor = db.query("SELECT * FROM categories WHERE id = " + categoryId);
							if (cursor.moveToFirst()) {
								categoryTitle = ArticleCategoryMapper.MAPPER.call(cursor).getName();
							}
							cursor.close();
						}
					}
					if (categoryTitle == null) {
						categoryTitle = feedCategory.getName();
					}

					// Integer.valueOf throws NumberFormatException for a non-numeric feed category
					// id, which rolls back every row and emits false; the color always comes from
					// the feed category, even when the title came from the article's category.
					WidgetItem widgetItem = new WidgetItem(article.getId(), article.getTitle(), article.getPrimaryImageUrl(), article.getPublished(), Integer.valueOf(feedCategory.getId()), categoryTitle, feedCategory.getGradientStartColor());
					insert(widgetItem);
				}

				transaction.markSuccessful();
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				transaction.end();
			}
			// Emitted only after end, so a subscriber sees true only once the rows are committed.
			subscriber.onNext(success);
			subscriber.onCompleted();
		});
	}

	@Override
	public long insert(WidgetItem widgetItem) {
		return db.insert(getTableName(), WidgetItemMapper.contentValues()
				.articleId(widgetItem.getArticleId())
				.articleImageUrl(widgetItem.getArticleImageUrl())
				.articleTime(widgetItem.getArticleTime())
				.articleTitle(widgetItem.getArticleTitle())
				.categoryColor(widgetItem.getCategoryColor())
				.categoryTitle(widgetItem.getCategoryTitle())
				.categoryId(widgetItem.getCategoryId())
				.build(),
				SQLiteDatabase.CONFLICT_REPLACE
		);
	}

	public Observable<List<WidgetItem>> getItemsByCategoryIds(List<Integer> categoryIds) {
		// Turns the ids into bind strings: [3, 7] joins to "3,7" and splits to {"3", "7"}, one
		// argument per placeholder in the IN list.
		String idsString = TextUtils.join(",", categoryIds);
		String[] itemsIds = TextUtils.split(idsString, ",");//if zero length, it returns []
		// Grouping by article_id keeps one row per article when several rows share it;
		// article_time is TEXT, so the DESC order compares strings.
		Dao.QueryBuilder builder = query(
				new ORDER_BY(
				new GROUP_BY(
				new WHERE(
				new FROM(
				new SELECT("widget_item.*")
				, "widget_item")
				, "widget_item.category_id IN (" + Utils.makePlaceholders(categoryIds.size()) + ")")
				, "widget_item.article_id")
				, "article_time DESC"));
		builder.args(itemsIds);
		// run gives a sqlbrite query observable, which queries again and emits a new list when
		// widget_item changes through the same BriteDatabase.
		return builder.run()
		.mapToList(WidgetItemMapper.MAPPER);
	}

	public Observable<List<WidgetItem>> getAllItems() {
		return query(
				new ORDER_BY(
				new FROM(
				new SELECT("widget_item.*")
				, "widget_item")
				, "article_time DESC")
		)
		.run()
		.mapToList(WidgetItemMapper.MAPPER);
	}

	public Observable<Integer> countWidgetItems() {
		// A null where clause deletes every row of widget_item; the emitted integer is how many
		// rows were removed.
		return delete(getTableName(), null);
	}
}
