package cz.alrenex.imageserver;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Builds URLs of resized images on the image server: the base URL, the image path and the size,
 * crop and quality settings as query parameters.
 */
public class ImageServer {

    public final String appId;
    public final String baseUrl;

    public ImageServer(String appId, String baseUrl) {
        this.appId = appId;
        this.baseUrl = baseUrl;
    }

    /**
     * A new generator for each URL; its settings start empty, so the server's defaults apply.
     */
    public UrlGenerator urlGenerator() {
        return new UrlGenerator();
    }

    public class UrlGenerator {
        public boolean widthEnabled;
        public int width;
        public boolean heightEnabled;
        public int height;
        public boolean cropEnabled;
        public Crop crop;
        public Gravity gravity;
        /** JPEG quality 1-100; 0 leaves it to the server. */
        public int quality;
        /** Output format such as "jpg"; null leaves it to the server. */
        public String format;
        /** 1 or 0 to turn the server's sizing on or off; -1 leaves it to the server. */
        public int sizing = -1;

        public void setWidth(int width) {
            this.width = width;
            widthEnabled = true;
        }

        public void setHeight(int height) {
            this.height = height;
            heightEnabled = true;
        }

        public void setCrop(Crop crop) {
            this.crop = crop;
            cropEnabled = true;
        }

        public void setGravity(Gravity gravity) {
            this.gravity = gravity;
        }

        /**
         * For example "https://img.example/" and "a/b.jpg" with width 300 and crop FIT give
         * "https://img.example/a/b.jpg?app=ID&w=300&crop=fit". An empty path gives null.
         */
        public String build(String path) {
            if (TextUtils.isEmpty(path)) return null;
            StringBuilder url = new StringBuilder(baseUrl);
            if (!baseUrl.endsWith("/")) url.append('/');
            url.append(path.startsWith("/") ? path.substring(1) : path).append("?app=").append(appId);
            if (widthEnabled) url.append("&w=").append(width);
            if (heightEnabled) url.append("&h=").append(height);
            if (cropEnabled && crop != null) url.append("&crop=").append(crop.name().toLowerCase(Locale.US));
            if (gravity != null) url.append("&gravity=").append(gravity.name().toLowerCase(Locale.US));
            if (quality > 0) url.append("&q=").append(quality);
            if (format != null) url.append("&format=").append(format);
            if (sizing >= 0) url.append("&sizing=").append(sizing);
            return url.toString();
        }
    }
}
