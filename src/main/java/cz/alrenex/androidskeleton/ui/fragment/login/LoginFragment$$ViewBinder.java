/*
 * Connects the login layout to a LoginFragment instance. bind looks up each required view by id
 * from source, stores it in the matching public field of target and, for every button, attaches a
 * DebouncingOnClickListener, which ignores repeat clicks arriving in quick succession. bind must
 * run before any of those fields are read. unbind nulls the same eight fields, so the fragment
 * stops holding views after its layout is torn down.
 */
package cz.alrenex.androidskeleton.ui.fragment.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.ui.activity.base.BaseFragmentActivity;
import cz.alrenex.androidskeleton.utils.UiUtils;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source. The description string only
    // appears in that failure message, so it must name the right field and method.
    view = finder.findRequiredView(source, R.id.btn_facebook_login, "field 'mBtnFacebook' and method 'onFacebookClicked'");
    // castView converts the found view to the field's declared type. It fails with the field
    // description if the layout element has a different type.
    target.mBtnFacebook = finder.castView(view, R.id.btn_facebook_login, "field 'mBtnFacebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFacebookClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_gplus_login, "field 'mBtnGplus' and method 'onGplusClicked'");
    target.mBtnGplus = finder.castView(view, R.id.btn_gplus_login, "field 'mBtnGplus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onGplusClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_twitter_login, "field 'mBtnTwitter' and method 'onTwitterClicked'");
    target.mBtnTwitter = finder.castView(view, R.id.btn_twitter_login, "field 'mBtnTwitter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTwitterClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_linkedin_login, "field 'mBtnLinkedIn' and method 'onLinkedInClicked'");
    target.mBtnLinkedIn = finder.castView(view, R.id.btn_linkedin_login, "field 'mBtnLinkedIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLinkedInClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onRegisterClicked'");
    target.mBtnRegister = finder.castView(view, R.id.btn_register, "field 'mBtnRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The register button navigates directly instead of calling a method on target. A tablet
        // gets the single SignUpFragment and a phone gets SignUpFirstFragment, and both are added
        // to the back stack. The cast requires the hosting activity to be a BaseFragmentActivity.
        ;if(UiUtils.isTablet(target.getContext())){
    			((BaseFragmentActivity)target.getActivity()).showFragmentAndSetBackStack(new SignUpFragment(), true);
    		}else {
    			((BaseFragmentActivity)target.getActivity()).showFragmentAndSetBackStack(new SignUpFirstFragment(), true);
    		};
      }
    });
    view = finder.findRequiredView(source, R.id.btn_skip, "field 'mBtnSkip' and method 'onSkipClicked'");
    target.mBtnSkip = finder.castView(view, R.id.btn_skip, "field 'mBtnSkip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
    // The login button also navigates directly, pushing LocalLoginFragment onto the back stack
    // through the same BaseFragmentActivity cast.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onLoginClicked'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        ((BaseFragmentActivity)target.getActivity()).showFragmentAndSetBackStack(new LocalLoginFragment(), true);
      }
    });
    // The terms text view gets no click listener here; its clickable link spans are attached in
    // LoginFragment.onResume.
    view = finder.findRequiredView(source, R.id.txt_terms_of_service, "field 'mTextTermsOfService'");
    target.mTextTermsOfService = finder.castView(view, R.id.txt_terms_of_service, "field 'mTextTermsOfService'");
  }

  /**
   * Clears exactly the fields assigned in bind. Any field added to bind must also be nulled here,
   * or the fragment would keep a reference to a destroyed view.
   */
  @Override public void unbind(T target) {
    target.mBtnFacebook = null;
    target.mBtnGplus = null;
    target.mBtnTwitter = null;
    target.mBtnLinkedIn = null;
    target.mBtnRegister = null;
    target.mBtnSkip = null;
    target.mBtnLogin = null;
    target.mTextTermsOfService = null;
  }
}
