/*
 * Runs the slave side of a pairing exchange over a Lighty session. After the init/hello handshake
 * it waits for the master's slaveDeviceInfo request and asks the app for the info through the
 * listener. The app's callback sends that info back as the response. It then waits for a
 * pairing/status orphan message, which ends the pairing as completed or cancelled. Progress
 * follows Fresh, HelloWait, SdiRequestWait, AppSdiWait, CustIdWait, then Completed or Cancelled.
 */
package com.cydara.zeroconf.mytv.pairing;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.gson.JsonObject;
import com.cydara.lighty.core.LightyOrphanMessage;
import com.cydara.lighty.core.LightyRequestMessage;
import com.cydara.lighty.core.netty.LightySession;
import com.cydara.zeroconf.mytv.pairing.types.HandshakeArgs;
import com.cydara.zeroconf.mytv.pairing.types.PairingStatus;
import com.cydara.zeroconf.mytv.pairing.types.SlaveDeviceInfo;
import com.cydara.zeroconf.nsd.util.NsdUtils;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelPromise;
import io.netty.channel.EventLoopGroup;

public class DevicePairingSlave
  extends DevicePairingBase<DevicePairingSlave, DevicePairingSlave.Listener, DevicePairingSlave.State> 
{
  DevicePairingSlave(EventLoopGroup group, HandshakeArgs args) {
    super(group, args, State.Fresh);
  }

  enum State {
    Fresh,
    HelloWait,
    SdiRequestWait,
    AppSdiWait,
    CustIdWait,
    Cancelled,
    Completed    
  }
  
  /** ----------------------
   *  Listener-related stuff
   *  ---------------------- */
  
  public static interface Listener extends DevicePairing.ErrorCodeListener<DevicePairingSlave, DevicePairing.Error> {
    void onPairingSessionOpened(DevicePairingSlave pairing, Optional<Throwable> error);
    /**
     * Fired when the received status has kind Cancelled, after which the session is shut down.
     */
    void onPairingSessionCancelledByRemote(DevicePairingSlave pairing);
    /**
     * pairingResponse is the received status for any kind other than Cancelled.
     */
    void onPairingSessionCompleted(DevicePairingSlave pairing, PairingStatus pairingResponse);
    /**
     * sdiSender answers the pending request; only its first call sends, and later calls fail their
     * future.
     */
    void onPairingSessionSlaveDeviceIdAsked(DevicePairingSlave pairing,
        Function<SlaveDeviceInfo, ChannelFuture> sdiSender);
  }
    
  /** ---------------------------------
   *  Lighty callbacks & related events
   *  --------------------------------- */  

  @Override
  public void lightySessionOpened(LightySession session, final ChannelFuture f) {
    if(!f.isSuccess()) {
      getLogger().warn("Failed to establish LightySession.", f.cause());
      NsdUtils.postOnUiThread(new Runnable() {
        @Override
        public void run() {
          getPairingEventListener().onPairingSessionOpened(thiz(), Optional.<Throwable>of(f.cause()));
        }
      });
      return;
    }
    
    lightySessionOpenedSuccessfully(session, f.channel(), State.Fresh, State.HelloWait);
  }

  @Override
  public void lightySessionClosed(LightySession s) {
    // Only Completed skips the base handler; a close in Cancelled or any other state still reaches
    // it.
    if(state == State.Completed) {
      // The pairing has already completed, so the session closing is expected.
      return;
    }
    super.lightySessionClosed(s);
  }
  
  @Override
  public void lightySessionOnRequest(LightySession s, final LightyRequestMessage msg) {
    if(msg.topic.equals("pairing/request/slaveDeviceInfo")) {
      // A slaveDeviceInfo request that arrives outside SdiRequestWait is dropped: no response is
      // sent and unexpected() is not called.
      if(state == State.SdiRequestWait) {
        state = State.AppSdiWait;
        
        NsdUtils.postOnUiThread(new Runnable() {
          @Override
          public void run() {
            getPairingEventListener().onPairingSessionSlaveDeviceIdAsked(thiz(),
                new Function<SlaveDeviceInfo, ChannelFuture>() {
                  // The original request is captured so the response can be matched to it.
                  @Override public ChannelFuture apply(SlaveDeviceInfo input) {return sendSdi(msg, input);}
            });            
          }
        });
      }
    } else
      unexpected(msg);
  }

  @Override
  public void lightySessionOnOrphanMessage(LightySession s, LightyOrphanMessage msg) {
    final String topic = msg.topic;
    
    if(topic.equals("init/hello")) {
      // The handshake is accepted only in HelloWait and moves to SdiRequestWait.
      if(!tryHandshakeWith(msg, State.HelloWait, State.SdiRequestWait))
        return;
      
      NsdUtils.postOnUiThread(new Runnable() {
        @Override
        public void run() {
          getPairingEventListener().onPairingSessionOpened(thiz(), Optional.<Throwable>absent());
        }
      });
      // Returning here keeps a successful hello from reaching unexpected() below.
      return;
      
    } else if(topic.equals("pairing/status")) {
      // The status is parsed before the state check, and the message content must be a JsonObject.
      final PairingStatus ps = PairingStatus.fromJson((JsonObject)msg.content);
      
      if(state == State.CustIdWait) {
        if(ps.status == PairingStatus.Kind.Cancelled) {
          state = State.Cancelled;
          tryCloseListener(new Runnable() {            
            @Override
            public void run() {getPairingEventListener().onPairingSessionCancelledByRemote(thiz());}
          });
          // Only the cancelled path shuts down here; the completed path waits for the close, which
          // lightySessionClosed ignores in Completed.
          shutdown();
          
        } else {
          state = State.Completed;
          tryCloseListener(new Runnable() {            
            @Override
            public void run() {getPairingEventListener().onPairingSessionCompleted(thiz(), ps);}
          });
        }
        return;
      }
    }
    
    // Reached for unknown topics and for pairing/status received outside CustIdWait.
    unexpected(msg);
  }
  
  /** -------------------------------------------------------
   *  Requests => Async responses
   *  This class uses only one request/response message pair.
   *  ------------------------------------------------------- */
  
  protected ChannelFuture sendSdi(final LightyRequestMessage req, final SlaveDeviceInfo sdi) {
    final Channel channel = getChannel();
    
    // writeP is passed to sendResponse, so it completes with the response write.
    final ChannelPromise writeP = channel.newPromise();
    
    channel.eventLoop().execute(new Runnable() {      
      @Override
      public void run() {
        // A repeated call fails the returned future instead of sending a second response.
        if(state != State.AppSdiWait) {
          writeP.setFailure(new IllegalStateException("Duplicated sendSdi call?"));
          return;
        }
        
        state = State.CustIdWait;
        session.sendResponse(req, sdi.toJson(), getChannel(), writeP);
      }
    });
    
    return writeP;
  }
}
