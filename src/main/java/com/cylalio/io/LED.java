/*
 * Light control contract: switch on, switch off, toggle, and query the current state.
 */
package com.cylalio.io;

public interface LED
{
  public void on();

  public void off();

  public void toggle();

  public boolean isOn();
}
