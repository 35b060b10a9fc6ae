package modules;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * Stand-in for the DynamiteModule version look-ups CalendarItemStyle calls: the remote and the
 * local version of a module. The staging flag has no public form, so it is not passed on.
 */
public final class ModuleVersions {
    public static int getIdentifierOrDefault(Context context, String moduleId, boolean forceStaging) {
        return DynamiteModule.getRemoteVersion(context, moduleId);
    }

    public static int getIdentifier(Context context, String moduleId) {
        return DynamiteModule.getLocalVersion(context, moduleId);
    }
}
