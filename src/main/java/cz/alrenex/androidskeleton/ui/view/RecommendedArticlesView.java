/*
 * Shows a header above a grid of recommended articles. Construction inflates the layout, binds the
 * header and list views, and sets up the grid RecyclerView with an inner adapter, a spacing
 * decoration and a click handler. Callers supply data through setArticles and receive taps through
 * setArticleClickListener. The adapter's articles list is shared by the item binding and the click
 * handler. Each ViewHolder fills its image, title and category from one Article, taking the
 * category from the article's own categories first and from its source's categories otherwise.
 */
package cz.alrenex.androidskeleton.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.ArticleCategory;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.utils.ImageUtils;

import java.util.List;
import java.util.Random;

import rx.functions.Action1;

public class RecommendedArticlesView extends LinearLayout {

    @Bind(R.id.txt_header)
    public TextView mHeader;
    @Bind(R.id.list_articles)
    public RecyclerView mArticleRecycler;

    public ArticleAdapter adapter;
    public Action1<Article> articleClickListener;

    public RecommendedArticlesView(Context context) {
        super(context);
        initView();
    }

    public RecommendedArticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendedArticlesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout must be inflated before ButterKnife.bind, because bind finds the header and list
     * views among the inflated children, and every later step uses mArticleRecycler.
     */
    public final void initView() {
        inflate(getContext(), R.layout.view_recommended_articles, this);
        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);

        int cols = getResources().getInteger(R.integer.related_articles_columns);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), cols);
        // Auto-measure lets the grid take its size from its items, and with nested scrolling off
        // the list does not take part in a parent's nested scrolling.
        layoutManager.setAutoMeasureEnabled(true);
        mArticleRecycler.setLayoutManager(layoutManager);
        mArticleRecycler.setNestedScrollingEnabled(false);

        adapter = new ArticleAdapter();
        mArticleRecycler.setAdapter(adapter);
        mArticleRecycler.setHasFixedSize(true);
        // Item offsets give each cell spacing/2 on both sides and the list padding adds spacing/2
        // at its edges. With a 16px gap, two neighbours are 8+8=16px apart and the outer cells sit
        // 8+8=16px from the list edge.
        int spacing = getResources().getDimensionPixelSize(R.dimen.medium_gap);
        mArticleRecycler.addItemDecoration(new SpacesItemDecoration(spacing));
        mArticleRecycler.setPadding(spacing / 2, 0, spacing / 2, 0);

        // The article is looked up in adapter.articles at tap time, so the position indexes
        // whatever list was set last. With no listener set, taps are ignored.
        ItemClickSupport.get(mArticleRecycler).itemClickListener = (recyclerView, position, v) -> {
            if (articleClickListener != null) articleClickListener.call(adapter.articles.get(position));
        };

    }

    public void setArticleClickListener(Action1<Article> articleClickListener) {
        this.articleClickListener = articleClickListener;
    }

    /**
     * The given list is stored as is and every item is redrawn. Null is accepted and shows
     * nothing, because getItemCount treats it as empty.
     */
    public void setArticles(List<Article> articles) {
        adapter.articles = articles;
        adapter.notifyDataSetChanged();
    }

    public class ArticleAdapter extends RecyclerView.Adapter {

        public List<Article> articles;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.item_recommended_article, parent, false);
            return new ViewHolder(root);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates this class's ViewHolder.
            Article article = articles.get(position);
            ((ViewHolder)holder).bindArticle(article);
        }

        @Override
        public int getItemCount() {
            return articles != null ? articles.size() : 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img_main_image)
        public ImageView mMainImage;
        @Bind(R.id.txt_article_name)
        public TextView mName;
        @Bind(R.id.txt_category)
        public TextView mCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The image view is shown only when the article has at least one image. A failed load
         * hides it again with INVISIBLE, which keeps the cell's space so grid rows stay aligned.
         */
        public void bindArticle(Article article) {
            //Main image
            if(article.getImages() != null && article.getImages().size() > 0) {
                mMainImage.setVisibility(View.VISIBLE);
                ImageUtils.loadImageWithCallback(article.getPrimaryImageUrl(), mMainImage, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        mMainImage.setVisibility(View.INVISIBLE);
                    }
                });
            } else {
                mMainImage.setVisibility(View.INVISIBLE);
            }

            //Name
            mName.setText(article.getTitle());

            //Category
            ArticleCategory category = null;
            // Category choice: the first of the article's full categories, else the first of its
            // source's category list, else none, which removes the category label with GONE.
            if (article.getFullCategories() != null && !article.getFullCategories().isEmpty()) {
                category = (ArticleCategory) article.getFullCategories().get(0);
            } else if (article.getSource() != null) {
                List<ArticleCategory> categories = article.getSource().getCategoriesList();
                if (categories != null && !categories.isEmpty()) {
                    category = categories.get(0);
                }
            }
            if (category != null) {
                mCategory.setVisibility(View.VISIBLE);
                mCategory.setText(category.toString());
                // getColor must return a string Color.parseColor accepts, such as "#RRGGBB", or
                // parseColor throws.
                mCategory.setTextColor(Color.parseColor(category.getColor()));
            } else {
                mCategory.setVisibility(View.GONE);
            }

            // Seeding with the adapter position gives a position the same placeholder background
            // on every bind. nextInt(255) yields 0 to 254 for each channel.
            Random rnd = new Random(getAdapterPosition());
            int color = Color.argb(255, rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
            mMainImage.setBackgroundColor(color);
        }
    }

    /**
     * Gives every item spacing above it, nothing below, and half the spacing on the left and
     * right.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacesItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.top = spacing;
            outRect.bottom = 0;
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }
}
