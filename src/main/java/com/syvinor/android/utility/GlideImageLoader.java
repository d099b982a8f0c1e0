/*
 * Singleton wrapper over Glide that loads images into ImageViews from resources or URLs,
 * optionally showing a ProgressWheel until the image arrives. Each URL loader builds a request
 * from the view's context, attaches a listener, then calls into() to start the load. Every
 * listener returns false, leaving Glide to set the image or handle failure itself; the listeners
 * only toggle visibility, and only a successful load hides the wheel. It extends the app's Glide
 * module class and so inherits its options.
 */
package com.syvinor.android.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.syvinor.android.customview.ProgressWheel;

public class GlideImageLoader extends GlideModuleConfiguration {

    private static GlideImageLoader mInstance;

    /**
     * Creates the single instance on first call.
     */
    public static GlideImageLoader getInstance() {
        if (mInstance == null)
            mInstance = new GlideImageLoader();

        return mInstance;
    }

    /**
     * Reads only the image header because inJustDecodeBounds is set, so no pixels are allocated.
     * Returns the width at index 0 and the height at index 1.
     */
    public int[] getDrawableSize(Context context, int resId) {
        int[] drawableSize = new int[2];
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        drawableSize[0] = options.outWidth;
        drawableSize[1] = options.outHeight;

        return drawableSize;
    }

    public void loadFromResources(Activity context, int iResource, ImageView imgView) {
        // Glide.with(Activity) ties the request to that activity's lifecycle.
        Glide.with(context).load(Integer.valueOf(iResource)).into(imgView);
    }

    public void loadImage(String url, ImageView imgView) {
        // The view is shown before the request starts, so it is visible while loading and after a
        // failure.
        imgView.setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> builder = Glide.with(imgView.getContext()).load(url);

        // Both callbacks return false, so Glide performs its default handling of the result.
        builder.listener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Drawable> target,
                                        boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                return false;
            }
        });

        builder.into(imgView);
    }

    /**
     * Shows the wheel, then loads the URL with every cache variant kept on disk and corners
     * rounded by roundedSize pixels. The wheel is hidden and the view shown once the image is
     * ready.
     */
    public void loadRoundedImageCorner(String url, ImageView imgView, final ProgressWheel mProgressWheel, int roundedSize) {
        mProgressWheel.setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> builder = Glide.with(imgView.getContext()).asDrawable();

        builder.load(url);

        // DiskCacheStrategy.ALL stores both the source data and the transformed result.
        RequestBuilder<Drawable> requestBuilder = builder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(roundedSize)));

        requestBuilder.listener(new RequestListener<Drawable>() {

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           Target<Drawable> target,
                                           DataSource dataSource,
                                           boolean isFirstResource) {
                mProgressWheel.setVisibility(View.GONE);
                imgView.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

        });

        requestBuilder.into(imgView);

    }

    /**
     * Like the two-argument loadImage but with a progress wheel: the wheel is shown at once, and
     * on success it is hidden and the ImageView made visible.
     */
    public void loadImage(String url, ImageView imgView, final ProgressWheel mProgressWheel) {
        mProgressWheel.setVisibility(View.VISIBLE);

        RequestBuilder<Drawable> builder = Glide.with(imgView.getContext()).load(url);

        builder.listener(new RequestListener<Drawable>() {

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           Target<Drawable> target,
                                           DataSource dataSource,
                                           boolean isFirstResource) {
                mProgressWheel.setVisibility(View.GONE);
                imgView.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

        });

        builder.into(imgView);

    }


}
