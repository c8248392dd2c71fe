/*
 * Declares issue-tracker endpoints under jira/ on the same Retrofit instance and OkHttp client as
 * the account services. Issues are created, searched by component and fetched by id. Comments and
 * attachments are added by issue id, and an attachment is downloaded by its content URL.
 */
package ru.gardavex.id.api;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import ru.gardavex.id.api.jira.AttachmentsResponse;
import ru.gardavex.id.api.jira.CommentResponse;
import ru.gardavex.id.api.jira.CreateResponse;
import ru.gardavex.id.api.jira.GetResponse;
import ru.gardavex.id.api.jira.SearchResponse;

import rx.Observable;

public interface SlidJiraService {

    @FormUrlEncoded
    @POST("jira/issue")
    Observable<CreateResponse> create(@Field("summary") String summary,
                                      @Field("description") String description,
                                      @Field("component") String component);

    @FormUrlEncoded
    @POST("jira/issue/{id}/comment")
    Observable<CommentResponse> addComment(@Path("id") String id,
                                           @Field("body") String body);

    /**
     * Each MultipartBody.Part in the list becomes one part of the upload, so several files go in
     * one request.
     */
    @Multipart
    @POST("jira/issue/{id}/attachments")
    Observable<AttachmentsResponse> addAttachment(@Path("id") String id,
                                                  @Part List<MultipartBody.Part> parts);

    @FormUrlEncoded
    @POST("jira/issue/search")
    Observable<SearchResponse> searchIssue(@Field("component") String component);

    @GET("jira/issue/{id}")
    Observable<GetResponse> get(@Path("id") String id);

    /**
     * Streaming leaves the body unbuffered, so the caller must read and close the ResponseBody.
     * Wrapping it in Response also exposes the status and headers.
     */
    @Streaming
    @GET("jira/issue/attachment")
    Observable<Response<ResponseBody>> getAttachment(@Query("url") String contentUrl);
}
