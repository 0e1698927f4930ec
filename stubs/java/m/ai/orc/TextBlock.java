/*
 * Stand-in for the on-device OCR engine's result (m.ai.orc; not served): one recognised line.
 */
package m.ai.orc;

public class TextBlock {
    public String text;

    public TextBlock(String text) {
        this.text = text;
    }
}
