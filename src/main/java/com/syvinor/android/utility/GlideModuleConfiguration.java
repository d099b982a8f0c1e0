/*
 * Glide module options: applyOptions sets a 10 × 1024 × 1024 = 10,485,760-byte LRU memory cache
 * and a log level of 3, and registerComponents adds nothing to the registry.
 */
package com.syvinor.android.utility;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public class GlideModuleConfiguration extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        long diskCacheSizeInBytes = 10 * 1024 * 1024;
        builder.setMemoryCache(new LruResourceCache(diskCacheSizeInBytes));
        builder.setLogLevel(3);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

    }
}
