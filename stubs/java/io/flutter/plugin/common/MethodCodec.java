// Stand-in for the Flutter embedding (io.flutter): encodes method calls and their reply envelopes.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MethodCodec {
    ByteBuffer encodeMethodCall(MethodCall methodCall);

    MethodCall decodeMethodCall(ByteBuffer methodCall);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails);

    /** The success value; an error envelope throws FlutterException. */
    Object decodeEnvelope(ByteBuffer envelope);
}
