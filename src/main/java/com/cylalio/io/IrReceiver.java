/*
 * Infrared receiver contract: configure the timer and duration limits, then read integer values.
 */
package com.cylalio.io;

public interface IrReceiver
{
  void initialize(int timer, int t0, int t1, int unitUs, int minDurationTicks,
    int maxDurationTicks, boolean invert, boolean initializeTimers);

  int read();
}
