// Stand-in for OkSocket (com.xuhao.didi, not served by any registry): plain TCP with its default frame, a 4-byte big-endian body length then the body.
package com.xuhao.didi.socket.client.sdk;

import com.xuhao.didi.core.iocore.interfaces.ISendable;
import com.xuhao.didi.core.pojo.OriginalData;
import com.xuhao.didi.socket.client.impl.client.action.ActionDispatcher;
import com.xuhao.didi.socket.client.sdk.client.ConnectionInfo;
import com.xuhao.didi.socket.client.sdk.client.OkSocketOptions;
import com.xuhao.didi.socket.client.sdk.client.action.SocketActionAdapter;
import com.xuhao.didi.socket.client.sdk.client.connection.IConnectionManager;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.dispatcher.IRegister;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClient;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClientIOCallback;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IClientPool;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IServerActionListener;
import com.xuhao.didi.socket.common.interfaces.common_interfacies.server.IServerManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point: one connection manager per address (open gives the same one again for the same
 * address), one server per port.
 */
public final class OkSocket {
    private static final Map<ConnectionInfo, Connection> CONNECTIONS = new ConcurrentHashMap<>();
    private static final Map<Integer, Server> SERVERS = new ConcurrentHashMap<>();

    private OkSocket() {
    }

    public static IConnectionManager open(ConnectionInfo info) {
        return CONNECTIONS.computeIfAbsent(info, Connection::new);
    }

    public static IRegister<IServerActionListener, IServerManager> server(int port) {
        return SERVERS.computeIfAbsent(port, Server::new);
    }

