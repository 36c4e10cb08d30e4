/*
 * Bridges three transports, local service discovery (ZeroconfManager), a direct socket
 * (SocketManager) and a FirestoreManager, behind one static instance built by init. Delegate
 * callbacks from all three become local broadcasts. UI calls are forwarded to the matching manager
 * behind a null check, and many of them adapt the manager's CompletionCallback into the caller's
 * FireStoreCallback. Discovered services are cached by service name in the services map. Resolve
 * and connect act only on names already in that map, so browsing has to find a service first.
 * Separately, getUserSTBList fills the static userStbList from the API and broadcasts
 * ConnectedSTBChanged.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import api.ApplicationApi;

import com.ixletor.app.AppConstant;
import com.ixletor.tvbmytv.app.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.boss.ResponseSTB;

public class FireLightyManager implements ZeroconfManagerDelegate, SocketManagerDelegate, FirestoreManagerDelegate {

    /**
     * All three managers are created in setupManagers. Every forwarding method checks for null
     * first, so before init a call does nothing or reports failure.
     */
    ZeroconfManager zeroconfManager;
    SocketManager socketManager;
    FirestoreManager firestoreManager;
    /**
     * Discovered services keyed by service name. onServiceFound adds entries, resolve callbacks
     * replace them, and onServiceLost removes them. startZeroconfResolve and connectToSocketHost
     * read them. Each setupManagers call recreates the map empty.
     */
    Map<String, NsdServiceInfo> services;

    /**
     * Set by the first init call only; later init calls keep this instance and its managers.
     */
    public static FireLightyManager instance;
    /**
     * Null until the first getUserSTBList reply arrives. After that it is never null, and it is an
     * empty list when the reply has no entries.
     */
    public static List<ResponseSTB> userStbList;
    /**
     * Intent actions sent through LocalBroadcastManager; receivers must register for these exact
     * strings.
     */
    public static final String  Broadcast_ConnectedSTBChanged = "ConnectedSTBChanged";
    public static String Broadcast_Remote_Status_Update = "Broadcast_Remote_Status_Update";
    public static String Broadcast_Remote_Connection_Update = "Broadcast_Remote_Connection_Update";
    public static String Broadcast_Remote_Open_Ads = "Broadcast_Remote_Open_Ads";
    public static String Broadcast_Remote_Skip_Ads_Update = "Broadcast_Remote_Skip_Ads_Update";
    public static String Broadcast_Remote_onOpponentStatusChanged = "Broadcast_Remote_onOpponentStatusChanged";

    /**
     * Signals that userStbList has just been replaced; callers read the new list from the static
     * field.
     */
    public interface UserSTBListCallback {
        void onResult();
    }

    /**
     * Carries the outcome and an error text; every fallback path in this class passes null as the
     * error.
     */
    public interface FireStoreCallback {
        void invoke(boolean success, String error);
    }

    /**
     * In the reply lambda, userStbList is replaced first, then the callback runs, then
     * ConnectedSTBChanged is broadcast, so the callback already sees the new list. An error reply
     * and an empty reply both leave an empty list.
     */
    public static void getUserSTBList(UserSTBListCallback callback) {
       ApplicationApi.Companion.getInstance().getRemoteSTBList(false,(response, listDTO, error) -> {
            if(listDTO != null && listDTO.getStbs() != null && listDTO.getStbs().size() > 0) {
                userStbList = listDTO.getStbs();
            }else{
                userStbList = new ArrayList<>();
            }
            if(callback != null){
                callback.onResult();
            }


            Intent intent = new Intent();
            intent.setAction(Broadcast_ConnectedSTBChanged);
            LocalBroadcastManager.getInstance(App.me).sendBroadcast(intent);
            // The API callback interface expects a return value; null is returned because nothing
            // is produced.
            return null;
        });

    }
    /**
     * False both before the first fetch, when the list is null, and after a fetch that returned no
     * entries.
     */
    public static boolean hasUserSTB(){
       return userStbList != null && userStbList.size() > 0;
    }
    /**
     * Only the first call builds the instance. Because isProduction is passed as false,
     * setupFirestoreManager ends up passing 1 to FirestoreManager.newInstance.
     */
    public static void init(Context context){
        if(instance == null){
            instance = new FireLightyManager();
            instance.setupManagers(context, "FireLighty", "firelighty", false, "com.cydara.mytvsuper",
                    AppConstant.REMOTE_GOOGLE_APP_ID, AppConstant.REMOTE_GOOGLE_API_KEY, AppConstant.REMOTE_GOOGLE_PROJECT_ID, AppConstant.REMOTE_GOOGLE_DB_URL);
        }
    }
    
    /**
     * All managers start out null; init or setupManagers must run before any forwarding method
     * does work.
     */
    public FireLightyManager() {
        
    }
    
    public String getName() {
        return "FireLighty";
    }
    
    /**
     * Maps isProduction to an int flag: false gives 1 and true gives 0. This object becomes the
     * delegate, so Firestore events reach sendEventBack.
     */
    private void setupFirestoreManager(Context context, boolean isProduction, String packageName, String appId, String apiKey, String projectId, String databaseUrl) {
        firestoreManager = FirestoreManager.newInstance(context, !isProduction ? 1 : 0, packageName, appId, apiKey, projectId, databaseUrl);
        firestoreManager.delegate = this;
    }

    /**
     * Each call builds fresh Zeroconf and socket managers, sets this object as their delegate and
     * resets services, which drops any found services. An existing FirestoreManager is kept, so
     * repeated calls reuse the first Firestore setup.
     */
    public void setupManagers(Context context, String serviceName, String sockePrefix, boolean isProduction, String packageName, String appId, String apiKey, String projectId, String databaseUrl) {
        zeroconfManager = new ZeroconfManager(context, serviceName, sockePrefix);
        zeroconfManager.delegate = this;
        
        socketManager = new SocketManager();
        socketManager.delegate = this;
        
        if(firestoreManager == null) {
            setupFirestoreManager(context, isProduction, packageName, appId, apiKey, projectId, databaseUrl);
        }

        services = new HashMap<>();
    }
    
    /**
     * Writes FireConfig's static setting, so it takes effect even when no manager exists; the
     * value is in seconds as passed.
     */
    public void setSocketTimeout(int timeout_seconds) {
        FireConfig.setSocketConnectionTimeout(timeout_seconds);
    }
    
    public void startZeroconfPublish(int port) {
        if(zeroconfManager != null) {
            zeroconfManager.startPublish(port);
        }
    }
    
    public void stopZeroconfPublish() {
        if(zeroconfManager != null) {
            zeroconfManager.stopPublish();
        }
    }
    
    /**
     * Services found or lost while browsing come back through onServiceFound and onServiceLost,
     * which keep the services map up to date.
     */
    public void startZeroconfBrowse() {
        if(zeroconfManager != null) {
            zeroconfManager.startBrowse();
        }
    }
        
    public void stopZeroconfBrowse() {
        if(zeroconfManager != null) {
            zeroconfManager.stopBrowse();
        }
    }
        
    /**
     * Only names already in services can be resolved. Each call starts a new thread, and any
     * exception is printed rather than rethrown. The outcome arrives through onServiceResolved or
     * onServiceFailToResolve.
     */
    public void startZeroconfResolve(final String serviceName) {
        if(zeroconfManager != null && services.containsKey(serviceName)) {
           Thread thread = new Thread() {
                @Override public void run() {
                    try {
                        zeroconfManager.resolveService(services.get(serviceName));
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    }
    
    public void acceptSocketConnection(int port) {
        if(socketManager != null) {
            socketManager.acceptConnection(port);
        }
    }
        
    /**
     * Reads host and port from the stored NsdServiceInfo. Android NSD fills these in on
     * resolution, so call this after onServiceResolved for the name. An unknown name does nothing
     * and reports nothing.
     */
    public void connectToSocketHost(final String serviceName) {
        if(socketManager != null && services.containsKey(serviceName)) {
                    socketManager.connectToHost(services.get(serviceName).getHost(), services.get(serviceName).getPort());
        }
    }
        
    public void disconnectSocket() {
        if(socketManager != null) {
            socketManager.disconnect();
        }
    }
    
    /**
     * Returns no result; when there is no socket manager the data is dropped silently.
     */
    public void sendSocketData(Map<String, String> data) {
        if(socketManager != null) {
            socketManager.sendData(data);
        }
    }
    
    /**
     * Relays the manager's completion unchanged. With no manager, completion gets (false, null) at
     * once on the calling thread. completion must not be null.
     */
    public void startFirestore(String buildType, String roomId, FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.start(buildType, roomId, new FirestoreManager.CompletionCallback() {
                @Override public void onCompletion(boolean success, String error) {
                    completion.invoke(success,error);
                }
            });
        }else {
            completion.invoke(false, null);
        }
    }
    /**
     * Reports success as soon as close() returns, without waiting for any later result.
     */
    public void closeFirestore(FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.close();
            completion.invoke(true, null);
        }else {
            completion.invoke(false, null);
        }
    }

    /**
     * Wraps the map in a FireCommand before sending it.
     */
    public void sendFirestoreData(Map<String, Object> data,final FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.send(new FireCommand(data), new FirestoreManager.CompletionCallback() {
                @Override public void onCompletion(boolean success, String error) {
                    completion.invoke(success,error);
                }
            });
        }else {
            completion.invoke(false, null);
        }
    }
    
    public void sendFirestoreAdsUrl(String newRoomId,String adsUrl,String action,int duration,FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.sendAdsUrl(newRoomId,adsUrl,action,duration, new FirestoreManager.CompletionCallback() {
                @Override public void onCompletion(boolean success, String error) {
                    completion.invoke(success,error);
                }
            });
        }else {
            completion.invoke(false, null);
        }
    }
    
    public void sendFirestoreCommand(String newRoomId,String command,FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.sendCommand(newRoomId,command, new FirestoreManager.CompletionCallback() {
                @Override public void onCompletion(boolean success, String error) {
                    completion.invoke(success,error);
                }
            });
        }else {
            completion.invoke(false, null);
        }
    }

    public void rejectFirestoreConnection(String newRoomId,FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.rejectConnection(newRoomId, new FirestoreManager.CompletionCallback() {
                @Override public void onCompletion(boolean success, String error) {
                    completion.invoke(success,error);
                }
            });
        }else {
            completion.invoke(false, null);
        }
    }
    
    /**
     * Passes the map straight to the manager's update, unlike sendFirestoreData, which wraps it in
     * a FireCommand.
     */
    public void updateFirestoreMetaData(Map<String, Object> data,final FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.update(data, new FirestoreManager.CompletionCallback() {
                @Override public void onCompletion(boolean success, String error) {
                    completion.invoke(success,error);
                }
            });
        }else {
            completion.invoke(false, null);
        }
    }
    
    /**
     * Like closeFirestore, reports true as soon as delete() returns.
     */
    public void deleteFirestoreCommand(String commandId,FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.delete(commandId);
            completion.invoke(true,null);
        }else {
            completion.invoke(false, null);
        }
    }
        
    public void sendHeartbeat(String role,FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.sendHeartbeat(role, new FirestoreManager.CompletionCallback() {
                @Override public void onCompletion(boolean success, String error) {
                    completion.invoke(success,error);
                }
            });
        }else {
            completion.invoke(false, null);
        }
    }

    /**
     * Sets the manager's field directly. With no manager the value is dropped; it is not kept for
     * a manager created later.
     */
    public void setHeartbeatTimeout(int second) {
        if(firestoreManager != null) {
            firestoreManager.heartbeatTimeout = second;
        }
    }
    /**
     * A null interval falls back to 5 seconds. For example, (role, null) passes 5 and (role, 10)
     * passes 10.
     */
    public void startIsOpponentAliveChecker(String role,Integer intervalSeconds) {
        if(firestoreManager != null) {
            int int_intervalSeconds = 5;
            if (intervalSeconds != null) {
                int_intervalSeconds = intervalSeconds;
            }
            firestoreManager.startIsOpponentAliveChecker(role,int_intervalSeconds);
        }


    }
    public void stopIsOpponentAliveChecker() {
        if(firestoreManager != null) {
            firestoreManager.stopIsOpponentAliveChecker();
        }
    }
    
    public void sendFirestorePairingCodeRequestWithReceiverId(String receiverId,Integer validSeconds,FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.sendRequestPairingCodeWithReceiverId(receiverId,validSeconds,new FirestoreManager.CompletionCallback() {
                @Override public void onCompletion(boolean success, String error) {
                    completion.invoke(success,error);
                }
            });
        }else {
            completion.invoke(false, null);
        }
    }
     
    public void isValidStbid(String stbid,FireStoreCallback completion) {
        if(firestoreManager == null){
            return;
        }
        firestoreManager.isValidStbid(stbid, new FirestoreManager.CompletionCallback() {
            @Override public void onCompletion(boolean success, String error) {
                completion.invoke(success,error);
            }
        });
    }

    public void sendFirestorePairingCodeRequestWithBossId(String bossId,Integer validSeconds,FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.sendRequestPairingCodeWithBossId(bossId,validSeconds,new FirestoreManager.CompletionCallback() {
                @Override public void onCompletion(boolean success, String error) {
                    completion.invoke(success,error);
                }
            });
        }else {
            completion.invoke(false, null);
        }
    }
    public void isValidBossId(String bossId,FireStoreCallback completion) {
        if(firestoreManager == null){
            return;
        }
        firestoreManager.isValidBossId(bossId, new FirestoreManager.CompletionCallback() {
            @Override public void onCompletion(boolean success, String error) {
                completion.invoke(success,error);
            }
        });
    }
    /**
     * Also called by onPairSuccess after the success event has been sent.
     */
    public void deleteAllPairingCode() {
        if(firestoreManager != null) {
            firestoreManager.deleteAllPairingCode();
        }
    }

    public void setLastPairCodeExpired() {
        if(firestoreManager != null) {
            firestoreManager.setLastPairCodeExpired(true);
        }
    }
    public void sendPairingCodeForCheck(String stbid,String role,FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.sendPairingCodeForCheck(stbid,role,new FirestoreManager.CompletionCallback() {
                @Override public void onCompletion(boolean success, String error) {
                }
            });
        }
    }
    public void generateQrCodeValidFor(Integer validSeconds,FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.generateQrCodeFor(validSeconds,new FirestoreManager.CompletionCallback() {
                @Override public void onCompletion(boolean success, String error) {
                    completion.invoke(success,error);
                }
            });
        }
    }
    public void scannedQrCode(String qrCode,String stbId,FireStoreCallback completion) {
        if(firestoreManager != null) {
            firestoreManager.scannedQrCode(qrCode,stbId,new FirestoreManager.CompletionCallback() {
                @Override public void onCompletion(boolean success, String error) {
                    completion.invoke(success,error);
                }
            });
        }
    }

    /**
     * Turns a delegate event into a local broadcast that carries the event name under "event",
     * using App.curAct as the context; with no current activity the event is dropped.
     * onOpponentStatusChanged and onPairSuccessWithMethod get their own actions. Every other event
     * goes to the status branch, where the api and content entries decide which broadcasts, if
     * any, are sent.
     */
    private void sendEventBack(String event, Map<String,Object> params) {
        Log.e("testtest","testtest sendEventBack event "+event+" params "+params);
        if(App.curAct == null){
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("event",event);

        if("onOpponentStatusChanged".equals(event)){
            intent.setAction(Broadcast_Remote_onOpponentStatusChanged);
            // params must hold a Boolean under "data"; onOpponentStatusChanged always puts one
            // there.
            intent.putExtra("data", (boolean)params.get("data"));
            LocalBroadcastManager.getInstance(App.curAct).sendBroadcast(intent);
        }else if("onPairSuccessWithMethod".equals(event)){

            intent.setAction(Broadcast_Remote_Connection_Update);

            // Each non-null value is sent as its String form, so an int method value of 2 arrives
            // as "2". Null values are left out.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                if(entry.getValue() != null){
                    intent.putExtra(key,entry.getValue().toString());
                }
            }
            LocalBroadcastManager.getInstance(App.curAct).sendBroadcast(intent);

        }else{
            intent.setAction(Broadcast_Remote_Status_Update);
            try{
                // Starts as an empty map, so the skip-ads check below does nothing unless params
                // holds a HashMap under "content".
                HashMap<String,Object> contentMap = new HashMap<>();
                String apiValue = "";
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    // Only a HashMap content value is attached as an extra; other map types are
                    // ignored.
                    if("content".equals(key) && entry.getValue() instanceof  HashMap){
                        contentMap = (HashMap) entry.getValue();
                        intent.putExtra(key, contentMap);
                    }
                    // The value is read with toString, so a null api value throws; the exception
                    // is caught below and nothing more is sent.
                    if("api".equals(key)){
                        apiValue = entry.getValue().toString();
                    }

                }
                // An api value of "state" sends Broadcast_Remote_Status_Update, and "adsUrl"
                // retargets the same intent to Broadcast_Remote_Open_Ads. Any other value sends
                // neither broadcast, but the skip-ads check below still runs.
                if(apiValue.equals("state")){
                    LocalBroadcastManager.getInstance(App.curAct).sendBroadcast(intent);
                }
                if(apiValue.equals("adsUrl")){
                    intent.setAction(Broadcast_Remote_Open_Ads);

                    LocalBroadcastManager.getInstance(App.curAct).sendBroadcast(intent);
                }
                // The same intent object is reused, so a skip-ads broadcast also carries the event
                // and content extras set above. For example, api "state" with action
                // "Skip_Ads_Show" sends two broadcasts: first the status update, then the skip-ads
                // update with canSkip true.
                if(contentMap != null){
                    if(contentMap.containsKey("action")){
                        // action must be a String; another type throws ClassCastException, and a
                        // null action throws at equals. Both are caught below.
                        String action = (String) contentMap.get("action");
                        if(action.equals("Skip_Ads_Show")){

                            intent.setAction(Broadcast_Remote_Skip_Ads_Update);
                            intent.putExtra("canSkip",true);
                            LocalBroadcastManager.getInstance(App.curAct).sendBroadcast(intent);
                        }else if (action.equals("Skip_Ads_Hide")){
                            intent.setAction(Broadcast_Remote_Skip_Ads_Update);
                            intent.putExtra("canSkip",false);
                            LocalBroadcastManager.getInstance(App.curAct).sendBroadcast(intent);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /** FirestoreManagerDelegate */
    @Override public void onReceiveCommand(FireCommand command) {
        // Forwards the command's map form. It lands in the status branch, so its api and content
        // entries choose the broadcast.
        sendEventBack("onReceiveCommand", command.toMap());
    }
    
    /** FirestoreManagerDelegate */
    @Override public void onOpponentStatusChanged(boolean isOnline) {
        // isOnline is boxed under "data", which sendEventBack casts back to boolean.
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("data", isOnline);
        sendEventBack("onOpponentStatusChanged", result);
    }

    
    /** SocketManagerDelegate */
    @Override
    public void onServerStarted() {
        sendEventBack("onServerStarted", null);
    }
    
    /** SocketManagerDelegate */
    @Override
    public void onSocketConnected(String data) {
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("data", data);
        sendEventBack("onSocketConnected", result);
    }
    
    /** SocketManagerDelegate */
    @Override
    public void onServerDisconnect() {
        sendEventBack("onServerDisconnect", null);
    }
    
    /** SocketManagerDelegate */
    @Override
    public void onSocketDisconnect(String data) {
        Map<String,Object> result = new HashMap<String,Object>();
        result.put("data", data);
        sendEventBack("onSocketDisconnect", result);
    }
    
    /** SocketManagerDelegate */
    @Override
    public void onReceiveData(Map<String,Object> data) {
        sendEventBack("onReceiveData", data);
    }
    
    /** SocketManagerDelegate */
    @Override
    public void onSentData() {
        sendEventBack("onSentData", null);
    }
    
    /** ZeroconfManagerDelegate */
    @Override 
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        // Only the first sighting of a name is stored and announced. Later sightings with the same
        // name are ignored, and the earlier NsdServiceInfo is kept.
        if(services.get(serviceInfo.getServiceName()) == null) {
            services.put(serviceInfo.getServiceName(), serviceInfo);
            Map<String,Object> result = new HashMap<String,Object>();
            result.put("data", serviceInfo.getServiceName());
            sendEventBack("onServiceFound", result);
        }
    }
    
    /** ZeroconfManagerDelegate */
    @Override 
    public void onServiceLost(NsdServiceInfo serviceInfo) {
        // Removes and announces only names currently known; a loss for a name never seen stays
        // silent.
        if(services.get(serviceInfo.getServiceName()) != null) {
            services.remove(serviceInfo.getServiceName());
            Map<String,Object> result = new HashMap<String,Object>();
            result.put("data", serviceInfo.getServiceName());
            sendEventBack("onServiceLost", result);
        }
    }
    
    /** ZeroconfManagerDelegate */
    @Override 
    public void onServiceResolved(NsdServiceInfo serviceInfo) {
        // Replaces the stored entry with the resolved info, which holds the host and port that
        // connectToSocketHost reads. Unknown names are ignored.
        if(services.get(serviceInfo.getServiceName()) != null) {
            services.put(serviceInfo.getServiceName(), serviceInfo);
            Map<String,Object> result = new HashMap<String,Object>();
            result.put("data", serviceInfo.getServiceName());
            sendEventBack("onServiceResolved", result);
        }
    }
    
    /** ZeroconfManagerDelegate */
    @Override
    public void onServiceFailToResolve(NsdServiceInfo serviceInfo) {
        // Stores the returned info just as a successful resolve does, but reports a different
        // event name.
        if(services.get(serviceInfo.getServiceName()) != null) {
            services.put(serviceInfo.getServiceName(), serviceInfo);
            Map<String,Object> result = new HashMap<String,Object>();
            result.put("data", serviceInfo.getServiceName());
            sendEventBack("onServiceFailToResolve", result);
        }
    }
    
    /** FirestoreManagerDelegate */
    @Override 
    public void onRequestPairingCode(final String code, final Integer secondsRemain) {

        // Anonymous HashMap subclass filled by an instance initializer, with keys "code" and
        // "seconds"; seconds may be null.
        HashMap result = new HashMap<String, Object>(){{
            put("code", code);
            put("seconds", secondsRemain);
        }};
        Log.d("fireLighty module", "onRequestPairingCode return to RN: "+ result);
        sendEventBack("onRequestPairingCode", result);

    }
    
    /** FirestoreManagerDelegate */
    @Override
    public void onPairingError(PairingError error) {
        Map<String,Object> result = new HashMap<String,Object>();
        // Sends the error as its int value under "data".
        result.put("data", error.intValue());
        sendEventBack("onPairingError", result);
    }
    
    /** FirestoreManagerDelegate */
    @Override
    public void onPairSuccess() {
        // Sends the success event first, then asks the manager to delete all pairing codes.
        sendEventBack("onPairSuccess", null);
        deleteAllPairingCode();
    }
    
    /** FirestoreManagerDelegate */
    @Override
    public void onPairSuccessWithMethod(final PairingMethod method, final String deviceId, final String deviceName) {
        // deviceId goes under "stbId" and deviceName under "stbIP". The onPairSuccessWithMethod
        // branch delivers both to receivers as strings.
        sendEventBack("onPairSuccessWithMethod", new HashMap<String,Object>() {{
            put("method", method.intValue());
            put("stbId", deviceId);
            put("stbIP", deviceName);
        }});
    }
}
