// Stand-in for the offers SDK's service API (an ad service's client, not in this repository): the
// interface that Retrofit implements, with the SDK's first call only.
package com.raltetia.roktsdk.internal.api;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.GET;

public interface RoktAPI {

    @GET("v1/init")
    Single<ResponseBody> init();
}
