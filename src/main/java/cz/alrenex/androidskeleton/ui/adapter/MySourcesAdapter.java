/*
 * Lists the user's sources in a RecyclerView together with one extra add-source entry, whose place
 * and look depend on whether UiUtils reports a tablet. On phones the entry is a button at position
 * 0 and the source rows follow it, shifted by one. On tablets it is a card at the last position,
 * and sources keep their own indices. getItemViewType returns 0 for that entry and 1 otherwise,
 * onCreateViewHolder turns the type and the tablet flag into one of four holders, and
 * onBindViewHolder repeats the same position tests to cast the holder back.
 */
package cz.alrenex.androidskeleton.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.domain.model.Source;
import cz.alrenex.androidskeleton.ui.adapter.base.BaseRecyclerViewAdapter;
import cz.alrenex.androidskeleton.ui.holder.MySourceViewHolder;
import cz.alrenex.androidskeleton.ui.listener.SourceEditClickListener;
import cz.alrenex.androidskeleton.ui.view.TextDrawableButton;
import cz.alrenex.androidskeleton.utils.AdapterHelper;
import cz.alrenex.androidskeleton.utils.ImageUtils;
import cz.alrenex.androidskeleton.utils.UiUtils;

import rx.functions.Action0;

public class MySourcesAdapter extends BaseRecyclerViewAdapter<Source> {

    /**
     * Used by CardViewHolder to load its drawable and convert dp, and passed to every
     * MySourceViewHolder.
     */
    public Context context;

    public Action0 addClickAction;

    public SourceEditClickListener editClickListener;

    /**
     * Computed once from the context in the constructor; getItemViewType, onBindViewHolder and
     * onCreateViewHolder all branch on this one value, so their choices stay in step.
     */
    public boolean isTablet;

    public MySourcesAdapter(Context context, Action0 addClickAction, SourceEditClickListener editClickListener) {
        this.context = context;
        this.addClickAction = addClickAction;
        this.editClickListener = editClickListener;
        this.isTablet = UiUtils.isTablet(context);
    }

