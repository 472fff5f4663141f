package com.qualevia.tapngosdk.payment;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import n.a0;
import n.c0;
import n.e0;
import n.f_2;
import n.g0;
import n.g_2;
import n.v;

import com.qualevia.tapngosdk.payment.request.RequestParams;

public class HttpClient {
    private static final a0 JSON = a0.g("application/json; charset=utf-8");
    private static final a0 XML = a0.g("application/xml; charset=utf-8");

    private static HttpClient instance=null;
    private c0 client;

    private HttpClient(){
        client=new c0();
        c0.a clientBuilder=client.y();
        clientBuilder.J(30, TimeUnit.SECONDS);
        // The builder copies the client with a 30-second timeout set; the first instance only
        // serves as the template.
        client=clientBuilder.c();
    }

    /**
     * Synchronized so concurrent first calls create only one client.
     */
    public synchronized static HttpClient getInstance(){
        if(instance==null){
            instance=new HttpClient();
        }

        return instance;
    }

    public void postXml(RequestParams params, final HttpCallback callback) {
        // Non-empty parameters are sent as form fields
        v.a headerBuilder = new v.a();
        for(Map.Entry<String,String> e : params.getParams().entrySet()) {
            if(e.getValue()!=null && !e.getValue().isEmpty()) {
                headerBuilder.a(e.getKey(), e.getValue());
            }
        }

        v headers = headerBuilder.c();
        e0.a requestBuilder = new e0.a();
        requestBuilder.a("Accept", "application/xml");
        requestBuilder.h(headers);
        requestBuilder.k(params.getUrl());
        e0 request = requestBuilder.b();

        f_2 call = this.client.a(request);
        // Enqueued asynchronously; exactly one of the callbacks runs, on a background thread.
        call.h(new g_2(){
            @Override
            public void a(f_2 call, g0 response) {
                // Only the body string is passed on; the HTTP status is not checked, so error
                // pages also reach onSuccess.
                String body = response.h().y();
                callback.onSuccess(body);
            }

            @Override
            public void b(f_2 call, IOException e) {
                callback.onFailure();
            }


        });
    }
}
