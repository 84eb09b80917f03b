package cz.alrenex.androidskeleton.interactor.ads;

/**
 * Declares no methods; it only types ad interactors such as AdsInteractor.
 */
public interface IAdsInteractor {

}
