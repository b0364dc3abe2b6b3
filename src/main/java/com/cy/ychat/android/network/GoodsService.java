/*
 * Retrofit interface for the shop's goods, banner, cart and shop-user endpoints, each returning an
 * RxJava Observable of BaseResponse. Lookups are GETs with query parameters, while addToCart and
 * getUserIdForShanLiLang post URL-encoded forms. Every call carries version, and callers subscribe
 * and test isSuccessful before using getData.
 */
package com.cy.ychat.android.network;

import com.cy.ychat.android.pojo.CartInfo;
import com.cy.ychat.android.pojo.GetCommodityInfo;
import com.cy.ychat.android.pojo.RecommendListInfo;
import com.cy.ychat.android.pojo.ResultAdPicture;
import com.cy.ychat.android.pojo.ShopUserInfo;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Goods, banners, cart and the shop user of the shop server. version is the client platform.
 */
public interface GoodsService {

    /**
     * Both type and version are sent as query parameters and passed through as given.
     */
    @GET("shop/ad_pictures")
    Observable<BaseResponse<ArrayList<ResultAdPicture>>> getAdPicturesList(@Query("type") int type,
                                                                          @Query("version") int version);

    /**
     * pageIndex and pageNumber go out unchanged; how pages are counted is decided by the server.
     */
    @GET("shop/recommend_list")
    Observable<BaseResponse<RecommendListInfo>> getRecommendList(@Query("pageIndex") int pageIndex,
                                                                 @Query("pageNumber") int pageNumber,
                                                                 @Query("version") int version);

    /**
     * Same paging as getRecommendList, plus bid as an extra query parameter.
     */
    @GET("shop/recommend_by_banner")
    Observable<BaseResponse<RecommendListInfo>> getRecommendByBannerList(@Query("pageIndex") int pageIndex,
                                                                         @Query("pageNumber") int pageNumber,
                                                                         @Query("version") int version,
                                                                         @Query("bid") int bid);

    /**
     * Fetches one commodity by its id.
     */
    @GET("shop/commodity_info")
    Observable<BaseResponse<GetCommodityInfo>> getCommodityInfo(@Query("commodityId") int commodityId,
                                                                @Query("version") int version);

    /**
     * The reply's data is typed Object, so callers use only the envelope's returnValue and error.
     */
    @FormUrlEncoded
    @POST("shop/add_to_cart")
    Observable<BaseResponse<Object>> addToCart(@Field("commodityId") int commodityId,
                                               @Field("quantity") int quantity,
                                               @Field("specId") int specId,
                                               @Field("userId") String userId,
                                               @Field("version") int version);

    /**
     * Unlike the other methods here, version is a String field. The phone number and password
     * travel in the form body of this POST rather than in the URL.
     */
    @FormUrlEncoded
    @POST("shop/user_id")
    Observable<BaseResponse<ShopUserInfo>> getUserIdForShanLiLang(@Field("userId") String userId,
                                                                  @Field("mobilePhone") String mobilePhone,
                                                                  @Field("version") String version,
                                                                  @Field("password") String password);

    /**
     * The cart of the given user, returned in a single reply without paging.
     */
    @GET("shop/cart_list")
    Observable<BaseResponse<ArrayList<CartInfo>>> getCartList(@Query("userId") String userId,
                                                             @Query("version") int version);
}
