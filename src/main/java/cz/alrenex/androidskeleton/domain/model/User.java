/*
 * Models an application user that can be passed through a Parcel, with string constants naming the
 * users table, its columns and two states. Parceling is delegated to UserParcelablePlease. The
 * nested Favorites holds four string lists and is parceled the same way through
 * User$FavoritesParcelablePlease. All fields are public, so the getters and setters are
 * conveniences and not the only way to change state.
 */
package cz.alrenex.androidskeleton.domain.model;

import app.util.common.LogUtils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class User implements Parcelable {

    public static final String TABLE_NAME = "users";
    public static final String STATE_INITIAL = "INITIAL";
    public static final String STATE_ONBOARDING_FINISHED = "ONBOARDING_FINISHED";
    /**
     * Builds an empty User through the no-argument constructor and lets UserParcelablePlease fill
     * it, so reading must follow the order used in writeToParcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        public User createFromParcel(final Parcel source) {
            final User target = new User();
            UserParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public User[] newArray(final int size) {
            return new User[size];
        }
    };
    public static final String TAG = User.class.getName();
    /**
     * Column names for the users table. passwordPlain, password, passwordRepeat, registrationStep,
     * anonymousId and favorites have no column constant here.
     */
    public static final String COL_ID = "id";
    public static final String COL_FULL_NAME = "full_name";
    public static final String COL_NICKNAME = "nickname";
    public static final String COL_USERNAME = "username";
    public static final String COL_PHONE = "phone";
    public static final String COL_AVATAR = "avatar";
    public static final String COL_API_UID = "api_uid";
    public static final String COL_FB_UID = "fb_uid";
    public static final String COL_IG_UID = "ig_uid";
    public static final String COL_TW_UID = "tw_uid";
    public static final String COL_GP_UID = "gp_uid";
    public static final String COL_GENDER = "gender";
    public static final String COL_BIRTH_DATE = "birth_date";
    public static final String COL_ARTICLES_READ = "articles_read";
    public static final String COL_PUSH_ALLOWED = "push_allowed";
    public static final String COL_NEWS_SUBSCRIPTION = "news_subscription";
    public static final String COL_LOCKSCREEN_ON = "lockscreen_on";
    public static final String COL_LAST_LOGIN = "last_login";
    public static final String COL_CREATED_AT = "created_at";
    public static final String COL_UPDATED_AT = "updated_at";
    public static final String COL_DELETED_AT = "deleted_at";
    public static final String COL_RESTORED_AT = "restored_at";
    public String id;
    public String fullName;
    public String nickname;
    public String username;
    public String passwordPlain;
    public String password;
    public String passwordRepeat;
    public String phone;
    public String avatar;
    public String apiUid;
    public String fbUid;
    public String igUid;
    public String twUid;
    public String gpUid;
    public String registrationStep;
    public String anonymousId;
    public String gender;
    public String birthDate;
    public int articlesRead;
    public boolean pushAllowed;
    public boolean newsSubscription;
    public boolean lockscreenOn;
    /**
     * Timestamps are kept as raw strings; nothing in this class parses them.
     */
    public String lastLogin;
    public String createdAt;
    public String updatedAt;
    public String deletedAt;
    public String restoredAt;
    public Favorites favorites;

    /**
     * CREATOR needs this constructor, because it creates the object before filling it from the
     * parcel.
     */
    public User() {
    }

    /**
     * Fills only the sign-up fields passed in. id and the other strings stay null, articlesRead
     * stays 0 and the boolean flags stay false.
     */
    public User(final String username, final String fullName, final String password, final String passwordRepeat,
                final String anonymousId) {
        this.username = username;
        this.fullName = fullName;
        this.password = password;
        this.passwordRepeat = passwordRepeat;
        this.anonymousId = anonymousId;
    }

    /**
     * Like the five-argument constructor but also sets birthDate, gender and avatar; callers must
     * pass them in that order, birthDate first.
     */
    public User(final String username, final String fullName, final String password, final String passwordRepeat,
                final String anonymousId, final String birthDate, final String gender, final String avatar) {
        this.username = username;
        this.fullName = fullName;
        this.password = password;
        this.passwordRepeat = passwordRepeat;
        this.anonymousId = anonymousId;
        this.gender = gender;
        this.avatar = avatar;
        this.birthDate = birthDate;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads the fullName field, and setFullname below writes it, despite the lowercase n in both
     * method names.
     */
    public String getFullname() {
        return fullName;
    }

    public void setFullname(final String fullname) {
        this.fullName = fullname;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    /**
     * No setter exists for this value; the field itself is public.
     */
    public String getPasswordPlain() {
        return passwordPlain;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getPasswordRepeat() {
        return passwordRepeat;
    }

    public void setPasswordRepeat(final String passwordRepeat) {
        this.passwordRepeat = passwordRepeat;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getApiUid() {
        return apiUid;
    }

    public String getFbUid() {
        return fbUid;
    }

    public String getIgUid() {
        return igUid;
    }

    public String getTwUid() {
        return twUid;
    }

    public String getGpUid() {
        return gpUid;
    }

    public String getRegistrationStep() {
        return registrationStep;
    }

    public void setRegistrationStep(final String registrationStep) {
        this.registrationStep = registrationStep;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public int getArticlesRead() {
        return articlesRead;
    }

    public void setArticlesRead(final int articlesRead) {
        this.articlesRead = articlesRead;
    }

    public boolean isPushAllowed() {
        return pushAllowed;
    }

    public void setPushAllowed(final boolean pushAllowed) {
        this.pushAllowed = pushAllowed;
    }

    public boolean isNewsSubscription() {
        return newsSubscription;
    }

    public boolean isLockscreenOn() {
        return lockscreenOn;
    }

    public void setLockscreenOn(final boolean lockscreenOn) {
        this.lockscreenOn = lockscreenOn;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public String getRestoredAt() {
        return restoredAt;
    }

    public Favorites getFavorites() {
        return favorites;
    }

    @Override
    public String toString() {
        // Only id, username and fullName appear in the text; none of the password fields are
        // included.
        return LogUtils.newStringBuilderWith("User{id='").append(id).append('\'')
                .append(", username='").append(username).append('\'')
                .append(", fullName='").append(fullName).append('\'')
                .append('}')
                .toString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // CREATOR reads with the same helper class, so both directions must stay in step.
        UserParcelablePlease.writeToParcel(this, dest, flags);
    }

    public boolean isAppClientUser() {
        // Requires a non-null username, since equals is called on it. The match is exact and
        // case-sensitive against the two listed names.
        return getUsername().equals("APP_CLIENT") || getUsername().equals("APP_CLIENT_2");
    }

    /**
     * Holds the user's favourite categories, countries, regions and sources as string lists; each
     * list stays null until it is set or read from a parcel.
     */
    public static class Favorites implements Parcelable {
        /**
         * Creates instances through the Parcel constructor, which reads all four lists.
         */
        public static final Creator<Favorites> CREATOR = new Creator<Favorites>() {
            public Favorites createFromParcel(final Parcel source) {
                return new Favorites(source);
            }

            public Favorites[] newArray(final int size) {
                return new Favorites[size];
            }
        };
        public List<String> categories;
        public List<String> countries;
        public List<String> regions;
        public List<String> sources;

        public Favorites() {
        }

        /**
         * Reads the lists in the order User$FavoritesParcelablePlease defines, which matches
         * writeToParcel below.
         */
        public Favorites(final Parcel in) {
            User$FavoritesParcelablePlease.readFromParcel(this, in);
        }

        public List<String> getCategories() {
            return categories;
        }

        public void setCategories(final List<String> categories) {
            this.categories = categories;
        }

        public List<String> getCountries() {
            return countries;
        }

        public void setCountries(final List<String> countries) {
            this.countries = countries;
        }

        public List<String> getRegions() {
            return regions;
        }

        public void setRegions(final List<String> regions) {
            this.regions = regions;
        }

        public List<String> getSources() {
            return sources;
        }

        public void setSources(final List<String> sources) {
            this.sources = sources;
        }

        @Override
        public int describeContents() {
            // 0 here too, since the lists hold only strings.
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // Writes categories, regions, sources and countries in that order for the Parcel
            // constructor to read back.
            User$FavoritesParcelablePlease.writeToParcel(this, dest, flags);
        }
    }
}
