/*
 * Retrofit interface for the shop's address endpoints. Each method declares a relative path and
 * returns an RxJava Observable of the BaseResponse envelope, so callers subscribe and then check
 * isSuccessful. Reads send their values as query parameters, while saveAddress posts them as a
 * URL-encoded form. The picker starts from chooseProvince and then goes down one level at a time
 * with chooseStreets.
 */
package com.cy.ychat.android.network;

import com.cy.ychat.android.pojo.AddressInfo;
import com.cy.ychat.android.pojo.ChooseAddress;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Delivery addresses and the regions of the address picker.
 */
public interface AddressService {

    /**
     * A reply with returnValue 3 fails isSuccessful, which accepts only 1, so callers must check
     * getReturnValue to tell that case from a real error.
     */
    @GET("shop/default_address")
    Observable<BaseResponse<AddressInfo>> getDefaultAddress(@Query("userId") String userId,
                                                            @Query("version") int version);

    /**
     * pageIndex and pageNumber go out unchanged as query parameters; there is no paging logic on
     * this side.
     */
    @GET("shop/address_list")
    Observable<BaseResponse<ArrayList<AddressInfo>>> getAddressList(@Query("userId") String userId,
                                                                    @Query("version") int version,
                                                                    @Query("pageIndex") int pageIndex,
                                                                    @Query("pageNumber") int pageNumber);

    /**
     * Takes no parameters and gives the top level of the address picker.
     */
    @GET("shop/provinces")
    Observable<BaseResponse<ArrayList<ChooseAddress>>> chooseProvince();

    /**
     * The regions one level below reCode: the cities of a province, the areas of a city, the
     * streets of an area.
     */
    @GET("shop/regions")
    Observable<BaseResponse<ArrayList<ChooseAddress>>> chooseStreets(@Query("reCode") String reCode);

    /**
     * Adds (addressId 0) or changes an address.
     */
    @FormUrlEncoded
    @POST("shop/save_address")
    Observable<BaseResponse<AddressInfo>> saveAddress(@Field("userId") String userId,
                                                      @Field("addressId") int addressId,
                                                      @Field("consignee") String consignee,
                                                      @Field("phone") String phone,
                                                      @Field("province") String province,
                                                      @Field("city") String city,
                                                      @Field("area") String area,
                                                      @Field("street") String street,
                                                      @Field("address") String address,
                                                      @Field("isDefault") int isDefault,
                                                      @Field("version") int version);
}
