package com.syvinor.android.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.a_2;
import com.syvinor.android.customview.ProgressWheel;

/**
 * Lazily created single instance. getInstance is not synchronized.
 */
public class GlideImageLoader extends GlideModuleConfiguration {

    private static GlideImageLoader mInstance;

    public static GlideImageLoader getInstance() {
        if (mInstance == null)
            mInstance = new GlideImageLoader();

        return mInstance;
    }

    /**
     * Reads only the bounds, without decoding pixels, and returns {width, height}. If the resource
     * cannot be decoded, BitmapFactory reports -1 for both.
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
        b.b.a.c_2.a(context).a(Integer.valueOf(iResource)).a(imgView);
    }

    /**
     * The view is made visible before loading starts. Both callbacks return false and change
     * nothing.
     */
    public void loadImage(String url, ImageView imgView) {
        imgView.setVisibility(View.VISIBLE);
        b.b.a.j<Drawable> builder = b.b.a.c_2.e(imgView.getContext()).a(url);

        builder.b(new b.b.a.q.g<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable com.bumptech.glide.load.n.q e, Object model,
                                        b.b.a.q.l.h<Drawable> target,
                                        boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           b.b.a.q.l.h<Drawable> target, a_2 dataSource,
                                           boolean isFirstResource) {
                return false;
            }
        });

        builder.a(imgView);
    }

    /**
     * The progress wheel is shown first and hidden only on success, which also shows the image
     * view. On failure the wheel stays visible. roundedSize is passed unchanged into the request
     * options.
     */
    public void loadRoundedImageCorner(String url, ImageView imgView, final ProgressWheel mProgressWheel, int roundedSize) {
        mProgressWheel.setVisibility(View.VISIBLE);
        b.b.a.j<Drawable> builder = b.b.a.c_2.e(imgView.getContext()).c();

        builder.a(url);

        b.b.a.j<Drawable> requestBuilder = builder.a(b.b.a.q.h.b(com.bumptech.glide.load.n.j.a))
                .a(b.b.a.q.h.b(new com.bumptech.glide.load.p.c.t(roundedSize)));

        requestBuilder.b(new b.b.a.q.g<Drawable>() {

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           b.b.a.q.l.h<Drawable> target,
                                           a_2 dataSource,
                                           boolean isFirstResource) {
                mProgressWheel.setVisibility(View.GONE);
                imgView.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable com.bumptech.glide.load.n.q e, Object model,
                                        b.b.a.q.l.h<Drawable> target, boolean isFirstResource) {
                return false;
            }

        });

        requestBuilder.a(imgView);

    }

    /**
     * Same as the rounded variant without extra options. The wheel stays visible if loading fails.
     */
    public void loadImage(String url, ImageView imgView, final ProgressWheel mProgressWheel) {
        mProgressWheel.setVisibility(View.VISIBLE);

        b.b.a.j<Drawable> builder = b.b.a.c_2.e(imgView.getContext()).a(url);

        builder.b(new b.b.a.q.g<Drawable>() {

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           b.b.a.q.l.h<Drawable> target,
                                           a_2 dataSource,
                                           boolean isFirstResource) {
                mProgressWheel.setVisibility(View.GONE);
                imgView.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable com.bumptech.glide.load.n.q e, Object model,
                                        b.b.a.q.l.h<Drawable> target, boolean isFirstResource) {
                return false;
            }

        });

        builder.a(imgView);

    }


}
