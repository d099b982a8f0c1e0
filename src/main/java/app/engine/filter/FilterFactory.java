package app.engine.filter;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.a_2;

public interface FilterFactory<R> {
    @NonNull
    Filter2<R> createFilter(@NonNull a_2 signature, boolean remove);
}
