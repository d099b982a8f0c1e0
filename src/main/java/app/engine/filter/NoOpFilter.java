/*
 * Supplies a filter that rejects every value, plus a factory that always hands out that same
 * filter. One shared instance serves every type argument through unchecked casts, which hold
 * because accepts never reads its arguments.
 */
package app.engine.filter;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

public class NoOpFilter<R> implements Filter2<R> {
    static final NoOpFilter<?> INSTANCE = new NoOpFilter<>();

    private static final FilterFactory<?> EMPTY_FACTORY = new NoOpFilterFactory<>();

    @SuppressWarnings("unchecked")
    public static <R> FilterFactory<R> getEmptyFactory() {
        return (FilterFactory<R>) EMPTY_FACTORY;
    }

    @Override
    public boolean accepts(@NonNull R loadData, @SuppressWarnings("unused") @NonNull Token token) {
        return false;
    }

    public static class NoOpFilterFactory<R> implements FilterFactory<R> {
        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Filter2<R> createFilter(@NonNull DataSource signature,
                                       boolean isMemoryCacheable) {
            // The data source and the flag are ignored.
            return (Filter2<R>) INSTANCE;
        }
    }
}
