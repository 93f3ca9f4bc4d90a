package com.lanvadex.means;

import android.content.Context;

public class OutilTool {
    /**
     * Resource id by name, or 0 when there is none.
     */
    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
