/*
 * Runs androidx.startup Initializer classes listed in a metadata bundle, each once and
 * dependencies first. getInstance lazily creates a shared instance that holds the application
 * context. discoverComponents collects the matching classes into mDiscovered and calls initialize
 * on each. initialize recurses through dependencies, caches each create result in mInitialized,
 * and tracks a per-run set of classes in progress to detect cycles. Failures surface as
 * StartupException.
 */
package startup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.startup.Initializer;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Initializes components present in the manifest.
 *
 */
public final class AppInitializer {

  @SuppressLint("StaticFieldLeak") public static volatile AppInitializer sInstance;
  public static final Object sLock = new Object();
  public final Context mContext;
  public final HashSet<Class<?>> mDiscovered;
  public final HashMap<Class<?>, Object> mInitialized;

  @MainThread
  public AppInitializer(@NonNull Context context) {
    // The shared static instance keeps the long-lived application context rather than whatever
    // context was passed in.
    mContext = context.getApplicationContext();
    mDiscovered = new HashSet<>();
    mInitialized = new HashMap<>();
  }


  @NonNull
  @MainThread
  public static AppInitializer getInstance(@NonNull Context context) {
    // The volatile read lets later callers skip the lock, and the second check inside the lock
    // stops two threads from both constructing an instance. Only the first caller's context is
    // kept.
    if (sInstance == null) {
      synchronized (sLock) {
        if (sInstance == null) {
          sInstance = new AppInitializer(context);
        }
      }
    }
    return sInstance;
  }

  @SuppressWarnings("deprecation")
  public void discoverComponents(@Nullable Bundle metadata) {
    // A metadata entry counts only when its value equals this string. Its key is taken as a class
    // name, and classes not assignable to Initializer are ignored.
    String value = mContext.getString(2131886107);
    if (metadata != null) {
      try {
        HashSet<Class<?>> initializing = new HashSet<>();
        for (String key : metadata.keySet()) {
          String className = metadata.getString(key, null);
          if (value.equals(className)) {
            Class<?> clazz = Class.forName(key);
            if (Initializer.class.isAssignableFrom(clazz)) {
              mDiscovered.add(clazz);
            }
          }
        }
        // Initialization starts only after the whole bundle has been scanned. One in-progress set
        // is shared across the loop, so a class already created as a dependency returns its cached
        // result.
        for (Class<?> clazz : mDiscovered) {
          initialize(clazz, initializing);
        }
      } catch (ClassNotFoundException exception) {
        throw new StartupException(exception);
      }
    }
  }

  public Object initialize(Class<?> component, HashSet<Class<?>> initializing) {
    if (androidx.tracing.Trace.isEnabled()) {
      Trace.beginSection(component.getSimpleName());
    }
    try {
      // For example, if A depends on B and B depends on A, initialize(A) marks A and recurses into
      // B, which recurses into A and finds it marked. The resulting IllegalStateException reaches
      // the caller wrapped in StartupException by the enclosing calls.
      if (initializing.contains(component)) {
        String message = String.format("Cannot initialize %s. Cycle detected.",
            component.getName()
        );
        throw new IllegalStateException(message);
      }
      Object result;
      if (!mInitialized.containsKey(component)) {
        initializing.add(component);
        try {
          Class<? extends Initializer> initializerClass = component.asSubclass(Initializer.class);
          // The initializer needs an accessible no-argument constructor. Reflection failures, like
          // all failures in this block, become StartupException.
          Initializer<?> initializer = initializerClass.getDeclaredConstructor().newInstance();
          List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();

          if (!dependencies.isEmpty()) {
            for (Class<? extends Initializer<?>> dependency : dependencies) {
              if (!mInitialized.containsKey(dependency)) {
                initialize(dependency, initializing);
              }
            }
          }
          result = initializer.create(mContext);
          // A component leaves the in-progress set and enters the cache only after create
          // succeeds. If it fails, nothing is cached.
          initializing.remove(component);
          mInitialized.put(component, result);
        } catch (Throwable throwable) {
          throw new StartupException(throwable);
        }
      } else {
        result = mInitialized.get(component);
      }
      return result;
    } finally {
      Trace.endSection();
    }
  }
}
