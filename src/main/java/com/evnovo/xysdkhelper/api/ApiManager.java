/*
 * Builds and caches a Retrofit client for the video queue's two form-encoded POST calls. The base
 * address is read from the selected environment on every app() call, so switching environments
 * takes effect on the next call; synchronized keeps the shared static cache consistent across
 * threads.
 */
package com.evnovo.xysdkhelper.api;

import cn.com.talvonia.smgoptimusprime.kit.changeenv.ChangeEnvConfigManager;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The video queue service, at the BaseAddress of the currently selected environment.
 */
public class ApiManager {

    public interface AppApi {
        @FormUrlEncoded
        @POST("video-web/api/room/getRoomNumber")
        Observable<RoomNumberResponse> getRoomNumber(@Field("areaName") String areaName, @Field("externalId") String externalId,
                                                     @Field("callNumber") String callNumber, @Field("companyInfo") String companyInfo);

        @FormUrlEncoded
        @POST("video-web/api/room/exitQueue")
        Observable<JsonResponse> exitQueue(@Field("callNumber") String callNumber, @Field("areaName") String areaName);
    }

    private static String sBaseUrl;
    private static AppApi sAppApi;

    public static synchronized AppApi app() {
        String baseUrl = ChangeEnvConfigManager.INSTANCE.getCurrentEnvItem().getValue().get("BaseAddress");
        // The client is rebuilt on first use or when the address has changed, for example after
        // switching from one environment to another; otherwise the cached proxy is reused.
        if (sAppApi == null || !baseUrl.equals(sBaseUrl)) {
            // Retrofit requires the trailing slash, and it makes "video-web/api/..." resolve
            // beneath the address's own path.
            sAppApi = new Retrofit.Builder()
                    .baseUrl(baseUrl + "/")
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AppApi.class);
            sBaseUrl = baseUrl;
        }
        return sAppApi;
    }
}
