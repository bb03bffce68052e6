/*
 * Fixed release build settings: debug, logging and strict mode are all turned off.
 */
package frame.base;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.zaltavia.frame.common";
    public static final String BUILD_TYPE = "release";

    public static final boolean ENABLE_LOG = false;

    public static final boolean ENABLE_STRICT_MODE = false;
}
