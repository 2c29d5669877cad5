// Replacement for the reactivedirectorychooser library, served by no registry here: a folder's
// subfolders (".." goes up), a tap opens one, and Choose or Cancel goes to the activity.
package com.turhanoz.android.reactivedirectorychooser.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryCancelEvent;
import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryChosenEvent;

import java.io.File;
import java.util.Arrays;

public class DirectoryChooserFragment extends DialogFragment {

    private static final String ARG_DIRECTORY = "directory";
    private static final String PARENT = "..";

    private File mDirectory;
    private TextView mPath;
    private ArrayAdapter<String> mAdapter;

    public static DirectoryChooserFragment newInstance(File directory) {
        DirectoryChooserFragment fragment = new DirectoryChooserFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DIRECTORY, directory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mPath = new TextView(context);
        layout.addView(mPath);

        ListView list = new ListView(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mAdapter.getItem(position);
                open(PARENT.equals(name) ? mDirectory.getParentFile() : new File(mDirectory, name));
            }
        });
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(context);
        Button choose = new Button(context);
        choose.setText("Choose");
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnDirectoryChooserFragmentInteraction) getActivity()).onEvent(new OnDirectoryChosenEvent(mDirectory));
            }
        });
        buttons.addView(choose);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnDirectoryChooserFragmentInteraction) getActivity()).onEvent(new OnDirectoryCancelEvent());
            }
        });
        buttons.addView(cancel);
        layout.addView(buttons);

        open(mDirectory != null ? mDirectory : (File) getArguments().getSerializable(ARG_DIRECTORY));
        return layout;
    }

    private void open(File directory) {
        mDirectory = directory;
        mPath.setText(directory.getAbsolutePath());
        mAdapter.clear();
        if (directory.getParentFile() != null) {
            mAdapter.add(PARENT);
        }
        File[] children = directory.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    mAdapter.add(child.getName());
                }
            }
        }
    }
}
