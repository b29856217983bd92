package cn.britenor.aspectj;

public class DataPointUrl {
    private static final String mBasePackNameFragment = "com.zenvedex.mobile.";
    private static final String mBasePackNameActivity = "com.zenvedex.mobile.";

    /**
     * 登录页
     */
    public static String CLICK_LOGIN_BUTTON = getString("main.activity.MainActivity","login", 1);

    /**
     * Builds an AspectJ execution pattern. Flag 1 uses the activity prefix, 2 the fragment prefix,
     * and any other value gives an empty string. For example, ("main.activity.MainActivity",
     * "login", 1) gives "execution(* com.zenvedex.mobile.main.activity.MainActivity.login(..))".
     */
    private static String getString(String mModuleName, String mMethod, int isFlagSkip) {
        String string = "";
        if (isFlagSkip == 1) {
            string = "execution(* " + mBasePackNameActivity + mModuleName + "." + mMethod + "(..))";
        } else if (isFlagSkip == 2) {
            string = "execution(* " + mBasePackNameFragment + mModuleName + "." + mMethod + "(..))";
        }
        return string;
    }

}
