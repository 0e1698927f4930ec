package com.jalnetro.market.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;

/**
 * Plays the Dart side of the Flutter host: sends a method call, encoded as Dart does, into the
 * host's engine on a channel and waits (idling the main looper) for the reply.
 */
public final class DartSide {
    private final FlutterActivity host;

    public DartSide(FlutterActivity host) {
        this.host = host;
    }

    /** Sends the call and returns its reply, waiting up to five seconds; unanswered: answered() is false. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = send(channel, method, arguments);
        long end = System.currentTimeMillis() + 5000;
        while (!reply.answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!reply.answered) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return reply;
    }

    /** Sends the call and returns at once; the reply fills in when the host answers. */
    public Reply send(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        ByteBuffer message = StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, arguments));
        host.getFlutterEngine().getDartExecutor().handleMessageFromDart(channel, message, reply::receive);
        return reply;
    }

    public static final class Reply {
        public boolean answered;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;

        void receive(ByteBuffer bytes) {
            answered = true;
            if (bytes == null) {
                notImplemented = true;
                return;
            }
            try {
                value = StandardMethodCodec.INSTANCE.decodeEnvelope(bytes);
            } catch (FlutterException e) {
                errorCode = e.code;
                errorMessage = e.getMessage();
            }
        }

        @Override
        public String toString() {
            if (!answered) {
                return "(no reply)";
            } else if (notImplemented) {
                return "(not implemented)";
            } else if (errorCode != null) {
                return "error " + errorCode + ": " + errorMessage;
            }
            return "success " + value;
        }
    }
}
