/*
 * Trend holds one row of the trends table, named by the COL_ constants, plus related data the
 * table does not store: articles, image strings, category strings and one ArticleCategory. That
 * related data is set through the constructor or the setters. Parceling in both directions goes
 * through TrendParcelablePlease, and CREATOR starts from the empty constructor.
 */
package cz.alrenex.androidskeleton.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import cz.alrenex.androidskeleton.domain.model.article.Article;

import java.util.List;

public class Trend implements Parcelable {

	public static final String TAG = Trend.class.getName();

	public static final String TABLE_NAME = "trends";
	public static final String COL_ID = "id";
	public static final String COL_TITLE = "title";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_NUMBER_OF_ARTICLES = "number_of_articles";
	public static final String COL_ENABLED = "enabled";

	public String id;

	public String title;

	public String description;

	/**
	 * A stored count that nothing here derives from or checks against the size of articles.
	 */
	public int numberOfArticles;

	public boolean enabled;

	public List<Article> articles;

	public List<String> images;

	public List<String> categories;

	/**
	 * A single ArticleCategory object, held apart from the string list categories; only
	 * setCategory changes it.
	 */
	public ArticleCategory mCategory;

	public Trend() { }

	/**
	 * Leaves articles and mCategory null; images and categories keep the list references passed
	 * in.
	 */
	public Trend(String id, String title, String description, int numberOfArticles, boolean enabled, List<String> images, List<String> categories) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.numberOfArticles = numberOfArticles;
		this.enabled = enabled;
		this.images = images;
		this.categories = categories;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getNumberOfArticles() {
		return numberOfArticles;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public List<String> getImages() {
		return images;
	}

	public List<String> getCategories() {
		return categories;
	}

	public List<Article> getArticles() {
		return articles;
	}

	public ArticleCategory getCategory() {
		return mCategory;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setCategory(ArticleCategory category) {
		this.mCategory = category;
	}

	/**
	 * Rebuilds a Trend by filling an empty instance through TrendParcelablePlease.
	 */
	public static final Creator<Trend> CREATOR = new Creator<Trend>() {
		@Override
		public Trend createFromParcel(Parcel source) {
			Trend target = new Trend();
			TrendParcelablePlease.readFromParcel(target, source);
			return target;
		}

		@Override
		public Trend[] newArray(int size) {
			return new Trend[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		TrendParcelablePlease.writeToParcel(this, dest, flags);
	}
}
