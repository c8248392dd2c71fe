/*
 * Screen for writing and sending a feedback report. The header and body fields must both be
 * non-empty; the user may attach up to MAX_COUNT_PICT_ATTACH gallery images, each resolved to a
 * file path and kept in the ImageAdapter. Sending gathers the summary, a JSON description of user
 * and device details, the body text and the image files and passes them to
 * FeedbackComposePresenter, which calls back showProgress, hideProgress and then finishSuccess or
 * finishFailure. Attaching goes through FeedbackComposeActivityPermissionsDispatcher, which calls
 * storagePermission once storage access is held.
 */
package ru.gardavex.feedback;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import ru.gardavex.R;
import ru.gardavex.app.SLActivity;
import ru.gardavex.app.UserStore;
import ru.gardavex.di.DIContext;
import ru.gardavex.dialog.FeedbackErrorDialog;
import ru.gardavex.sdk.User;
import ru.gardavex.sdk.android.unique.AndroidIdProvider;
import ru.gardavex.sdk.android.unique.AndroidIdProviderImpl;
import ru.gardavex.util.AndroidUtil;
import ru.gardavex.util.PermissionUtil;
import ru.gardavex.validation.Field;
import ru.gardavex.validation.Form;
import ru.gardavex.validation.MaterialForm;
import ru.gardavex.validation.TextWatcherHandler;
import ru.gardavex.validation.validations.NotEmpty;

import rx.android.schedulers.AndroidSchedulers;

public class FeedbackComposeActivity extends SLActivity<FeedbackComposeView, FeedbackComposePresenter> implements FeedbackComposeView {

    /**
     * Request code for the gallery pick; onActivityResult ignores results with any other code.
     */
    private static final int PICK_IMAGE = 123;

    /**
     * Checked before the picker opens: with 3, picks are allowed while the adapter holds 0, 1 or 2
     * files, and a fourth attempt shows the limit toast.
     */
    public static final int MAX_COUNT_PICT_ATTACH = 3;
    /**
     * Sentinel that processResult skips; RESULT_OK (-1) and RESULT_CANCELED (0) both differ from
     * it, so either finisher closes the screen.
     */
    private static final int NO_RESULT = -2;

    /**
     * Read only in getDescription to fill userId and username.
     */
    @Deprecated
    @Inject
    UserStore userStore;

    @BindView(R.id.feedback_compose_header)
    TextInputLayout feedbackHeader;
    @BindView(R.id.feedback_compose_text)
    TextInputLayout feedbackBody;
    @BindView(R.id.feedback_grid_view)
    GridView pictureGridView;

    @BindView(android.R.id.progress)
    View progressView;

    /**
     * Summary used when the header field is empty.
     */
    @BindString(R.string.hello_starline)
    String helloStarLine;

    private ImageAdapter imageAdapter;

    private Form form;

    /**
     * Built in onCreate from the application context; gives the serial and Android id for the
     * description JSON.
     */
    private AndroidIdProvider androidIdProvider;

    public static void start(final Context context) {
        context.startActivity(new Intent(context, FeedbackComposeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs first so userStore is set before any send can read it.
        DIContext.getInstance().view().inject(this);
        androidIdProvider = new AndroidIdProviderImpl(getApplicationContext());

        setContentView(R.layout.activity_feedback_compose);
        // Binding needs the content view set just above, or the required view lookups fail.
        ButterKnife.bind(this);
        setTitle(R.string.action_compose);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setLogo(R.drawable.ic_launcher_white);
        }

        imageAdapter = new ImageAdapter(this);
        pictureGridView.setAdapter(imageAdapter);

        form = new MaterialForm(this);
        // form.validate() checks these NotEmpty rules before a send.
        form.addField(Field.using(feedbackHeader).add(NotEmpty.build(this)));
        form.addField(Field.using(feedbackBody).add(NotEmpty.build(this)));

        TextWatcherHandler textHandler = new TextWatcherHandler(feedbackHeader);
        feedbackHeader.getEditText().addTextChangedListener(textHandler);

        textHandler = new TextWatcherHandler(feedbackBody);
        feedbackBody.getEditText().addTextChangedListener(textHandler);
    }

    @Override
    public FeedbackComposePresenter createPresenter() {
        // Results are observed on the main thread, so the view callbacks can touch widgets
        // directly.
        return new FeedbackComposePresenter(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback_compose, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_send_now:
                // The network check comes first: with no network the error dialog shows and the
                // form is not validated. showAllowingStateLoss lets the dialog commit even after
                // state has been saved.
                if (!AndroidUtil.isNetworkAvailable(this)) {
                    FeedbackErrorDialog.newInstance(getResources().getString(R.string.network_disabled_feedback_msg_description))
                            .showAllowingStateLoss(getSupportFragmentManager(), FeedbackErrorDialog.TAG);
                } else if (form.validate()) {
                    hideSoftKeyboard();
                    sendFeedback();
                }
                return true;
            case R.id.action_attach_picture:
                // Without the permission, the dispatcher asks for it and picks up the answer in
                // onRequestPermissionsResult; with it, the picker or the limit toast comes up at
                // once.
                if (!PermissionUtil.isExternalStoragePermissionGranted(this)) {
                    FeedbackComposeActivityPermissionsDispatcher.storagePermissionWithPermissionCheck(this);
                } else {
                    storagePermissionGranted();
                }
                // falls through to the default handling
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which acts only on its own request code.
        FeedbackComposeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_IMAGE:
                // A cancelled pick returns another code and changes nothing.
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                    // The DATA column gives the file path on disk; the attachment is stored as a
                    // File built from it.
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    String imagePath = null;
                    // A null cursor, an empty result or a missing DATA column leaves imagePath
                    // null, which ends in the not-found toast.
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                int columnIndexFile = cursor.getColumnIndex(filePathColumn[1]);
                                if (columnIndex >= 0) {
                                    cursor.getInt(columnIndex);
                                }
                                if (columnIndexFile >= 0) {
                                    imagePath = cursor.getString(columnIndexFile);
                                }
                            }
                        } finally {
                            // Closed in finally so the cursor is released even if reading a column
                            // throws.
                            cursor.close();
                        }
                    }

