// Controller stand-in (not part of the library): the natives of com.cylalio.intellibrain.IntelliBrain.
package controller.intellibrain;

import controller.Board;

public final class IntelliBrain {
    private IntelliBrain() { }

    /** Model 1 does not link this native, and the library treats that as model 1. */
    public static int getModel() {
        if (Board.model == 1) throw new UnsatisfiedLinkError("getModel");
        return Board.model;
    }

    public static boolean isExpansionBoardPresent() { return Board.expansion; }

    public static void setTerminateOnStop(boolean terminate) { Board.terminateOnStop = terminate; }
}
