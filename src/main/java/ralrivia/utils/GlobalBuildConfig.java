package ralrivia.utils;

/**
 * Which back ends the build talks to: false is the production servers.
 */
public class GlobalBuildConfig {
    public static boolean isPlatformDebugEnv = false;
    public static boolean isMCloudDebugEnv = false;
}
