/*
 * Screen for naming a keyword group and collecting its keywords, backed by
 * EditKeywordTabPresenter, which holds the group being edited. Text typed in the name field
 * becomes the group title. Text in the keyword field fetches server suggestions after a 300 ms
 * pause, while the add button is disabled. Picking a suggestion fills the field and enables the
 * add button, whose click handler in the view binder adds the keyword. Three subscriptions created
 * in onViewCreated are released in onDestroyView.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import app.util.common.LogUtils;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.dpizarro.autolabel.library.AutoLabelUI;
import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.jakewharton.rxbinding.widget.RxAutoCompleteTextView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.interactor.ApiInteractorImpl;
import cz.alrenex.androidskeleton.mvp.presenter.EditKeywordTabPresenter;
import cz.alrenex.androidskeleton.mvp.view.IEditKeywordTabFragment;
import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseNucleusFragment;
import cz.alrenex.androidskeleton.ui.view.TextDrawableButton;
import cz.alrenex.androidskeleton.utils.UiUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@RequiresPresenter(EditKeywordTabPresenter.class)
public class EditKeywordTabFragment extends BaseNucleusFragment<EditKeywordTabPresenter> implements IEditKeywordTabFragment {

    public static final String TAG3 = EditKeywordTabFragment.class.getName();


    @Bind(R.id.edit_add_keywords)
    public AutoCompleteTextView mEditKeywords;
    @Bind(R.id.edit_name)
    public EditText mEditName;
    @Bind(R.id.input_layout_name)
    public TextInputLayout mNameLayout;
    @Bind(R.id.layout_keywords)
    public AutoLabelUI mKeywordsLayout;
    @Bind(R.id.txt_keywords_title)
    public TextView mKeywordsTitle;
    @Bind(R.id.btn_tab_save)
    public TextDrawableButton mSaveButton;
    @Bind(R.id.btn_add_keyword)
    public ImageButton mAddKeywordButton;
    @Bind(android.R.id.content)
    public View mContent;
    @Bind(android.R.id.progress)
    public ProgressBar mProgress;


    public Subscription nameSubscription;
    public Subscription keywordSubscription;
    public Subscription itemClickSubscription;
    /**
     * Set when the field's text is changed in code, so the next debounced text event is absorbed
     * instead of being taken as a user edit that disables the add button.
     */
    public volatile boolean suppressKeywordSearch;
    public ArrayAdapter<String> keywordAdapter;

    @Override
    public CharSequence getTitleText() {
        return getString(R.string.tab_editing);
    }


    /**
     * Each call builds a fresh adapter over the given list and opens the dropdown. The item-click
     * handler reads the chosen entry from this adapter by position, so it must be the adapter last
     * shown.
     */
    public void showSuggestions(List<String> keywords) {
        keywordAdapter =
                new ArrayAdapter<>(getActivity(),
                        R.layout.item_autocomplete_keyword,
                        keywords);

        mEditKeywords.setAdapter(keywordAdapter);
        mEditKeywords.showDropDown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalyticsHelper.sendScreen("Uprava klicovych slov");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each subscription listens to a view of the layout being torn down and was created for
        // that layout in onViewCreated, so all three end with it.
        nameSubscription.unsubscribe();
        keywordSubscription.unsubscribe();
        itemClickSubscription.unsubscribe();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An enabled add button records that a suggestion was picked; onViewCreated restores it
        // from this key.
        outState.putBoolean("add_button_enabled", mAddKeywordButton.isEnabled());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // textChangeEvents emits the current text on subscribe; skip(1) drops that value, so only
        // real edits clear the error and overwrite the group title.
        nameSubscription = RxTextView.textChangeEvents(mEditName)
                .skip(1)
                .subscribe(e -> {
                    mNameLayout.setError(null);
                    getPresenter().keywordGroup.setTitle(e.text().toString());
                });

        keywordSubscription = RxTextView.textChangeEvents(mEditKeywords)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    // debug message is built but never logged
                    LogUtils.newStringBuilderWith("initFields: ").append(TextUtils.isEmpty(e.text())).toString();

                    // Non-empty text has three cases. With the add button disabled, the text is a
                    // search query. With the button enabled and the suppress flag set, the event
                    // came from filling in a picked suggestion, so only the flag is cleared. With
                    // the button enabled and no flag, the user edited a picked keyword, so the
                    // button is disabled and the next change searches again. Empty text always
                    // disables the button.
                    if (!TextUtils.isEmpty(e.text())) {
                        if (!mAddKeywordButton.isEnabled()) {
                            EditKeywordTabPresenter presenter = getPresenter();
                            String query = e.text().toString();
                            ApiInteractorImpl apiInteractor = (ApiInteractorImpl) presenter.apiInteractor;
                            // Only the first suggestion result is taken and handed to
                            // presenter.showKeywords on the main thread; failures are only
                            // printed.
                            apiInteractor.withCurrentUser(apiInteractor.apiDescription.getKeywordSuggestions(query))
                                    .compose(apiInteractor.rxOauthManaging.refreshOnUnauthorized())
                                    .first()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(suggestions -> presenter.showKeywords(suggestions),
                                            (Action1<Throwable>) Throwable::printStackTrace);
                        } else if (suppressKeywordSearch) {
                            //suppress search triggered by autocomplete dropdown event
                            suppressKeywordSearch = false;
                        } else {
                            mAddKeywordButton.setEnabled(false);
                        }
                    } else {
                        mAddKeywordButton.setEnabled(false);
                    }
                });


        itemClickSubscription = RxAutoCompleteTextView.itemClickEvents(mEditKeywords)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    // The flag is set so that the text event fired by setText is not taken as a
                    // user edit. Detaching the adapter keeps the dropdown from filtering again on
                    // the picked text.
                    mAddKeywordButton.setEnabled(true);

                    suppressKeywordSearch = true;
                    //set found keyword for adding
                    mEditKeywords.setText(keywordAdapter.getItem(e.position()));
                    mEditKeywords.setAdapter(null);

                    UiUtils.hideKeyboard(mEditKeywords);
                });


        if (savedInstanceState != null) {
            // After recreation the saved button state returns. The flag absorbs the first text
            // event of the restored field, so an enabled button is not switched off.
            mAddKeywordButton.setEnabled(savedInstanceState.getBoolean("add_button_enabled"));
            suppressKeywordSearch = true;
        } else {
            // A fresh screen starts with the add button disabled. When the presenter carries a
            // keyword, it becomes the initial name, and because the name listener is already
            // subscribed, it also becomes the group title.
            mAddKeywordButton.setEnabled(false);
            if (getPresenter().keyword != null) {
                mEditName.setText(getPresenter().keyword);
            }
        }

        // Removing a label also removes its keyword from the group, mirroring the add path in the
        // view binder.
        mKeywordsLayout.setOnRemoveLabelListener((label, i) ->
                getPresenter().keywordGroup.removeKeyword(label.getText()));
    }

    @Override
    public FirebaseAnalyticsHelper.ScreenName getScreenName() {
        return FirebaseAnalyticsHelper.ScreenName.EDIT_KEYWORD_GROUP;
    }

    @Override
    public void configureActionBar(ActionBar actionBar) {
        setupActionBar();
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        // Exactly one of the content and the progress bar is visible at a time.
        mContent.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_keyword_tab;
    }
}
