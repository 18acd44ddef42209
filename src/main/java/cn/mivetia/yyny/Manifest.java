/*
 * Holds permission name strings as compile-time constants, grouped in a nested class so callers
 * refer to them as Manifest.permission.NAME.
 */
package cn.mivetia.yyny;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cn.mivetia.puqu.permission.C2D_MESSAGE";
        public static final String MESSAGE = "cn.mivetia.puqu.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "cn.mivetia.puqu.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "cn.mivetia.puqu.permission.PROCESS_PUSH_MSG";
        public static final String RECEIVE_MSG = "cn.mivetia.puqu.permission.RECEIVE_MSG";
        /**
         * Concatenating literals still gives a constant expression, so this value is fixed at
         * compile time like the others.
         */
        public static final String puqu = "getui.permission.GetuiService" + ".cn.mivetia" + ".puqu";
    }
}
