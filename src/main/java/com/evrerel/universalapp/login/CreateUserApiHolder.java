/*
 * Creates the CreateUserApi proxy from the default Retrofit on first request and returns that
 * cached proxy afterwards. The null check is not synchronized.
 */
package com.evrerel.universalapp.login;

import com.evrerel.universalapp.base.http.retrofit.RetrofitService;

public class CreateUserApiHolder {
    private static CreateUserApi createUserApi;

    public static CreateUserApi getCreateUserApi() {
        if (createUserApi == null) {
            createUserApi = RetrofitService.getDefaultRetrofit().create(CreateUserApi.class);
        }
        return createUserApi;
    }
}
