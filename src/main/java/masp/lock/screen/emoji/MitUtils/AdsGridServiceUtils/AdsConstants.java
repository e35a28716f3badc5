/*
 * Names used to build the ads server requests: the ad endpoint, its form field names, the ad type
 * codes and the form content type.
 */
package masp.lock.screen.emoji.MitUtils.AdsGridServiceUtils;

public class AdsConstants {

    // Ads API endpoint
    public static final String ADS_ENDPOINT = "getad.php";
    /**
     * TrendingAppActivity sends the app's own package under this name, and AD_TYPE_4 under the ad
     * type name.
     */
    public static final String PARAM_PACKAGE_NAME = "packagename";
    public static final String PARAM_AD_TYPE = "adtype";

    // Ad type identifiers
    public static final String AD_TYPE_1 = "1";
    public static final String AD_TYPE_3 = "3";
    public static final String AD_TYPE_4 = "4";
    public static final String AD_TYPE_5 = "5";
    public static final String AD_TYPE_6 = "6";

    // Click count API
    public static final String PARAM_FROM_PACKAGE = "frompackagename";
    public static final String PARAM_CLICKED_PACKAGE = "clickedpackagename";

    // Content type
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=UTF-8";
}
