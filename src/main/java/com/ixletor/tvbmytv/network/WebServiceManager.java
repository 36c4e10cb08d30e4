/*
 * Builds one shared OkHttp client and a set of preconfigured Retrofit instances, one per backend,
 * and hands them out through static getters. The static initializer fills the default query
 * parameters first and then runs setup, so the instances exist as soon as the class is loaded.
 * Every instance shares the client, whose two interceptors add the default query parameters for
 * recognized API hosts and then the default headers. The instances differ in base URL, converter
 * and whether RxJava2 call types are supported. A system property can redirect all the instances
 * built in setup to one server.
 */
package com.ixletor.tvbmytv.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import helper.ConfigHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class WebServiceManager {
    private  static WebServiceManager INSTANCE = new WebServiceManager();
    private static final String BASE_URL = "https://api.streaming.example";
    private static Retrofit bossRetrofit;
    private static Retrofit cbossRetrofit;
    private static Retrofit userRetrofit;
    private static Retrofit surveyRetrofit;
    private static Retrofit surveyCloudRetrofit;
    private static Retrofit retrofitJackson;
    private static Retrofit pPIDCustomAdParamsRetrofit;
    private static Retrofit cloudRetrofit;
    private static Retrofit mpmRetrofit;
    private static OkHttpClient okHttpClient;
    /**
     * Read by the interceptor on every request, so entries added later affect later calls without
     * rebuilding the client.
     */
    private static HashMap<String, String> defaultParams = new HashMap<String, String>();
    private static HashMap<String, String> defaultHeaders = new HashMap<>();

    static {
        // Sent as platform=android on requests to the hosts recognized by the first interceptor in
        // setup.
        defaultParams.put("platform", "android");
        setup();
    }

    public static Retrofit getBossRetrofit(){
        return bossRetrofit;
    }

    public static Retrofit getCBossRetrofit(){
        return cbossRetrofit;
    }

    public static Retrofit getUserRetrofit(){
        return userRetrofit;
    }

    /**
     * true selects the surveysys host instance and false the img host instance; both parse with
     * plain Gson.
     */
    public static Retrofit getSurveyRetrofit(boolean cloud) {
        if (cloud)
            return surveyCloudRetrofit;
        else
            return surveyRetrofit;
    }

    public static Retrofit getJacksonRetrofit(){
        return retrofitJackson;
    }

    public static Retrofit getPPIDCustomAdParamsRetrofit(){
        return pPIDCustomAdParamsRetrofit;
    }

    /**
     * Replaces the ad-parameter instance with one based on the given URL. Unlike setup, it skips
     * the mytv.server override and the RxJava2 adapter. As Retrofit requires, the URL's path must
     * end in '/', or baseUrl throws.
     */
    public static void setPPIDCustomAdParamsRetrofit(String customParamsURL){

        pPIDCustomAdParamsRetrofit = new Retrofit.Builder()
                .baseUrl(customParamsURL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();

    }

    public static Retrofit getCloudFunctionRetrofit(){
        return cloudRetrofit;
    }

    public static Retrofit getMpmRetrofit() { return mpmRetrofit; }

    // The system property mytv.server (a base URL such as http://127.0.0.1:18080) points every
    // instance at that server's feature routes instead of the hosts named below.
    private static String baseUrl(String url) {
        String server = System.getProperty("mytv.server");
        return server == null ? url : server.replaceAll("/+$", "") + "/feature/";
    }

    private static void setup(){
        // Adds the default query parameters to requests for the app's own API hosts
        Interceptor addPlatformParam = chain -> {
            // With no default parameters, the request passes through unchanged.
            if(defaultParams.keySet().size()==0)return chain.proceed(chain.request());
            Request original = chain.request();
            Request request;
            HttpUrl.Builder builder = original.url().newBuilder();

            String orginURL = original.url().scheme() + "://" + original.url().host();


            if (orginURL.equals(ConfigHelper.getSFM_RAPI_HOST()) || orginURL.equals(ConfigHelper
                    .getSFM_CONTENT_HOST()) || orginURL.equals(ConfigHelper.getSFM_USER_HOST())
                    || orginURL.equals("https://gapi.streaming.example/")
                    || orginURL.equals("https://gapi.streaming.example")
                    || orginURL.equals("https://user-api.streaming.example")) {
                for (Map.Entry<String, String> param : defaultParams.entrySet()) {
                    // addQueryParameter appends rather than replaces, so a request that already
                    // carries platform ends up with the key twice.
                    builder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            // Requests to hosts that don't match still go through this rebuild, but with their URL
            // unchanged.
            request = original.newBuilder()
                    .url(builder.build())
                    .build();

            return chain.proceed(request);
        };

        Interceptor addHeaderHandler = chain -> {
            if(defaultHeaders.keySet().size()==0)return chain.proceed(chain.request());

            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder();
            for(Map.Entry<String, String> item :defaultHeaders.entrySet()){
                // addHeader appends rather than replaces, so a header already on the request is
                // sent twice under the same name.
                requestBuilder.addHeader(item.getKey(), item.getValue());
            }

            return chain.proceed(requestBuilder.build());
        };

        // Both interceptors run in the order added, parameters before headers, on every request
        // from every instance below. Connects and reads each time out after 60 seconds.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(addPlatformParam)
                .addInterceptor(addHeaderHandler)
                .build();
            // This Gson unwraps content fields through MyGsonAdapterFactory and serves the boss,
            // cboss and user instances, while plainGson binds responses as they arrive.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new MyGsonAdapterFactory())
                    .create();
        Gson plainGson = new GsonBuilder()
                .create();

        // The RxJava2 adapter lets service interfaces on this instance return RxJava types.
        // Instances built without it, such as cbossRetrofit, support only Retrofit's own Call.
        bossRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl("https://api.boss.broadcast.example"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        cbossRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl("https://capi.boss.broadcast.example"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        userRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl("https://user-api.streaming.example"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        surveyRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl("http://img.broadcast.example"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(plainGson))
                .build();

        surveyCloudRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl("https://surveysys.broadcast.example"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(plainGson))
                .build();

        // Uses Jackson instead of Gson, so neither Gson adapters nor the content unwrapping apply
        // to its responses.
        retrofitJackson = new Retrofit.Builder()
                .baseUrl(baseUrl("https://api.streaming.example"))
                .client(okHttpClient)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // Built with this default URL here and replaceable later through
        // setPPIDCustomAdParamsRetrofit.
        pPIDCustomAdParamsRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl("https://loada.exelator.com/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(plainGson))
                .build();

        cloudRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl("https://gapi.streaming.example/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(plainGson))
                .build();

        // Its converter comes from WebServiceHelper rather than from Gson or Jackson.
        mpmRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl("https://rapi.streaming.example"))
                .client(okHttpClient)
                .addConverterFactory(WebServiceHelper.getKotlinXRetrofitConverter())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    // Unwraps the "content" field of response objects before deserializing
    private static class MyGsonAdapterFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {

            // Gson consults this factory for every type, since create never returns null. The
            // delegate is the adapter Gson would use without this factory, so wrapping it avoids
            // calling back into create.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

            // nullSafe makes a JSON null read as null, and a null value write as null, without
            // reaching read or write.
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Serialization is left untouched, so written JSON is not wrapped in a content
                    // field.
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {

                    // Reads the whole value as a tree first, so the content field can be checked
                    // before binding. For example, {"content":{"id":1}} is bound as {"id":1},
                    // while a primitive, an array or an object without content is bound unchanged.
                    JsonElement jsonElement = elementAdapter.read(in);
                    if (jsonElement.isJsonObject()) {
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if (jsonObject.has("content")) {
                            jsonElement = jsonObject.get("content");
                        }
                    }

                    // The delegate gets its nested field adapters from the same Gson, so nested
                    // objects that have a content key are unwrapped too.
                    return delegate.fromJsonTree(jsonElement);
                }
            }.nullSafe();
        }
    }
}
