/*
 * A single removable thumbnail cell inflated from a layout. It stores a local file path and shows
 * it as a static thumbnail. Taps on its remove button are passed to the OnRemoveListener that
 * ThumbnailLayout installs. clear nulls its fields, after which showImage does nothing.
 */
package com.obletec.sdk.web.view.abbulm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.obletec.mgsdk.network.image.views.AlbumImageView;
import com.obletec.sdk.web.R;

public class ThumbnailImage extends FrameLayout {
    private String path;
    private AlbumImageView imageView;
    private ImageButton removeButton;
    private ThumbnailLayout.OnRemoveListener removeListener;

    public ThumbnailImage(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mg_read_sdk_web_thumbnail_image, this, true);
        initViews();
        initEvents();
    }

    private void initViews() {
        imageView = (AlbumImageView) findViewById(R.id.thumbnail_image);
        removeButton = (ImageButton) findViewById(R.id.remove_image);
    }

    private void initEvents() {
        // The listener is read at tap time, so setRemoveListener may be called after construction.
        // With no listener set, a tap is ignored.
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener != null) {
                    removeListener.onRemove(ThumbnailImage.this);
                }
            }
        });
    }

    public void setRemoveListener(ThumbnailLayout.OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }
    public void setPath(String path){
        this.path = path;
    }
    public String getPath(){
        return path;
    }
    public void showImage(){
        if(imageView != null){
            imageView.loadStaticThumbnail("file://" + path);
        }
    }
    public void clear(){
        path = null;
        imageView = null;
        removeButton = null;
    }

}
