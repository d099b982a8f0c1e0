/*
 * Builds a Filter2 from a Glide DataSource and a boolean flag.
 */
package app.engine.filter;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

public interface FilterFactory<R> {
    @NonNull
    Filter2<R> createFilter(@NonNull DataSource signature, boolean remove);
}
