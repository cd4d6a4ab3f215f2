/*
 * Holds the one Retrofit instance used to create API services. It is built lazily on the first
 * getInstance with this package's Gson converter factory, RxJava2 call adapters and a shared
 * OkHttpClient with 30-second connect and read timeouts. Every request through that client passes
 * one interceptor, which may redirect it to the server named by the jalvolor.server system
 * property. The interceptor also sets the ClientInfo, AccessToken, User-Agent, ClientSign and
 * Content-Type headers, and while DataLog.enabled is set it logs the request and the full response
 * body.
 */
package com.jalvolor.taipulibrary.network;

import com.jalvolor.jnitool.AppSecretTool;
import com.jalvolor.taipulibrary.UserManager;
import com.jalvolor.taipulibrary.util.DataLog;
import com.jalvolor.taipulibrary.util.SpUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 此类为获取apiService对象的管理类
 *
 */
public class RetrofitClient {

    private static final long TIMEOUT_SECONDS = 30;

    private static RetrofitClient instance = null;

    // 使用拦截器统一添加header
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            //设置了 jalvolor.server 时，所有请求（包括文件服务的地址）都发给这个服务
            //（路径中连续的 "/" 合为一个：那个服务不收以 "//" 开头的路径）
            HttpUrl server = HttpUrl.parse(System.getProperty("jalvolor.server", ""));
            // HttpUrl.parse returns null for the empty default and for any value that is not a
            // full http or https URL, and then the request keeps its own URL. Otherwise only
            // scheme, host and port are replaced: a path /a//b is sent as /a/b and the query is
            // kept.
            if (server != null) {
                requestBuilder.url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port())
                        .encodedPath(request.url().encodedPath().replaceAll("/{2,}", "/")).build());
            }
            //设置clientInfo
            requestBuilder.header("ClientInfo",UserManager.getClientInfo());
            //设置用户的accessToken
            String accessToken = SpUtils.getSharedPreference("token", "");
            // The token is read from shared preferences on each request, so a newly saved token
            // applies without rebuilding the client.
            requestBuilder.header("AccessToken", accessToken);
            //设置固定的user-agent
            requestBuilder.header("User-Agent","MallApp/1.8.23");
            //设置clientSign
            String clientSign = UserManager.sign(UserManager.getClientInfo()+AppSecretTool.getAppSecretStr());
            requestBuilder.header("ClientSign",clientSign);
            //请求类型
            requestBuilder.header("Content-Type","application/json");
            //在日志打开的时候打印具体的网络返回内容
            if(DataLog.enabled) {
                return logResponse(chain, requestBuilder);
            }
            Response proceed = chain.proceed(requestBuilder.build());
            return  proceed;
        }
    })
    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
    .build();

    /**
     * Sends the rebuilt request, then logs the original request's URL and body (before any
     * redirection) and the response text. Reading the whole body into the source's buffer and
     * logging a clone leaves the body unread for Retrofit's converter.
     */
    private static Response logResponse(Interceptor.Chain chain,Request.Builder requestBuilder) throws IOException{
        try {
            String url = buildUrlWithParams(chain.request());
            DataLog.log(url);
            Request request = requestBuilder.build();
            Response response = chain.proceed(request);
            String subDesc = url.substring(url.lastIndexOf("/") + 1);
            ResponseBody body = response.body();
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }

            DataLog.log(subDesc + "——>" + buffer.clone().readString(charset));

            return response;

        }catch (IOException e){
            DataLog.log(e.toString());
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Copies the body into a separate buffer and decodes it with its own charset or UTF-8. URL and
     * body are always joined with "?", so a request without a body logs a trailing "?".
     */
    private static String buildUrlWithParams(Request request)throws IOException{
        String paramStr = "";
        RequestBody body = request.body();
        if(body!=null){
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            paramStr = buffer.readString(charset);
        }
        return request.url()+"?"+paramStr;
    }
    //声明retrofit对象
    private Retrofit retrofit;

    private RetrofitClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    /**
     * The first check skips the lock once the instance exists; the second check, inside the lock,
     * keeps two racing threads from both building one.
     */
    public static RetrofitClient getInstance() {
        // 如果instance为空再进行同步
        if (instance == null) {
            // 锁为当前的Class对象
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public <T> T createService(Class<T> service) {
        //通过retrofit对象实例化相应的service
        return retrofit.create(service);
    }

    private static final String BASE_URL = "https://api.shop.example/";
}
