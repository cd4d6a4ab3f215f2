/*
 * Background service that opens a TCP socket to a fixed host and port on a worker thread each time
 * it is started, then logs whether the connection worked. It offers no binding, so it is driven
 * only through start requests.
 */
package com.jalvolor.im;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.jalvolor.taipulibrary.util.DataLog;

import java.net.InetSocketAddress;
import java.net.Socket;

public class ChatService extends Service {
    public static final String HOST = "im-gateway.example";
    public static final int PORT = 443;
    public static final String ACTION_MESSAGE = "MESSAGE_ACTION";
    /**
     * Written by the worker thread; each start replaces it with a new socket.
     */
    private Socket socket;
    private static final long RETRY_DELAY_MS = 3000L;
    @Override
    public void onCreate() {
        super.onCreate();
        DataLog.log("service onCreate");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // connect() blocks, so it runs off the main thread, where Android refuses network calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = new Socket();
                    // Waits at most 10 * 1000 = 10000 ms; a timeout or refusal throws and lands in
                    // the catch below, which logs the exception message.
                    socket.connect(new InetSocketAddress(HOST, PORT), 10 * 1000);
                    socket.setKeepAlive(true);
                    if (socket.isConnected()) {
                        DataLog.log("success");
                    } else {
                        DataLog.log("error");
                    }
                } catch (Exception e) {
                    DataLog.log("message = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
        // Returns the base Service result, keeping the platform's default restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataLog.log("service Stop");
    }
}
