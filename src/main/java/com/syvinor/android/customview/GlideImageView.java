/*
 * Loads an image URL into this view with Glide, using settings that the chained setters store
 * before load is called. resize sets a decode size, setCornerRadius adds center-crop plus rounded
 * corners, callBack sets a listener, and setLoaderView sets a progress view. load shows the loader
 * and builds one request from the fields as they stand at that moment. On success it hides the
 * loader and passes the drawable to the listener, and Glide then displays it.
 */
package com.syvinor.android.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syvinor.android.utility.ViewCorners;

/**
 * Image view that loads a url through Glide at an optional size, with optional rounded corners
 * and an optional loader shown until the image is ready.
 */
public class GlideImageView extends AppCompatImageView {

    /**
     * Called with the loaded drawable once the request succeeds.
     */
    public interface ImageLoadListener {
        void imgWidth(Drawable drawable);
    }

    private int mWidth = 0;
    private int mHeight = 0;
    private int mCornerRadius = 0;
    /**
     * Only TOP changes which corners are rounded. Any other value rounds all four.
     */
    private ViewCorners.CornerSide mCornerSide = ViewCorners.CornerSide.ALL;
    private ImageLoadListener mListener;
    private ProgressWheel mLoaderView;

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Size the image is decoded at; 0 for either side leaves the size to the view.
     */
    public GlideImageView resize(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public GlideImageView setCornerRadius(int radius) {
        return setCornerRadius(radius, ViewCorners.CornerSide.ALL);
    }

    public GlideImageView setCornerRadius(int radius, ViewCorners.CornerSide side) {
        mCornerRadius = radius;
        mCornerSide = side;
        return this;
    }

    public void callBack(ImageLoadListener listener) {
        mListener = listener;
    }

    public void setLoaderView(ProgressWheel loaderView) {
        mLoaderView = loaderView;
    }

    /**
     * The loader is hidden and the listener is given the image once it is ready; on failure the
     * loader stays.
     */
    public void load(String url) {
        // The loader becomes visible before the request starts and is hidden only on success.
        if (mLoaderView != null) {
            mLoaderView.setVisibility(View.VISIBLE);
        }
        RequestBuilder<Drawable> builder = Glide.with(this).load(url);
        // Both sides must be positive. For example, resize(300, 0) leaves the size to the view.
        if (mWidth > 0 && mHeight > 0) {
            builder = builder.override(mWidth, mHeight);
        }
        if (mCornerRadius > 0) {
            // TOP rounds only the top-left and top-right corners by the radius.
            Transformation<Bitmap> corners = mCornerSide == ViewCorners.CornerSide.TOP
                    ? new GranularRoundedCorners(mCornerRadius, mCornerRadius, 0, 0)
                    : new RoundedCorners(mCornerRadius);
            // The crop comes first, so the corners are cut from the cropped bitmap that fills the
            // view.
            builder = builder.transform(new CenterCrop(), corners);
        }
        builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                // Returning false lets Glide apply its own failure handling to this view. The
                // loader stays visible.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (mLoaderView != null) {
                    mLoaderView.setVisibility(View.GONE);
                }
                if (mListener != null) {
                    mListener.imgWidth(resource);
                }
                // Returning false lets Glide set the drawable into this view after the listener
                // has run.
                return false;
            }
        }).into(this);
    }
}
