/*
 * Tracks the pager's peek animation for its ArticlePagerFragment. Start sets peekAnimating; end
 * clears it, saves "article_peek_anim_played" in shared preferences and logs an analytics event.
 */
package cz.alrenex.androidskeleton.ui.fragment.article;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;

import cz.alrenex.androidskeleton.mvp.presenter.article.ArticlePagerPresenter;

public class PeekAnimationListener extends AnimatorListenerAdapter {

	public final ArticlePagerFragment fragment;

	public PeekAnimationListener(final ArticlePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		super.onAnimationEnd(animation);

		fragment.peekAnimating = false;
		ArticlePagerPresenter presenter = (ArticlePagerPresenter) fragment.getPresenter();
		// apply() writes the flag asynchronously, without blocking the caller.
		presenter.spInteractor.preferences.edit().putBoolean("article_peek_anim_played", true).apply();
		presenter.analyticsHelper.logEvent("Swipe_animation_peek_played", (Bundle) null);
	}

	@Override
	public void onAnimationStart(final Animator animation) {
		super.onAnimationStart(animation);

		fragment.peekAnimating = true;
	}
}
