/*
 * Downloads an APK from a URL into the app's external downloads directory, shows progress in a
 * notification, and hands the finished file to the system package installer. downloadApk derives
 * the target file from the last URL segment; if that file already exists it installs it at once,
 * and otherwise it posts a notification and runs a DownloadTask through DelayScheduler. The task
 * writes each received chunk into a RandomAccessFile kept in a static field, which the data
 * listener shares, and updates the notification percentage. When the connection finishes, the
 * notification is cancelled, the file is installed and success is reported on the main thread. On
 * failure the partial file is deleted and failure is reported on the main thread.
 */
package app.promotion;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import app.commons.connection.HttpConnection;
import app.commons.utils.ConnectionError;
import app.util.DelayScheduler;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.utils.AppFileProvider;
import com.tormerio.app.framework.HSApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 下载并安装 APK
 */

public class ApkDownloader {

    private static RandomAccessFile getOutputFile() {
        return outputFile;
    }

    /**
     * Returns its argument, so the call can set the field and yield the value in one expression.
     */
    private static RandomAccessFile setOutputFile(final RandomAccessFile randomAccessFile) {
        outputFile = randomAccessFile;
        return randomAccessFile;
    }

    /**
     * Public entry used by DownloadStateListener once a download has finished. It only delegates
     * to installApk.
     */
    public static void installDownloaded(File file) {
        installApk(file);
    }

    /**
     * Holds the open file of the running download. DownloadTask.run sets it, the data listener
     * writes to it, and the task's finally block closes and clears it.
     */
    private static RandomAccessFile outputFile;


    /**
     * The callback may be null, because every use checks it first. The notificationId is reused
     * for the progress, failure and cancel calls of the same download.
     */
    public static void downloadApk(String url, final int notificationId, final DownloadCallback callback) {

        final String message = "url = " + url;

        String path;
        try {
            // getExternalFilesDir returns null when external storage is unavailable, so getPath
            // throws. The method then returns without touching the callback or the notification.
            path = HSApplication.getContext().getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS).getPath();
        } catch (Exception e) {
            return;
        }

        File file;
        String[] split = url.split("/");
        // split drops trailing empty strings, so a URL ending in "/game/" still yields "game" and
        // the file name is the prefix plus "game.apk". Only a URL made of slashes alone, such as
        // "///", gives an empty array and falls back to the bare prefix.
        if (split.length > 0) {

            file = new File(path + File.separator + "com.oblario.coin.cn" + split[split.length - 1] + ".apk");
        } else {
            file = new File(path + File.separator + "com.oblario.coin.cn" + ".apk");
        }
        // Any file already at this path is treated as a finished download. It is installed without
        // downloading again, and onSuccess is posted to the main thread.
        if (file.exists()) {
            installApk(file);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
            return;
        }

