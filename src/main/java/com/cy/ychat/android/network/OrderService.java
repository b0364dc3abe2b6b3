/*
 * Retrofit interface for shop orders. payFor posts a URL-encoded form and getOrderList is a GET
 * with query parameters; both return an RxJava Observable of the BaseResponse envelope, which
 * callers check with isSuccessful.
 */
package com.cy.ychat.android.network;

import com.cy.ychat.android.pojo.OrderInfo;
import com.cy.ychat.android.pojo.PayForReturnInfo;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Orders of the shop.
 */
public interface OrderService {

    /**
     * Pays an order; payType 4 is the wallet balance, checked with the MD5 of the pay password.
     */
    @FormUrlEncoded
    @POST("shop/pay_for")
    Observable<BaseResponse<PayForReturnInfo>> payFor(@Field("orderId") String orderId,
                                                      @Field("userId") String userId,
                                                      @Field("payType") int payType,
                                                      @Field("payPassword") String payPassword,
                                                      @Field("token") String token,
                                                      @Field("version") int version);

    /**
     * The whole list arrives in one reply; unlike getAddressList, this method has no paging
     * parameters.
     */
    @GET("shop/order_list")
    Observable<BaseResponse<ArrayList<OrderInfo>>> getOrderList(@Query("userId") String userId,
                                                               @Query("version") int version);
}
