/*
 * Abstract base for a named communication port, where subclasses set name (returned by getName and
 * toString) and supply the port's input and output streams.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommPort {
  protected String name;

  protected CommPort() {
    super();
  }

  public String getName() {
    return name;
  }

  public String toString() {
    return name;
  }

  public void close() {
  }

  public abstract OutputStream getOutputStream() throws IOException;

  public abstract InputStream getInputStream() throws IOException;
}
