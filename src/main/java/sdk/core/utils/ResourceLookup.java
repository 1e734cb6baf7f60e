package sdk.core.utils;

import android.content.Context;

/**
 * Finds the app's resources by a name written as "R.type.name".
 */
public class ResourceLookup {

    /**
     * The id of that resource in the app's package, 0 when there is none.
     */
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    /**
     * Throws Resources.NotFoundException when there is no such string.
     */
    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name));
    }
}