                    if (imagePath != null) {
                        imageAdapter.addItem(new File(imagePath));
                    } else {
                        Toast.makeText(this, R.string.pic_not_found, Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }

    private void sendFeedback() {
        String summary = getSummary();
        String description = getDescription();
        // The body text is sent as the comment, separate from the summary and the device
        // description.
        String comment = feedbackBody.getEditText().getText().toString();
        List<File> images = imageAdapter.getItems();
        getPresenter().create(summary, description, comment, images);
    }

    @Override
    public void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    private void hideSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    private String getSummary() {
        // Uses the header text when it has at least one character, e.g. "Login fails" is sent as
        // is; an empty header falls back to helloStarLine.
        return feedbackHeader != null && feedbackHeader.getEditText().length() > 0 ? feedbackHeader.getEditText().getText().toString() : helloStarLine;
    }

    @Override
    public void finishSuccess() {
        processResult(RESULT_OK);
    }

    @Override
    public void finishFailure() {
        processResult(RESULT_CANCELED);
    }

    /**
     * Sets the result for the caller and closes the screen for every code but NO_RESULT.
     */
    private void processResult(final int result) {
        if (result != NO_RESULT) {
            setResult(result);
            finish();
        }
    }

    private String getDescription() {
        final User user = userStore.getUser();

        // With no stored user, both userId and username stay null.
        Long userId = user != null ? user.getId() : null;
        String username = user != null ? user.getName() : null;
        int versionCode = AndroidUtil.getVersionCode(getApplicationContext());
        String versionName = AndroidUtil.getVersionName(getApplicationContext());
        // E.g. API level 33 with release "13" gives "33 - 13".
        String osVersion = Build.VERSION.SDK_INT + " - " + Build.VERSION.RELEASE;
        String phoneModel = Build.MODEL;
        String serial = androidIdProvider.getSerial();
        String androidId = androidIdProvider.getAndroidId();
        String networkType = AndroidUtil.getNetworkTypeName(getApplicationContext());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("username", username);
        jsonObject.addProperty("versionCode", versionCode);
        jsonObject.addProperty("versionName", versionName);
        jsonObject.addProperty("serial", serial);
        jsonObject.addProperty("androidId", androidId);
        jsonObject.addProperty("osVersion", osVersion);
        jsonObject.addProperty("phoneModel", phoneModel);
        jsonObject.addProperty("networkType", networkType);

        // Serialized to one compact JSON string, which is sent as the description.
        return jsonObject.toString();
    }

    /**
     * Entry point the dispatcher calls once storage permission is held, whether it was already
     * held or just granted.
     */
    public void storagePermission() {
        storagePermissionGranted();
    }

    /**
     * Called when the user denies but the system would still show a rationale, so asking again is
     * possible.
     */
    void onStorageDenied() {
        Toast.makeText(this, R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
    }

    /**
     * Called when the denial came with no rationale to show, i.e. the user chose not to be asked
     * again.
     */
    void onStorageNeverAskAgain() {
        Toast.makeText(this, getResources().getString(R.string.storage_permission_never_ask_again), Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the system image picker while the adapter count is below MAX_COUNT_PICT_ATTACH,
     * otherwise shows the limit toast. Returns whether the picker was started.
     */
    private boolean storagePermissionGranted() {
        if (imageAdapter.getCount() < MAX_COUNT_PICT_ATTACH) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(pickIntent, PICK_IMAGE);
            return true;
        } else {
            Toast.makeText(this, R.string.attach_info, Toast.LENGTH_LONG).show();
            return false;
        }
    }
}
