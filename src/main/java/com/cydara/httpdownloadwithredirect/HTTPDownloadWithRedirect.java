/*
 * Fetches one URL in the background and follows HTTP redirects itself, up to a given count. It
 * reports to a DownloadCallback either a buffered stream with headers for a 200 response, or an
 * error. The public getDownloadInputStream starts a HandlerThread, whose runnable runs the private
 * recursive fetch as a FutureTask on a single-thread executor and waits up to the timeout.
 * mIsClosed and claimResult decide which callbacks may still fire, and close tears everything
 * down. An instance serves a single request, so later calls get CLOSED or NOT_NEW_OR_CLOSED.
 */
package com.cydara.httpdownloadwithredirect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class HTTPDownloadWithRedirect {
    /**
     * A shared counter that gives each instance a distinct id, which is appended to log lines and
     * to the worker thread name.
     */
    static private long nextId = 0L;
    final private long id;


    public enum ERROR {
        TIMEOUT,
        URL_EMPTY_OR_NULL,
        CLOSED,
        NOT_NEW_OR_CLOSED,
        INTERNAL_ERROR,
        NO_LOCATION_HEADER_ON_REDIRECT,
        MAX_REDIRECT_REACHED,
    }

    private String LOGTAG;

    /**
     * A null tag falls back to the class name for logging.
     */
    public HTTPDownloadWithRedirect(String LOGTAG_) {
        LOGTAG = LOGTAG_==null?"HTTPDownloadWithRedirect":LOGTAG_;
        id = nextId;
        ++nextId;
    }

    public HTTPDownloadWithRedirect() {
        this(null);
    }


    /**
     * A success arrives on the executor thread, while most errors and timeouts arrive on the
     * handler thread. Right after onInputStreamReady returns, close is posted, and close shuts the
     * stream, so the stream should be read inside that callback.
     */
    public interface DownloadCallback {
        void onInputStreamReady(BufferedInputStream inputStream, Map<String,List<String>> headers, boolean isRedirected, String url);
        void onHTTPError(int rsp, boolean isRedirect, String url);
        void onOtherError(ERROR error, String message, boolean isRedirect, String url);
    }


    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;
    private FutureTask<Void> mFutureTask;
    private ExecutorService mExService = null;
    private final Object mExServiceLock = new Object();
    private HttpURLConnection mUrlConnection = null;
    private BufferedInputStream mInputStream = null;
    /**
     * Read from the caller, handler and executor threads without a lock, so it is volatile; close
     * sets it under the instance lock.
     */
    private volatile boolean mIsClosed = false;
    /**
     * Set once by claimResult, so a success and a timeout report can never both fire for the same
     * request.
     */
    private boolean mResultClaimed = false;

    private synchronized boolean claimResult() {
        if (mResultClaimed) return false;
        mResultClaimed = true;
        return true;
    }

    public void getDownloadInputStream(final String currentUrl, final int maxRedirect, final long timeout, final DownloadCallback callback){
        // These checks run before any thread exists, so these errors are reported synchronously on
        // the caller's thread with isRedirect false.
        if (currentUrl==null || currentUrl.trim().length()==0) {
            if (callback!=null) callback.onOtherError(ERROR.URL_EMPTY_OR_NULL, null, false, currentUrl);
            return;
        }

        if (mIsClosed) {
            if (callback!=null) callback.onOtherError(ERROR.CLOSED, null, false, currentUrl);
            return;
        }

        if (mHandler != null || mHandlerThread != null) {
            if (callback!=null) callback.onOtherError(ERROR.NOT_NEW_OR_CLOSED, null, false, currentUrl);
            return;
        }

        // Taken before the thread starts, so thread startup and queueing count against the
        // timeout.
        final long methodStart = SystemClock.elapsedRealtime();

        synchronized (HTTPDownloadWithRedirect.this) {
            mHandlerThread = new HandlerThread("T"+currentUrl.hashCode()+new Random().nextInt()+id, Process.THREAD_PRIORITY_BACKGROUND);
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The whole redirect chain runs inside this single task, so the timeout bounds
                    // all hops together rather than each request.
                    mFutureTask = new FutureTask<Void>(new Callable<Void>(){
                        public Void call(){
                            getDownloadInputStream(currentUrl, false, maxRedirect, callback);
                            return null;
                        }});

                    synchronized (HTTPDownloadWithRedirect.this){
                        // A close that ran after the post but before this point keeps the executor
                        // from ever being created.
                        if (mIsClosed) return;
                        mExService = Executors.newSingleThreadExecutor();
                        mExService.execute(mFutureTask);
                    }

                    // a negative timeout waits without limit
                    try {
                        if (timeout>=0) {
                            // Example: timeout 5000, methodStart 1000 and now 1200 leave 4800 ms
                            // to wait; with timeout 0, remaining is not positive and TIMEOUT is
                            // reported at once.
                            final long remaining = methodStart + timeout - SystemClock.elapsedRealtime();
                            if (remaining > 0) {
                                mFutureTask.get(remaining, TimeUnit.MILLISECONDS);
                            } else {
                                if (callback != null && !mIsClosed && claimResult())
                                    callback.onOtherError(ERROR.TIMEOUT, null, false, currentUrl);
                                close();
                            }
                        }
                        else{
                            mFutureTask.get();
                        }
                    }
                    catch (TimeoutException e){
                        // The wait expired first; claimResult makes sure a success was not already
                        // delivered, and close then cancels the task with an interrupt.
                        if (callback!=null && !mIsClosed && claimResult()) callback.onOtherError(ERROR.TIMEOUT, null, false, currentUrl);
                        close();
                    }
                    catch (Exception e){
                        // Any other failure of the wait, such as an interruption or an exception
                        // thrown by the task, is reported as INTERNAL_ERROR and closes the
                        // instance.
                        if (callback!=null && !mIsClosed) callback.onOtherError(ERROR.INTERNAL_ERROR, "Exception "+e.getMessage(), false, currentUrl);
                        close();
                    }
                }
            });
        }
    }





    /**
     * Makes one request. On a redirect it calls itself with the resolved Location, isRedirected
     * true and one fewer redirect allowed. Results go only to the callback.
     */
    private void getDownloadInputStream(final String currentUrl, final boolean isRedirected, final int maxRedirect, final DownloadCallback callback) {

        Log.d(LOGTAG, "HTTPDownloadWithRedirect.getDownloadInputStream("+currentUrl+", "+isRedirected+", "+maxRedirect+", callback) "+id);

        if(mIsClosed) {
            return;
        }

        try {
            final URL url = new URI(currentUrl).toURL();

            Proxy proxy=null;
            try{
                // Uses the first proxy the default ProxySelector offers; if selection throws,
                // proxy stays null and the connection opens without one.
                proxy = ProxySelector.getDefault().select(url.toURI()).get(0);
            }
            catch (Exception e){};

            if (proxy==null) {
                mUrlConnection = (HttpURLConnection) url.openConnection();
            }
            else {
                mUrlConnection = (HttpURLConnection) url.openConnection(proxy);
            }

            // Automatic following is off, so each hop is counted against maxRedirect and reported
            // with its own URL.
            mUrlConnection.setInstanceFollowRedirects(false);

            mUrlConnection.connect();
            final int rsp = mUrlConnection.getResponseCode();
            if(rsp==HttpURLConnection.HTTP_OK) {
                mInputStream = new BufferedInputStream(mUrlConnection.getInputStream());
                // Delivered on the executor thread, and only while the instance is open and no
                // timeout has claimed the result first.
                if (callback!=null && !mIsClosed && claimResult()) callback.onInputStreamReady(mInputStream, mUrlConnection.getHeaderFields(), isRedirected, currentUrl);
                synchronized (HTTPDownloadWithRedirect.this) {
                    // Cleanup is posted to the handler thread, so it runs only after the callback
                    // has returned.
                    if (mHandler != null && !mIsClosed) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                close();
                            }});
                    }
                }
            }
            else {
                switch (rsp) {
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307://temporary redirect
                        // Example: with maxRedirect 2, two redirects are followed (2, then 1, then
                        // 0); a third redirect reaches this check with 0 and reports
                        // MAX_REDIRECT_REACHED.
                        if(maxRedirect>0){
                            String location = mUrlConnection.getHeaderField("Location");
                            Log.d(LOGTAG, "HTTPDownloadWithRedirect.getDownloadInputStream Location "+location+" "+rsp+" "+id);
                            if (location!=null) {
                                mUrlConnection.disconnect(); mUrlConnection=null;
                                getDownloadInputStream(new URI(currentUrl).resolve(location).toASCIIString(), true, maxRedirect-1, callback);
                            }
                            else{
                                // The error report is posted to the handler thread, so the
                                // callback and close run there; if close already cleared mHandler,
                                // nothing is reported.
                                synchronized (HTTPDownloadWithRedirect.this) {
                                    if (mHandler != null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback!=null && !mIsClosed) callback.onOtherError(ERROR.NO_LOCATION_HEADER_ON_REDIRECT, "HTTP "+rsp+" redirection", isRedirected, currentUrl);
                                                close();
                                            }});
                                    }
                                }
                            }
                        }
                        else{
                            synchronized (HTTPDownloadWithRedirect.this) {
                                if (mHandler != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback!=null && !mIsClosed) callback.onOtherError(ERROR.MAX_REDIRECT_REACHED, null, isRedirected, currentUrl);
                                            close();
                                        }});
                                }
                            }
                        }
                        break;

                    // Any other status, including other 2xx codes such as 204, goes to onHTTPError
                    // with the raw code.
                    default: {
                        synchronized (HTTPDownloadWithRedirect.this) {
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback!=null && !mIsClosed) callback.onHTTPError(rsp, isRedirected, currentUrl);
                                        close();
                                    }});
                            }
                        }
                        break;
                    }
                }
            }
        } catch (final Exception e) {
            // Covers bad URLs, connection and I/O failures, and URI errors while resolving a
            // redirect, all reported as INTERNAL_ERROR.
            e.printStackTrace();
            synchronized (HTTPDownloadWithRedirect.this) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback!=null && !mIsClosed) callback.onOtherError(ERROR.INTERNAL_ERROR, "Exception "+e.getMessage(), isRedirected, currentUrl);
                            close();
                        }});
                }
            }
        }
    }

    /**
     * Runs its teardown at most once: the flag is set under the lock, and any later call returns
     * at once.
     */
    public void close() {

        Log.d(LOGTAG, "HTTPDownloadWithRedirect.close() "+id);

        synchronized (HTTPDownloadWithRedirect.this) {
            if (mIsClosed) return;
            mIsClosed = true;
        }

        if (mFutureTask!=null) {
            // Passing true interrupts the executor thread if the fetch is still running.
            mFutureTask.cancel(true);
            mFutureTask = null;
        }

        synchronized (HTTPDownloadWithRedirect.this){
            // The stream and connection are released by a task queued on the single executor
            // thread, so they close only after any running fetch there returns; that task then
            // shuts the executor down.
            if (mExService != null && !mExService.isShutdown()) mExService.submit(new Runnable() {
                public void run() {
                    if(mInputStream!=null) {
                        try { mInputStream.close(); } catch (Exception e){}
                        mInputStream = null;
                    }
                    if(mUrlConnection!=null) {
                        try {mUrlConnection.disconnect(); mUrlConnection=null;} catch (Exception e){};
                    }
                    synchronized (HTTPDownloadWithRedirect.this){
                        if (mExService!=null) {
                            mExService.shutdownNow();
                            mExService = null;
                        }
                    }
                }});
            }

        synchronized (HTTPDownloadWithRedirect.this) {
            if (mHandler != null) {
                // Queued handler work, such as pending error reports, is dropped, and clearing
                // mHandler stops fetch paths from posting more; quitSafely runs from a posted
                // message, so the thread ends after the current message finishes.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(new Runnable() {
                    public void run() {
                        synchronized (HTTPDownloadWithRedirect.this){
                            mHandlerThread.quitSafely(); mHandlerThread=null;
                        }
                    }});
                mHandler = null;
            }
        }
    }
}
