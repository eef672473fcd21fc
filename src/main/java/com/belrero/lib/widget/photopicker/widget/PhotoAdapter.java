/*
 * Drives a RecyclerView photo grid in one of two modes chosen by action. In mode 1 each photo has
 * a delete button, opens a preview on tap and reports long presses through ImageviewCallback.
 * While fewer than size photos exist, a trailing add slot opens the picker, or calls noPermission
 * when storage access is missing. In mode 2 photos are only shown, previewed and long-pressed. The
 * constructor keeps the caller's list itself, so add, refresh and deletes change that list, and
 * getItemCount reads both action and size.
 */
package com.belrero.lib.widget.photopicker.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belrero.lib.R;
import com.belrero.lib.util.file.ProviderUtil;
import com.belrero.lib.widget.photopicker.PhotoPickUtils;
import com.belrero.lib.widget.photopicker.PhotoPreview;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    /**
     * Same list object the caller passed in; the picker and the preview also receive this object.
     */
    private ArrayList<String> photoPaths;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * 1 means an editable grid with an add slot and 2 means display only; for any other value
     * onBindViewHolder leaves the row untouched.
     */
    private int action;
    /**
     * Read only in mode 2, where 3 replaces every image with the broken-image drawable instead of
     * loading it.
     */
    public int quality;
    /**
     * Maximum photo count, 0 by default; with 0 photos the count then equals size, so an editable
     * grid has no items at all.
     */
    private int size;
    private ImageviewCallback imageviewCallback;
    private String[] mPeris = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Eight dp converted to pixels once at construction; applied only in mode 1.
     */
    int padding;
    private int defultPic = R.drawable.ic_picker_pic_default;

    public PhotoAdapter(Context context, ArrayList<String> photoPaths) {
        this.photoPaths = photoPaths;
        mContext = context;
        inflater = LayoutInflater.from(context);
        padding = dip2Px(8);
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setDefultPic(int defultPic) {
        this.defultPic = defultPic;
    }

    /**
     * Null or empty input is ignored without a refresh; otherwise the paths are appended after the
     * existing ones, with no duplicate check.
     */
    public void add(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            photoPaths.addAll(list);
            this.notifyDataSetChanged();

        }
    }

    public void setcallback(ImageviewCallback callback) {
        this.imageviewCallback = callback;
    }


    /**
     * Unlike add, this always notifies, so null or an empty list empties the grid.
     */
    public void refresh(ArrayList<String> list) {
        photoPaths.clear();
        if (list != null && list.size() > 0) {
            photoPaths.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = inflater.inflate(R.layout.picker_item_photo, parent, false);
        return new PhotoViewHolder(itemView);
    }

    /**
     * Rounds to the nearest pixel: at density 1.33, 8 dp gives 10.64 + 0.5 = 11.14, which the cast
     * truncates to 11.
     */
    public int dip2Px(int densityValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (densityValue * scale + 0.5f);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        ImageView ivPhoto = holder.ivPhoto;
        if (action == 1) {
            ivPhoto.setPadding(padding, padding, padding, padding);
            // Only the last position can be the add slot, and only while photos are below size;
            // with size 9 and 4 photos, position 4 is the slot and positions 0 to 3 are photos.
            if (position == getItemCount() - 1 && photoPaths.size() < size) {
                // An empty model gives Glide nothing to load, so the slot shows defultPic through
                // the placeholder and error settings.
                Glide.with(mContext)
                        .load("")
                        .centerCrop()
                        .thumbnail(0.1f)
                        .placeholder(defultPic)
                        .error(defultPic)
                        .into(ivPhoto);

                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read and write storage must both be granted before the picker opens with
                        // the current paths and size; mContext must be an Activity for the cast to
                        // succeed.
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            PhotoPickUtils.startPick((Activity) mContext, photoPaths, size);
                        } else if (imageviewCallback != null) {
                            imageviewCallback.noPermission();
                        }

                    }
                });

                // The add slot holds no photo to report on a long press (its position equals
                // photoPaths.size()); a recycled photo row's listener is cleared.
                ivPhoto.setOnLongClickListener(null);
                // Remembers the most recently bound add slot so addPic can trigger the same click
                // later.
                ivAdd = holder.ivPhoto;
                holder.deleteBtn.setVisibility(View.GONE);
            } else {
                final String path = photoPaths.get(position);
                Uri uri;
                // Up to API 23 a file Uri is used; from API 24 a content Uri is built through
                // FileProvider with the authority that ProviderUtil returns.
                if (Build.VERSION.SDK_INT <= 23) {
                    uri = Uri.fromFile(new File(photoPaths.get(position)));
                } else {
                    uri = FileProvider.getUriForFile(mContext, ProviderUtil.getFileProviderName(mContext), new File(photoPaths.get(position)));//通过FileProvider创建一个content类型的Uri
                }
                Glide.with(mContext)
                        .load(uri)
                        .centerCrop()
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.bg_rectangle_picker_default_weixin)
                        .error(R.drawable.ic_picker_broken_image_black)
                        .into(ivPhoto);
                holder.deleteBtn.setVisibility(View.VISIBLE);
                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured at bind time; notifyDataSetChanged rebinds every
                        // row so each listener captures its new index before the next delete.
                        photoPaths.remove(position);
                        notifyDataSetChanged();
                    }
                });

                ivPhoto.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (imageviewCallback != null) {
                            imageviewCallback.Itemloneclick(v, photoPaths.get(position));
                        }
                        // Returning false leaves the long press unconsumed, so releasing the
                        // finger can still count as a click and open the preview.
                        return false;
                    }
                });
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPreview.builder()
                                .setPhotos(photoPaths)
                                .setAction(action)
                                .setCurrentItem(position)
                                .start((Activity) mContext);
                    }
                });
            }
        } else if (action == 2) {
            if (quality == 3) {
                ivPhoto.setImageResource(R.drawable.ic_picker_broken_image_black);
            } else {
                Glide.with(mContext)
                        .load(photoPaths.get(position))
                        .centerCrop()
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.bg_rectangle_picker_default_weixin)
                        .error(R.drawable.ic_picker_broken_image_black)
                        .into(ivPhoto);
                ivPhoto.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (imageviewCallback != null) {
                            imageviewCallback.Itemloneclick(v, photoPaths.get(position));
                        }
                        return false;
                    }
                });
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPreview.builder()
                                .setPhotos(photoPaths)
                                .setAction(action)
                                .setCurrentItem(position)
                                .start((Activity) mContext);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one extra item for the add slot unless the photo count equals size or action is 2.
        // For example, size 9 with 4 photos gives 5 items; with 9 photos it gives 9.
        return action == 2 || photoPaths.size() == size ? photoPaths.size() : photoPaths.size() + 1;
    }

    private ImageView ivAdd;

    /**
     * Does the same as tapping the add slot, but only once a slot has been bound and while the
     * grid is not full.
     */
    public void addPic() {
        if (ivAdd != null && photoPaths.size() < size) {
            ivAdd.performClick();
        }
    }

    /**
     * Implemented by the host. Itemloneclick receives the long-pressed view and its path, and
     * noPermission runs when the add slot is tapped without storage access.
     */
    public interface ImageviewCallback {
        void Itemloneclick(View v, String path);

        void noPermission();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {


        private ImageView ivPhoto;
        private View vSelected;
        public View cover, deleteBtn;

        /**
         * Hides the selection marker and the cover for every row; the delete button stays hidden
         * until a mode 1 photo binding shows it.
         */
        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            vSelected = itemView.findViewById(R.id.v_selected);
            vSelected.setVisibility(View.GONE);
            cover = itemView.findViewById(R.id.cover);
            cover.setVisibility(View.GONE);
            deleteBtn = itemView.findViewById(R.id.v_delete);
            deleteBtn.setVisibility(View.GONE);
        }
    }
}
