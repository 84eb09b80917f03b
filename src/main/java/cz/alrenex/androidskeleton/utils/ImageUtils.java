/*
 * Builds image-server addresses sized to an ImageView, hands them to Picasso for display and warms
 * Picasso's cache ahead of use. Several view-based methods wait for the view first: if it has no
 * width yet, they hold until its first pre-draw pass and then read its measured size. The crop and
 * center gravity are then set before the address is built. The Observable-returning methods are
 * cold, so nothing is measured or built until someone subscribes.
 */
package cz.alrenex.androidskeleton.utils;

import app.util.common.LogUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import cz.alrenex.imageserver.Crop;
import cz.alrenex.imageserver.Gravity;
import cz.alrenex.imageserver.ImageServer;

import java.io.IOException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ImageUtils {

	/**
	 * Shared by every address builder here; the base address can be overridden through the
	 * image.url system property.
	 */
	public static ImageServer imageServer = new ImageServer("IMAGE_SERVER_APP_ID", System.getProperty("image.url", "https://img.resizin.com/"));

	public static void loadImage(String path, ImageView view) {
		loadImageCropped(path, view, Crop.FIT, null);
	}

	/**
	 * Emits one address that uses the PAD crop and center gravity, sized to the view once it is
	 * measured.
	 */
	public static Observable<String> getPaddedImageUrl(final String path, ImageView view) {
		// wait until the view has been measured
		return Observable.just(view).flatMap(target -> {
			// A view that is already laid out is used at once. Otherwise the first pre-draw
			// callback, which returns true so drawing goes ahead, releases it, and first() takes
			// only that one event.
			return target.getWidth() > 0 ? Observable.just(target)
				: RxView.preDraws(target, (Func0<Boolean>) () -> true).first().flatMap(event -> {
				return Observable.just(target);
			});
		}).map(sizedView -> {
			ImageServer.UrlGenerator generator = imageServer.urlGenerator();

			// A zero width or height is left unset instead of being sent as 0.
			if (sizedView.getWidth() > 0) {
				generator.setWidth(sizedView.getWidth());
			}

			if (sizedView.getHeight() > 0) {
				generator.setHeight(sizedView.getHeight());
			}

			generator.setCrop(Crop.PAD);
			generator.setGravity(Gravity.CENTER);
			return generator.build(path);
		}).doOnNext((Action1<String>) url -> {
			LogUtils.discardConcat(": ", url);
		});
	}

	public static void loadImageWithCallback(String path, ImageView view, Callback callback) {
		loadImageCropped(path, view, Crop.FIT, callback);
	}

	public static Observable<String> fetchImageUrl(String path, ImageView view) {
		return getImageUrlObservable(path, view, Crop.FIT, true);
	}

	public static Observable<String> getCroppedImageUrl(String path, ImageView view, Crop crop) {
		return getImageUrlObservable(path, view, crop, true);
	}

	/**
	 * Loads into the view once it is measured. A null crop keeps the generator's default crop, and
	 * callback may be null, as loadImage passes.
	 */
	public static void loadImageCropped(final String path, final ImageView view, Crop crop, final Callback callback) {
		// wait until the view has been measured
		Observable.just(view).flatMap(target -> {
			return target.getWidth() > 0 ? Observable.just(target)
				: RxView.preDraws(target, (Func0<Boolean>) () -> true).first().flatMap(event -> {
				return Observable.just(target);
			});
		}).subscribe(sizedView -> {
			ImageServer.UrlGenerator generator = imageServer.urlGenerator();

			// resolution might not be ready
			if (sizedView.getWidth() > 0) {
				generator.setWidth(sizedView.getWidth());
			}

			if (sizedView.getHeight() > 0) {
				generator.setHeight(sizedView.getHeight());
			}

			if (crop != null) {
				generator.cropEnabled = true;
				generator.crop = crop;
			}

			generator.setGravity(Gravity.CENTER);
			final String buildedPath = generator.build(path);
			Picasso.with(view.getContext()).load(buildedPath).into(view, callback);
		});
	}

	public static Observable<Integer> observeViewWidth(final ImageView view) {
		// wait until the view has been measured
		return Observable.just(view).flatMap(target -> {
			return target.getWidth() > 0 ? Observable.just(target)
				: RxView.preDraws(target, (Func0<Boolean>) () -> true).first().flatMap(event -> {
				return Observable.just(target);
			});
		}).map(sizedView -> sizedView.getWidth());
	}

	/**
	 * sizing is sent as 1 or 0; fetchImageUrl and getCroppedImageUrl pass true, while
	 * buildFitWidthUrl sets 0.
	 */
	public static Observable<String> getImageUrlObservable(final String path, ImageView view, Crop crop, final boolean sizing) {
		// wait until the view has been measured
		return Observable.just(view).flatMap(target -> {
			return target.getWidth() > 0 ? Observable.just(target)
				: RxView.preDraws(target, (Func0<Boolean>) () -> true).first().flatMap(event -> {
				return Observable.just(target);
			});
		}).map(sizedView -> {
			ImageServer.UrlGenerator generator = imageServer.urlGenerator();

			if (sizedView.getWidth() > 0) {
				generator.setWidth(sizedView.getWidth());
			}

			if (sizedView.getHeight() > 0) {
				generator.setHeight(sizedView.getHeight());
			}

			if (crop != null) {
				generator.cropEnabled = true;
				generator.crop = crop;
			}

			generator.setGravity(Gravity.CENTER);
			generator.sizing = sizing ? 1 : 0;
			return generator.build(path);
		});
	}

	/**
	 * Builds a YouTube thumbnail address from a video id, returning null for a null or empty id.
	 */
	public static String getYoutubeThumbnailUrl(String path) {
		if (TextUtils.isEmpty(path)) return null;
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("http://img.youtube.com/vi/%s/mqdefault.jpg", path));
		return sb.toString();
	}

	/**
	 * Checks Picasso's cache first with an offline-only request on the io scheduler, because get()
	 * blocks. A miss, a null bitmap or any error starts a fetch() that downloads the image into
	 * the cache.
	 */
	public static void preloadImage(final Context context, final String path) {
		Observable.defer((Func0<Observable<Bitmap>>) () -> {
			try {
				String cacheMessage = "trying to download image from cache: " + path;
				RequestCreator creator = Picasso.with(context).load(path);
				creator.networkPolicy(NetworkPolicy.OFFLINE, new NetworkPolicy[0]);
				Bitmap bmp = creator.get();
				return Observable.just(bmp);
			} catch (IOException e) {
				e.printStackTrace();
				return Observable.error(e);
			}
		}).subscribeOn(Schedulers.io()).subscribe(bitmap -> {
			if (bitmap == null) {
				String missMessage = "image not in cache: " + path;
				Picasso.with(context).load(path).fetch();
			} else {
				LogUtils.discardConcat("image in cache: ", path);
			}
		}, throwable -> {
			String missMessage = "image not in cache: " + path;
			Picasso.with(context).load(path).fetch();
		});
	}

	/**
	 * Prefetches the screen-width FIT address, the same one buildFitWidthUrl gives for later
	 * display.
	 */
	public static void cacheImage(String path, final Context context) {
		preloadImage(context, buildFitWidthUrl(context, path));
	}

	public static String buildFitWidthUrl(Context context, String path) {
		ImageServer.UrlGenerator generator = imageServer.urlGenerator();

		int screenWidth = UiUtils.getScreenWidth(context);
		generator.setWidth(screenWidth);
		generator.setCrop(Crop.FIT);
		generator.setGravity(Gravity.CENTER);
		generator.sizing = 0;
		return generator.build(path);
	}

	/**
	 * Sets the size fields and their enable flags directly, so a 0 is sent as given, unlike in the
	 * view-based methods.
	 */
	public static String buildSizedUrl(String path, int width, int height) {
		ImageServer.UrlGenerator generator = imageServer.urlGenerator();

		generator.widthEnabled = true;
		generator.width = width;

		generator.heightEnabled = true;
		generator.height = height;

		generator.setCrop(Crop.FILL);
		generator.setGravity(Gravity.CENTER);
		return generator.build(path);
	}

	public static void cacheSquareImage(Context context, String path) {
		preloadImage(context, buildSquareUrl(path, imageServer.urlGenerator()));
	}

	/**
	 * Waits for the view to be measured, then loads the square address, which carries no size.
	 */
	public static void loadImageWhenSized(final String path, final ImageView imageView, final Callback callback) {
		// wait until the view has been measured
		Observable.just(imageView).flatMap(target -> {
			return target.getWidth() > 0 ? Observable.just(target)
				: RxView.preDraws(target, (Func0<Boolean>) () -> true).first().flatMap(event -> {
				return Observable.just(target);
			});
		}).subscribe(sizedView -> {
			String finalUrl = buildSquareUrl(path, ImageUtils.imageServer.urlGenerator());
			Picasso.with(imageView.getContext()).load(finalUrl).into(imageView, callback);
		});
	}

	/**
	 * A cheap blur: the bitmap is scaled down to an eighth and filtered back up to its size.
	 */
	public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
		// Example: an 800x600 bitmap shrinks to 100x75 and is scaled back up. Math.max keeps each
		// side at least 1 for images under 8 pixels, because createScaledBitmap needs positive
		// sizes.
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8),
				Math.max(1, bitmap.getHeight() / 8), true);
		return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	/**
	 * Changes and builds from the generator passed in, so callers hand over a fresh one: quality
	 * 99, jpg, FILL crop, centered, with no size set here.
	 */
	public static String buildSquareUrl(String path, ImageServer.UrlGenerator generator) {
		generator.quality = 99;
		generator.setGravity(Gravity.CENTER);
		generator.setCrop(Crop.FILL);
		generator.format = "jpg";
		return generator.build(path);
	}
}
