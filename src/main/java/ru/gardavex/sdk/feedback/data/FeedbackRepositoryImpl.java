/*
 * Serves feedback tickets from the cache first and then from the network, and sends new issues,
 * comments and attachments through the client's jira() API. The constructor wires one UserMapper
 * into the comment, attachment and issue mappers, and IssueMapper turns raw responses into Ticket
 * objects. Each read concatenates a cached emission with a network emission, and the network
 * response is written back to the cache under the ticket key or under a fixed key for the search
 * list. Results are observed on the injected scheduler.
 */
package ru.gardavex.sdk.feedback.data;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import ru.gardavex.core.ObjectUtils;
import ru.gardavex.core.cache.CacheStore;
import ru.gardavex.core.rx.None;
import ru.gardavex.id.api.SlidClient;
import ru.gardavex.id.api.jira.CreateResponse;
import ru.gardavex.id.api.jira.GetResponse;
import ru.gardavex.id.api.jira.SearchResponse;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.feedback.Jira;
import ru.gardavex.sdk.feedback.domain.FeedbackRepository;
import ru.gardavex.sdk.feedback.domain.model.Ticket;

import rx.Observable;
import rx.Scheduler;

public class FeedbackRepositoryImpl implements FeedbackRepository {

    private static final String FILE_NAME = "file";
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";

    /**
     * Cache key for the whole search result; single tickets are cached under their own issue keys
     * instead.
     */
    private static final String KEY_ISSUES = "key_issues";


    private final SlidClient slidClient;
    private final CacheStore cacheStore;
    private final Scheduler scheduler;
    private final IssueMapper issueMapper;

    public FeedbackRepositoryImpl(SlidClient slidClient, CacheStore cacheStore, Scheduler scheduler) {
        this.slidClient = slidClient;
        this.cacheStore = cacheStore;
        this.scheduler = scheduler;

        // One UserMapper instance is shared by all three mappers.
        UserMapper userMapper = new UserMapper();
        CommentMapper commentMapper = new CommentMapper(userMapper);
        AttachmentMapper attachmentMapper = new AttachmentMapper(userMapper);
        issueMapper = new IssueMapper(userMapper, commentMapper, attachmentMapper);
    }

    @Override
    public Observable<List<Ticket>> searchTickets() {
        // concat subscribes to network() only after cache() completes, so a subscriber may get the
        // cached list first and the fresh list second; a null cached value is filtered out, and
        // then only the network list arrives.
        return Observable.concat(cache(), network());
    }

    @Override
    public Observable<Ticket> getTicket(String key) {
        // Same cache-then-network order as searchTickets, but keyed by the ticket key, so up to
        // two Ticket emissions can arrive.
        return Observable.concat(cache(key), network(key));
    }

    @Override
    public Observable<CreateResponse> create(String summary, String description) {
        // Issues are always created with the Android component; errors are logged and still passed
        // on to the subscriber.
        return slidClient.jira().create(summary, description, Jira.Component.ANDROID)
            .observeOn(scheduler)
            .doOnError(e -> SLog.e(TAG, "[create] failed: %s", e));
    }

    @Override
    public Observable<None> addComment(String key, String comment) {
        // The response is replaced by None.INSTANCE, so callers learn only success or failure.
        return slidClient.jira().addComment(key, comment)
            .observeOn(scheduler)
            .doOnError(e -> SLog.e(TAG, "[addComment] failed: %s", e))
            .map(r -> None.INSTANCE);
    }

    @Override
    public Observable<None> addAttachments(String key, List<File> files) {
        // defer builds the multipart parts at subscription time, and subscribeOn runs that setup
        // on the scheduler.
        return Observable.defer(() -> {
            final List<MultipartBody.Part> parts = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                final File file = files.get(i);
                // Every file is sent with the multipart/form-data type, whatever its actual
                // content.
                RequestBody body = RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), file);
                // Part names are numbered by position: three files are sent as file0, file1 and
                // file2, each keeping its own file name.
                parts.add(MultipartBody.Part.createFormData(FILE_NAME + i, file.getName(), body));
            }

            return slidClient.jira().addAttachment(key, parts)
                .observeOn(scheduler)
                .doOnError(e -> SLog.e(TAG, "[addAttachments] failed: %s", e))
                .map(r -> None.INSTANCE);
        }).subscribeOn(scheduler);
    }

    private Observable<Ticket> cache(String key) {
        return cacheStore.obtain(key, GetResponse.class)
            .filter(ObjectUtils::nonNull)
            .map(this::map)
            .subscribeOn(scheduler);
    }

    /**
     * Each network response is stored under the ticket key before mapping, so the next cache(key)
     * read returns it.
     */
    private Observable<Ticket> network(String key) {
        return slidClient.jira()
            .get(key)
            .observeOn(scheduler)
            .doOnNext(response -> cacheStore.put(key, response))
            .map(this::map);
    }

    private Observable<List<Ticket>> cache() {
        return cacheStore.obtain(KEY_ISSUES, SearchResponse.class)
            .filter(ObjectUtils::nonNull)
            .map(this::map)
            .subscribeOn(scheduler);
    }

    /**
     * The search covers Android-component issues, and the raw response is stored under KEY_ISSUES
     * before mapping.
     */
    private Observable<List<Ticket>> network() {
        return slidClient.jira().searchIssue(Jira.Component.ANDROID)
            .observeOn(scheduler)
            .doOnNext(response -> cacheStore.put(KEY_ISSUES, response))
            .map(this::map);
    }

    /**
     * A null response or a missing issues model yields an empty list instead of an error.
     */
    private List<Ticket> map(SearchResponse response) {
        if (response == null || response.getIssuesModel() == null) {
            return Collections.emptyList();
        }

        return issueMapper.map(response.getIssuesModel().getIssues());
    }

    /**
     * Returns null when the response or its issue is missing, so getTicket can emit a null Ticket.
     */
    private Ticket map(GetResponse response) {
        if (response == null || response.getIssue() == null) {
            return null;
        }

        return issueMapper.map(response.getIssue());
    }

}
