package com.syvinor.android.utility;

import android.content.Context;

import androidx.annotation.NonNull;

import b.b.a.o.a_2;

public class GlideModuleConfiguration extends a_2 {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull b.b.a.d builder) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, the disk cache size.
        long diskCacheSizeInBytes = 10 * 1024 * 1024;
        builder.a(new com.bumptech.glide.load.n.b0.g(diskCacheSizeInBytes));
        builder.a(3);
    }

    /**
     * No extra components are registered.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull b.b.a.c_2 glide, @NonNull b.b.a.i registry) {

    }
}
