/*
 * Runs the master side of a pairing exchange over a Lighty session. Once the peer's init/hello
 * passes the handshake, it tells the listener the session is open and requests the slave device
 * info. It then hands that info to the listener along with a callback that sends the final
 * pairing/status message, and waits for the session to close. The state field records progress;
 * the SDI response and the status send both check and change it on the channel's event loop.
 * Listener callbacks are posted to the UI thread through NsdUtils.postOnUiThread.
 */
package com.cydara.zeroconf.mytv.pairing;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.cydara.lighty.core.LightyOrphanMessage;
import com.cydara.lighty.core.LightyResponseMessage;
import com.cydara.lighty.core.netty.LightySession;
import com.cydara.zeroconf.mytv.pairing.types.HandshakeArgs;
import com.cydara.zeroconf.mytv.pairing.types.PairingStatus;
import com.cydara.zeroconf.mytv.pairing.types.SlaveDeviceInfo;
import com.cydara.zeroconf.nsd.util.NsdUtils;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelPromise;
import io.netty.channel.EventLoopGroup;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;
import io.netty.util.concurrent.Promise;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DevicePairingMaster
  extends DevicePairingBase<DevicePairingMaster, DevicePairingMaster.Listener, DevicePairingMaster.State> 
{
  private final static Logger logger = LoggerFactory.getLogger(DevicePairingMaster.class);
  
  DevicePairingMaster(EventLoopGroup group, HandshakeArgs args) {
    super(group, args, State.Fresh);
  }

  /**
   * Usual master path: Fresh, HelloWait, SdiWait, AppRegistrationWait, SendingLastMessage, then
   * Cancelled or CompletedAndCloseWait depending on the status sent.
   */
  enum State {
    Fresh,
    HelloWait,
    SdiWait,
    AppAcceptWait,
    Cancelled,
    AppRegistrationWait,
    SendingLastMessage,
    CompletedAndCloseWait
  }
  
  @Override
  protected Logger getLogger() {
    return logger;
  }

  /** ----------------------
   *  Listener-related stuff
   *  ---------------------- */
  
  
  public static interface Listener extends DevicePairing.ErrorCodeListener<DevicePairingMaster, DevicePairing.Error> {
    void onPairingSessionOpened(DevicePairingMaster pairing, Optional<Throwable> error);
    /**
     * answerSender sends one pairing/status message and returns a future for that write; a second
     * call fails its future because the state has left AppRegistrationWait.
     */
    void onPairingSessionReceivedSlaveDeviceId(DevicePairingMaster pairing, SlaveDeviceInfo slave,
        Function<PairingStatus, ChannelFuture> answerSender);
    /**
     * Receives true when the session closes after a Cancelled status was sent, and false after any
     * other status.
     */
    void onPairingSessionCompleted(DevicePairingMaster pairing, boolean cancelledByRemote);
  }
  

  /** ---------------------------------
   *  Lighty callbacks & related events
   *  --------------------------------- */  
  
  @Override
  public void lightySessionOpened(LightySession session, final ChannelFuture f) {
    // A failed open is reported to the listener with its cause, and the state stays unchanged.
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

    // The base helper is given the expected current state (Fresh) and the next state (HelloWait).
    lightySessionOpenedSuccessfully(session, f.channel(), State.Fresh, State.HelloWait);
  }  
  
  @Override
  public void lightySessionClosed(final LightySession s) {
    // A close after a non-cancelled status was sent is the normal end of the pairing.
    if(state == State.CompletedAndCloseWait) {
      // If tryCloseListener returns false, the completion is not reported and only a warning is
      // logged.
      if(!tryCloseListener(new Runnable() {        
        @Override
        public void run() {
          // CompletedAndCloseWait is an intermediate state which is not exposed outside this class,
          // so a sessionClosed event here is reported as a completed pairing. The bool below tells
          // whether the pairing was cancelled.
          getPairingEventListener().onPairingSessionCompleted(thiz(), false);
        }
      }))
        getLogger().warn("Not firing sessionCompleted: Session was closed somewhere else.");      
      return;

    } else if(state == State.Cancelled) {
      tryCloseListener(new Runnable() {        
        @Override
        public void run() {getPairingEventListener().onPairingSessionCompleted(thiz(), true);}
      });
      return;
    }

    // A close in any earlier state goes to the base handling.
    super.lightySessionClosed(s);
  }

  @Override
  public void lightySessionOnOrphanMessage(final LightySession s, LightyOrphanMessage orphanMsg) {
    if(orphanMsg.topic.equals("init/hello")) {
      // The handshake is only accepted in HelloWait and moves to SdiWait; on a false result
      // nothing is reported and no request is sent.
      if(!tryHandshakeWith(orphanMsg, State.HelloWait, State.SdiWait))
        return;

      NsdUtils.postOnUiThread(new Runnable() {
        @Override
        public void run() {
          getPairingEventListener().onPairingSessionOpened(thiz(), Optional.<Throwable>absent());
        }
      });
      
      // The SDI request goes out right after the handshake, without waiting for the UI-thread
      // notification.
      sendSdiRequest();

    } else
      unexpected(orphanMsg);
  }

  
  /** -------------------------------------------------------
   *  Requests => Async responses
   *  This class uses only one request/response message pair.
   *  ------------------------------------------------------- */
  
  
  /**
   *  @return a future to wait on network send completion.
   */
  protected ChannelFuture sendSdiRequest() {    
    final Channel channel = getChannel();

    // Note: Future listeners will be executed on eventLoop itself because of this.
    final Promise<LightyResponseMessage> p = channel.eventLoop().newPromise();
        
    // The listener runs when the response promise completes, which is the point where SdiWait
    // turns into AppRegistrationWait.
    p.addListener(new GenericFutureListener<Future<LightyResponseMessage>>() {
      @Override
      public void operationComplete(Future<LightyResponseMessage> fut) throws Exception {
        if(fut.isSuccess()) {
          // If the state is no longer SdiWait, checkState throws IllegalStateException, so neither
          // the transition nor the notification happens.
          Preconditions.checkState(state == State.SdiWait);
          state = State.AppRegistrationWait;
          
          // fut.get() does not block because the future is already complete; the response content
          // must be a JSON object.
          SlaveDeviceInfo sdi = SlaveDeviceInfo.fromJson(fut.get().content.getAsJsonObject());          
          NsdUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
              getPairingEventListener().onPairingSessionReceivedSlaveDeviceId(thiz(), sdi,
                  new Function<PairingStatus, ChannelFuture>() {
                    @Override
                    public ChannelFuture apply(PairingStatus status) {return informPairingStatus(status);}
                  });
            }          
          });
          
        } else
          errorAndDisconnect(DevicePairing.KnownError.ConnectionResetByPeer, Optional.absent(),
              "Failed to get SDI from response");
      }
    });
    
    // The returned future covers only the network send; the response itself arrives through p.
    return session.sendRequest("pairing/request/slaveDeviceInfo", null, p, channel);
  }
  
  
  /** ------------
   *  Sending data
   *  ------------ */
  
  protected ChannelFuture informPairingStatus(final PairingStatus status) {    
    final Channel channel = getChannel();
    
    // The caller receives writeP; it completes when the status write finishes, or fails at once if
    // the state check fails.
    final ChannelPromise writeP = channel.newPromise();
    // For example, a status of kind Cancelled leads to Cancelled, and any other kind leads to
    // CompletedAndCloseWait; this decides what the close handler reports.
    final State sendDoneState = status.status == PairingStatus.Kind.Cancelled ? State.Cancelled
        : State.CompletedAndCloseWait;
    
    // The check and the transition run on the event loop, in sequence with the SDI response
    // listener.
    channel.eventLoop().execute(new Runnable() {      
      @Override
      public void run() {
        if(state != State.AppRegistrationWait) {
          // A wrong-state call fails the returned future with an AssertionError instead of
          // throwing to the caller.
          writeP.setFailure(new AssertionError("Calling informPairingStatus when state != " + State.AppRegistrationWait));
          return;
        }
        
        state = State.SendingLastMessage;        
        session.sendOrphanMessage("pairing/status", status.toJson(), channel)
        .addListener(new ChannelFutureListener() {
          
          @Override
          public void operationComplete(ChannelFuture future) throws Exception {
            // The final state is set even when the write failed, so the close handler still
            // reports completed or cancelled.
            state = sendDoneState;
            if(future.isSuccess())
              writeP.trySuccess();
            else
              writeP.tryFailure(future.cause());
          }
        });
      }
    });
    
    return writeP;
  }
}
