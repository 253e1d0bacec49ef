/*
 * Base address that relative Retrofit endpoint paths are resolved against.
 */
package com.lanberel.optikokumatest.api;

public class APIUrl {
    public static String BASE_URL = "http://api.example/service1.svc/";
}
