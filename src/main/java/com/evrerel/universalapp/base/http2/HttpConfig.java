/*
 * Holds the per-request settings that HttpEngine reads: the two timeouts, a charset sent as a
 * request property, whether the server certificate is checked, and the ordered interceptor list.
 * Instances are made only through Builder, whose defaults apply to any setting left unset, and
 * defaultHttpConfig() gives the setup that HttpController's convenience send methods use.
 */
package com.evrerel.universalapp.base.http2;

import com.evrerel.universalapp.base.http2extension.InjectDefaultSettingIntercept;
import com.evrerel.universalapp.base.http2extension.LoggerInterceptor;

import java.util.ArrayList;
import java.util.List;

public class HttpConfig {
    private  int mReadTimeOut;
    private int mConnectTimeOut;
    private String mChartSet;
    private boolean mVerifyServerCert = true ;
    private List<Interceptor> mInterceptors;
    public HttpConfig(Builder builder){
        this.mReadTimeOut = builder.mReadTimeOut;
        this.mConnectTimeOut = builder.mConnectTimeOut;
        this.mChartSet = builder.mCharSet;
        // The builder's list is taken as is, not copied, so interceptors added to the builder
        // after build() also appear in this config.
        this.mInterceptors = builder.mInterceptors;
        this.mVerifyServerCert = builder.mVerifyServerCert;
    }

    public List<Interceptor> interceptors(){
        return mInterceptors;
    }
    public int connectTimeOut(){
        return mConnectTimeOut;
    }

    public int readTimeOut(){
        return mReadTimeOut;
    }

    public String getCharSet(){
        return mChartSet;
    }

    public boolean isVerifyServerCert(){
        return mVerifyServerCert;
    }

    /**
     * A new config and list are built on every call, and InjectDefaultSettingIntercept runs before
     * LoggerInterceptor because the chain walks the list by index.
     */
    public static HttpConfig defaultHttpConfig(){
        HttpConfig.Builder builder = new HttpConfig.Builder();
        builder.intercept(new InjectDefaultSettingIntercept());
        builder.intercept(new LoggerInterceptor());
        builder.verifyServer(true);
        return builder.build();
    }
    public static class Builder{
        /**
         * Both timeouts are passed to HttpURLConnection's setters, which take milliseconds, so
         * these defaults are 20 s and 15 s.
         */
        private int mReadTimeOut = 20000;
        private int mConnectTimeOut = 15000;
        private String mCharSet = "UTF-8";
        private List<Interceptor> mInterceptors = new ArrayList<Interceptor>();
        private boolean mVerifyServerCert = true ;

        public Builder readTimeOut(int second){
            this.mReadTimeOut = second;
            return this;
        }

        public Builder connectionTimeOut(int second){
            this.mConnectTimeOut = second;
            return this;
        }

        public Builder intercept(Interceptor interceptor){
            this.mInterceptors.add(interceptor);
            return this;
        }

        public Builder charset(String charset){
            this.mCharSet = charset;
            return this;
        }

        public Builder verifyServer(boolean verifyServerCert){
            this.mVerifyServerCert = verifyServerCert;
            return this;
        }

        public HttpConfig build(){
            return new HttpConfig(this);
        }
    }
}
