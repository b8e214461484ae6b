package droom.daro.a;

final public class BuildConfig {
  final public static boolean DEBUG = false;
  final public static String LIBRARY_PACKAGE_NAME = "droom.daro.a";
  final public static String BUILD_TYPE = "release";
  final public static String SDK_VERSION = "1.3.7";
}
