// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrainBuzzer.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrainBuzzer {
    private IntelliBrainBuzzer() { }

    public static void setSpeakerFrequency(int frequency) {
        Board.buzzer = Board.change("buzzer Hz", Board.buzzer, frequency);
    }
}
