/*
 * Lets a presenter set the current page number and turn pagination on or off.
 */
package cz.alrenex.androidskeleton.mvp.view.base;

public interface IPaginationView {

    void setPage(int pageNum);

    void setPaginationEnabled(boolean enabled);
}
