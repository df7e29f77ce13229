/*
 * Thrown by Mailbox calls made in the wrong state or ended by closing.
 */
package com.cylalio.io;

import java.io.IOException;

public class MailboxStateException extends IOException
{
  public MailboxStateException(String message) { super(message); }
  public MailboxStateException() { super(); }
}
