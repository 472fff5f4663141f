/*
 * Sends form-encoded POST requests through one shared OkHttp client and returns the reply
 * asynchronously. getInstance lazily builds the single HttpClient, whose client allows 30 seconds
 * to connect. postXml turns a RequestParams map into form fields, posts them to the request's URL
 * and enqueues the call. Results reach the HttpCallback on OkHttp's worker thread, not on the
 * caller's thread. A received response, whatever its HTTP status, passes its body text to
 * onSuccess, and a transport error calls onFailure.
 */
package com.qualevia.tapngosdk.payment;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.qualevia.tapngosdk.payment.request.RequestParams;

public class HttpClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType XML = MediaType.get("application/xml; charset=utf-8");

    /**
     * Created on the first getInstance call and reused for every later request.
     */
    private static HttpClient instance=null;
    private OkHttpClient client;

    private HttpClient(){
        client=new OkHttpClient();
        // The builder copies the default client's settings, so the rebuilt client differs only in
        // its 30-second connect timeout.
        OkHttpClient.Builder clientBuilder=client.newBuilder();
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        client=clientBuilder.build();
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot each build an instance.
     */
    public synchronized static HttpClient getInstance(){
        if(instance==null){
            instance=new HttpClient();
        }

        return instance;
    }

    public void postXml(RequestParams params, final HttpCallback callback) {
        // Non-empty parameters are sent as form fields
        FormBody.Builder formBuilder = new FormBody.Builder();
        for(Map.Entry<String,String> e : params.getParams().entrySet()) {
            if(e.getValue()!=null && !e.getValue().isEmpty()) {
                formBuilder.add(e.getKey(), e.getValue());
            }
        }

        FormBody form = formBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("Accept", "application/xml");
        requestBuilder.post(form);
        requestBuilder.url(params.getUrl());
        Request request = requestBuilder.build();

        Call call = this.client.newCall(request);
        call.enqueue(new Callback(){
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                callback.onSuccess(body);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }


        });
    }
}
