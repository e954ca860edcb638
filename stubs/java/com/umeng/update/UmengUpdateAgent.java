// Stand-in for the Umeng update SDK (not served). The app asks its own server whether an update is
// needed before it calls update(), so update() reports "update available" (0) with a fresh
// UpdateResponse (unless only Wi-Fi is allowed and the device is not on Wi-Fi: 2). showUpdateDialog
// asks the user (5 = update, 7 = not now); startDownload fetches response.path over HTTP into the
// cache dir; startInstall hands the package to the system installer. Without a dialog listener the
// update button starts the download itself, and without a download listener a finished download is
// handed to the installer.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {

    private static final int STATUS_YES = 0;

    private static final int STATUS_NONE_WIFI = 2;

    private static final int STATUS_UPDATE = 5;

    private static final int STATUS_NOT_NOW = 7;

    private static final int DOWNLOAD_FAIL = 0;

    private static final int DOWNLOAD_SUCCESS = 1;

    private static boolean updateOnlyWifi = true;

    private static UmengUpdateListener updateListener;

    private static UmengDialogButtonListener dialogListener;

    private static UmengDownloadListener downloadListener;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    public static void update(Context context) {
        int status = STATUS_YES;
        if (updateOnlyWifi) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
                status = STATUS_NONE_WIFI;
            }
        }
        if (updateListener != null) {
            updateListener.onUpdateReturned(status, status == STATUS_YES ? new UpdateResponse() : null);
        }
    }

    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("是否下载并安装新版本?")
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportButton(context, response, STATUS_UPDATE);
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportButton(context, response, STATUS_NOT_NOW);
                    }
                })
                .show();
    }

    private static void reportButton(Context context, UpdateResponse response, int status) {
        if (dialogListener != null) {
            dialogListener.onClick(status);
        } else if (status == STATUS_UPDATE) {
            startDownload(context, response);
        }
    }

    /** Where the package of response.path is kept once it is completely downloaded. */
    private static File targetFile(Context context, UpdateResponse response) {
        return new File(context.getCacheDir(), "update_" + Integer.toHexString(response.path.hashCode()) + ".apk");
    }

    public static void startDownload(final Context context, final UpdateResponse response) {
        final UmengDownloadListener listener = downloadListener;
        if (listener != null) {
            listener.OnDownloadStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(context, response, listener);
                final int result = file != null ? DOWNLOAD_SUCCESS : DOWNLOAD_FAIL;
                final String path = file != null ? file.getAbsolutePath() : null;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.OnDownloadEnd(result, path);
                        } else if (file != null) {
                            startInstall(context, file);
                        }
                    }
                });
            }
        }, "umeng-update-download").start();
    }

    /** Fetches response.path into a part file and renames it when complete; null on any failure. */
    private static File download(Context context, UpdateResponse response, final UmengDownloadListener listener) {
        if (response == null || response.path == null) {
            return null;
        }
        File target = targetFile(context, response);
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(response.path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            long total = connection.getContentLength();
            long done = 0;
            int lastProgress = -1;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && listener != null) {
                        final int progress = (int) (done * 100 / total);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.OnDownloadUpdate(progress);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (total > 0 && done != total) {
                return null;
            }
            target.delete();
            return part.renameTo(target) ? target : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            part.delete();
        }
    }

    public static void startInstall(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
