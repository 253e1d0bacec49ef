/*
 * Retrofit endpoint that posts a map as a JSON body to gitVeri and returns the raw reply as a
 * string.
 */
package com.lanberel.optikokumatest.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface APIService {
    @Headers( "Content-type: application/json" )
    @POST("gitVeri")
    Call<String> gitVeri(@Body HashMap<String, Object> hashMap);
}
