/*
 * Sets up the HTTP stack for a Jira REST API. init(config) creates a disk cache, an OkHttp client
 * with auth and cache interceptors, a Gson carrying the Jira adapters, a Retrofit JiraService over
 * that client, and a Picasso that shares the same client. service() and picasso() return null
 * until init runs, and the interceptors read config on every request, so init must come first.
 * Online, responses are stored as fresh for an hour; offline, GETs are served from the cache up to
 * 28 days stale. invalidate and clearCache remove entries from that same cache.
 */
package ru.gardavex.jira;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.gardavex.log.SLog;

public class JiraClient {

    private static final String TAG = "JiraClient";

    private static final String ATTACHMENTS = "attachments";

    private Cache cache;
    private OkHttpClient httpClient;
    private JiraService service;
    private Picasso picassoInstance;
    private JiraConfig config;
    private final Context context;

    /**
     * Matches URLs whose last path segment is "attachments", such as issue/KEY/attachments. OkHttp
     * always reports at least one path segment, so size - 1 is never negative.
     */
    private boolean isAttachmentRequest(Request request) {
        int size = request.url().pathSize();

        String lastSegment = request.url().pathSegments().get(size - 1);
        return ATTACHMENTS.equals(lastSegment);
    }

    public Picasso picasso() {
        return this.picassoInstance;
    }

    public JiraService service() {
        return this.service;
    }

    /**
     * Only keeps the context; nothing can be used until init is called.
     */
    public JiraClient(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces config, client, service and Picasso, so instances fetched through
     * service() or picasso() before that call keep the old ones.
     */
    public void init(JiraConfig config) {
        this.config = config;

        File cacheDirectory = new File(this.context.getCacheDir(), "jira");
        // 10 * 1024 * 1024 = 10,485,760 bytes on disk under the app's cache directory.
        int maxCacheSize = 10 * 1024 * 1024; // 10 MiB

        // The cache is created on the first init and reused when init runs again, so stored
        // responses survive re-initialisation with a new config.
        if (this.cache == null) {
            this.cache = new Cache(cacheDirectory, maxCacheSize);
        } else {
            SLog.d(TAG, "[init] cache is already created");
        }

        // Application interceptors add the auth headers and, offline, ask the cache for its copy;
        // the network interceptor rewrites Cache-Control on responses before they are stored.
        this.httpClient = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor())
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new OfflineCacheInterceptor())
                .addNetworkInterceptor(new CacheInterceptor())
                .cache(this.cache)
                .build();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // These adapters sit on the Gson that Retrofit's converter uses, so request and response
        // bodies of these types pass through them. Nested User, Attachment and Comment values,
        // resolved through the context, reach their adapters too.
        gsonBuilder.registerTypeAdapter(AddComment.class, new AddCommentAdapter());
        gsonBuilder.registerTypeAdapter(Attachment.class, new AttachmentAdapter());
        gsonBuilder.registerTypeAdapter(Comment.class, new CommentAdapter());
        gsonBuilder.registerTypeAdapter(IssueData.class, new IssueDataAdapter());
        gsonBuilder.registerTypeAdapter(Issue.class, new IssueAdapter());
        gsonBuilder.registerTypeAdapter(SearchIssueData.class, new SearchIssueDataAdapter());
        gsonBuilder.registerTypeAdapter(User.class, new UserAdapter());
        gsonBuilder.setPrettyPrinting();

        Gson gson = gsonBuilder.create();

        // Retrofit resolves JiraService's relative paths against config.endpoint, which is host +
        // "/rest/api/2/"; Retrofit requires a base URL like this to end with "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(this.config.endpoint)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(this.httpClient)
                .build();
        this.service = retrofit.create(JiraService.class);

        // Picasso shares this client, so image downloads from the Jira host carry the same
        // credentials, and all of them use the same cache.
        this.picassoInstance = new Picasso.Builder(this.context)
                .downloader(new OkHttp3Downloader(this.httpClient))
                .build();
    }

    /**
     * Runs first among the application interceptors and rebuilds each request with the headers it
     * needs.
     */
    private class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            Request.Builder builder = original.newBuilder();

            // Jira's attachment upload endpoint rejects uploads that lack this header.
            if (isAttachmentRequest(original)) {
                builder.header("X-Atlassian-Token", "no-check");
            }
            // The credentials go to the Jira host only, not to other hosts that images link to.
            if (original.url().host().equals(HttpUrl.get(config.endpoint).host())) {
                // "username:password" is Base64-encoded with NO_WRAP, because a header value must
                // stay on a single line.
                String credentials = config.username + ":" + config.password;
                builder.header("Authorization",
                        "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
            }

            Request request = builder
                    .method(original.method(), original.body())
                    .build();

            // The only checked exception intercept may throw is IOException, so an
            // IllegalStateException from the chain is wrapped in one and reaches callers as an
            // ordinary request failure.
            try {
                return chain.proceed(request);
            } catch (IllegalStateException e) {
                SLog.e(TAG, "[AuthInterceptor.intercept] failed: %s", e);
                throw new IOException(e);
            }
        }
    }

    /**
     * Offline the network interceptor never runs, so a GET asks here, before the cache is looked
     * up, for the cached copy up to 28 days stale.
     */
    private class OfflineCacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!NetworkUtils.isNetworkAvailable(context) && "GET".equals(request.method())) {
                request = request.newBuilder()
                        .cacheControl(new CacheControl.Builder().onlyIfCached().maxStale(28, TimeUnit.DAYS).build())
                        .build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * As a network interceptor it runs only when a request actually goes to the server, and the
     * response it returns is the one the cache stores.
     */
    private class CacheInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {

            CacheControl.Builder cacheControlBuilder = new CacheControl.Builder();
            // While online, the outgoing request asks for a fresh response (max-age 0) and still
            // accepts up to 365 days of staleness.
            cacheControlBuilder.maxAge(0, TimeUnit.SECONDS);
            cacheControlBuilder.maxStale(365, TimeUnit.DAYS);
            CacheControl cacheControl = cacheControlBuilder.build();

            Request request = chain.request();
            if (NetworkUtils.isNetworkAvailable(context)) {
                request = request.newBuilder().cacheControl(cacheControl).build();
            }

            Response originalResponse = chain.proceed(request);
            if (NetworkUtils.isNetworkAvailable(context)) {
                // 60 * 60 = 3600 seconds: the stored copy counts as fresh for one hour, so repeat
                // GETs in that hour are answered from the cache without a network call.
                int maxAge = 60 * 60;
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 60 * 60 * 24 * 28 = 2,419,200 seconds, the same 28 days that
                // OfflineCacheInterceptor asks for.
                int maxStale = 60 * 60 * 24 * 28;
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    }

    /**
     * Removes the first cached entry whose URL equals key exactly, and only while the network is
     * available. A null key does nothing, and an IOException from the cache leaves the entry in
     * place.
     */
    public void invalidate(String key) {
        if (key == null) {
            return;
        }
        try {
            if (NetworkUtils.isNetworkAvailable(this.context)) {
                Iterator<String> urls = cache.urls();
                while (urls.hasNext()) {
                    if (key.equals(urls.next())) {
                        // Iterator.remove on Cache.urls() evicts that entry from the cache.
                        urls.remove();
                        return;
                    }
                }
            }
        } catch (IOException t) {
        }
    }

    /**
     * Deletes every stored response; a failure is only logged.
     */
    public void clearCache() {
        try {
            this.cache.evictAll();
        } catch (IOException e) {
            SLog.e(TAG, "[clearCache] failed: %s", e);
        }
    }
}
