/*
 * Shows the device's photos in a four-column grid, records which one the user tapped, and on
 * request sends that photo to ClipImageActivity to be cropped into a cover. loadPhotos fills the
 * list the adapter already holds, and onClick stores the tapped position as selectedIndex. The
 * host activity calls openCropper, and the crop result comes back under request code 2028.
 */
package com.alnolia.phone.tab.mvupload;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.tab.mvupload.adapter.LocalPicAdapter;
import com.alnolia.phone.util.MediaStoreManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdjustCoverPicFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private LocalPicAdapter adapter;
    /**
     * The adapter is given this same list, so loadPhotos changes it in place and notifies the
     * adapter instead of replacing the list.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Starts at 0, so openCropper uses the first photo when nothing has been tapped.
     */
    private int selectedIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adjust_cover_pic, container, false);
        initViews(view);
        loadPhotos();
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new LocalPicAdapter(this, this, photoPaths);
        recyclerView.setAdapter(adapter);
    }

    private void loadPhotos() {
        // getInstance sets the content resolver that getSystemPhotoList reads from
        MediaStoreManager.getInstance(getContext());
        List<String> photoList = MediaStoreManager.getSystemPhotoList();
        if (photoList != null) {
            photoPaths.clear();
            photoPaths.addAll(photoList);
            adapter.notifyDataSetChanged();
        }
    }


    public void openCropper() {
        String path = photoPaths.get(selectedIndex);

        String savePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/kankan/coverTemp/";
        // The output name is made unique by its millisecond timestamp inside the coverTemp folder.
        String targetPath = "cover_" + System.currentTimeMillis() + ".png";
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Started through getActivity(), so the crop result goes to the host activity's
        // onActivityResult, not to this fragment.
        ClipImageActivity.builder()
                .inputPath(path)
                .outputPath(savePath + targetPath)
                .maxSize(720)
                .startForResult(getActivity(), 2028);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sfl_layout: {
                // Each grid item carries its position as its tag.
                selectedIndex = (int) v.getTag();
                adapter.setSelectedPosition(selectedIndex);
                break;
            }
        }
    }

}
