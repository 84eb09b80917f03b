/*
 * A view that can remove the errors currently shown on its form fields.
 */
package cz.alrenex.androidskeleton.mvp.view.base;

public interface IBaseFormErrorView {

    void clearFormErrors();
}
