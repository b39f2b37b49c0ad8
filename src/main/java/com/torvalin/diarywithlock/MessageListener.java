/*
 * Callback that receives one formatted text line for each incoming SMS handled by MessageReceiver.
 */
package com.torvalin.diarywithlock;

public interface MessageListener {
    void messageReceived(String message);
}
