/*
 * An upload runs in two steps. First, uploadPic saves the context, file path and callback, then
 * asks RequestQiNiuTokenManager for a token. Next, the token callback builds an UploadManager and
 * puts the file under img/ plus the current milliseconds. A token failure, a recorder setup error
 * and the upload result each end in a call on the saved OnUploadPicCallback. The three fields hold
 * only the latest request, so one instance should not start a second upload before the first one
 * reports.
 */
package com.torsarex.ylyq.qiniu.manager;

import android.content.Context;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.requests.RequestQiNiuTokenManager;
import com.torsarex.ylyq.imp.OnGetQiniuPicTokenCallback;
import com.torsarex.ylyq.imp.OnUploadPicCallback;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Uploads a picture to Qiniu with a token from the server and reports the picture's URL.
 */
public class QiniuManager implements OnGetQiniuPicTokenCallback {

    private Context mContext;
    private String mFilePath;
    private OnUploadPicCallback mOnUploadPicCallback;

    /**
     * Qiniu settings whose upload host is the server of NetConfig, never Qiniu's own hosts.
     */
    public static Configuration.Builder getConfiguration() {
        ServiceAddress address = new ServiceAddress(NetConfig.BASE_URL.substring(0, NetConfig.BASE_URL.length() - 1));
        return new Configuration.Builder().zone(new Zone(address, address)).urlConverter(new UrlConverter() {
            @Override
            public String convert(String url) {
                // The SDK leaves the port out of its mkfile URLs.
                return url.startsWith("http://127.0.0.1/") ? NetConfig.BASE_URL + url.substring(17) : url;
            }
        });
    }

    public void uploadPic(Context context, String filePath, OnUploadPicCallback mOnUploadPicCallback) {
        this.mContext = context;
        this.mFilePath = filePath;
        this.mOnUploadPicCallback = mOnUploadPicCallback;
        new RequestQiNiuTokenManager().getPicToken(context, this);
    }

    @Override
    public void onGetTokenSuccess(String token) {
        UploadManager uploadManager;
        try {
            // The FileRecorder under the app's files/vtv directory lets the SDK record upload
            // progress. Creating it can throw IOException, which is reported with code 1001.
            uploadManager = new UploadManager(getConfiguration()
                    .recorder(new FileRecorder(mContext.getFilesDir() + "/vtv")).build());
        } catch (IOException e) {
            mOnUploadPicCallback.onUploadFail(1001, e.getMessage());
            return;
        }
        // The null last argument means no extra upload options. On success the reported URL is
        // BASE_URL, then files/, then this key.
        uploadManager.put(new File(mFilePath), "img/" + System.currentTimeMillis(), token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A non-OK response passes its status code and error text to the callback.
                if (info.isOK()) {
                    mOnUploadPicCallback.onUploadSuccess(NetConfig.BASE_URL + "files/" + key);
                } else {
                    mOnUploadPicCallback.onUploadFail(info.statusCode, info.error);
                }
            }
        }, null);
    }

    @Override
    public void onGetTokenFail(int errCode, String errMsg) {
        mOnUploadPicCallback.onUploadFail(errCode, errMsg);
    }
}
