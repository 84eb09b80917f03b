// Stand-in for Branch's Defines: the JSON keys of a link's data.
package io.branch.referral;

public class Defines {

    public enum Jsonkey {
        ContentTitle("$og_title"),
        CanonicalIdentifier("$canonical_identifier"),
        ContentImgUrl("$og_image_url"),
        PublicallyIndexable("$publicly_indexable");

        private final String key;

        Jsonkey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
