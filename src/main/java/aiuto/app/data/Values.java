/*
 * Holds app-wide constants: store choice, app identity and SKU strings, package names, bookmark
 * icon resources, feedback endpoints, ad unit ids, an HTML attribute and element id, and the
 * database version.
 */
package aiuto.app.data;

import in.meltetor.aiuto.R;

public class Values {
    /**
     * PREFER_STORE is the only non-final field, so code can change it at runtime; it starts equal
     * to DEFAULT_STORE.
     */
    public static byte PREFER_STORE = 1;
    
    public static final byte DEFAULT_STORE = 1;
    
    public static final int APP_ID = 1;
    public static final String APP_NAME = "Aiuto";
    public static final String APP_SKU = "Free";
    
    public static final String PACKAGE_AIUTO = "com.example.aiuto";
    public static final String PACKAGE_AIUTO_PRO = "com.example.aiuto.pro";
    
    /**
     * The off and on star drawables are paired for the two bookmark states.
     */
    public static final int RESOURCE_BOOKMARK_OFF = R.drawable.ac_star_off;

    public static final int RESOURCE_BOOKMARK_ON = R.drawable.ac_star_on;
    public static final String CODE_TITLE_ATTRIBUTE = "data-title";

    public static final String FEEDBACK_EMAIL = "feedback@mail.example";
    public static final String FEEDBACK_URL = "http://app.example/logic/app_feedback.php";
    
    public final static String ADMOB_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public final static String ADMOB_FEEDBACK_INTERSTITIAL = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";

    public static final String HTML_TAG_ID_TO_COPY = "programs";

    public static final int DATABASE_VERSION = 18;
}
