package ads;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit service for the cross-promotion config under the xpromo root URL.
 */
public interface XPromoService {
    @GET("xpromo.json")
    Call<XPromoConfig> fetch();
}
