/*
 * Declares the Jira REST calls as a Retrofit interface. Every path is relative to JiraConfig's
 * endpoint, and JiraClient creates the implementation over its own Gson and OkHttp client.
 */
package ru.gardavex.jira;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface JiraService {

    @POST("search")
    Call<IssueListModel> searchIssue(@Body SearchIssueData searchData);

    @POST("issue")
    Call<Issue> createIssue(@Body IssueData data);

    @GET("issue/{key}")
    Call<Issue> getIssue(@Path("key") String key);

    /**
     * The comment and attachment calls return the raw JsonObject instead of a mapped model.
     */
    @POST("issue/{key}/comment")
    Call<JsonObject> addComment(@Path("key") String key, @Body AddComment comment);

    /**
     * This path ends in "attachments", which makes AuthInterceptor add the X-Atlassian-Token
     * header.
     */
    @Multipart
    @POST("issue/{key}/attachments")
    Call<JsonObject> addAttachment(@Path("key") String key, @Part List<MultipartBody.Part> file);

}
