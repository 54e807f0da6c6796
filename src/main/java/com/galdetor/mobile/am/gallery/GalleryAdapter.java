/*
 * Fills a RecyclerView with one camera cell followed by thumbnails of local image files. Universal
 * Image Loader loads the thumbnails asynchronously from file URIs built from each item's path. The
 * adapter handles no action itself: every tap goes to the single listener set through
 * setCameraListener. That listener gets openCamera for the camera cell, or the file path and its
 * wrapped URI for a thumbnail. The item list is kept by reference, not copied, so later changes to
 * it are read on the next bind.
 */
package com.galdetor.mobile.am.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdetor.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * Lists a camera entry at position 0, then one thumbnail cell per gallery item, so adapter
 * position p shows items.get(p - 1).
 */
public class GalleryAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<GalleryBrowserActivity.GalleryItem> items;
    private GalleryBrowserActivity activity;
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder treats any type other than
     * CameraType as an image cell.
     */
    private static int CameraType = 0;
    private static int ImageType = 1;
    DisplayImageOptions options ;
    OnClikeCameraListener listener;

    public GalleryAdapter(Context mContext, List<GalleryBrowserActivity.GalleryItem> items, GalleryBrowserActivity activity) {
        this.mContext = mContext;
        this.items = items;
        this.activity = activity;
        // Options shared by every thumbnail: the placeholder shows while loading and on failure,
        // and results are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of
        // 4, halving bitmap memory.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_thumb_bg)
                .showImageOnFail(R.drawable.pic_thumb_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = null;
        if(viewType == CameraType){
            // Both layouts must contain an ImageView with id photo_img_view, because MyViewHolder
            // looks it up for either view type.
            myViewHolder = new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.camera_layout, parent,
                    false));
        }else {
            myViewHolder = new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.gallery_item, parent,
                    false));
        }
        return myViewHolder ;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if(viewType == CameraType){
            MyViewHolder myViewHolder = (MyViewHolder)holder;
            // The listener field is read at click time, so a listener set after binding still gets
            // the click; while it is null, clicks do nothing.
            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.openCamera();
                    }
                }
            });
        }else {
            MyViewHolder myViewHolder = (MyViewHolder)holder;
            // Reset to the placeholder first so that a recycled holder does not keep showing the
            // previous item's bitmap while the new load runs.
            myViewHolder.imageView.setImageResource(R.drawable.pic_thumb_bg);
            // position 0 is the camera entry, so images are shifted by one
            myViewHolder.imageView.setTag(items.get(position-1));
            final String imageUrl = ImageDownloader.Scheme.FILE.wrap(items.get(position-1).path);
            ImageLoader.getInstance().displayImage(imageUrl, myViewHolder.imageView, options);
            myViewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The item is looked up again at click time, using the position captured
                        // when this holder was bound.
                        listener.gallerySelect(items.get(position - 1).path,imageUrl);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the camera cell, so an empty list still gives a count of 1 and shows
        // the camera entry.
        return items.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? CameraType : ImageType;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView ;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.photo_img_view);
        }
    }

    /**
     * Replaces any earlier listener, since only one is held, and returns the listener it was
     * given.
     */
    public OnClikeCameraListener setCameraListener(OnClikeCameraListener cameraListener){
        this.listener = cameraListener;
        return this.listener;
    }

    public interface OnClikeCameraListener{
        public void openCamera();
        void gallerySelect(String filePath,String url);
    }
}
