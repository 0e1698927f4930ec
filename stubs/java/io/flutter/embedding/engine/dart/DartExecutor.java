// Stand-in for the Flutter embedding (io.flutter): the engine's messenger between the platform
// side and the Dart side. No Dart program runs here: whoever plays the Dart side (a test, the
// channel example) hands its messages in through handleMessageFromDart, where they reach the
// handler registered for the channel, and gets the reply back; a channel with no handler replies
// null, as the engine does. Messages the platform side sends to Dart find no Dart handler and are
// answered with null.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** A message from the Dart side on channel; reply gets the answer (once), null when none. */
    public void handleMessageFromDart(String channel, ByteBuffer message, final BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        BinaryReply once = new BinaryReply() {
            private boolean done;

            @Override
            public void reply(ByteBuffer answer) {
                if (done) {
                    throw new IllegalStateException("Reply already submitted");
                }
                done = true;
                reply.reply(answer);
            }
        };
        if (handler == null) {
            once.reply(null);
            return;
        }
        try {
            handler.onMessage(message, once);
        } catch (RuntimeException e) {
            Log.e(TAG, "Uncaught exception in binary message listener", e);
            once.reply(null);
        }
    }
}
