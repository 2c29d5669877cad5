package com.selrelio.xvideodownload;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists files by name and file name; a tap opens the file in a video player.
 */
public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<GalleryModel> mItems;

    public RecentAdapter(Context context, ArrayList<GalleryModel> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A fresh click listener is set on every bind because a recycled holder may now show
        // another item; the listener captures this item.
        final GalleryModel item = mItems.get(position);
        holder.name.setText(item.getName());
        holder.filename.setText(item.getFilename());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(item.getUri(), "video/*");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Caches the two text views so each bind skips findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView filename;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_recent_name);
            filename = itemView.findViewById(R.id.tv_recent_filename);
        }
    }
}