    @Override
    public int getItemCount() {
        // One slot more than the source count for the add entry, so an empty list still shows that
        // entry on its own.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three sources there are four items; a phone gets type 0 at position 0, a
        // tablet at position 3.
        if ((position == 0 && !isTablet) || (position == getItemCount() -1 && isTablet)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // These branches must match getItemViewType and onCreateViewHolder, or the casts below
        // fail with a ClassCastException.
        if (position == 0 && !isTablet) {
            ButtonViewHolder buttonHolder = ((ButtonViewHolder) holder);
            buttonHolder.mBtn.setOnClickListener((v) -> addClickAction.call());
        } else if (position == getItemCount() -1 && isTablet) {
            CardViewHolder cardHolder = ((CardViewHolder) holder);
            cardHolder.mBtn.setOnClickListener((v) -> addClickAction.call());
        } else if (position > 0 && !isTablet) {
            ItemViewHolder viewHolder = ((ItemViewHolder) holder);

            // On phones the button occupies position 0, so position 1 shows items.get(0).
            Source source = items.get(position - 1);
            viewHolder.mTitle.setText(source.getName());
            if (source.getCategoriesList() != null) {
                // Categories are joined with ", ". A null list clears the text so that a recycled
                // row does not keep the previous source's categories.
                viewHolder.mCategory.setText(TextUtils.join(", ", source.getCategoriesList()));
            } else {
                viewHolder.mCategory.setText("");
            }
            // Phone rows hide the follow checkbox and show the edit button in its place.
            viewHolder.mCheckFollow.setVisibility(View.GONE);
            viewHolder.mBtnEdit.setVisibility(View.VISIBLE);
            viewHolder.mBtnEdit.setOnClickListener((v) -> viewHolder.onEditClicked(source, v));
        } else {
            // On tablets the add card comes last, so positions map straight onto items.
            Source source = items.get(position);

            MySourceViewHolder viewHolder = ((MySourceViewHolder) holder);
            viewHolder.mName.setText(source.getName());
            if (source.getCategoriesList() != null) {
                viewHolder.mCategory.setText(TextUtils.join(", ", source.getCategoriesList()).toUpperCase());
            } else {
                viewHolder.mCategory.setText("");
            }
            // Any checked-change listener is removed before setChecked so the state restored here
            // fires nothing; user taps go through the click listener instead.
            viewHolder.mCheckFollow.setOnCheckedChangeListener(null);
            viewHolder.mCheckFollow.setChecked(source.isFavorite());
            viewHolder.mCheckFollow.setOnClickListener((v)->  viewHolder.onEditClick(source, v));

            // With no image URL, a placeholder built from the name is loaded, and outside tablet
            // holders the border is made transparent.
            if (TextUtils.isEmpty(source.getImage())) {
                if (!viewHolder.isTablet) viewHolder.mImage.setBorderColor(Color.TRANSPARENT);
                viewHolder.loadPlaceholderImage(viewHolder.itemView.getContext(), source.getName());
            } else {
                if (!viewHolder.isTablet) viewHolder.mImage.setBorderColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.img_source_border_color));

                // The old drawable is cleared first so a recycled view does not show the previous
                // source's image while the new one loads.
                viewHolder.mImage.setImageDrawable(null);
                // While minImageHeight is negative it has not been measured yet: the width from
                // observeViewWidth is stored through setMinImageHeight, and later binds reuse the
                // stored value.
                if (viewHolder.minImageHeight < 0) {
                    ImageUtils.observeViewWidth(viewHolder.mImage).subscribe(viewHolder::setMinImageHeight);
                } else {
                    viewHolder.mImage.setMinimumHeight(viewHolder.minImageHeight);
                }

                ImageUtils.fetchImageUrl(source.getImage(), viewHolder.mImage)
                        .subscribe(url -> viewHolder.loadImage(source, url));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For each type, both form factors inflate the same layout; only the holder class differs.
        switch (viewType) {
        case 0:
            if (isTablet) {
                View view = AdapterHelper.inflate2(parent, R.layout.item_add_source);
                return new CardViewHolder(view);
            } else {
                View view = AdapterHelper.inflate2(parent, R.layout.item_add_source);
                return new ButtonViewHolder(view);
            }
        case 1:
            if (isTablet) {
                View view = AdapterHelper.inflate2(parent, R.layout.item_my_source);
                return new MySourceViewHolder(context, view, editClickListener);

            } else {
                View view = AdapterHelper.inflate2(parent, R.layout.item_my_source);
                return new ItemViewHolder(view);
            }
        }
        // Reached only for types other than 0 and 1, which getItemViewType never returns.
        return null;
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.btn_add_source)
        public TextDrawableButton mBtn;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Inner class, so it can read the adapter's context.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.btn_add_source)
        public TextDrawableButton mBtn;

        public CardViewHolder(View itemView) {
            super(itemView);
            // bind must run before mBtn is used, because the field is null until then.
            ButterKnife.bind(this, itemView);
            // Putting img_add_source above the label and adding 60 dp of top padding restyles the
            // shared button as a card.
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_add_source);
            mBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            mBtn.setPadding(0, UiUtils.dpToPx(context, 60), 0, 0);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_title)
        public TextView mTitle;

        @Bind(R.id.txt_category)
        public TextView mCategory;

        @Bind(R.id.check_follow)
        public CheckBox mCheckFollow;

        @Bind(R.id.btn_edit)
        public ImageButton mBtnEdit;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * editClickListener is read from the enclosing adapter at click time, and a null listener
         * makes the click do nothing.
         */
        public void onEditClicked(Source source, View anchor) {
            SourceEditClickListener listener = editClickListener;
            if (listener != null) {
                listener.onSourceEditClick(source);
            }
        }
    }
}
