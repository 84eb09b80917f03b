/*
 * Sets up networking: one static Gson with snake_case field names, annotation-driven exclusion and
 * custom Date handling, plus OkHttp clients and Retrofit services for the main REST API and the
 * weather API. okHttpClient rewrites the User-Agent header of each request. The two Retrofit
 * builders each build their own OkHttpClient instead of reusing that one, and the main API client
 * adds OAuth, two-minute timeouts and AlrenexInterceptor. Each client gets its own logging
 * interceptor from httpLoggingInterceptor and its own Stetho network interceptor.
 */
package cz.alrenex.androidskeleton.di;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.domain.annotation.AnnotationExclusionStrategy;
import cz.alrenex.androidskeleton.domain.model.LastModifiedManager;
import cz.alrenex.androidskeleton.domain.rest.ApiDescription;
import cz.alrenex.androidskeleton.interactor.AlrenexInterceptor;
import okhttp3.logging.HttpLoggingInterceptor;
import cz.alrenex.androidskeleton.interactor.SPInteractor;
import cz.alrenex.androidskeleton.oauth.OAuthManager;
import cz.alrenex.androidskeleton.weather.OpenWeatherApiDescription;
import cz.alrenex.useragent.UserAgent;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Module that provides data for communication between the application and the remote backend.
 */
public class ServiceModule {

	/**
	 * Writes a Date as a JSON number of epoch milliseconds; for example, a Date whose getTime() is
	 * 1500 becomes the number 1500.
	 */
	public static JsonSerializer<Date> dateSerializer = (date, type, jsonSerializationContext) -> date == null ? null : new JsonPrimitive(date.getTime());
	public static JsonDeserializer<Date> dateDeserializer = (jsonElement, typeOfT, context) -> {
		// Uses Joda's full ISO date-time parser, created anew on each call; text that does not
		// match it makes parseDateTime throw IllegalArgumentException, which propagates out of
		// deserialization.
		final DateTimeFormatter fmt = ISODateTimeFormat.dateTime();
		return jsonElement == null ? null : new Date(fmt.parseDateTime(jsonElement.getAsString()).getMillis());
	};

	/**
	 * Shared by both Retrofit converters below, so a Java field named lastName maps to the JSON
	 * key last_name in both APIs.
	 */
	public static final Gson gson = new GsonBuilder()
			// Lower case names with underscore
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			// Exclusion strategy based on annotations
			.setExclusionStrategies(new AnnotationExclusionStrategy())
			// Custom date serializer [date->milis]
			.registerTypeAdapter(Date.class, dateSerializer)
			// Custom date deserializer [ISO string->date]
			.registerTypeAdapter(Date.class, dateDeserializer)
			.create();

	/**
	 * Client that overrides the User-Agent header of every request.
	 */
	@Singleton
	public OkHttpClient okHttpClient(){
		// A new builder and client are made on every call.
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

		// This application interceptor runs once per call, copies the request and replaces any
		// existing User-Agent header, since header() overwrites where addHeader would append.
		clientBuilder.addInterceptor(chain -> {
			Request.Builder builder = chain.request().newBuilder();
			// App.appInstance is read when each request is sent, not when the client is built, so
			// the user agent string is recomputed per request.
			builder.header("User-Agent", UserAgent.getInstance(App.appInstance).getValidUserAgent("Gecko/41.0 Firefox/41.0"));
			Request request = builder.build();
			return chain.proceed(request);
		});

		// Network interceptors see the request as it goes out, after the User-Agent rewrite above.
		clientBuilder.addNetworkInterceptor(httpLoggingInterceptor());
		clientBuilder.addNetworkInterceptor(new StethoInterceptor());

		return clientBuilder.build();
	}

	@Singleton
	public OpenWeatherApiDescription openWeatherApiDescription(){
		// The base URL can be overridden with the weather.url system property. This client is a
		// separate OkHttpClient without the User-Agent interceptor or any timeouts set here.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(System.getProperty("weather.url", "https://api.openweathermap.org/data/2.5/"))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create(gson))
				.client(new OkHttpClient.Builder()
						.addNetworkInterceptor(httpLoggingInterceptor())
						.addNetworkInterceptor(new StethoInterceptor())
						.build())
				.build();


		// retrofit.create returns a proxy that implements OpenWeatherApiDescription; its calls go
		// through the RxJava call adapter and the shared Gson converter.
		return retrofit.create(OpenWeatherApiDescription.class);
	}

	/**
	 * Provides the Retrofit REST API service
	 *
	 * @return retrofit service instance
	 */
	@Singleton
	public ApiDescription apiDescription(OAuthManager oAuthManager, SPInteractor spInteractor, LastModifiedManager lastModifiedManager) {
		// The api.url system property overrides the default base URL. The OAuth manager receives a
		// fresh builder first; after that, connect, read and write timeouts are each set to two
		// minutes, and AlrenexInterceptor, built from the SPInteractor and LastModifiedManager, is
		// added as an application interceptor.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(System.getProperty("api.url", "https://api.app.example"))
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.addConverterFactory(GsonConverterFactory.create(gson))
				.client(oAuthManager.addAuthInterceptor(new OkHttpClient.Builder())
						.connectTimeout(2, TimeUnit.MINUTES)
						.readTimeout(2, TimeUnit.MINUTES)
						.writeTimeout(2, TimeUnit.MINUTES)
						.addInterceptor(new AlrenexInterceptor(spInteractor, lastModifiedManager))
						.addInterceptor(httpLoggingInterceptor())
						.addNetworkInterceptor(new StethoInterceptor())
						.build())
				.build();


		// Each call to this method builds a new Retrofit instance and client; only the @Singleton
		// scope keeps it to one per component.
		return retrofit.create(ApiDescription.class);
	}

	/**
	 * Returns a new interceptor on every call, so each client above gets its own logging instance.
	 */
	public final HttpLoggingInterceptor httpLoggingInterceptor(){
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
			// Walks the message in chunks of 1000 characters
			for (int i = 0; i <= message.length() / 1000; i++) {
				int start = i * 1000;
				int end = (i + 1) * 1000;
				end = end > message.length() ? message.length() : end;
				message.substring(start, end);
			}
		}
		);
		HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
		if (level == null) {
			throw new NullPointerException("level == null. Use Level.NONE instead.");
		}
		interceptor.setLevel(level);
		return interceptor;
	}
}
