/*
 * Both calls post to the same path. The form-encoded one carries a secret code; the multipart one
 * carries a file instead.
 */
package com.my.sweetydollar.services;

import com.techappinnovation.lib.req.call.DefResponse;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The offers server's endpoints.
 */
public interface Request {
    /**
     * Fields are encoded in parameter order, for example
     * message=done&offer_id=7&code=SWEET&token=tok1.
     */
    @FormUrlEncoded
    @POST("daily_offer/submit")
    Call<DefResponse> submitDailyOffer(@Field("message") String message, @Field("offer_id") String offerId,
                                       @Field("code") String code, @Field("token") String token);

    /**
     * The file part brings its own part name and file name. This call has no code field.
     */
    @Multipart
    @POST("daily_offer/submit")
    Call<DefResponse> submitDailyOfferWithAttach(@Part MultipartBody.Part file, @Part("message") String message,
                                                 @Part("offer_id") String offerId, @Part("token") String token);
}
