package com.ali;

/**
 * Stand-in for the runtime of an outside hot-fix packer, which binds the bodies of methods declared
 * {@code native} in the classes that call it. The packer and the bodies it binds are not available here,
 * so this binds nothing: a method declared native stays unbound.
 */
public class fixHelper {
    public static void fixfunc(int[] ids) {
    }
}
