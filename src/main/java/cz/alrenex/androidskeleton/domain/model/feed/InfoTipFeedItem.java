/*
 * Feed entry for an informational tip. Binding formats the tip's string resource with two
 * placeholder strings and then styles that text in place. The first placeholder is covered by an
 * icon image span, and the second is set in a bold typeface. The positive button forwards clicks
 * together with the tip.
 */
package cz.alrenex.androidskeleton.domain.model.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.holder.InfoTipViewHolder;
import cz.alrenex.androidskeleton.ui.view.accessories.AdjustedImageSpan;
import cz.alrenex.androidskeleton.utils.Tip;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class InfoTipFeedItem extends BaseFeedItem {

    public static final String TAG = InfoTipFeedItem.class.getName();
    public final Tip mTip;

    public InfoTipFeedItem(Tip tip) {
        super(TYPE_INFO_TIP);
        mTip = tip;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder) {
        InfoTipViewHolder holder = (InfoTipViewHolder) viewHolder;
        Tip tip = mTip;
        Context context = holder.itemView.getContext();
        String imgPlaceholder = context.getString(R.string.tip_info_ic_follow);
        String followPlaceholder = context.getString(R.string.tip_info_follow);
        // The tip's text resource must accept two string arguments, given in the order icon
        // placeholder, then follow placeholder.
        String text = String.format(context.getString(tip.getTextResId()), imgPlaceholder, followPlaceholder);
        SpannableString textSpan = new SpannableString(text);
        SpannableStringBuilder builderSpan = new SpannableStringBuilder(textSpan);

        // The span covers the first occurrence of the placeholder, so it must appear in the
        // formatted text and not earlier in the tip's own wording.
        int imgPlaceholderPos = text.indexOf(imgPlaceholder);
        // The icon replaces the placeholder characters visually, using the margin from
        // infotip_image_span_margin.
        builderSpan.setSpan(new AdjustedImageSpan(context, R.drawable.img_info_tip_follow, 1, (int) context.getResources().getDimension(R.dimen.infotip_image_span_margin)),
                imgPlaceholderPos, imgPlaceholderPos+imgPlaceholder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int followPos = text.indexOf(followPlaceholder);
        // The bold font is loaded from assets by path on each bind, and the span covers only the
        // follow placeholder text.
        builderSpan.setSpan(new CalligraphyTypefaceSpan(TypefaceUtils.load(context.getAssets(), "fonts/Roboto-Bold.ttf")),
                followPos, followPos+followPlaceholder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.mText.setText(builderSpan);
        // The lambda captures this tip, and each bind sets a new listener, so a recycled holder
        // reports the tip it was last bound to.
        holder.mBtnPositive.setOnClickListener(view -> holder.onTipClick(tip, view));
    }
}
