package cz.alrenex.androidskeleton.interactor.ads;

import cz.alrenex.androidskeleton.domain.model.AdLifetime;

/**
 * Types ad interactors such as AdsInteractor.
 */
public interface IAdsInteractor {

    void downloadAds(AdLifetime lifetime);
}
