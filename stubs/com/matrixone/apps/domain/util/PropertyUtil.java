// Stand-in for the PLM server's API: the admin name of a symbolic name is the part after the first '_'.
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class PropertyUtil {

    public static String getSchemaProperty(Context context, String symbolicName) {
        return symbolicName.substring(symbolicName.indexOf('_') + 1);
    }
}
