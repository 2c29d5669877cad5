/*
 * Builds the list in code as a bare RecyclerView, turning each entry of the folder, directories
 * included, into a GalleryModel handed to RecentAdapter.
 */
package com.selrelio.xvideodownload;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Gallery: every file of the download folder, newest first.
 */
public class VideoListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ArrayList<GalleryModel> items = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, which leaves the list
        // empty.
        File[] files = new File(Utils.getDownloadFolder(getActivity())).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // The arguments are swapped for descending order: b, a and c with times
                    // 3000000, 1000000 and 2000000 sort to b, c, a; equal times keep listFiles
                    // order, since this sort is stable.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                GalleryModel item = new GalleryModel();
                item.setName(file.getName());
                item.setFilename(file.getName());
                item.setUri(Uri.fromFile(file));
                item.setPath(file.getAbsolutePath());
                items.add(item);
            }
        }
        recyclerView.setAdapter(new RecentAdapter(getActivity(), items));
        // The RecyclerView is the fragment's root view, so getView returns it.
        return recyclerView;
    }
}
