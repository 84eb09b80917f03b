/*
 * Holds search results in five lists: articles, categories, subcategories, sources and keywords.
 * Any of them may be null. addArticles and setCategories build new lists instead of changing the
 * ones already held, and isEmpty counts a null list the same as an empty one.
 */
package cz.alrenex.androidskeleton.domain.response;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.domain.model.article.Article;

import java.util.ArrayList;
import java.util.List;

public class SearchResponse {
    public static final String TAG = SearchResponse.class.getName();

    public List<Article> articles;
    public List<ArticleCategory> categories;
    public List<ArticleCategory> subcategories;
    public List<Source> sources;
    public List<String> keywords;

    /**
     * Copies the current articles into a new list, or starts an empty one if none are held, then
     * appends the given ones. For example, 3 held articles plus 2 new ones give a new list of 5,
     * and the old list is not changed. A null argument makes addAll throw a NullPointerException.
     */
    public void addArticles(List<Article> articles) {
        List<Article> thisArticles = this.articles == null
                ? new ArrayList<Article>() : new ArrayList<>(this.articles);
        thisArticles.addAll(articles);
        this.articles = thisArticles;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public List<ArticleCategory> getCategories() {
        return categories;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<Source> getSources() {
        return sources;
    }

    public List<ArticleCategory> getSubcategories() {
        return subcategories;
    }

    public void setCategories(List<ArticleCategory> categories) {
        // Copies the list, so later changes to the caller's list don't show here; a null argument
        // throws.
        this.categories = new ArrayList<>(categories);
    }

    /**
     * True only when all five lists are null or empty; one keyword alone makes the result false.
     */
    public boolean isEmpty() {
        return (categories == null || categories.isEmpty())
                && (subcategories == null || subcategories.isEmpty())
                && (sources == null || sources.isEmpty())
                && (keywords == null || keywords.isEmpty())
                && (articles == null || articles.isEmpty());
    }
}
