/*
 * Defines one permission-name constant by joining two string literals.
 */
package com.cytavo.official;

public final class Manifest {
    public static final class permission {
        public static final String official = "getui.permission.GetuiService" + ".com.cytavo.official";
    }
}
