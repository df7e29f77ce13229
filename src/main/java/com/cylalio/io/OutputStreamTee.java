/*
 * Copies every byte written to it onto two streams, in a fixed order, first then second. Each
 * write and flush goes to both streams, and an exception from either one is swallowed, so a caller
 * never sees a failure. Close releases both references without closing the wrapped streams.
 */
package com.cylalio.io;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamTee extends OutputStream {
        private OutputStream mStream1;
        private OutputStream mStream2;
        
        public OutputStreamTee (OutputStream stream1, OutputStream stream2)
        {
                mStream1 = stream1;
                mStream2 = stream2;
        }

        /* (non-Javadoc)
         * @see java.io.OutputStream#write(int)
         */
        public void write (int b) throws IOException
        {
                // Each stream gets its own try block, so if the first stream throws, the second
                // still receives the byte.
                try { mStream1.write (b); } catch (Exception e) { };
                try { mStream2.write (b); } catch (Exception e) { };
        }

        /* (non-Javadoc)
         * @see java.io.OutputStream#write(byte[])
         */
        public void write (byte[] b) throws IOException
        {
                try { mStream1.write (b); } catch (Exception e) { };
                try { mStream2.write (b); } catch (Exception e) { };
        }

        /* (non-Javadoc)
         * @see java.io.OutputStream#write(byte[], int, int)
         */
        public void write (byte[] b, int off, int len) throws IOException
        {
                try { mStream1.write (b, off, len); } catch (Exception e) { };
                try { mStream2.write (b, off, len); } catch (Exception e) { };
        }

        /* (non-Javadoc)
         * @see java.io.OutputStream#flush()
         */
        public void flush () throws IOException
        {
                try { mStream1.flush (); } catch (Exception e) { };
                try { mStream2.flush (); } catch (Exception e) { };
        }

        /* (non-Javadoc)
         * @see java.io.OutputStream#close()
         */
        public void close () throws IOException
        {
                // After this, each call hits a null reference and the resulting
                // NullPointerException is caught, so later writes and flushes silently do nothing.
                mStream1 = null;
                mStream2 = null;
        }
}
