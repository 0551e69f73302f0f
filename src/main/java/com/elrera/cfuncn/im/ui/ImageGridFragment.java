/*
 * Lists the videos in external media, newest first. Tapping one hands its path and its length in
 * whole seconds back to the host activity, which then closes.
 */
package com.elrera.cfuncn.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos; picking one returns its "path" and its length in seconds ("dur").
 */
public class ImageGridFragment extends ListFragment {
    /**
     * Kept parallel to the adapter's names: index i in paths, in durations and in the list all
     * refer to the same video.
     */
    private final List<String> paths = new ArrayList<>();
    private final List<Integer> durations = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<String> names = new ArrayList<>();
        // The column indexes 0, 1 and 2 used below follow this projection order: file path,
        // display name, duration.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor simply leaves the list empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                names.add(cursor.getString(1));
                // The duration is in milliseconds, and integer division drops the remainder, so
                // 59,999 ms becomes 59.
                durations.add((int) (cursor.getLong(2) / 1000));
            }
            cursor.close();
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position is the same one used to fill the adapter, so it indexes both parallel lists
        // directly.
        getActivity().setResult(Activity.RESULT_OK, new Intent()
                .putExtra("path", paths.get(position)).putExtra("dur", durations.get(position)));
        getActivity().finish();
    }
}
