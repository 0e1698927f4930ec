// Stand-in for the Flutter embedding (io.flutter, not served by any registry): the byte channel
// between the platform side and the Dart side, as the app's plugins use it.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        /** A null reply means that no handler answered. */
        void reply(ByteBuffer reply);
    }
}
