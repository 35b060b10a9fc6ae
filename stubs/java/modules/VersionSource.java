package modules;

import android.content.Context;

/**
 * Stand-in for DynamiteModule.VersionPolicy.IVersions (remote and local module versions), which
 * CalendarItemStyle implements.
 */
public interface VersionSource {
    int getIdentifierOrDefault(Context context, String moduleId, boolean forceStaging);

    int getResourceIdentifier(Context context, String moduleId);
}
