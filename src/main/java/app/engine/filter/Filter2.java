/*
 * Tests whether a load result of type R is accepted, given an opaque Token.
 */
package app.engine.filter;

import androidx.annotation.NonNull;

public interface Filter2<R> {
    boolean accepts(@NonNull R loadData, @NonNull Token token);

    interface Token {}
}
