/*
 * Holds one listed file's label, file name, uri and path, each set separately; RecentAdapter shows
 * the first two and opens the uri.
 */
package com.selrelio.xvideodownload;

import android.net.Uri;

/**
 * One file shown in a list: its label, file name, uri and path.
 */
public class GalleryModel {
    /**
     * VideoListFragment fills this with the bare file name, the same value as mFilename.
     */
    private String mName;
    private String mFilename;
    private Uri mUri;
    private String mPath;

    public String getName() {
        return mName;
    }

    public String getFilename() {
        return mFilename;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setFilename(String filename) {
        mFilename = filename;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public void setPath(String path) {
        mPath = path;
    }
}
