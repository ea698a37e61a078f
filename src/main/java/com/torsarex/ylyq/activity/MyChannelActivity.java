/*
 * Lets a logged-in user record a video or upload one through the Qiniu SDK and register it with
 * the app server. Recording checks four runtime permissions through EasyPermissions before opening
 * CameraCaptureActivity. Uploading is a chain: a video picker, a title dialog that sets fileName,
 * a background request for an upload token, a Qiniu put of uploadFilePath, and a background
 * request for the image and video URLs. RequestVideoUploadManager then receives the user id, both
 * URLs and the title. A progress dialog appears when the put starts, and the later steps dismiss
 * it and toast the outcome on the main thread.
 */
package com.torsarex.ylyq.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.requests.RequestVideoUploadManager;
import com.torsarex.ylyq.imp.OnVideoUploadCallback;
import com.torsarex.ylyq.qiniu.manager.QiniuManager;
import com.torsarex.ylyq.qiniu.manager.Tools;
import com.torsarex.ylyq.tools.FileUtils;
import com.torsarex.ylyq.tools.Logger;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.AsyncRun;
import com.qiniu.android.utils.UrlSafeBase64;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我的频道
 */
public class MyChannelActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Request code that ties the video picker started in selectUploadFile to the handling in
     * onActivityResult and getUpLoadToken.
     */
    private static final int REQUEST_CODE = 8090;
    private static final int RC_CAMERA_PERM = 123;
    private static final String TAG = "MyChannelActivity";
    /**
     * Polled by the Qiniu cancellation signal during a put; upload resets it to false before each
     * new upload.
     */
    private boolean cancelUpload = false;
    /**
     * Local path of the picked video, set in getUpLoadToken on the main thread and read later by
     * upload on a background thread.
     */
    private String uploadFilePath;
    /**
     * Created lazily on the first upload and reused afterwards, so its resume recorder and
     * configuration are built once per activity instance.
     */
    private UploadManager uploadManager;
    /**
     * Title typed into the name dialog, sent with the URLs to RequestVideoUploadManager after the
     * upload; empty if the user confirms without typing.
     */
    private String fileName;
    /**
     * Created on first use inside the upload-result thread and reused for later uploads.
     */
    private RequestVideoUploadManager mRequestVideoUploadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_channel);
        // Creates FileUtils.VEDIO_DIR when missing; selectUploadFile passes that directory to the
        // picker as its starting location.
        File f = new File(FileUtils.VEDIO_DIR);
        if (!f.exists()) {
            FileUtils.createDir();
        }
        initViews();
    }

    private void initViews() {
        findViewById(R.id.left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.center_text)).setText(R.string.my_channel);

        findViewById(R.id.my_channel_recorder).setOnClickListener(this);
        findViewById(R.id.my_channel_upload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Recording needs only permissions; uploading also needs a logged-in user because the
        // final registration sends the user id.
        switch (v.getId()) {
            case R.id.my_channel_recorder:
                cameraTask();
                break;
            case R.id.my_channel_upload:
                if (UserUtils.isLogin())
                    selectUploadFile();
                else
                    ToastUtil.showToast(this, R.string.login_first);
                break;
            case R.id.left_icon:
                finish();
                break;

        }
    }

    /**
     * 相机权限
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    public void cameraTask() {
        // Camera and microphone for recording, storage read and write for the video files; all
        // four must be granted before the capture screen opens.
        String[] pers = {android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, pers)) {
            startActivity(new Intent(this, CameraCaptureActivity.class));
        } else {
            // If any is missing, asks for all of them; once the user grants them, the annotation
            // makes EasyPermissions run cameraTask again, and this time the first branch opens the
            // camera.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                    RC_CAMERA_PERM, pers);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required: EasyPermissions uses it to call onPermissionsGranted or
        // onPermissionsDenied and to rerun the annotated cameraTask.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; the camera is opened by the rerun of cameraTask, not here.
        Logger.i(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Logger.i(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                getString(R.string.rationale_ask_again),
                R.string.setting, R.string.cancel, perms);
    }

    /**
     * 选择要上传的文件
     */
    private void selectUploadFile() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        File file = new File(FileUtils.VEDIO_DIR);
        intent.setDataAndType(Uri.fromFile(file), "video/*");
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Runs after the title dialog is confirmed. It stores the picked file's path, then on a new
     * single-thread executor fetches an upload token and calls upload on that same background
     * thread. The data field of the JSON reply is read as the token. A network, body or JSON error
     * shows a toast on the main thread through AsyncRun.
     */
    private void getUpLoadToken(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                // When data is null nothing more happens, although the title dialog has already
                // been confirmed.
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    String path = FileUtils.getPath(this, uri);
                    // Kept in a field rather than passed along because upload reads it from there.
                    uploadFilePath = path;

                    // Network calls cannot run on the main thread, so the token request and the
                    // start of the upload run on a fresh single-thread executor.
                    Executors.newSingleThreadExecutor().execute(new Runnable() {

                        @Override
                        public void run() {
                            OkHttpClient httpClient = new OkHttpClient();
                            Request req = new Request.Builder()
                                    .url(NetConfig.URL_GET_QINIU_UPLOAD_PIC_TOKEN + "?type=video")
                                    .method("GET", null)
                                    .build();
                            try {
                                Response resp = httpClient.newCall(req).execute();
                                String uploadToken = new JSONObject(resp.body().string()).getString("data");
                                // upload is entered on this background thread and posts its own UI
                                // work through AsyncRun.
                                upload(uploadToken);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // AsyncRun.run posts the toast to the main thread, since views
                                // cannot be touched from this worker.
                                AsyncRun.run(new Runnable() {

                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(MyChannelActivity.this, "申请上传凭证失败");
                                    }
                                });

                            }

                        }
                    });

                }
                break;

        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // A bare EditText is the dialog's only content; its text becomes fileName.
                    final EditText editText = new EditText(this);
                    new AlertDialog.Builder(this)
                            .setTitle("请输入视频名称")
                            .setView(editText)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener()

                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Set before any upload work starts; the title is read
                                            // only at the end of the chain, after the file is
                                            // stored.
                                            fileName = editText.getText().toString();
                                            dialog.cancel();
                                            getUpLoadToken(requestCode, resultCode, data);
                                        }
                                    }

                            )
                            .setNegativeButton("取消", new DialogInterface.OnClickListener()

                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).
                            show();
                }
                break;
        }
        // super is called for every request code, after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Starts a Qiniu put of uploadFilePath with the given token. Because it is called from the
     * token thread, the progress dialog is posted to the main thread first. The stored object key
     * is video/ followed by the current time in milliseconds, so separate uploads normally get
     * distinct keys.
     */
    private void upload(final String uploadToken) {
        cancelUpload = false;
        AsyncRun.run(new Runnable() {

            @Override
            public void run() {
                showProgressDialog("正在上传中...");
            }
        });
        // Built once; if the FileRecorder constructor throws IOException the field stays null and
        // the next call tries again.
        if (uploadManager == null) {
            try {
                // The FileRecorder keeps resume records in getFilesDir()/vtv, so the SDK can
                // continue an interrupted put from the record that the key generator names.
                uploadManager = new UploadManager(QiniuManager.getConfiguration().recorder(new FileRecorder(getFilesDir() + "/vtv"), new KeyGenerator() {
                    public String gen(String key, File file) {
                        // 断点记录文件名：由 key、文件路径和修改时间的 sha1 生成
                        String recorderName = System.currentTimeMillis() + ".progress";
                        try {
                            // Because the upload key embeds the current time, each call to upload
                            // yields a different hash and therefore a different record name.
                            recorderName = UrlSafeBase64.encodeToString(Tools.sha1((key + ":" + file.getAbsolutePath() + ":"
                                    + file.lastModified()))) + ".progress";
                        } catch (NoSuchAlgorithmException e) {
                            Log.e("QiniuLab", e.getMessage());
                        } catch (UnsupportedEncodingException e) {
                            Log.e("QiniuLab", e.getMessage());
                        }

                        // If hashing throws, the timestamp-based name set above is returned
                        // instead.
                        return recorderName;
                    }
                }).build());
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("QiniuLab", e.getMessage());
            }
        }

        File uploadFile = new File(uploadFilePath);
        Logger.i("Path", uploadFilePath + "取地址路径：" + uploadFile.getPath());
        // 进度条监听
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                    }
                }, new UpCancellationSignal() {
            public boolean isCancelled() {
                return cancelUpload;
            }
        });

        uploadManager.put(uploadFile, "video/" + System.currentTimeMillis(), uploadToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // On success the storage response must hold persistentId and key; a
                        // missing field raises JSONException and ends in the parse-error toast.
                        if (info.isOK()) {
                            try {
                                final String persistentId = response.getString("persistentId");
                                final String keyStr = response.getString("key");
                                // The server query for the processed URLs blocks, so it runs on
                                // another fresh background thread.
                                Executors.newSingleThreadExecutor().execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        OkHttpClient httpClient = new OkHttpClient();
                                        // Sends persistentId and key as query parameters, e.g.
                                        // ?persistentId=abc&key=video/123, and reads a data field
                                        // holding imgUrl and videoUrl.
                                        Request req = new Request.Builder()
                                                .url(NetConfig.URL_VIDEO_UPLOAD_RESULT + "?persistentId=" + persistentId + "&key=" + keyStr)
                                                .method("GET", null)
                                                .build();
                                        try {
                                            Response resp = httpClient.newCall(req).execute();
                                            // JSONObject.getString coerces a nested object to its
                                            // JSON text, so data parses whether the server sends
                                            // it as an object or as a string.
                                            String data = new JSONObject(resp.body().string()).getString("data");
                                            JSONObject dataObject = new JSONObject(data);
                                            //图片Url地址
                                            final String imgUrl = dataObject.getString("imgUrl");
                                            //视频Url地址
                                            final String videoUrl = dataObject.getString("videoUrl");

                                            if (mRequestVideoUploadManager == null)
                                                mRequestVideoUploadManager = new RequestVideoUploadManager();

                                            // Both callbacks post the dialog dismissal and toast
                                            // through AsyncRun, so they work whichever thread
                                            // calls them.
                                            mRequestVideoUploadManager.getVideoUploadStatus(MyChannelActivity.this, UserUtils.getUserInfo().getUser_id(), imgUrl, videoUrl, fileName, new OnVideoUploadCallback() {
                                                @Override
                                                public void onVideoUploadSuccess(int code) {
                                                    AsyncRun.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            cancelProgressDialog();
                                                            ToastUtil.showToast(MyChannelActivity.this, "上传视频成功");
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onVideoUploadFail(int errCode, String msg) {
                                                    AsyncRun.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            cancelProgressDialog();
                                                            ToastUtil.showToast(MyChannelActivity.this, "上传视频失败");
                                                        }
                                                    });
                                                }
                                            });

                                        } catch (Exception e) {
                                            // Any network or parsing failure of the URL query also
                                            // closes the dialog and reports failure.
                                            e.printStackTrace();
                                            AsyncRun.run(new Runnable() {

                                                @Override
                                                public void run() {
                                                    cancelProgressDialog();
                                                    ToastUtil.showToast(MyChannelActivity.this, "上传视频失败");
                                                }
                                            });
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AsyncRun.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelProgressDialog();
                                        ToastUtil.showToast(MyChannelActivity.this, "上传回复解析错误!");
                                    }
                                });
                            }
                            // Reached after both the success path and the parse-error path of an
                            // OK response.
                            Logger.d("Qiniu", response.toString());
                        } else {
                            // A non-OK ResponseInfo ends the chain here without contacting the app
                            // server.
                            AsyncRun.run(new Runnable() {
                                @Override
                                public void run() {
                                    cancelProgressDialog();
                                    ToastUtil.showToast(MyChannelActivity.this, "上传文件失败！");
                                }
                            });
                        }
                    }
                }, uploadOptions);
    }
}