    /** Reads one frame, or null at the end of the stream. */
    static OriginalData readFrame(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] head = new byte[4];
        try {
            data.readFully(head);
        } catch (java.io.EOFException end) {
            return null;
        }
        int length = ByteBuffer.wrap(head).getInt();
        if (length < 0) throw new IOException("bad frame length " + length);
        byte[] body = new byte[length];
        data.readFully(body);
        OriginalData frame = new OriginalData();
        frame.setHeadBytes(head);
        frame.setBodyBytes(body);
        return frame;
    }

    private static final class Connection implements IConnectionManager {
        private final ConnectionInfo info;
        private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
        private volatile OkSocketOptions options = new OkSocketOptions.Builder().build();
        private volatile Socket socket;

        Connection(ConnectionInfo info) {
            this.info = info;
        }

        private void dispatch(Runnable event) {
            OkSocketOptions.ThreadModeToken token = options.getCallbackThreadModeToken();
            ActionDispatcher.ActionRunnable runnable = new ActionDispatcher.ActionRunnable() {
                @Override
                public void run() {
                    event.run();
                }
            };
            if (token != null) token.handleCallbackEvent(runnable);
            else runnable.run();
        }

        @Override
        public IConnectionManager option(OkSocketOptions options) {
            if (options != null) this.options = options;
            return this;
        }

        @Override
        public IConnectionManager registerReceiver(SocketActionAdapter receiver) {
            receivers.add(receiver);
            return this;
        }

        @Override
        public IConnectionManager unRegisterReceiver(SocketActionAdapter receiver) {
            receivers.remove(receiver);
            return this;
        }

        @Override
        public void connect() {
            if (isConnect()) return;
            Thread t = new Thread(() -> {
                Socket s = new Socket();
                try {
                    s.connect(new InetSocketAddress(info.getIp(), info.getPort()), options.getConnectTimeoutSecond() * 1000);
                } catch (IOException e) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                    for (SocketActionAdapter r : receivers) dispatch(() -> r.onSocketConnectionFailed(info, "action_connection_failed", e));
                    return;
                }
                socket = s;
                for (SocketActionAdapter r : receivers) dispatch(() -> r.onSocketConnectionSuccess(info, "action_connection_success"));
                Exception cause = null;
                try {
                    InputStream in = s.getInputStream();
                    OriginalData frame;
                    while ((frame = readFrame(in)) != null) {
                        OriginalData received = frame;
                        for (SocketActionAdapter r : receivers) dispatch(() -> r.onSocketReadResponse(info, "action_read_complete", received));
                    }
                } catch (IOException e) {
                    cause = e;
                }
                if (socket == s) {
                    socket = null;
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                    Exception why = cause;
                    for (SocketActionAdapter r : receivers) dispatch(() -> r.onSocketDisconnection(info, "action_disconnection", why));
                }
            }, "OkSocket-" + info.getIp() + ":" + info.getPort());
            t.setDaemon(true);
            t.start();
        }

        @Override
        public void disconnect() {
            Socket s = socket;
            socket = null;
            if (s == null) return;
            try {
                s.close();
            } catch (IOException ignored) {
            }
            for (SocketActionAdapter r : receivers) dispatch(() -> r.onSocketDisconnection(info, "action_disconnection", null));
        }

        @Override
        public IConnectionManager send(ISendable sendable) {
            Socket s = socket;
            if (s == null) return this;
            try {
                OutputStream out = s.getOutputStream();
                synchronized (this) {
                    out.write(sendable.parse());
                    out.flush();
                }
                for (SocketActionAdapter r : receivers) dispatch(() -> r.onSocketWriteResponse(info, "action_write_complete", sendable));
            } catch (IOException e) {
                disconnect();
            }
            return this;
        }

        @Override
        public boolean isConnect() {
            Socket s = socket;
            return s != null && s.isConnected() && !s.isClosed();
        }
    }

    private static final class Server implements IRegister<IServerActionListener, IServerManager>, IServerManager,
            IClientPool<IClient, String> {
        private final int port;
        private final List<IServerActionListener> listeners = new CopyOnWriteArrayList<>();
        private final List<Client> clients = new CopyOnWriteArrayList<>();
        private volatile ServerSocket serverSocket;

        Server(int port) {
            this.port = port;
        }

        @Override
        public IServerManager registerReceiver(IServerActionListener receiver) {
            listeners.add(receiver);
            return this;
        }

        @Override
        public IServerManager unRegisterReceiver(IServerActionListener receiver) {
            listeners.remove(receiver);
            return this;
        }

        @Override
        public synchronized void listen() {
            if (isLive()) return;
            try {
                serverSocket = new ServerSocket(port);
            } catch (IOException e) {
                return;
            }
            ServerSocket ss = serverSocket;
            for (IServerActionListener l : listeners) l.onServerListening(port);
            Thread t = new Thread(() -> {
                while (!ss.isClosed()) {
                    try {
                        Client c = new Client(this, ss.accept());
                        clients.add(c);
                        for (IServerActionListener l : listeners) l.onClientConnected(c, port, this);
                        c.start();
                    } catch (IOException e) {
                        break;
                    }
                }
            }, "OkSocket-server-" + port);
            t.setDaemon(true);
            t.start();
        }

        @Override
        public boolean isLive() {
            ServerSocket ss = serverSocket;
            return ss != null && !ss.isClosed();
        }

        @Override
        public IClientPool getClientPool() {
            return this;
        }

        /** Announces the shutdown to the listeners, who let it go ahead; then closes every client. */
        @Override
        public void shutdown() {
            ServerSocket ss = serverSocket;
            if (ss == null) return;
            boolean[] allowed = {listeners.isEmpty()};
            for (IServerActionListener l : listeners) l.onServerWillBeShutdown(port, () -> allowed[0] = true, this, null);
            if (!allowed[0]) return;
            serverSocket = null;
            try {
                ss.close();
            } catch (IOException ignored) {
            }
            for (Client c : clients) c.close();
            for (IServerActionListener l : listeners) l.onServerAlreadyShutdown(port);
        }

        @Override
        public void sendToAll(ISendable sendable) {
            for (Client c : clients) c.send(sendable);
        }

        void gone(Client c) {
            if (clients.remove(c)) {
                for (IServerActionListener l : listeners) l.onClientDisconnected(c, port, this);
            }
        }
    }

    private static final class Client implements IClient {
        private final Server server;
        private final Socket socket;
        private final List<IClientIOCallback> callbacks = new CopyOnWriteArrayList<>();

        Client(Server server, Socket socket) {
            this.server = server;
            this.socket = socket;
        }

        void start() {
            Thread t = new Thread(() -> {
                try {
                    InputStream in = socket.getInputStream();
                    OriginalData frame;
                    while ((frame = readFrame(in)) != null) {
                        for (IClientIOCallback cb : callbacks) cb.onClientRead(frame, this, server);
                    }
                } catch (IOException ignored) {
                }
                close();
                server.gone(this);
            }, "OkSocket-client-" + getHostIp());
            t.setDaemon(true);
            t.start();
        }

        void send(ISendable sendable) {
            try {
                OutputStream out = socket.getOutputStream();
                synchronized (this) {
                    out.write(sendable.parse());
                    out.flush();
                }
                for (IClientIOCallback cb : callbacks) cb.onClientWrite(sendable, this, server);
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public String getHostIp() {
            return socket.getInetAddress() == null ? "" : socket.getInetAddress().getHostAddress();
        }

        @Override
        public void addIOCallback(IClientIOCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void removeIOCallback(IClientIOCallback callback) {
            callbacks.remove(callback);
        }
    }
}
