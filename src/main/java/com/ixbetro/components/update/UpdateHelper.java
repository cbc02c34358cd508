/*
 * Downloads one file from a URL, reporting progress, completion or failure through an
 * OnDownFileListener. The file goes to external storage when it is mounted, otherwise to the app's
 * files directory. downFile blocks on network and disk, so callers run it on a worker thread. A
 * listener must be set first, because every path calls it. getFile and instanll both use the file
 * chosen during the download.
 */
package com.ixbetro.components.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateHelper {
    private final String _file_url;
    private final String _installFileName;
    /**
     * Set only once the response has a body stream; it stays null if the download fails before
     * that point.
     */
    private File _tempFile = null;
    private Context _context;
    /**
     * The last percentage passed to onProgress; a new report is made only when the value has risen
     * by at least one point.
     */
    private int _download_progress = 0;
    private OnDownFileListener _onDownFileListener;

    public UpdateHelper(Context context, String file_url, String installFileName) {
        this._context = context;
        this._file_url = file_url;
        this._installFileName = installFileName;
    }

    private void _downFile() throws Exception {
        File cacheDir;
        if (!checkSDCard()) {
            cacheDir = _context.getFilesDir();
        } else {
            cacheDir = Environment.getExternalStorageDirectory();
        }
        File target = new File(cacheDir, _installFileName);
        // Rejects names that resolve outside cacheDir; e.g. "../x.apk" canonicalizes into the
        // parent directory and fails the prefix check.
        if (!isInside(cacheDir, target)) {
            throw new IOException("invalid install file name: " + _installFileName);
        }
        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(_file_url);
        HttpResponse response = client.execute(get);
        // Any status other than 200 aborts before the target file is touched; downFile turns the
        // exception into onError.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new IOException("download failed: " + response.getStatusLine());
        }
        HttpEntity entity = response.getEntity();
        long length = entity.getContentLength();
        InputStream is = entity.getContent();
        if (is != null) {
            _tempFile = target;
            // Deleting and recreating the file ensures no bytes from an earlier download are left
            // in it.
            if (_tempFile.exists()) {
                _tempFile.delete();
            }
            _tempFile.createNewFile();

            // When no SD card is mounted, target is this same file in getFilesDir. Opening it with
            // MODE_WORLD_READABLE makes it readable by other processes, such as the installer that
            // instanll starts.
            _context.openFileOutput(_installFileName,
                    Context.MODE_WORLD_READABLE).close();

            Log.i("UpdateService",
                    "install temp file created:" + _tempFile.getPath());
            BufferedInputStream bis = new BufferedInputStream(is);
            FileOutputStream fos = new FileOutputStream(_tempFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            byte[] buffer = new byte[ 1024];
            int len = 0;

            long count = 0;
            boolean failed = false;
            try {
                while ((len = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    count += len;
                    // Whole percent, truncated: for length 2,000,000, count 10,240 gives 0 and
                    // 20,480 gives 1. When the length is unknown, getContentLength returns -1, so
                    // the value is never positive and no progress is reported.
                    int progress = (int) (((double) count / (double) length) * 100);
                    if (progress - _download_progress >= 1) {
                        _download_progress = progress;
                        _onDownFileListener.onProgress(_download_progress);
                    }
                }
                bos.flush();
                bos.close();
            } catch (SocketException ex) {
                failed = true;
                _onDownFileListener.onError(new Exception(ex), "网络被断开");
            } catch (IOException ex) {
                failed = true;
                _onDownFileListener.onError(new Exception(ex), "存储空间不足");
            } finally {
                fos.close();
                is.close();
                bis.close();
            }
            // an interrupted download must not be reported as completed
            if (!failed) {
                _onDownFileListener.onCompleted();
            }
        }
    }

    private static boolean isInside(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/files2" from matching the base
        // "/data/files".
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    public boolean checkSDCard() {
        String flag = Environment.getExternalStorageState();
        // Only a read-write mount counts; a read-only or missing card falls back to internal
        // storage.
        if (flag.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Any exception from _downFile, such as a bad name, a non-200 status or a connection failure,
     * becomes one onError call with empty info.
     */
    public void downFile() {
        try {
            _downFile();
        } catch (Exception e) {
            _onDownFileListener.onError(e, "");
        }
    }

    public File getFile() {
        return _tempFile;
    }

    public void instanll(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A Service context can only start an activity with FLAG_ACTIVITY_NEW_TASK set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(_tempFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public void setOnDownFileListener(OnDownFileListener onDownFileListener) {
        this._onDownFileListener = onDownFileListener;
    }

    /**
     * onCompleted fires only when the copy loop hit no IO error; onError's info is either a
     * user-facing message or an empty string.
     */
    public interface OnDownFileListener {

        void onProgress(int progress);

        void onCompleted();

        void onError(Exception ex, String info);

    }
}
