/*
 * Wraps a 4-column RecyclerView and hands the list, mode, limit, add-tile image and callback to
 * PhotoAdapter. Settings made before init are kept in fields and applied when init builds the
 * adapter; settings made after it go straight to the adapter. Nothing happens in onActivityResult
 * until init has run, and only action 1 takes pick results, which come from PhotoPickUtils and are
 * passed to photoAdapter.refresh.
 */
package com.belrero.lib.widget.photopicker.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.belrero.lib.widget.photopicker.PhotoPickUtils;

import java.util.ArrayList;

/**
 * 多图选择结果: a grid of the chosen photos (PhotoAdapter). With action 1 the photos can be removed
 * and an add tile opens the picker while fewer than max are chosen; the activity passes its
 * onActivityResult here so the picked photos show up. With action 2 it only shows them.
 */
public class MultiPickResultView extends FrameLayout {
    private static final int SPAN_COUNT = 4;

    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    /**
     * Empty until init gets a non-null list; a null list there keeps the current one.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<String>();
    private int action;
    /**
     * 0 means no image was set, so init leaves the adapter's own default in place.
     */
    private int defultPic;
    private PhotoAdapter.ImageviewCallback imageviewCallback;

    public MultiPickResultView(Context context) {
        super(context);
        initView(context);
    }

    public MultiPickResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiPickResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 添加按钮的图片
     */
    public void setDefultPic(int defultPic) {
        this.defultPic = defultPic;
        if (photoAdapter != null) {
            photoAdapter.setDefultPic(defultPic);
        }
    }

    /**
     * @param action   1 可编辑, 2 仅显示
     * @param photos   图片路径, kept and changed in place
     * @param maxCount 最多几张
     */
    public void init(Activity context, int action, ArrayList<String> photos, int maxCount) {
        this.action = action;
        if (photos != null) {
            selectedPhotos = photos;
        }
        // A new adapter on every init, so calling init again switches the mode or limit; the
        // stored image and callback are carried over.
        photoAdapter = new PhotoAdapter(context, selectedPhotos);
        photoAdapter.setAction(action);
        photoAdapter.setSize(maxCount);
        if (defultPic != 0) {
            photoAdapter.setDefultPic(defultPic);
        }
        if (imageviewCallback != null) {
            photoAdapter.setcallback(imageviewCallback);
        }
        recyclerView.setAdapter(photoAdapter);
    }

    public void setImagecallback(PhotoAdapter.ImageviewCallback callback) {
        this.imageviewCallback = callback;
        if (photoAdapter != null) {
            photoAdapter.setcallback(callback);
        }
    }

    /**
     * The list held in the field, which is the one init received when it was not null.
     */
    public ArrayList<String> getPhotos() {
        return selectedPhotos;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that arrives before init or in view mode is dropped here and never reaches
        // PhotoPickUtils.
        if (action != 1 || photoAdapter == null) {
            return;
        }
        PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils.PickHandler() {
            @Override
            public void onPickSuccess(ArrayList<String> photos) {
                // The list is the one PhotoPickUtils built: the selection given to startPick plus
                // the new paths.
                photoAdapter.refresh(photos);
            }

            @Override
            public void onPickCancle() {
            }

            @Override
            public void onPickFail(String error) {
                // Shows the message PhotoPickUtils gives for the failure.
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPreviewBack(ArrayList<String> photos) {
                photoAdapter.refresh(photos);
            }
        });
    }
}