        final String downloadMessage = "downloadApk path: " + file.getAbsolutePath();
        // Importance 2 maps to low priority, and on Android O and later to a low-importance
        // "download" channel. The progress bar starts at 0 of 100 and is determinate.
        final NotificationCompat.Builder builder = NotificationHelper.buildNotification(HSApplication.getContext(), "download", "download", "download", 2);
        final NotificationManager notificationManager = (NotificationManager) HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        builder.setSmallIcon(R.mipmap.notification_organizer_small_icon).setContentTitle(HSApplication.getContext().getString(R.string.access_data)).setProgress(100, 0, false);
        notificationManager.notify(notificationId, builder.build());
        // 执行下载任务
        DelayScheduler.execute(new DownloadTask(callback, file, builder, notificationManager, notificationId, url));
    }

    /**
     * 安装Apk文件
     */
    public static void installApk(File newApkFile) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The intent is started from the application context, not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is required.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uriForFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uriForFile = AppFileProvider.getUri(newApkFile);
        } else {
            uriForFile = Uri.fromFile(newApkFile);
        }
        install.setDataAndType(uriForFile,
                "application/vnd.android.package-archive");
        HSApplication.getContext().startActivity(install);
    }

    /**
     * Carries everything the background run and its listeners need, so the listeners can reach the
     * file, notification and callback through this one object.
     */
    private static final class DownloadTask implements Runnable {
        private final DownloadCallback callback;
        private final File file;
        private final NotificationCompat.Builder builder;
        private final NotificationManager notificationManager;
        private final int notificationId;
        private final String url;

        private DownloadTask(final DownloadCallback callback, final File file, final NotificationCompat.Builder builder, final NotificationManager notificationManager, final int notificationId, final String url) {
            this.callback = callback;
            this.file = file;
            this.builder = builder;
            this.notificationManager = notificationManager;
            this.notificationId = notificationId;
            this.url = url;
        }

        @Override
        public void run() {
            try {
                final String message = "hsHttpConnection.isSucceeded() = ";
                final HttpConnection hsHttpConnection = new HttpConnection(url);
                hsHttpConnection.setOutputFile(file);
                try {
                    ApkDownloader.setOutputFile(new RandomAccessFile(file, ""));
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    final StringBuilder append = new StringBuilder().append("  ");
                    ex.getMessage();
                }
                hsHttpConnection.setDataReceivedListener(new HttpConnection.OnDataReceivedListener() {
                    @Override
                    public void onDataReceived(final HttpConnection hsHttpConnection, final byte[] data, final long receivedLength, final long totalLength) {
                        // The multiply happens in long before the divide. For 512 of 2048 bytes,
                        // 100 * 512 / 2048 = 25, while dividing first would truncate to 0.
                        final int progress = (int) (100L * receivedLength / totalLength);
                        try {
                            // Each chunk is appended at the current file pointer. A write error is
                            // only printed, and the progress update below still runs.
                            ApkDownloader.getOutputFile().write(data);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        builder.setContentTitle(HSApplication.getContext().getString(R.string.downloading)).setContentText(progress + "%").setProgress(100, progress, false);
                        notificationManager.notify(notificationId, builder.build());
                    }
                });
                // A normal finish leads to install and success. A connection error leads to
                // onDownloadFailed.
                hsHttpConnection.setConnectionFinishedListener(new DownloadStateListener(this));
                // new Handler(Looper.myLooper()) needs a Looper on this worker thread, and
                // myLooper returns null until prepare has been called.
                Looper.prepare();
                new Handler(Looper.myLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showResource(R.string.downloading);
                    }
                });
                hsHttpConnection.connect();
                final StringBuilder append2 = new StringBuilder().append(message);
                hsHttpConnection.isSucceeded();
                if (!hsHttpConnection.isSucceeded()) {
                    this.onDownloadFailed();
                }
            } catch (Exception ex) {
                new StringBuilder().append("").append(ex.getMessage());
                this.onDownloadFailed();
                ex.printStackTrace();
            } finally {
                // The shared file is closed and reset to null on both success and failure, so the
                // next download starts with an empty field.
                if (ApkDownloader.getOutputFile() != null) {
                    try {
                        ApkDownloader.getOutputFile().close();
                        ApkDownloader.setOutputFile(null);
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
            }
        }

        /**
         * The toast and callback are posted to the main thread because this can run on the worker
         * thread. Deleting the partial file keeps downloadApk's exists check from installing it
         * next time. The notification stays visible, retitled as failed.
         */
        private void onDownloadFailed() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showResource(R.string.download_failed);
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
            if (file.exists()) {
                file.delete();
            }
            builder.setContentTitle(HSApplication.getContext().getString(R.string.download_failed));
            notificationManager.notify(notificationId, builder.build());
        }

        private static class DownloadStateListener implements HttpConnection.OnConnectionFinishedListener {
            private final DownloadTask task;

            public DownloadStateListener(final DownloadTask task) {
                this.task = task;
            }

            @Override
            public void onConnectionFailed(final HttpConnection hsHttpConnection, final ConnectionError exception) {
                task.onDownloadFailed();
            }

            @Override
            public void onConnectionFinished(final HttpConnection hsHttpConnection) {
                // The progress notification is removed before the installer is opened.
                task.notificationManager.cancel(task.notificationId);
                ApkDownloader.installDownloaded(task.file);
                // onSuccess is posted to the main looper, matching the other callback paths.
                new Handler(Looper.getMainLooper()).post(new SuccessNotifier(this));
            }

            private static class SuccessNotifier implements Runnable {
                private final DownloadStateListener listener;

                public SuccessNotifier(final DownloadStateListener listener) {
                    this.listener = listener;
                }

                @Override
                public void run() {
                    if (this.listener.task.callback != null) {
                        this.listener.task.callback.onSuccess();
                    }
                }
            }
        }
    }

    /**
     * 下载回调接口
     */
    public interface DownloadCallback {
        /**
         * 下载成功
         */
        void onSuccess();

        /**
         * 下载失败
         */
        void onFailure();
    }
}
