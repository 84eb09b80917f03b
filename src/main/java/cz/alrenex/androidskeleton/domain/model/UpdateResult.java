/*
 * Carries the outcome of an update check: whether an update exists, whether it is forced, its
 * change log and a version number.
 */
package cz.alrenex.androidskeleton.domain.model;

public class UpdateResult {

    /**
     * Defaults to true, so the three-argument constructor, which never sets it, always describes
     * an available update.
     */
    public boolean mIsUpdate = true;

    public boolean mIsForce;

    public String mChangeLog;

    public int mCurrentVersion;

    public UpdateResult(final boolean isUpdate) {
        mIsUpdate = isUpdate;
    }

    public UpdateResult(final boolean isForce, final String changeLog, final int currentVersion) {
        mIsForce = isForce;
        mChangeLog = changeLog;
        mCurrentVersion = currentVersion;
    }

    public String getChangeLog() {
        return mChangeLog;
    }

    public int getCurrentVersion() {
        return mCurrentVersion;
    }

    public boolean isForce() {
        return mIsForce;
    }

    public boolean isUpdate() {
        return mIsUpdate;
    }
}
