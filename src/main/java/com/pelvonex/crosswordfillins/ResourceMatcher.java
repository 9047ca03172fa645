package com.pelvonex.crosswordfillins;

import android.content.Context;

public final class ResourceMatcher {

    /** Whether the string resource equals value; false for null. */
    public static boolean matches(Context context, int resId, String value) {
        // equals compares the contents, and a null value is false without a call.
        return value != null && value.equals(context.getString(resId));
    }
}
