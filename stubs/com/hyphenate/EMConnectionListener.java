// Stand-in for Hyphenate (Easemob) chat SDK EMConnectionListener: connection state of the chat client.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
