/*
 * Stand-in for the on-device OCR engine (m.ai.orc.Predictor, a Paddle-lite text recogniser; not
 * served). An engine: this plain stand-in has no model, so it reads no text from a picture; it
 * answers each predict with what its recogniser gives for the picture, and the default recogniser
 * finds no text. A test stands in for what the engine would read with setRecognizer.
 */
package m.ai.orc;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Predictor {
    public interface Callback {
        void onResult(List<TextBlock> blocks);
    }

    public interface Recognizer {
        List<TextBlock> read(Bitmap picture);
    }

    private static Recognizer recognizer = picture -> new ArrayList<>();

    public static void setRecognizer(Recognizer r) {
        recognizer = r == null ? picture -> new ArrayList<>() : r;
    }

    public void predict(Bitmap picture, Callback callback) {
        callback.onResult(recognizer.read(picture));
    }
}
