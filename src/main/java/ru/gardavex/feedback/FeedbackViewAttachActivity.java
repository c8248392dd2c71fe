/*
 * Shows one remote image: the URL comes from the launching intent's url extra, a background task
 * downloads and decodes it, and the image then replaces the progress bar. The download uses the
 * jira-client library's HTTP client and adds basic-auth credentials only when the URL has the same
 * scheme, host and port as the configured base address. Any I/O failure is logged and gives a null
 * bitmap, which is still shown, leaving the image view empty.
 */
package ru.gardavex.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.net.URI;

import net.rcarz.jiraclient.BasicCredentials;
import net.rcarz.jiraclient.JiraClient;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.logger.Log;

public class FeedbackViewAttachActivity extends SLActivity {
    public static final String TAG = FeedbackViewAttachActivity.class.getSimpleName();

    public static final String URL = "url";

    private String url;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_view_attach);

        Intent intent = getIntent();
        if (intent != null)
            url = intent.getStringExtra(URL);

        final FrameLayout container = (FrameLayout) findViewById(R.id.feedback_view_attach_container);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.feedback_view_attach_progress);
        final ImageView imageView = (ImageView) findViewById(R.id.feedback_view_attach_image);

        Display display = getWindowManager().getDefaultDisplay();
        // Half the display size is reserved while loading; for example, a 720x1280 display gives a
        // 360x640 minimum.
        container.setMinimumHeight(display.getHeight()/2);
        container.setMinimumWidth(display.getWidth()/2);

        // doInBackground runs off the UI thread, and onPostExecute runs back on it, where the
        // views may be changed.
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                return getBitmapFromURL(url);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
            }
        }.execute();
    }

    public static Bitmap getBitmapFromURL(String src) {
        try {
            BasicCredentials credentials = new BasicCredentials("JIRA_USER", "JIRA_PASSWORD");
            String jiraUrl = "http://jira.example";
            JiraClient jira = new JiraClient(jiraUrl, credentials);
            HttpUriRequest method = new HttpGet(src);
            // URI.getPort returns -1 when no port is written, so a URL with an explicit :80 does
            // not match a base without a port (80 vs -1) and gets no credentials.
            if (isSameOrigin(method.getURI(), URI.create(jiraUrl)))
                credentials.authenticate(method);

            HttpClient httpClient = jira.getRestClient().getHttpClient();

            HttpResponse response = httpClient.execute(method);

            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            // The body of a non-200 reply is consumed so the connection is released; the
            // IOException is then caught below, logged and turned into null.
            if (statusCode != HttpStatus.SC_OK) {
                if (response.getEntity() != null)
                    response.getEntity().consumeContent();
                throw new IOException("Download failed, HTTP response code " +
                        statusCode + " - " + statusLine.getReasonPhrase());
            }

            Bitmap bitmap = null;

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves each dimension, so a 2000x1500 image decodes to
                // 1000x750. RGB_565 uses 2 bytes per pixel with no alpha.
                options.inSampleSize = 2;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // finally consumes the entity even if decoding throws. decodeStream returns null
                // for data it cannot decode.
                try {
                    bitmap = BitmapFactory.decodeStream(entity.getContent(), null, options);
                } finally {
                    entity.consumeContent();
                }
            }
            return bitmap;
        } catch (IOException e) {
            Log.e(e);
            return null;
        }
    }

    /**
     * Scheme and host are compared case-insensitively, and a target with no host never matches.
     */
    private static boolean isSameOrigin(URI target, URI origin) {
        return origin.getScheme().equalsIgnoreCase(target.getScheme())
                && target.getHost() != null
                && origin.getHost().equalsIgnoreCase(target.getHost())
                && origin.getPort() == target.getPort();
    }
}
