/*
 * Shows an advert as an article card. bindAd writes the advert's fields to the Crashlytics log,
 * renders its article through presentArticle and sends taps on the card view to the ad click
 * listener. presentArticle replaces the parent's rendering. It fills the title, a plain-text
 * description and a colored commercial category label. When a primary image exists it loads it
 * with Picasso, and it swaps the source row for the ad label.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.ui.listener.AdClickListener;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

public class ArticleAdViewHolder extends BigArticleViewHolder implements IAdViewHolder {
    @Bind(R.id.layout_source_container)
    public View mSourceContainer;

    @Bind(R.id.txt_ad)
    public TextView mTxtAd;

    public AdClickListener adClickListener;

    public ArticleAdViewHolder(View itemView, AdClickListener adClickListener) {
        // The parent's second constructor argument is null here; taps on ads go through
        // adClickListener, which bindAd attaches.
        super(itemView, null);
        this.adClickListener = adClickListener;
    }

    public void bindAd(Ad advert) {
        Crashlytics.log("Binding article ad");
        Crashlytics.log("id = " + advert.getId());
        Crashlytics.log("type = " + advert.getType());
        Crashlytics.log("articleId = " + advert.getArticleId());
        Crashlytics.log("article = " + advert.getArticle());
        presentArticle(advert.getArticle());
        // The listener is set again on each bind, so on a recycled holder it captures the current
        // advert and not one bound earlier.
        itemView.findViewById(R.id.card_view).setOnClickListener(v -> adClickListener.onAdClick(advert));
    }

    @Override
    public void presentArticle(Article article) {
        Context context = mImgArticle.getContext();

        mTxtArticleName.setText(article.getTitle());

        // Html.fromHtml parses the description and toString drops the markup, so only plain text
        // is shown.
        mTxtArticleText.setText(Html.fromHtml(article.getDescription()).toString());

        String category = itemView.getContext().getString(R.string.ad_commercial);

        mTxtCategory.setVisibility(View.VISIBLE);
        // The label is upper-cased and colored with the primary color by a single span over its
        // full length; SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge uncolored.
        Spannable content = new SpannableString(category.toUpperCase());
        int color = ContextCompat.getColor(itemView.getContext(), R.color.color_primary);
        content.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtCategory.setText(content);

        mLayoutYoutubePlay.setVisibility(View.GONE);

        // An empty or null URL hides the whole image container. Otherwise the container is tinted
        // with the primary color and the placeholder is shown. The placeholder is hidden only when
        // Picasso reports success, so after an error it stays visible.
        if (TextUtils.isEmpty(article.getPrimaryImageUrl())) {
            mImageContainer.setVisibility(View.GONE);
        } else {
            mImageContainer.setVisibility(View.VISIBLE);
            mImageContainer.setBackgroundColor(color);
            setPlaceholderVisible(true);
            Picasso.with(mImgArticle.getContext())
                    .load(ImageUtils.buildFitWidthUrl(context, article.getPrimaryImageUrl()))
                    .into(mImgArticle, new Callback() {
                        @Override
                        public void onSuccess() {
                            setPlaceholderVisible(false);
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }

        // For ads the source row is hidden and the ad label shown instead, with 16dp of bottom
        // padding converted to pixels under the description.
        mSourceContainer.setVisibility(View.GONE);
        mTxtAd.setVisibility(View.VISIBLE);
        mTxtArticleText.setPadding(0, 0, 0, UiUtils.dpToPx(itemView.getContext(), 16));
    }
}
