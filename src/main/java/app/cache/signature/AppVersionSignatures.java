/*
 * Produces a Glide Key for each package name whose disk-cache bytes come from the installed
 * versionCode, so entries cached under it stop matching once the version changes. getSignature
 * first looks in a static concurrent map. On a miss it reads PackageInfo through PackageManager,
 * turns it into a version string, wraps that in an ObjectKey and publishes it with putIfAbsent.
 */
package app.cache.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Creates and caches signatures based on the app's version.
 */
public final class AppVersionSignatures {
  /**
   * Keyed by package name and never cleared, so each package's key stays fixed for the life of the
   * process.
   */
  private static final ConcurrentMap<String, Key> SIGNATURE_CACHE =
      new ConcurrentHashMap<>();

  @NonNull
  private static String versionOf(@Nullable PackageInfo info) {
    // If the package lookup failed, a random UUID is used instead, so the key matches nothing
    // cached by an earlier process.
    return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
  }

  @NonNull
  public static Key getSignature(@NonNull Context context) {
    String packageName = context.getPackageName();
    Key signature = SIGNATURE_CACHE.get(packageName);
    if (signature == null) {
      signature = createSignature(context);

      Key alreadyInCache = SIGNATURE_CACHE.putIfAbsent(packageName, signature);
      if (alreadyInCache != null) { // Another thread raced and won.
        signature = alreadyInCache;
      }
    }
    return signature;
  }

  @NonNull
  private static Key createSignature(@NonNull Context context) {
    PackageInfo packageInfo = getPackageInfo(context);
    String version = versionOf(packageInfo);

    return new ObjectKey(version);
  }

  @Nullable
  private static PackageInfo getPackageInfo(@NonNull Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(),
          0 /* flags */);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
      return null;
    }
  }
}
