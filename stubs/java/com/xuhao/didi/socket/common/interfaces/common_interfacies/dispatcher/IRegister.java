// Stand-in for OkSocket (com.xuhao.didi, not served by any registry): plain TCP with its default frame, a 4-byte big-endian body length then the body.
package com.xuhao.didi.socket.common.interfaces.common_interfacies.dispatcher;

/** Takes listeners of type T; gives back the thing they listen to (E). */
public interface IRegister<T, E> {
    E registerReceiver(T receiver);

    E unRegisterReceiver(T receiver);
}
