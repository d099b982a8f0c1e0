/*
 * Wraps a non-null object as a Glide Key. equals and hashCode delegate to the wrapped object,
 * while the disk-cache digest is fed that object's toString encoded with Key's CHARSET.
 */
package app.cache.signature;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A basic {@link Key} implementation for using arbitrary objects
 * for signatures.
 *
 */
public final class ObjectKey implements Key {

  private final Object object;

  public ObjectKey(@NonNull Object signature) {
    Preconditions.checkNotNull(signature);
    this.object = signature;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{"
        + "object=" + object
        + '}';
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Objects with the same toString text give identical disk-cache bytes even when equals tells
    // them apart.
    messageDigest.update(object.toString().getBytes(CHARSET));
  }
}
