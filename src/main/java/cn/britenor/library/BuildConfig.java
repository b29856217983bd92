package cn.britenor.library;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "cn.britenor.library";
    public static final String BUILD_TYPE = "release";
    // Fields from build type: release
    public static final String SERVER_URL = "http://gateway.app.example/api/";
    public static final String NEW_SERVER_URL = "http://gateway.app.example/market/";
    public static final String CIRCLE_URL = "http://gateway.app.example/circle/";
    public static final String WEB_URL = "http://wap.app.example";
    public static final int VERSION_CODE = 1000;
    public static final String VERSION_NAME = "1.0";
}
