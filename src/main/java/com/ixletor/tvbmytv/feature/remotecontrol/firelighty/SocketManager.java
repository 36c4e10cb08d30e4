/*
 * Moves JSON messages over TCP with the OkSocket library, either as a listening server or as a
 * client of one host. Each public method queues its network work on AsyncTask's executor and
 * returns at once, and results come back through the delegate. The delegate must be set before any
 * call, because the callbacks use it without a null check. Incoming bodies are parsed as one JSON
 * object and turned into nested maps and lists by toMap and toList. Outgoing maps are wrapped in
 * SendDataObj, which writes a length-prefixed frame. The fields serverManager and connectedHost
 * record which roles are active, and sendData and disconnect act on each role whose field is set.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

import android.os.AsyncTask;
import android.util.Log;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.OkSocket;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.socket.client.sdk.client.connection.NoneReconnect;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.dispatcher.IRegister;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClient;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClientIOCallback;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClientPool;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IServerActionListener;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IServerManager;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IServerShutdown;
import com.xuhao.didi.socket.server.action.ServerActionAdapter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {

    public static final String TAG = "FireLighty";
    public SocketManagerDelegate delegate;

    /**
     * Registration for the listening port, kept so disconnect can detach serverActionAdapter from
     * it.
     */
    IRegister<IServerActionListener, IServerManager> register;
    ServerSocket mServerSocket = null;
    /**
     * Non-null once acceptConnection has run. While it is set, sendData broadcasts to its client
     * pool.
     */
    IServerManager serverManager = null;
    /**
     * Read and write handler rebuilt by each acceptConnection and attached to each client as it
     * connects.
     */
    IClientIOCallback ioCallback = null;
    /**
     * Set when a client connection succeeds and cleared on disconnection. sendData and disconnect
     * use it to reach that host.
     */
    ConnectionInfo connectedHost = null;
    /**
     * Created on the first connectToHost and reused by later calls.
     */
    SocketActionAdapter clientActionAdapter = null;

    /**
     * Starts a server on port in the background. onServerStarted reports when it is listening.
     */
    public void acceptConnection(final int port) {

        Log.d(TAG,"SocketManager: try to acceptConnection " + port);
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                // Only one server is kept: an earlier one is shut down before the new port is
                // registered.
                if(serverManager != null) {
                    serverManager.shutdown();
                }

                ioCallback = new IClientIOCallback() {
                    @Override
                    public void onClientRead(OriginalData originalData, IClient client, IClientPool<IClient, String> clientPool) {

                        Log.d(TAG,"SocketManager: onClientRead " + new String(originalData.getBodyBytes()));
                        // A body that is not a JSON object throws here. The exception is printed
                        // and the message is dropped without telling the delegate.
                        try {
                            JSONObject jsonObject = new JSONObject(new String(originalData.getBodyBytes()));
                            delegate.onReceiveData(toMap(jsonObject));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onClientWrite(ISendable iSendable, IClient client, IClientPool<IClient, String> clientPool) {
                        Log.d(TAG,"SocketManager: onClientWrite ");
                        delegate.onSentData();
                    }
                };

                // The listener is registered before listen is called, so the listening event
                // reaches serverActionAdapter.
                register = OkSocket.server(port);
                serverManager = register.registerReceiver(serverActionAdapter);

                if (!serverManager.isLive()) {
                    serverManager.listen();
                }
            }
        });

    }

    /**
     * Opens a client connection to host and port in the background. Success, failure and later
     * drops come back through the delegate.
     */
    public void connectToHost(final InetAddress host, final int port) {

        Log.d(TAG,"SocketManager: try to connectToHost " + host.getHostAddress() + "; port: " + port);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {


                // getHostName may perform a reverse lookup, which here runs on the background
                // thread.
                ConnectionInfo info = new ConnectionInfo(host.getHostName(), port);
                // With no automatic reconnection and a 3-second connect timeout, a failed attempt
                // is reported once through onSocketConnectionFailed, and the caller must call
                // again to retry.
                OkSocketOptions okSocketOptions = new OkSocketOptions.Builder()
                        .setReconnectionManager(new NoneReconnect())
                        .setConnectTimeoutSecond(3)
                        .setCallbackThreadModeToken(new OkSocketOptions.ThreadModeToken() {
                            @Override
                            public void handleCallbackEvent(ActionDispatcher.ActionRunnable runnable) {
                                // Runs each callback directly on the thread that dispatches it
                                // instead of handing it to another thread, so delegate methods may
                                // be called off the main thread.
                                runnable.run();
                            }
                        }).build();

                IConnectionManager manager = OkSocket.open(info).option(okSocketOptions);

                // One adapter serves every connection. It writes this instance's connectedHost, so
                // the latest successful connection is the one that sendData and disconnect use.
                if (clientActionAdapter == null) {
                clientActionAdapter = new SocketActionAdapter() {
                    @Override
                    public void onSocketConnectionSuccess(ConnectionInfo connectedHost, String action) {

                        Log.d(TAG,"SocketManager: onSocketConnectionSuccess " + connectedHost.getIp());
                        SocketManager.this.connectedHost = connectedHost;
                        delegate.onSocketConnected(connectedHost.getIp());

                    }

                    @Override
                    public void onSocketDisconnection(ConnectionInfo info, String action, Exception e) {
                        super.onSocketDisconnection(info, action, e);
                        Log.d(TAG,"SocketManager: onSocketDisconnection " + info.getIp());
                        delegate.onSocketDisconnect(info.getIp());
                        // Cleared so that later sendData and disconnect calls skip the client
                        // path.
                        connectedHost = null;
                    }

                    @Override
                    public void onSocketReadResponse(ConnectionInfo info, String action, OriginalData data) {
                        Log.d(TAG,"SocketManager: onSocketReadResponse " + new String(data.getBodyBytes()));
                        try {
                            JSONObject jsonObject = new JSONObject(new String(data.getBodyBytes()));
                            delegate.onReceiveData(toMap(jsonObject));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSocketConnectionFailed(ConnectionInfo info, String action, Exception e) {
                        Log.d(TAG,"SocketManager: onSocketConnectionFailed " + info.getIp() + "; error: " + e.toString());
                        // A failed attempt is reported to the delegate as a disconnect, the same
                        // event as a dropped connection.
                        delegate.onSocketDisconnect(info.getIp());
                    }

                    @Override
                    public void onSocketWriteResponse(ConnectionInfo info, String action, ISendable data) {
                        super.onSocketWriteResponse(info, action, data);
                        delegate.onSentData();
                        Log.d(TAG,"SocketManager: onSocketWriteResponse ");
                    }
                };
                }
                // One shared receiver, removed first so a repeated call never adds it twice.
                manager.unRegisterReceiver(clientActionAdapter);
                manager.registerReceiver(clientActionAdapter);

                manager.connect();

            }
        });

    }

    /**
     * Server-side event handler. It attaches ioCallback to each connecting client, detaches it
     * when the client leaves, and forwards server start and stop to the delegate.
     */
    ServerActionAdapter serverActionAdapter = new ServerActionAdapter() {

        @Override
        public void onClientConnected(IClient client, int serverPort, IClientPool clientPool) {
            super.onClientConnected(client, serverPort, clientPool);
            delegate.onSocketConnected(client.getHostIp());
            Log.d(TAG,"SocketManager: onClientConnected " + client.getHostIp());

            // This client's reads and writes reach the delegate only through this callback.
            client.addIOCallback(ioCallback);
        }

        @Override
        public void onClientDisconnected(IClient client, int serverPort, IClientPool clientPool) {
            super.onClientDisconnected(client, serverPort, clientPool);

            delegate.onSocketDisconnect(client.getHostIp());
            Log.d(TAG,"SocketManager: onClientDisconnected " + client.getHostIp());

            client.removeIOCallback(ioCallback);
        }

        @Override
        public void onServerListening(int serverPort) {
            delegate.onServerStarted();
            Log.d(TAG,"SocketManager: onServerListening " + serverPort);
        }

        @Override
        public void onServerWillBeShutdown(int serverPort, IServerShutdown shutdown, IClientPool clientPool, Throwable throwable) {
            // Always lets the shutdown go ahead by calling the supplied hook.
            shutdown.shutdown();
        }

        @Override
        public void onServerAlreadyShutdown(int i) {
            delegate.onServerDisconnect();
        }
    };

    /**
     * Tears down each active role in the background: the client connection, the server and its
     * listener registration. An IOException from closing skips the steps after it.
     */
    public void disconnect() {

        Log.d(TAG,"SocketManager: try to disconnect ");

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    if (connectedHost != null) {
                        OkSocket.open(connectedHost).disconnect();
                    }

                    if(mServerSocket!=null) {
                        mServerSocket.close();
                    }

                    if(serverManager != null) {
                        serverManager.shutdown();
                    }

                    if(register != null) {
                        register.unRegisterReceiver(serverActionAdapter);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends data as one JSON object to the connected host and also to every client of the running
     * server, whichever of the two are set. With neither set, nothing is sent. Each target gets
     * its own SendDataObj, and each completed write calls onSentData.
     */
    public void sendData(final Map<String, String> data) {

        Log.d(TAG,"SocketManager: try to sendData " + data.toString());

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                if (connectedHost != null) {
                    OkSocket.open(connectedHost).send(new SendDataObj(new JSONObject(data)));
                }
                if (serverManager != null) {
                    serverManager.getClientPool().sendToAll(new SendDataObj(new JSONObject(data)));
                }

            }
        });


    }

    /**
     * Turns the JSON object into text once, in the constructor, and builds the frame on each parse
     * call.
     */
    private class SendDataObj implements ISendable {

        // Frame: 4-byte big-endian body length followed by the JSON body
        @Override
        public byte[] parse() {

            // For the text {"a":"b"}, body is 9 bytes and the frame is 13: 00 00 00 09 followed by
            // the body. The default charset is used here and also when incoming bodies are turned
            // back into text.
            byte[] body = jsonText.getBytes(Charset.defaultCharset());
            ByteBuffer frame = ByteBuffer.allocate(4 + body.length);
            frame.order(ByteOrder.BIG_ENDIAN);
            frame.putInt(body.length);
            frame.put(body);
            return frame.array();
        }

        private String jsonText = "";

        public SendDataObj(JSONObject jsonObj) {
            jsonText = jsonObj.toString();

        }
    }

    /**
     * Recursively copies a JSON object into plain Java collections: nested objects become maps,
     * arrays become lists, and other values are kept as get returns them. For example,
     * {"k":[1,{"x":2}]} gives k mapped to a list holding 1 and a map of x to 2. A JSON null stays
     * as JSONObject.NULL.
     */
    public static Map<String, Object> toMap(JSONObject jsonobj)  throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = jsonobj.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            Object value = jsonobj.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }
            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Array counterpart of toMap. Element order is kept and elements are converted the same way,
     * so the two methods recurse into each other to any nesting depth.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }
            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

}
