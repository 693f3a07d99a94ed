// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the project's callers.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images from a URI into views, through universal-image-loader. Each disk cache directory (or the loader's
 * default one) gets one image loader of its own, separate from the app's ImageLoader.getInstance(); it is set up
 * on first use, with the thread pool size configured by then. An ImageView gets the image itself, another view
 * gets it as background.
 */
public class BitmapUtils {

    private static final Map<String, ImageLoader> LOADERS = new HashMap<String, ImageLoader>();

    private final Context context;
    private final String diskCachePath;
    private int loadingImageRes;
    private int loadFailedImageRes;
    private boolean diskCacheEnabled = true;
    private boolean memoryCacheEnabled = true;
    private int threadPoolSize = 3;
    private Bitmap.Config bitmapConfig;

    public BitmapUtils(Context context) {
        this(context, null);
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext();
        this.diskCachePath = diskCachePath;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImageRes = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImageRes = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configThreadPoolSize(int size) {
        threadPoolSize = size;
        return this;
    }

    private ImageLoader loader() {
        synchronized (LOADERS) {
            ImageLoader loader = LOADERS.get(diskCachePath);
            if (loader == null) {
                ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                        .threadPoolSize(threadPoolSize);
                if (diskCachePath != null) {
                    builder.diskCache(new UnlimitedDiskCache(new File(diskCachePath)));
                }
                loader = new ImageLoader() {
                };
                loader.init(builder.build());
                LOADERS.put(diskCachePath, loader);
            }
            return loader;
        }
    }

    /**
     * Both caches are cleared on the calling thread here, whereas xUtils runs clearCache as a
     * background task.
     */
    public void clearCache() {
        loader().clearMemoryCache();
        loader().clearDiskCache();
    }

    public void clearCache(String uri) {
        MemoryCacheUtils.removeFromCache(uri, loader().getMemoryCache());
        DiskCacheUtils.removeFromCache(uri, loader().getDiskCache());
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig displayConfig) {
        display(container, uri, displayConfig, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig displayConfig,
                                         final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = displayConfig != null ? displayConfig : new BitmapDisplayConfig();
        Drawable loading = config.getLoadingDrawable();
        final Drawable failed = config.getLoadFailedDrawable() != null ? config.getLoadFailedDrawable()
                : loadFailedImageRes != 0 ? context.getResources().getDrawable(loadFailedImageRes) : null;

        if (TextUtils.isEmpty(uri)) {
            if (callBack != null) {
                callBack.onLoadFailed(container, uri, failed);
            } else {
                setInto(container, failed);
            }
            return;
        }

        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(memoryCacheEnabled)
                .cacheOnDisk(diskCacheEnabled);
        if (loading != null) {
            options.showImageOnLoading(loading);
        } else if (loadingImageRes != 0) {
            options.showImageOnLoading(loadingImageRes);
        }
        Bitmap.Config bc = config.getBitmapConfig() != null ? config.getBitmapConfig() : bitmapConfig;
        if (bc != null) {
            options.bitmapConfig(bc);
        }
        final BitmapLoadFrom[] from = {BitmapLoadFrom.URI};
        options.displayer(new BitmapDisplayer() {
            @Override
            public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                from[0] = loadedFrom == LoadedFrom.MEMORY_CACHE ? BitmapLoadFrom.MEMORY_CACHE
                        : loadedFrom == LoadedFrom.DISC_CACHE ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
                if (callBack == null) {
                    imageAware.setImageBitmap(bitmap);
                }
            }
        });
        if (callBack == null && failed != null) {
            options.showImageOnFail(failed);
        }

        ImageAware aware = container instanceof ImageView ? new ImageViewAware((ImageView) container)
                : new ViewAware(container) {
                    @Override
                    protected void setImageDrawableInto(Drawable drawable, View view) {
                        view.setBackgroundDrawable(drawable);
                    }

                    @Override
                    protected void setImageBitmapInto(Bitmap bitmap, View view) {
                        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
                    }
                };
        ImageSize size = config.getBitmapMaxSize() == null ? null
                : new ImageSize(config.getBitmapMaxSize().getWidth(), config.getBitmapMaxSize().getHeight());

        // Only onLoadCompleted and onLoadFailed reach the callback here; xUtils also reports the
        // start of a load and its progress to it.
        loader().displayImage(uri, aware, options.build(), size, callBack == null ? null : new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    callBack.onLoadFailed(container, uri, failed);
                } else {
                    callBack.onLoadCompleted(container, uri, loadedImage, config, from[0]);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callBack.onLoadFailed(container, uri, failed);
            }
        }, null);
    }

    private static void setInto(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
