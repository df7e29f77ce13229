/*
 * Screen that prints two rows, each a label followed by an optional value in string form. The
 * values are fixed at construction; the two-argument constructor leaves both null, so only the
 * labels show. Each update rebuilds both rows and reprints them.
 */
package com.cylalio.ui;

import com.cylalio.io.Display;

public class TwoLineScreen implements Screen {
    private String mLine1Label;
    private Object mLine1Value;
    private String mLine2Label;
    private Object mLine2Value;

    public TwoLineScreen(String line1Label, String line2Label) {
        mLine1Label = line1Label;
        mLine1Value = null;
        mLine2Label = line2Label;
        mLine2Value = null;
    }

    public TwoLineScreen(String line1Label, Object line1Value, String line2Label, Object line2Value) {
        mLine1Label = line1Label;
        mLine1Value = line1Value;
        mLine2Label = line2Label;
        mLine2Value = line2Value;
    }

    public void update(Display display) {
        StringBuilder line1 = new StringBuilder(16);
        StringBuilder line2 = new StringBuilder(16);

        // A null label or null value is simply left out; if all four are null, both rows are
        // printed empty.
        if (mLine1Label != null)
            line1.append(mLine1Label);
        if (mLine2Label != null)
            line2.append(mLine2Label);
        // The value's string form is taken on every update, so a mutable value shows its current
        // state each time.
        if (mLine1Value != null)
            line1.append(mLine1Value);
        if (mLine2Value != null)
            line2.append(mLine2Value);

        display.print(0, line1.toString());
        display.print(1, line2.toString());
    }
}
