/*
 * Exposes one permission-name string as a constant in a nested class.
 */
package com.galdabex.intercom;

public final class Manifest {
    public static final class permission {
        public static final String intercom="getui.permission.GetuiService.com.galdabex.intercom";
    }
}
