/*
 * Fetches a remote cross-promotion config when constructed and keeps its white list. The
 * constructor reads the root URL from resources, builds a Retrofit client with a lenient Gson
 * converter and enqueues XPromoService.fetch(). The callback sets whiteList only when the body has
 * a non-empty list. Until that asynchronous response arrives, and whenever it fails or is empty,
 * whiteList stays null. Any exception thrown during setup is logged and swallowed.
 */
package ads;

import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.gpt.myquyou.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class XPromoConfigLoader {
    public String[] whiteList;

    public XPromoConfigLoader(Context context) {
        try {
            String rootUrl = context.getString(R.string.smartsdk_xpromo_root_url);
            // With no root URL, no request is made and whiteList stays null.
            if (rootUrl == null || rootUrl.length() == 0) {
                Log.d("SmartXPromo", "smartsdk_app_root_url is empty");
                return;
            }
            // baseUrl throws on a malformed URL or one without a trailing slash, and the outer
            // catch logs that.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(rootUrl)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .build();

            retrofit.create(XPromoService.class)
                    .fetch()
                    .enqueue(new Callback<XPromoConfig>() {

                        // A network failure is only logged and leaves whiteList unchanged.
                        @Override
                        public final void onFailure(Call<XPromoConfig> call, Throwable t) {
                            Log.d("SmartXPromo", "Failed to read remote xpromo config: " + t.getMessage());
                        }

                        @Override
                        public final void onResponse(Call<XPromoConfig> call, Response<XPromoConfig> response) {
                            String message;
                            XPromoConfig result = response.body();
                            // Retrofit returns a null body for unsuccessful HTTP responses, so
                            // those also end in this branch.
                            if (result == null) {
                                message = "No remote xpromo config";
                            } else {
                                String[] whiteListRequest = result.whiteList;
                                if (whiteListRequest == null || whiteListRequest.length == 0) {
                                    message = "Remote xpromo config with empty white list";
                                } else {
                                    XPromoConfigLoader target = XPromoConfigLoader.this;
                                    target.whiteList = whiteListRequest;
                                    message = "Loaded xpromo config, white list size " + target.whiteList.length;
                                }
                            }
                            Log.d("SmartXPromo", message);
                        }
                    });
        } catch (Exception e) {
            Log.d("SmartXPromo", "Exception during xpromo config load: " + e.getMessage());
        }
    }
}
