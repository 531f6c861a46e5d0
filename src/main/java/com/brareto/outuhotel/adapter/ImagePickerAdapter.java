/*
 * RecyclerView adapter for a picture-picker grid. It keeps its own copy of the chosen ImageItems
 * and a flag, isAdded, that says whether an add tile follows them. setImages replaces the copy,
 * recomputes the flag against maxImgCount and redraws, and getItemCount adds one item for the
 * tile. onBindViewHolder decides for each position whether it is the tile or a picture, and binds
 * a click handler that forwards -1 or the picture's index to the listener the caller set.
 */
package com.brareto.outuhotel.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareto.outuhotel.R;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the chosen pictures, followed by an "add" tile while fewer than maxImgCount are
 * chosen. A tap on the add tile reports position -1; a tap on a picture reports its index.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private Activity mContext;
    private int maxImgCount;
    private ArrayList<ImageItem> mData;
    /**
     * True while the list holds fewer pictures than maxImgCount; only setImages changes it.
     */
    private boolean isAdded;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Activity mContext, ArrayList<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        // maxImgCount must be set before setImages runs, because setImages compares against it; in
        // the other order the flag would be computed against 0 and come out false.
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /** Copies the list, so the caller may pass the very list it keeps. */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        // With maxImgCount 9, a list of 9 pictures gives false and no tile, while 3 pictures give
        // true.
        isAdded = mData.size() < maxImgCount;
        notifyDataSetChanged();
    }

    /** The chosen pictures, without the add tile. */
    public List<ImageItem> getImages() {
        // Returns a fresh copy, so changes made by the caller do not alter the adapter's list.
        return new ArrayList<>(mData);
    }

    @Override
    public int getItemCount() {
        // Example: 3 pictures under the limit give 4 items, with the tile last at index 3.
        return isAdded ? mData.size() + 1 : mData.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_picker, parent, false);
        return new SelectedPicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        final int clickPosition;
        // The tile sits at index mData.size(), one past the last picture.
        if (isAdded && position == mData.size()) {
            // Clears any pending Glide load on this recycled view, so an image from an earlier
            // picture cannot later replace the add icon.
            Glide.clear(holder.iv_img);
            holder.iv_img.setImageResource(R.drawable.image_picker_add);
            holder.addTv.setVisibility(View.VISIBLE);
            // -1 tells the listener that the add tile was tapped.
            clickPosition = -1;
        } else {
            holder.addTv.setVisibility(View.GONE);
            // Each picture loads from its path and is center-cropped to the thumbnail.
            Glide.with(mContext).load(mData.get(position).path).centerCrop().into(holder.iv_img);
            clickPosition = position;
        }
        // The listener is set again on each bind, so the captured clickPosition matches the
        // position a recycled holder now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while no listener has been set.
                if (listener != null) listener.onItemClick(v, clickPosition);
            }
        });
    }

    static class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView addTv;

        SelectedPicViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.image_picker_iv);
            addTv = (TextView) view.findViewById(R.id.image_picker_add_tv);
        }
    }
}
