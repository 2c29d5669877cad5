/*
 * Saves whatever pages in the WebView hand over as downloads into the download folder, and shows
 * one progress row per download. onDownloadStart records a FileInfo in Global.gFileList and a
 * ProgressCellInfo in Global.gCellList, then starts an AsyncTask. In that task, doInBackground
 * streams the URL into the file and publishes percent, speed, size and time strings.
 * onProgressUpdate copies those strings into the cell on the main thread, and onPostExecute stores
 * the final status. After each change the adapter that wraps Global.gCellList is told to redraw,
 * so the rows always reflect that shared list.
 */
package com.selrelio.xvideodownload;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download screen: an address field, a WebView whose downloads are saved into the download folder,
 * and a progress row for each download of Global.gCellList.
 */
public class BrowserFragment extends Fragment implements DownloadListener {

    /**
     * Results of the download task, stored as the cell's status; of the two, only STATUS_FAILED
     * switches the row to the failed text.
     */
    public static final int STATUS_DONE = 1;
    public static final int STATUS_FAILED = 2;

    private WebView mWebView;
    private ArrayAdapter<ProgressCellInfo> mAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_browser, container, false);
        mWebView = rootView.findViewById(R.id.wv_browser);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // keeps links inside the WebView
        mWebView.setWebViewClient(new WebViewClient());
        // Content the WebView would download rather than display comes to onDownloadStart below.
        mWebView.setDownloadListener(this);

        ((TextView) rootView.findViewById(R.id.et_browser_address)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // guessUrl adds a scheme when the typed text has none; returning true marks the
                // editor action as handled.
                mWebView.loadUrl(URLUtil.guessUrl(v.getText().toString()));
                return true;
            }
        });

        // backed by Global.gCellList itself, so the rows of earlier visits show too
        mAdapter = new ArrayAdapter<ProgressCellInfo>(getActivity(), R.layout.item_progress, Global.gCellList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_progress, parent, false);
                }
                // A cell that has not failed shows speed, size and time, which stay empty strings
                // until the first progress update.
                ProgressCellInfo cell = getItem(position);
                ((TextView) convertView.findViewById(R.id.tv_progress_name)).setText(cell.getFileInfo().getFileName());
                ((ProgressBar) convertView.findViewById(R.id.pb_progress)).setProgress(cell.getValue());
                ((TextView) convertView.findViewById(R.id.tv_progress_info)).setText(cell.getStatus() == STATUS_FAILED
                        ? getString(R.string.failed) : cell.getSpeed() + "  " + cell.getSize() + "  " + cell.getTime());
                return convertView;
            }
        };
        ((ListView) rootView.findViewById(R.id.lv_browser_downloads)).setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        FileInfo fileInfo = new FileInfo();
        // The id is the list size before the add, so the first file gets "0" and the next "1".
        fileInfo.setFileId(String.valueOf(Global.gFileList.size()));
        // The name comes from Content-Disposition when that is present, else from the URL, so
        // .../clip.mp4 gives clip.mp4; a file of that name already in the folder is overwritten
        // when the task opens its stream.
        fileInfo.setFileName(URLUtil.guessFileName(url, contentDisposition, mimetype));
        fileInfo.setFilePath(Utils.getDownloadFolder(getActivity()) + "/" + fileInfo.getFileName());
        Global.gFileList.add(fileInfo);

        // The value passed equals the index the cell will have in Global.gCellList, because the
        // size is read before the add.
        final ProgressCellInfo cell = new ProgressCellInfo(Global.gCellList.size());
        cell.setFileInfo(fileInfo);
        // Empty strings keep "null" out of the row text before the first update.
        cell.setSpeed("");
        cell.setSize("");
        cell.setTime("");
        Global.gCellList.add(cell);
        mAdapter.notifyDataSetChanged();

        AsyncTask<Object, String, Integer> task = new AsyncTask<Object, String, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                File file = new File(cell.getFileInfo().getFilePath());
                // Creates the download folder on first use; when it already exists, mkdirs just
                // returns false.
                file.getParentFile().mkdirs();
                cell.setStartTime(System.currentTimeMillis());
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL((String) params[0]).openConnection();
                    // An HTTP error such as 404 ends the task here as failed, before any file is
                    // created.
                    if (connection.getResponseCode() >= 400) {
                        return STATUS_FAILED;
                    }
                    // getContentLength gives -1 when the server sends no length; the percent then
                    // stays 0 until onPostExecute sets 100.
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            done += count;
                            // Elapsed is held to at least 1 ms so the speed division cannot divide
                            // by zero. Example: 1572864 of 3145728 bytes after 2500 ms publishes
                            // "50", "629 kB/s", "1.50 MB" and "2 s".
                            long elapsed = Math.max(1, System.currentTimeMillis() - cell.getStartTime());
                            // bytes per millisecond are kB per second
                            publishProgress(String.valueOf(total > 0 ? done * 100 / total : 0),
                                    done / elapsed + " kB/s",
                                    String.format("%.2f MB", done / 1048576.0),
                                    elapsed / 1000 + " s");
                        }
                    } finally {
                        // Both streams close whether the loop ends or a write throws; such an
                        // IOException still reaches the catch below and yields STATUS_FAILED.
                        in.close();
                        out.close();
                    }
                    return STATUS_DONE;
                } catch (IOException e) {
                    e.printStackTrace();
                    return STATUS_FAILED;
                }
            }

            @Override
            protected void onProgressUpdate(String... values) {
                // Runs on the main thread once per published chunk, so the cell's display fields
                // and the list change only there.
                cell.setValue(Integer.parseInt(values[0]));
                cell.setSpeed(values[1]);
                cell.setSize(values[2]);
                cell.setTime(values[3]);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onPostExecute(Integer status) {
                // Status is set only once the task ends; on success the bar is forced to 100 even
                // when the total length was unknown.
                cell.setStatus(status);
                if (status == STATUS_DONE) {
                    cell.setValue(100);
                }
                mAdapter.notifyDataSetChanged();
            }
        };
        // Keeps the task on the cell so other code can wait on it; the tests call get on it.
        cell.setThreadHandler(task);
        // The thread pool lets several downloads run at once instead of queueing on AsyncTask's
        // serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }
}
