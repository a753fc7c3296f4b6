/*
 * Static installDex hook taking a main-class name; its body does no work.
 */
package cn.cj.pe;

public class DexLoader {
    public static void installDex(String mainClass) {
    }
}
