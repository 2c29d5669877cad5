/*
 * Builds the home screen from three parts: tiles that open the browser fragment, the video list
 * fragment or the preferences activity; a horizontal strip of the three most recently modified
 * files in the download folder; and ring gauges for internal and external storage. onCreateView
 * reads the download folder from default shared preferences before building the strip, then
 * measures storage, then checks the first-run disclaimer flag. onResume loads a fresh interstitial
 * ad whose close calls MainActivity.goNext. It also restores the scroll position that onPause
 * saved into a static bundle shared by every instance.
 */
package com.selrelio.xvideodownload;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.timqi.sectorprogressview.ColorfulRingProgressView;
import com.selrelio.xvideodownload.activity.MainActivity;
import com.selrelio.xvideodownload.activity.PreferencesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/**
 * Registers itself as the click listener for all three tiles, so onClick tells them apart by view
 * id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    Parcelable listState;
    private final String KEY_RECYCLER_STATE = "recycler_state";
    private RecentAdapter recyclerViewAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    ColorfulRingProgressView internalcprv;
    ColorfulRingProgressView externalcprv;
    /**
     * Root whose free and total space feed the external gauge when the storage map has no
     * externalSdCard entry.
     */
    private File folderFile;
    /**
     * Download folder path from preferences; getData lists it, so it must be assigned before
     * setUpRecyclerView runs.
     */
    private String folderString;
    private SharedPreferences settings;

    /**
     * Static, so the saved scroll state outlives this fragment instance: onPause overwrites it and
     * onResume of whichever instance runs next reads it back.
     */
    private static Bundle mBundleRecyclerViewState;
    private InterstitialAd mInterstitialAd;
    private File[] files;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_test,
                container, false);
        rootView.findViewById(R.id.ll_home_download).setOnClickListener(this);
        rootView.findViewById(R.id.ll_home_gallery).setOnClickListener(this);
        rootView.findViewById(R.id.ll_home_settings).setOnClickListener(this);

        settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // When no folder has been chosen, the path falls back to a fixed folder under primary
        // external storage.
        folderString = settings.getString("downloadFolder", Environment.getExternalStorageDirectory().getAbsolutePath() + "/X Video Downloader");
        recyclerView = rootView.findViewById(R.id.rv_home_recent);
        // Must follow the folderString read above, since getData builds a File from that path.
        setUpRecyclerView();

        // initialize internal and external space views
        TextView textFreeInternalSpace = rootView.findViewById(R.id.textFreeInternalSpace);
        TextView textInternalSpace = rootView.findViewById(R.id.internalSpace);

        internalcprv = rootView.findViewById(R.id.progress1);

        TextView textFreeExternalSpace = rootView.findViewById(R.id.textFreeExternalSpace);
        TextView textExternalSpace = rootView.findViewById(R.id.externalSpace);
        externalcprv = rootView.findViewById(R.id.progress2);


        // initialize external path
        Map<String, File> externalLocations = ExternalStorage.getAllStorageLocations();
        File sdCard = externalLocations.get("sdCard");
        // Either lookup may yield null; only a non-null externalSdCard selects the first external
        // branch below.
        File externalSdCard = externalLocations.get("externalSdCard");

        Boolean isSDPresent = ExternalStorage.isAvailable();
        // mounts stays null and extCard empty below KitKat or when the lookup throws, which steers
        // the fallback branch to primary external storage.
        ArrayList<File> mounts = null;
        String extCard = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mounts = Utils.getMounts();
                File[] files = getActivity().getExternalFilesDirs(null);
                // keeps the storage root of the last app-specific directory
                for (File f : files) {
                    // For example, /storage/ABCD-1234/Android/data/pkg/files splits to
                    // /storage/ABCD-1234.
                    extCard = f.getPath().split("/Android")[0];
                }
            }
        } catch (Exception e) {
            // Failure only logs; the code below tolerates the null mounts and empty extCard left
            // behind.
            Log.e("SD ", "SD NOT FOUND");
        }

        // set internal memory
        double gigaAvailableInternal = getAvailableInternalMemorySize();
        double gigaTotalInternal = getTotalInternalMemorySize();
        // Share of internal space still free, truncated: 500 available of 2000 total gives 25, so
        // the ring below is filled to 75.
        int progress = (int) (gigaAvailableInternal * 100.0 / gigaTotalInternal);
        // The int cast applies before the division, truncating to whole hundredths: 381.47 becomes
        // 381 and displays as 3.81 Gb.
        textInternalSpace.setText((int) gigaAvailableInternal / 100.0 + " Gb " + " \n(" + progress + "%)");
        internalcprv.setPercent(100 - progress);

        // set external memory
        if (externalSdCard != null) {
            textFreeExternalSpace.setVisibility(View.VISIBLE);
            textExternalSpace.setVisibility(View.VISIBLE);
            externalcprv.setVisibility(View.VISIBLE);

            // Bytes divided by 1.073741824E07 give hundredths of a gigabyte: 5368709120 bytes
            // becomes 500, shown as 5.0 Gb.
            double gigaAvailableExternal = externalSdCard.getFreeSpace() / 1.073741824E07;
            double gigaTotalExternal = externalSdCard.getTotalSpace() / 1.073741824E07;
            externalcprv.setPercent(100 - (int) (gigaAvailableExternal * 100.0 / gigaTotalExternal));
            textExternalSpace.setText((int) gigaAvailableExternal / 100.0 + " Gb \n(" + (int) (gigaAvailableExternal * 100.0 / gigaTotalExternal) + "%)");
        } else {
            if(isSDPresent){
                textFreeExternalSpace.setVisibility(View.VISIBLE);
                textExternalSpace.setVisibility(View.VISIBLE);
                externalcprv.setVisibility(View.VISIBLE);
                // With two or more mounts, the storage root taken from getExternalFilesDirs is
                // measured; otherwise the primary external storage root is.
                if (mounts!=null && mounts.size() >= 2)
                    folderFile = new File(extCard);
                else
                    folderFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                double gigaAvailableExternal = folderFile.getFreeSpace() / 1.073741824E07;
                double gigaTotalExternal = folderFile.getTotalSpace() / 1.073741824E07;
                // A root reporting zero total and zero free space shows a message instead, and the
                // ring percent is left unset.
                if (gigaTotalExternal == 0 && gigaAvailableExternal == 0) {
                    textExternalSpace.setText("No SD Card available");
                } else {
                    externalcprv.setPercent(100 - (int) (gigaAvailableExternal * 100.0 / gigaTotalExternal));
                    textExternalSpace.setText((int) gigaAvailableExternal / 100.0 + " Gb \n(" + (int) (gigaAvailableExternal * 100.0 / gigaTotalExternal) + "%)");
                }
            }
        }
        controllaVisita();
        return rootView;
    }

    // size in hundredths of a gigabyte
    public static double getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return (availableBlocks * blockSize) / 1.073741824E07;
    }

    // size in hundredths of a gigabyte
    public static double getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return (totalBlocks * blockSize) / 1.073741824E07;
    }


    private void controllaVisita() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = settings.edit();

        //controllo la visita
        boolean isFirstTime = settings.getBoolean("disclaimerFull", true);
        if (isFirstTime) {
            Utils.alertboxDisclaimerFull(getActivity(), editor);
        }

    }


    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_full_screen));

        // Create ad request.
        AdRequest adRequestInt = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequestInt);

        // Set the AdListener.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // Closing the ad is what advances the host activity to its next step.
                go();
            }
        });

        // Null until the first onPause, so the first display keeps its default scroll position.
        if (mBundleRecyclerViewState != null) {
            Parcelable listState = mBundleRecyclerViewState.getParcelable(KEY_RECYCLER_STATE);
            recyclerView.getLayoutManager().onRestoreInstanceState(listState);
        }
    }


    /**
     * Assumes the host is MainActivity; any other host makes the cast throw ClassCastException.
     */
    private void go() {
        ((MainActivity)getActivity()).goNext();
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = null;

        switch (v.getId()) {
            case R.id.ll_home_download:
                fragment = new BrowserFragment();
                break;

            case R.id.ll_home_gallery:
                fragment = new VideoListFragment();
                break;

            case R.id.ll_home_settings:
                // Settings opens an activity instead, leaving fragment null so no transaction is
                // made.
                startActivity(new Intent(getActivity(), PreferencesActivity.class));
                break;
        }

        if (fragment != null) {
            // Replaces whatever fragment occupies R.id.container; the transaction is not added to
            // the back stack here.
            fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
        }

    }

    private void setUpRecyclerView() {
        recyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerViewAdapter = new RecentAdapter(getActivity(), getData());
        recyclerView.setAdapter(recyclerViewAdapter);
        //following will refresh the RecyclerView contents
        recyclerViewAdapter.notifyDataSetChanged();
    }

    private ArrayList<GalleryModel> getData() {
        ArrayList<GalleryModel> filesList = new ArrayList<>();
        // Lists the downloadFolder preference read in onCreateView.
        File targetDirectory = new File(folderString);
        // listFiles returns null when the path is missing or not a directory, and Arrays.sort then
        // throws into the catch below, leaving the list empty.
        files = targetDirectory.listFiles();

        try {
            // newest files first
            Arrays.sort(files, new Comparator<File>() {
                // Compares timestamps with < and > rather than subtracting, since a long
                // difference cast to int could overflow and flip the order.
                public int compare(File o1, File o2) {

                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }

                }

            });

            // Takes exactly the first three entries; with fewer files the index runs past the end,
            // the catch stops the loop, and the entries added so far are returned.
            for (int i = 0; i < 3; i++) {
                File file = files[i];
                GalleryModel f = new GalleryModel();
                f.setName("Saved Stories: " + (i + 1));
                f.setFilename(file.getName());
                f.setUri(Uri.fromFile(file));
                f.setPath(files[i].getAbsolutePath());
                filesList.add(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return filesList;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Skips saving when the view was never created, so the previous bundle stays.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            mBundleRecyclerViewState = new Bundle();
            Parcelable listState = recyclerView.getLayoutManager().onSaveInstanceState();
            mBundleRecyclerViewState.putParcelable(KEY_RECYCLER_STATE, listState);
        }
    }
}
