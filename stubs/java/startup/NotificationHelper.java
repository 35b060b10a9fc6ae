package startup;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for androidx.startup.Initializer, under the name the copied AppInitializer uses: a
 * component that creates its value and names the components it needs first.
 */
public interface NotificationHelper<T> {
    T create(Context context);

    List<Class<? extends NotificationHelper<?>>> dependencies();
}
