/*
 * Shows up to two short article previews in a vertical list. When there are more than two
 * articles, a button states how many remain. The view hides itself when it is given no articles. A
 * click on a preview passes that preview's Article to articleClickListener. Every constructor
 * inflates and binds the layout through initView, so the view can be built in code or from XML.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.utils.ArrayUtils;

import java.util.List;

import rx.functions.Action1;

public class WriteAboutView extends LinearLayout {

    @Bind(R.id.layout_articles)
    public LinearLayout mArticlesLayout;
    @Bind(R.id.btn_more_articles)
    public Button mMoreArticles;

    /**
     * The field is read when a click happens, not when the rows are built, so the listener can be
     * set before or after setArticles.
     */
    public Action1<Article> articleClickListener;

    public WriteAboutView(Context context) {
        super(context);
        initView();
    }

    public WriteAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WriteAboutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WriteAboutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.view_write_about, this);
        ButterKnife.bind(this);
        // The orientation is set in code so the bound layout is stacked vertically.
        setOrientation(VERTICAL);
    }

    public void setArticleClickListener(Action1<Article> articleClickListener) {
        this.articleClickListener = articleClickListener;
    }

    public void setArticles(List<? extends Article> articles) {
        // On an empty list the whole view is hidden and returns early, so the old rows and button
        // text stay as they were.
        if (ArrayUtils.isEmpty(articles)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        int articleCount = articles.size();

        // With five articles, moreArticles is 3, which picks the plural form for quantity 3 and
        // fills it in.
        if (articleCount > 2) {
            int moreArticles = articleCount - 2;
            mMoreArticles.setVisibility(VISIBLE);
            mMoreArticles.setText(getResources().getQuantityString(
                    R.plurals.plus_more_articles, moreArticles, moreArticles));
        } else {
            mMoreArticles.setVisibility(GONE);
        }

        // Clearing the old rows stops repeated calls from appending to them, and the later addView
        // calls request the layout pass.
        mArticlesLayout.removeAllViewsInLayout();
        // At most two rows are built, so a list of one article gives one row.
        for (int i = 0; i < Math.min(2, articleCount); i++) {
            // Each row's lambda captures its own final article, so a click reports the matching
            // item.
            final Article article = articles.get(i);
            ArticleShortView articleView = new ArticleShortView(getContext());
            articleView.setArticle(article);
            mArticlesLayout.addView(articleView);

            View.OnClickListener btnClick = v -> articleClickListener.call(article);
            articleView.setOnClickListener(btnClick);
        }
    }
}
