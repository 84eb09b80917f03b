/*
 * Shows the about screen. It sends its screen name on creation and sets up the layout's own
 * toolbar with a drawer icon. It also writes a version string into a text view, and starts the
 * onboarding activity with an info flag set to true when the tutorial button is clicked.
 */
package cz.alrenex.androidskeleton.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import cz.alrenex.androidskeleton.tracking.GoogleAnalyticsHelper;
import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.tracking.FirebaseAnalyticsHelper;
import cz.alrenex.androidskeleton.ui.activity.OnboardingActivity;
import cz.alrenex.androidskeleton.ui.fragment.base.BaseFragment;

public class InfoFragment extends BaseFragment {

	@Override
	public int getLayoutId() {
		return R.layout.fragment_about;
	}

	@Override
	public CharSequence getTitleText() {
		return getString(R.string.about_tapito);
	}

	@Override
	public void configureActionBar(ActionBar actionBar) {
		// Looks the toolbar up in the fragment's own view, so this needs onCreateView to have run;
		// getView() returns null before that.
		Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar);
		setupToolbar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_drawer);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleAnalyticsHelper.sendScreen("O Tapitu");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView txtVersion = view.findViewById(R.id.txt_version);
		// The version literal fills the format placeholder of the string resource.
		txtVersion.setText(String.format(getString(R.string.about_tapito_version), "2.12.0"));
	}

	@Override
	public FirebaseAnalyticsHelper.ScreenName getScreenName() {
		return FirebaseAnalyticsHelper.ScreenName.ABOUT;
	}

	@OnClick(R.id.btn_start_tutorial)
	public void onTutorialClicked() {
		Intent i = new Intent(getActivity(), OnboardingActivity.class);
		// The boolean extra is read by the onboarding activity under the key info.
		i.putExtra("info", true);
		startActivity(i);
	}

}
