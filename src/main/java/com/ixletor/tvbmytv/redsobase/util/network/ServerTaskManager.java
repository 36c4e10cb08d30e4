package com.ixletor.tvbmytv.redsobase.util.network;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs GET requests (params as query parameters, headers as given) off the main thread and hands
 * each response to its listener as a Message. A task that is killed, or already answered, is no
 * longer alive, and its listener hears nothing more.
 */
public class ServerTaskManager {
    private static final OkHttpClient client = new OkHttpClient();
    private static final AtomicInteger nextTaskId = new AtomicInteger(1);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Set<Integer> aliveTasks = new HashSet<>();

    public int startTask(String url, Map<String, String> params, ServerTaskListener listener) {
        return startTask(url, params, null, listener);
    }

    public int startTask(String url, Map<String, String> params, Map<String, String> headers, final ServerTaskListener listener) {
        final int taskId = nextTaskId.getAndIncrement();
        listener.manager = this;
        listener.taskId = taskId;
        synchronized (aliveTasks) {
            aliveTasks.add(taskId);
        }
        listener.onStart();

        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        Request.Builder request;
        try {
            request = new Request.Builder().url(uri.build().toString()).get();
        } catch (IllegalArgumentException e) {
            postError(listener, taskId, "900", e.getMessage());
            return taskId;
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) request.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(listener, taskId, "900", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    postError(listener, taskId, "900", e.getMessage());
                    return;
                }
                if (!response.isSuccessful()) {
                    postError(listener, taskId, "" + response.code(), response.message());
                    return;
                }
                Message message = Message.obtain(listener);
                Bundle data = new Bundle();
                data.putString(ServerTaskListener.KEY_RESPONSE, body);
                message.setData(data);
                message.sendToTarget();
            }
        });
        return taskId;
    }

    private void postError(final ServerTaskListener listener, final int taskId, final String code, final String reason) {
        mainHandler.post(() -> {
            if (isTaskAlive(taskId)) {
                onFinished(taskId);
                listener.onError(code, reason, reason);
            }
        });
    }

    public boolean isTaskAlive(int taskId) {
        synchronized (aliveTasks) {
            return aliveTasks.contains(taskId);
        }
    }

    /** The task was answered: it is no longer alive. */
    public void onSuccess(int taskId, String response) {
        onFinished(taskId);
    }

    private void onFinished(int taskId) {
        synchronized (aliveTasks) {
            aliveTasks.remove(taskId);
        }
    }

    /** Forgets every running task: their answers are dropped. */
    public void killAll() {
        synchronized (aliveTasks) {
            aliveTasks.clear();
        }
    }
}
