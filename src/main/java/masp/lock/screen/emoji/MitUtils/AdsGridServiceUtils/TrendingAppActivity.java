/*
 * Screen that fetches a list of promoted apps from the ads server and shows them in a grid.
 * onCreate reads the server base URL from the native library and, only when connected, calls
 * loadAds, which queues a one-time download count on first run and then posts the ad request. The
 * Volley response reaches parseAds, which fills adsList and the shared AdItem list, and then
 * showAds, which reveals the grid only after a successful, non-empty reply. Tapping a cell posts a
 * click count and hands the package to AdsClickUtils.
 */
package masp.lock.screen.emoji.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import masp.lock.screen.emoji.MitUtils.AdsClickUtils;
import masp.lock.screen.emoji.MitUtils.LoadMakSekure;
import masp.lock.screen.emoji.R;
import masp.lock.screen.emoji.utils.ConnectivityReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendingAppActivity extends AppCompatActivity {
    LinearLayout adsTextLayout;
    private LoadMakSekure makSekure;
    /**
     * Last success value read from the ads reply; it stays 0 when the reply has no success field
     * or cannot be parsed, which keeps the grid hidden.
     */
    private int successCode = 0;
    /**
     * Receives the raw reply of the download and click count requests.
     */
    private String updateResponse = "";
    /**
     * Base URL of the ads server, prefixed to every endpoint name.
     */
    private String clickedPackage = "", adsBaseUrl = "";
    private GridView adsGridView;
    /**
     * Backs both the adapter and the click handler, so a tapped position maps straight to its
     * AdItem.
     */
    private ArrayList<AdItem> adsList;
    private Activity activity;
    /**
     * Preference key marking that the first-run download count was sent.
     */
    private static String installPrefName = "install_pref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendind_app);

        activity = this;
        makSekure = new LoadMakSekure(activity);
        // Must be set before loadAds, since every request URL starts with it.
        adsBaseUrl = makSekure.MitAdsService();
        ImageView backbtn = (ImageView) findViewById(R.id.btn_Adsback);
        RelativeLayout no_internet_layout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        adsTextLayout = (LinearLayout) findViewById(R.id.layout_adstext);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);
        adsList = new ArrayList<AdItem>();
        // Offline, no request is sent and the no internet layout shows instead.
        if (ConnectivityReceiver.isConnected()) {
            no_internet_layout.setVisibility(View.GONE);

            loadAds();
        } else
            no_internet_layout.setVisibility(View.VISIBLE);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadAds() {
        // This is true on every run after the first. The download count is sent only on the first
        // run.
        boolean installed = isInstallRecorded();
        if (!installed) {
            // Added to the queue before the ad request, so on a first run both go out.
            updateDownloadCount();
        }
        requestAds();
    }

    private boolean isInstallRecorded() {
        SharedPreferences WmPref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // Reads the flag and sets it in the same call, so only the first call after install
        // returns false; apply writes it in the background.
        boolean per = WmPref.getBoolean(installPrefName, false);
        if (!per) // This is a new install
            WmPref.edit().putBoolean(installPrefName, true).apply();
        return per;
    }

    private void requestAds() {
        try {
            // The endpoint name is appended directly, so the base URL must end with its own
            // separator.
            String url = adsBaseUrl + AdsConstants.ADS_ENDPOINT;

            // A POST, so getParams is sent as a form body.
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers this on the main thread, so parseAds may touch
                            // views.
                            parseAds(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure only a log line is written and showAds is never called,
                            // so the grid stays as the layout set it.
                            Log.e("Error Grid Ads", "==>" + error.getMessage());
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsConstants.PARAM_PACKAGE_NAME, activity.getPackageName());
                    params.put(AdsConstants.PARAM_AD_TYPE, AdsConstants.AD_TYPE_4);
                    return params;
                }

                // Declares the body as form data, matching how Volley encodes the getParams map.
                public String getBodyContentType() {
                    return AdsConstants.CONTENT_TYPE_FORM;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseAds(String response) {
        try {

            JSONObject obj = new JSONObject(response);
            // getInt throws JSONException when success is missing, which the catch below absorbs,
            // leaving successCode unchanged.
            successCode = obj.getInt("success");
            if (successCode == 1) {
                JSONArray adsArray = obj.getJSONArray("data");
                for (int i = 0; i < adsArray.length(); i++) {
                    JSONObject adsObject = adsArray.getJSONObject(i);
                    // An entry missing any of the three keys throws and stops the loop, but items
                    // parsed before it stay in adsList.
                    String app_name = adsObject.getString("app_name");
                    String package_name = adsObject.getString("package_name");
                    String icon_url = adsObject.getString("app_icon");
                    AdItem adItem = new AdItem();
                    adItem.setAppName(app_name);
                    adItem.setPackageName(package_name);
                    adItem.setIconUrl(icon_url);
                    adsList.add(adItem);
                    // Runs on each pass, so AdItem.items ends up the same object as adsList; with
                    // an empty data array it never runs and the static list keeps its old value.
                    AdItem.setItems(adsList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called even after a parse error, so a partial list can still be shown.
        showAds();

    }

    private void showAds() {
        // A reply of success 1 with an empty data array still leaves the grid hidden.
        boolean adsReady = successCode == 1 && adsList.size() > 0;
        if (adsReady && adsGridView != null) {
            adsGridView.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);
            // A new adapter is built over adsList on each call, so every AdItem added so far is
            // shown.
            AdsGridAdapter adapter = new AdsGridAdapter(activity, R.layout.ads_griditem, adsList);
            adsGridView.setAdapter(adapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String pKgName = adsList.get(position).getPackageName();
                    // The click count is queued before AdsClickUtils gets the package.
                    updateClickCount(pKgName);
                    AdsClickUtils.onAdClick(activity, pKgName);
                }
            });
        }

    }


    private void updateDownloadCount() {
        try {
            // Sends only the package name; the reply is stored and any error ignored.
            String url = adsBaseUrl + "updatedownloadcount.php";

            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            updateResponse = response;
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsConstants.PARAM_PACKAGE_NAME, activity.getPackageName());
                    return params;
                }

                public String getBodyContentType() {
                    return AdsConstants.CONTENT_TYPE_FORM;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateClickCount(final String clickedPackage) {
        // getParams runs later on the queue and reads this call's package, not the field, which a
        // later tap may already have changed.
        this.clickedPackage = clickedPackage;

        try {
            String url = adsBaseUrl + "updatecount.php";

            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            updateResponse = response;
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Uses the same field names as PARAM_FROM_PACKAGE and PARAM_CLICKED_PACKAGE,
                    // written here as literals.
                    params.put("frompackagename", activity.getPackageName());
                    params.put("clickedpackagename", clickedPackage);
                    return params;
                }

                public String getBodyContentType() {
                    return AdsConstants.CONTENT_TYPE_FORM;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
