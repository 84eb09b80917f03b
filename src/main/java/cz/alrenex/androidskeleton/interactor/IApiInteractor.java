package cz.alrenex.androidskeleton.interactor;

/**
 * IApiInteractor.java
 * Interface for api server interactions.
 *
 */
public interface IApiInteractor {

}
