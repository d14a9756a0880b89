/*
 * Filters the upload service's broadcasts down to one upload and forwards them to a Delegate. Set
 * both the id and the delegate before the upload starts: an event that arrives while either is
 * null is dropped, not queued.
 */
package com.tech.dairycattle.utils;

import android.content.Context;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

/**
 * Upload service receiver for a single upload: only the events of the id given to setUploadID
 * reach the delegate. register(Context) and unregister(Context) come from the base class.
 */
public class SingleUploadBroadcastReceiver extends UploadServiceBroadcastReceiver {

    /**
     * The listener the screen implements; its callbacks mirror the service's events without the
     * Context and UploadInfo arguments.
     */
    public interface Delegate {
        void onProgress(int progress);

        void onProgress(long uploadedBytes, long totalBytes);

        void onError(Exception exception);

        void onCompleted(int serverResponseCode, byte[] serverResponseBody);

        void onCancelled();
    }

    private String mUploadID;
    private Delegate mDelegate;

    public void setUploadID(String uploadID) {
        mUploadID = uploadID;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    private boolean isForThisUpload(UploadInfo uploadInfo) {
        // The null checks run before equals, so an event that comes before setUploadID, or after
        // setDelegate(null), is ignored without a NullPointerException.
        return mDelegate != null && uploadInfo != null && mUploadID != null && mUploadID.equals(uploadInfo.getUploadId());
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        if (isForThisUpload(uploadInfo)) {
            // Each progress event fires both overloads, the percentage first and then the byte
            // counts, so a delegate can use either one.
            mDelegate.onProgress(uploadInfo.getProgressPercent());
            mDelegate.onProgress(uploadInfo.getUploadedBytes(), uploadInfo.getTotalBytes());
        }
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        if (isForThisUpload(uploadInfo)) {
            // Only the exception reaches the delegate; the server response is not passed on.
            mDelegate.onError(exception);
        }
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        if (isForThisUpload(uploadInfo)) {
            // Passes on the HTTP status code and the raw body bytes as the service reported them.
            mDelegate.onCompleted(serverResponse.getHttpCode(), serverResponse.getBody());
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        if (isForThisUpload(uploadInfo)) {
            mDelegate.onCancelled();
        }
    }
}
