/*
 * Builds one shared Retrofit client for Consts.HOST on first use and hands out one instance each
 * of GoodsService, AddressService and OrderService built from it. Every method is static
 * synchronized on the class, so the first caller creates an instance and every later caller gets
 * that same object. Replies are parsed with Gson, and service methods may return RxJava 2 types
 * through the call adapter.
 */
package com.cy.ychat.android.network;

import com.cy.ychat.android.common.Consts;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit services of the shop, at Consts.HOST.
 */
public class ServiceManager {

    /**
     * Set on the first call of any service getter and then reused by all three services.
     */
    private static Retrofit sRetrofit;
    private static GoodsService sGoodsService;
    private static AddressService sAddressService;
    private static OrderService sOrderService;

    /**
     * This locks the same class object as the public getters, so a getter calling it re-enters the
     * lock instead of blocking.
     */
    private static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            // A connection attempt gives up after 15 seconds and each read after 30 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(Consts.HOST + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    public static synchronized GoodsService getGoodsService() {
        if (sGoodsService == null) {
            // Retrofit builds the implementation from the interface's annotations once; later
            // calls return this cached object.
            sGoodsService = getRetrofit().create(GoodsService.class);
        }
        return sGoodsService;
    }

    public static synchronized AddressService getAddressService() {
        if (sAddressService == null) {
            sAddressService = getRetrofit().create(AddressService.class);
        }
        return sAddressService;
    }

    public static synchronized OrderService getOrderService() {
        if (sOrderService == null) {
            sOrderService = getRetrofit().create(OrderService.class);
        }
        return sOrderService;
    }
}
