/*
 * Single-method callback that receives an image path string.
 */
package com.obletec.sdk.migureader.page;

public interface ImageFetcherListener {
    public void onImageFetched(String imgPath);
}
