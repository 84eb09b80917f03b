/*
 * Holds one article record and two more lists of articles, similar and related, read through plain
 * getters; each of the three stays null if never assigned.
 */
package cz.alrenex.androidskeleton.domain.model;

import cz.alrenex.androidskeleton.domain.model.article.Article;

import java.util.List;

public class ArticleDetailResponse {

    public static final String TAG = "cz.alrenex.androidskeleton.domain.model.ArticleDetailResponse";

    public Article record;
    public List<Article> similar;
    public List<Article> related;

    public Article getRecord() {
        return record;
    }

    public List<Article> getRelated() {
        return related;
    }

    public List<Article> getSimilar() {
        return similar;
    }
}
