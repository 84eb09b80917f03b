/*
 * Holds a single publisher ad whose view is bound in the constructor. loadAd builds a new request,
 * lets Utils add its test devices to the builder, and starts loading into that view.
 */
package cz.alrenex.androidskeleton.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.utils.Utils;

public class StaticAdViewHolder extends RecyclerView.ViewHolder  implements IAdViewHolder {

    @Bind(R.id.publisherAdView) public PublisherAdView addView;

    public StaticAdViewHolder(View convertView) {
        super(convertView);
        ButterKnife.bind(this, convertView);
    }

    /**
     * Each call builds and sends a new request.
     */
    public void loadAd() {
        PublisherAdRequest.Builder adBuilder = new PublisherAdRequest.Builder();
        Utils.addTestDevices(adBuilder);
        addView.loadAd(adBuilder.build());
    }
}
