package cz.alrenex.androidskeleton.ui.activity.base;

import android.view.View;

import com.tapmedia.tapito.R;

/**
 * Fragment host whose toolbar lies transparent over the fragment.
 */
public class TransparentToolbarBaseFragmentActivity extends BaseFragmentActivity {

    @Override
    public View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_base_fragment_transparent_toolbar, null);
    }
}
