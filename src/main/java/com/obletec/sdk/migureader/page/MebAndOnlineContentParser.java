/*
 * Resolves the images referenced by a parsed chapter model to local files and reports each one to
 * a listener once its file is ready. The constructor first makes sure a placeholder image exists
 * on disk and hands its path to the layout view. loadImages walks the model's image lists and
 * sends each image through fetchImage. fetchImage tries Fresco's disk cache, then a file already
 * stored under the storage config's image path, and finally downloads the encoded bytes through
 * Fresco and writes them to that path. Download callbacks run on the UI thread.
 */
package com.obletec.sdk.migureader.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.R;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.neusoft.html.LayoutView;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class MebAndOnlineContentParser {

    /**
     * Used to decode the placeholder drawable and passed to Fresco as the caller context of each
     * download.
     */
    private Context mContext;

    public MebAndOnlineContentParser(Context context, LayoutView layoutView) {
        mContext = context;

        // Placeholder location derived from the storage config's image directory.
        String tempImgPath = new File(MgStorageConfig.getImagePath("default.jpg")).getAbsolutePath();
        // The placeholder is written only when missing, so later instances reuse the same file.
        if (!new File(tempImgPath).exists()) {
            saveBitmap2file(createPicFromResource(), tempImgPath);
        }

        layoutView.setDefaultImagePath(tempImgPath);
    }

    /**
     * Writes the bitmap as PNG at quality 100 into the given file. Returns what compress reports,
     * or false when opening or writing the file throws.
     */
    private static boolean saveBitmap2file(Bitmap bmp, String filename) {

        boolean result = false;
        try {
            OutputStream stream = new FileOutputStream(filename);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            result = bmp.compress(format, 100, stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Starts one fetch per image, HTML list first and then the common list; a null list is
     * skipped. Returns before downloads finish, so the listener may be called immediately for
     * images already on disk and later for downloaded ones. chapterId and chapterPath are only
     * logged.
     */
    public void loadImages(String chapterId, String chapterPath, HtmlModel htmlModel,
            @NonNull final ImageFetcherListener listener) {
        NLog.i("ContentParser", "loadImages chapterId = + " + chapterId + ", chapterPath =" + chapterPath);

        List<Image> htmlImageList = htmlModel.getHtmlImageList();
        if (htmlImageList != null) {
            for (Image image : htmlImageList) {
                fetchImage(image, listener);
            }
        }

        List<Image> commonImageList = htmlModel.getCommonImageList();
        if (commonImageList != null) {
            for (Image image : commonImageList) {
                fetchImage(image, listener);
            }
        }

    }

    private Bitmap createPicFromResource() {
            return BitmapUtil.getImgWithResAfterCompress(mContext, R.drawable.mg_read_sdk_reader_compose_default_image, 1, true, true);
        }


    /**
     * Gives the image a local path and notifies the listener with its URL when that file is
     * usable. Returns without a callback when the URL is null.
     */
    private void fetchImage(final Image image, final ImageFetcherListener imageFetcherListener) {
        final String imageUrl = image.getUrl();

        Log.e("ContentParser", "fetchImage 0: imageUrl=" + imageUrl);

        if (imageUrl == null) {
            return;
        }

        Log.e("ContentParser", "fetchImage 1: imageUrl=" + imageUrl);
        String imagePath = fetchImageFromFrescoCache(imageUrl);

        // Cache hit: the image points straight at Fresco's cache file instead of a copy.
        if (imagePath != null) {

            Log.e("ContentParser", "fetchImage 4: imageUrl=" + imageUrl + ", imagePath=" + imagePath);

            image.setLocalPath(imagePath);

            if (imageFetcherListener != null) {
                imageFetcherListener.onImageFetched(imageUrl);

                Log.e("ContentParser", "fetchImage 5: imageUrl=" + imageUrl + ", imagePath=" + imagePath);
            }


            // Any earlier copy under this class's own image path is removed, since the cache file
            // is used instead.
            imagePath = MgStorageConfig.getImagePath(imageUrl);
            final File tempFile = new File(imagePath);
            if (tempFile.exists()) {

            	tempFile.delete();
            }
            return;
        }

        imagePath = MgStorageConfig.getImagePath(imageUrl);

        // The local path is set before the existence check and the download, so the image already
        // points where the downloaded bytes will be written.
        image.setLocalPath(imagePath);
        final String finalImagePath = imagePath;
        //重在本地已经存在，直接返回
        File tempFile = new File(imagePath);
        if (tempFile.exists()) {

            Log.e("ContentParser", "fetchImage 2: imageUrl=" + imageUrl);

            if (imageFetcherListener != null) {
                imageFetcherListener.onImageFetched(imageUrl);

                Log.e("ContentParser", "fetchImage 3: imageUrl=" + imageUrl + ", imagePath=" + imagePath);

            }
            return;
        }

        Uri uri = Uri.parse(imageUrl);
        ImageRequest imageRequest =
            ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();

        // fetchEncodedImage yields the undecoded bytes, so the written file is a byte copy of the
        // source image.
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
            Fresco.getImagePipeline().fetchEncodedImage(imageRequest, mContext);
        // With UiThreadImmediateExecutorService, both callbacks and the file copy inside them run
        // on the UI thread.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                Log.e("ContentParser", "fetchImage onNewResultImpl 0: imageUrl=" + imageUrl);

                // Intermediate results are ignored; only the final result is written to disk.
                if (!dataSource.isFinished()) {
                    return;
                }


                Log.e("ContentParser", "fetchImage onNewResultImpl 1: imageUrl=" + imageUrl);

                String temImagePath = MgStorageConfig.getImagePath(imageUrl);
                //先删除
                File tempFile = new File(temImagePath);
                if (tempFile.exists()) {

                	Log.e("ContentParser", "fetchImage onNewResultImpl 2: imageUrl=" + imageUrl);



                    tempFile.delete();
                }


				Log.e("ContentParser", "fetchImage onNewResultImpl 3: imageUrl=" + imageUrl);

                CloseableReference<PooledByteBuffer> imageReference = dataSource.getResult();
                // A null final result writes no file and triggers no callback.
                if (imageReference != null) {
                    // The clone gives this code its own reference to the buffer while it is read.
                    // Both references are closed in the finally block.
                    CloseableReference<PooledByteBuffer> closeableReference = imageReference.clone();

                    InputStream is = null;
                    FileOutputStream fos = null;

                    try {
                        // Creates missing parent directories so createNewFile and the output
                        // stream can open the file.
                        if (!tempFile.getParentFile().exists()) {
                            tempFile.getParentFile().mkdirs();
                        }

                        tempFile.createNewFile();

                        Log.e("ContentParser", "fetchImage onNewResultImpl 4: imageUrl=" + imageUrl);

                        PooledByteBuffer imageBuffer = closeableReference.get();
                        is = new PooledByteBufferInputStream(imageBuffer);
                        fos = new FileOutputStream(tempFile);
                        // Copies in 1024-byte chunks until read returns -1.
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }


                    } catch (final Exception e) {

                    	Log.e("ContentParser", "fetchImage onNewResultImpl 5: imageUrl=" + imageUrl);
                        //删除写入失败的文件
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }

                        e.printStackTrace();
                        // On a write error the partial file is deleted and the listener is not
                        // called.
                        return;

                    } finally {
                        closeableReference.close();
                        imageReference.close();

                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Reached only after a successful copy with the streams already closed.
                    if (imageFetcherListener != null) {
                        imageFetcherListener.onImageFetched(imageUrl);

                        Log.e("ContentParser", "fetchImage onNewResultImpl 6: imageUrl=" + imageUrl + ", imagePath=" + finalImagePath);

                    }


                    Log.e("ContentParser", "fetchImage onNewResultImpl 6s: imageUrl=" + imageUrl );

                }

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            	Log.e("ContentParser", "fetchImage onFailureImpl: imageUrl=" + imageUrl);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }


    /**
     * Looks up the URL's encoded-image entry in Fresco's main disk cache. Returns the absolute
     * path of the backing file, or null when there is no entry or the entry is not file-backed.
     */
    private String fetchImageFromFrescoCache(String imageUrl) {
        ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
        CacheKey cacheKey
            = Fresco.getImagePipeline()
            .getCacheKeyFactory()
            .getEncodedCacheKey(imageRequest, null);
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);
        if (resource instanceof FileBinaryResource) {
            FileBinaryResource resource1 = (FileBinaryResource) resource;
            File imageFile = resource1.getFile();
            if (imageFile != null) {
                return imageFile.getAbsolutePath();
            }
        }

        return null;
    }



}
