/*
 * Runs a reliable, ordered message link over a pair of byte streams. Messages travel in
 * FRAME-delimited frames with escaping and a checksum. The control byte carries either a handshake
 * command or, with bit 7 set, a 2-bit sequence id, the id being acknowledged and the receiver's
 * last consumed id. open starts the receive, send and retransmit threads and waits for the
 * OPEN/OPEN_ACK handshake. After that, postMessage fills a four-slot transmit queue, the send
 * thread transmits in id order, the receive thread fills a four-slot receive queue, and getMessage
 * drains it. The threads coordinate through mState and by waiting on and notifying mTxQueue,
 * mRxQueue and the Mailbox itself.
 */
package com.cylalio.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Mailbox
{
  private static final int STATE_CLOSED = 0;
  private static final int STATE_OPEN_SENT = 1;
  private static final int STATE_OPEN_RECEIVED = 2;
  private static final int STATE_OPENED = 3;
  private static final int STATE_CLOSING = 4;

  /**
   * Frame delimiter; inside a frame, this byte and ESC are sent as ESC followed by ESC_FRAME or
   * ESC_ESC.
   */
  private static final byte FRAME = 0x7c;
  private static final byte ESC = 0x7d;
  private static final byte ESC_FRAME = 0x7e;
  private static final byte ESC_ESC = 0x7f;

  /**
   * Handshake control values. Established control bytes always have bit 7 set, so no control byte
   * can equal FRAME or ESC, and the control byte is sent unescaped.
   */
  private static final byte OPEN = 0x1;
  private static final byte OPEN_ACK = 0x2;
  private static final byte CLOSED = 0x3;

  private static final int ESTABLISHED_BIT = 0x80;

  /**
   * Receive chunk size, and also the fill level at which sendMessage pushes out its partial
   * buffer. mTxBuffer has four spare bytes, so one escaped byte, or the escaped checksum plus the
   * closing FRAME, always fits.
   */
  private static final int BUFFER_SIZE = 60;

  private static byte[] EMPTY_MESSAGE = new byte[0];

  private InputStream mInputStream;
  private OutputStream mOutputStream;

  /**
   * Milliseconds between retransmit checks; an unacknowledged message is resent on the second
   * check that still finds it unacknowledged.
   */
  private int           mRetransmitTime   = 1000;
  /**
   * Milliseconds the receive thread sleeps between polls of an empty input stream.
   */
  private int           mRxSleepTime      = 4;
  private int           mReceiveErrors    = 0;
  private int           mRetransmitCount  = 0;
  private int           mBasePriority;

  /**
   * Slots are indexed by sequence id modulo 4, and a slot holds the posted array until the peer
   * acknowledges that id.
   */
  private byte[][]      mTxQueue          = new byte[4][];
  /**
   * Per-slot mark that the retransmit thread sets on its first pass and that an ack clears.
   */
  private boolean[]     mRetransmit       = new boolean[4];
  /**
   * Resetting it to 0 forces the send thread to emit a fresh control frame.
   */
  private byte          mLastTxControlValue; // control value of the last frame sent
  /**
   * Id of the next frame to transmit; the retransmit thread moves it back to the oldest
   * unacknowledged id.
   */
  private int           mNextTx;
  private int           mNextPost;
  /**
   * The send thread never sends a message whose id equals this value.
   */
  private int           mTxWindowClosedId; // value given by other party

  /**
   * Id of the last in-order data message received, which is returned to the peer as the ack.
   */
  private int           mAckId;            // value sent to other party
  private int           mLastTxAckd;       // most recent id the other party has acked
  private int           mMaxRxLength;
  private byte[][]      mRxQueue          = new byte[4][];
  private int           mNextRx;
  private int           mNextGet;
  /**
   * Id of the last message taken by getMessage. The peer receives it and holds off sending that
   * id, so at most three unconsumed messages are outstanding.
   */
  private int           mRxWindowClosedId; // updated by each get
  private byte[]        mTxBuffer         = new byte[64];
  private byte[]        mRxBuffer         = new byte[BUFFER_SIZE];
  /**
   * Count of bytes read into mRxBuffer and index of the next one to parse; equal values mean the
   * chunk is used up.
   */
  private int           mRxBufferCount;
  private int           mRxBufferIndex;
  private int           mState            = STATE_CLOSED;
  private ReceiveThread mReceiveThread;
  private SendThread    mSendThread;
  private RetransmitThread mRetransmitThread;

  /**
   * maxRxLength sizes each receive buffer. The receive thread runs at basePriority + 1 and the
   * other two threads at basePriority.
   */
  public Mailbox(InputStream in, OutputStream out, int maxRxLength, int basePriority)
  {
    mInputStream = in;
    mOutputStream = out;
    mMaxRxLength = maxRxLength;
    mBasePriority = basePriority;
  }

  public void open() throws IOException { open(0); }

  /**
   * timeout is in milliseconds, and zero waits until the link opens or closes. On failure the
   * mailbox is closed again and MailboxStateException is thrown.
   */
  public void open(int timeout) throws IOException
  {
    if (mState != STATE_CLOSED) throw new MailboxStateException("Not closed");
    // Sequence ids start at 1 while acks and window ids start at 0, so the first data message
    // carries id 1 and nothing counts as acknowledged yet.
    resetQueues();
    mState               = STATE_OPEN_SENT;
    mAckId               =
    mRxWindowClosedId    =
    mTxWindowClosedId    =
    mLastTxAckd          = 0;
    mRxBufferIndex       =
    mRxBufferCount       = 0;

    // All three threads are daemons, so they do not keep the JVM running.
    mReceiveThread = new ReceiveThread();
    mReceiveThread.setPriority(mBasePriority + 1);
    mReceiveThread.setDaemon(true);
    mReceiveThread.start();

    mSendThread = new SendThread();
    mSendThread.setPriority(mBasePriority);
    mSendThread.setDaemon(true);
    mSendThread.start();

    mRetransmitThread = new RetransmitThread();
    mRetransmitThread.setPriority(mBasePriority);
    mRetransmitThread.setDaemon(true);
    mRetransmitThread.start();

    synchronized (this)
    {
      // A single timed wait; updateState notifies here when the state becomes OPENED or CLOSED.
      try { if (mState != STATE_OPENED) wait(timeout); }
      catch (InterruptedException e) {}
    }

    if (mState != STATE_OPENED)
    {
      close();
      throw new MailboxStateException("Open failed");
    }
  }

  /**
   * Notifies open and close waiters for the states they wait on. It also clears
   * mLastTxControlValue, so the send thread's next established frame differs from the last one
   * sent and goes out at once, even with nothing queued.
   */
  private void updateState(int state)
  {
    synchronized (this)
    {
      mState = state;
      if ((state == STATE_OPENED) || (state == STATE_CLOSED))
        notifyAll();
    }

    synchronized (mTxQueue)
    {
      mLastTxControlValue = 0;
      mTxQueue.notifyAll();
    }
  }

  /**
   * Called when an OPEN_ACK arrives after this side is already open, which means the peer has not
   * yet seen an established frame. Clearing the last control value makes the send thread send one.
   */
  private void ack()
  {
    synchronized (mTxQueue)
    {
      mLastTxControlValue = 0;
      mTxQueue.notifyAll();
    }
  }

  /**
   * Order matters here. The send thread must see CLOSING, send the CLOSED frame and set CLOSED
   * before the threads are joined, and the wait below blocks until that happens.
   */
  public void close()
  {
    if ((mState == STATE_CLOSED) || (mState == STATE_CLOSING)) return;
    updateState(STATE_CLOSING);

    synchronized (mTxQueue)
    {
      mTxQueue.notifyAll();
    }

    synchronized (mRxQueue)
    {
      mRxQueue.notifyAll();
    }

    synchronized (this)
    {
      while (mState != STATE_CLOSED)
      {
        try { wait(); }
        catch (InterruptedException e) {}
      }
    }

    // Interrupting cuts the retransmit thread's sleep short, so it sees CLOSED and returns.
    if (mRetransmitThread != null)
    {
      mRetransmitThread.interrupt();
      try { mRetransmitThread.join(); }
      catch (InterruptedException e) {}
      mRetransmitThread = null;
    }

    if (mSendThread != null)
    {
      try { mSendThread.join(); }
      catch (InterruptedException e) {}
      mSendThread = null;
    }

    // The receive thread closes the mailbox itself when the peer closes, and ends after that.
    if ((mReceiveThread != null) && (mReceiveThread != Thread.currentThread()))
    {
      try { mReceiveThread.join(); }
      catch (InterruptedException e) {}
      mReceiveThread = null;
    }

    // Drops queued messages so a later open starts with empty queues.
    resetQueues();
  }

  /**
   * Notifies both queues so any thread blocked in postMessage or getMessage wakes and rechecks the
   * state.
   */
  private void resetQueues()
  {
    synchronized (mTxQueue)
    {
      for (int i = 0; i < mTxQueue.length; i++)
      {
        mTxQueue[i] = null;
        mRetransmit[i] = false;
      }
      mNextTx = 1;
      mNextPost = 1;
      mTxQueue.notifyAll();
    }

    synchronized (mRxQueue)
    {
      for (int i = 0; i < mRxQueue.length; i++)
        mRxQueue[i] = null;
      mNextRx = 1;
      mNextGet = 1;
      mRxQueue.notifyAll();
    }
  }

  public void setRxSleepTime(int time) { mRxSleepTime = time; }

  public void setRetransmitTime(int time) { mRetransmitTime = time; }

  public int getReceiveErrors() { return mReceiveErrors; }

  public int getRetransmitCount() { return mRetransmitCount; }

  public void postMessage(byte[] message) throws IOException
  {
    postMessage(message, 0);
  }

  /**
   * Blocks while the slot for the next id still holds an unacknowledged message. timeout is in
   * milliseconds, and zero waits forever. The array itself is stored in the queue until the peer
   * acknowledges it.
   */
  public void postMessage(byte[] message, int timeout) throws IOException
  {
    long deadline = 0;
    synchronized (mTxQueue)
    {
      while (mTxQueue[mNextPost] != null)
      {
        try
        {
          if (timeout == 0) mTxQueue.wait();
          else
          {
            // The deadline is fixed on the first wait, so repeated wakeups do not extend it; with
            // timeout 500, for example, the call gives up 500 ms after the first wait began.
            if (deadline == 0) deadline = System.currentTimeMillis() + timeout;
            long timeToWait = deadline - System.currentTimeMillis();
            if (timeToWait <= 0) throw new IOException("Timeout");
            mTxQueue.wait(timeToWait);
          }
          if (mState != STATE_OPENED) throw new MailboxStateException();
        }
        catch (InterruptedException e) {}
      }

      // Also checked when the slot was free at once, so posting to a mailbox that is not open
      // fails.
      if (mState != STATE_OPENED) throw new MailboxStateException();
      mTxQueue[mNextPost] = message;
      mNextPost++;
      // Ids wrap modulo 4, so 0 comes after 3.
      mNextPost &= 3;

      mTxQueue.notifyAll();
    }
  }


  /**
   * Records controlVal first, so the send thread can tell whether the peer already has the current
   * ack and window values.
   */
  private void sendMessage(byte[] message, byte controlVal) throws IOException
  {
    mLastTxControlValue = controlVal;

    mTxBuffer[0] = FRAME;
    mTxBuffer[1] = controlVal;

    int txIndex = 2;
    // The checksum sums the control byte and the unescaped data, and its negation is appended so
    // the receiver's sum over all bytes is 0 mod 256. For example, control 0x81 and data 0x05 sum
    // to 0x86, so 0x7A is appended.
    int checksum = mTxBuffer[1];
    for (int i = 0; i < message.length; i++)
    {
      byte data = message[i];
      checksum += data;

      switch (data)
      {
      case FRAME:
        mTxBuffer[txIndex++] = ESC;
        mTxBuffer[txIndex++] = ESC_FRAME;
        break;

      case ESC:
        mTxBuffer[txIndex++] = ESC;
        mTxBuffer[txIndex++] = ESC_ESC;
        break;

      default:
        mTxBuffer[txIndex++] = data;
      }

      if (txIndex >= BUFFER_SIZE)
      {
        mOutputStream.write(mTxBuffer, 0, txIndex);
        txIndex = 0;
      }
    }

    // The checksum itself may equal FRAME or ESC, so it is escaped like data.
    checksum = (-checksum) & 0xff;
    switch (checksum)
    {
    case FRAME:
      mTxBuffer[txIndex++] = ESC;
      mTxBuffer[txIndex++] = ESC_FRAME;
      break;

    case ESC:
      mTxBuffer[txIndex++] = ESC;
      mTxBuffer[txIndex++] = ESC_ESC;
      break;

    default:
      mTxBuffer[txIndex++] = (byte)checksum;
    }
    mTxBuffer[txIndex++] = FRAME;
    mOutputStream.write(mTxBuffer, 0, txIndex);
    mOutputStream.flush();
  }


  /**
   * Polls instead of blocking, sleeping mRxSleepTime between tries, so that a close is noticed.
   * Once the state is CLOSED it throws MailboxStateException, which ends the receive thread. Each
   * call reads at most one buffer's worth.
   */
  private void readAvailable() throws IOException
  {
    mRxBufferIndex = 0;

    while (true)
    {
      mRxBufferCount = mInputStream.available();
      if (mRxBufferCount > 0)
      {
        if (mRxBufferCount > mRxBuffer.length)
          mRxBufferCount = mRxBuffer.length;
        mRxBufferCount = mInputStream.read(mRxBuffer, 0, mRxBufferCount);
        return;
      }
      else
      {
        try
        {
          Thread.sleep(mRxSleepTime);
          if (mState == STATE_CLOSED) throw new MailboxStateException();
        }
        catch (InterruptedException e) {}
      }
    }
  }


  /**
   * Returns the first frame whose checksum is valid, with the control byte in the low 8 bits and
   * the payload length above them; for example, control 0x85 with two data bytes gives 0x285.
   * Frames with a bad checksum or a bad escape are counted in mReceiveErrors and skipped.
   */
  private int receiveMessage(byte[] message) throws IOException
  {
    // find opening FRAME
    do
    {
      if (mRxBufferIndex == mRxBufferCount) readAvailable();
    }
    while (mRxBuffer[mRxBufferIndex++] != FRAME);

    while (true)
    {
      // get controlVal byte
      int data;
      // Extra FRAME bytes are skipped, so the closing FRAME of one frame may be followed by the
      // opening FRAME of the next.
      do
      {
        if (mRxBufferIndex == mRxBufferCount) readAvailable();
        data = mRxBuffer[mRxBufferIndex++] & 0xff;
      }
      while (data == FRAME);

      int controlVal = data;
      int checksum = data;

      boolean error = false;
      int len = 0;

      do
      {
        if (mRxBufferIndex == mRxBufferCount) readAvailable();
        data = mRxBuffer[mRxBufferIndex++];

        switch (data)
        {
        case FRAME:
          // With the checksum byte included, a good frame sums to 0 mod 256.
          if ((checksum & 0xff) != 0)
          {
            mReceiveErrors++;
            error = true;
            // The FRAME that ended the bad frame serves as the opening of the next one, and
            // continue jumps to the loop test, which ends this frame.
            continue;
          }
          // len counts the checksum byte too, hence len - 1.
          return (((len - 1) << 8) | controlVal);

        case ESC:
          if (mRxBufferIndex == mRxBufferCount) readAvailable();
          data = mRxBuffer[mRxBufferIndex++];
          switch (data)
          {
          case ESC_FRAME:
            data = FRAME;
            break;

          case ESC_ESC:
            data = ESC;
            break;

          default:
            mReceiveErrors++;
            error = true;
          }
        }

        // The checksum byte is stored as well; bytes beyond the buffer length still count toward
        // the checksum but are not stored.
        if (len < message.length) message[len++] = (byte)data;
        checksum += data;
      }
      while (!error);
    }
  }

  public byte[] getMessage() throws IOException { return getMessage(0); }

  /**
   * Takes the message with the next expected id, blocking while its slot is empty. timeout is in
   * milliseconds, and zero waits forever.
   */
  public byte[] getMessage(int timeout) throws IOException
  {
    byte[] message;
    long deadline = 0;
    int messageId;
    synchronized (mRxQueue)
    {
      while (mRxQueue[mNextGet] == null)
      {
        try
        {
          if (timeout == 0) mRxQueue.wait();
          else
          {
            if (deadline == 0) deadline = System.currentTimeMillis() + timeout;
            long timeToWait = deadline - System.currentTimeMillis();
            if (timeToWait <= 0) throw new IOException("Timeout");
            mRxQueue.wait(timeToWait);
          }
          if (mState != STATE_OPENED) throw new MailboxStateException();
        }
        catch (InterruptedException e) {}
      }

      message = mRxQueue[mNextGet];
      mRxQueue[mNextGet] = null;
      messageId = mNextGet;
      mNextGet++;
      mNextGet &= 3;

      mRxQueue.notifyAll();
    }

    synchronized (mTxQueue)
    {
      // Records the consumed id and wakes the send thread, whose changed control byte tells the
      // peer that the window has moved.
      mRxWindowClosedId = messageId;
      mTxQueue.notifyAll();
    }

    return message;
  }


  /**
   * Parses frames and drives the state machine. Handshake commands change the state, while
   * established frames update the sender's ack and window data and queue new in-order messages.
   */
  private class ReceiveThread extends Thread
  {
    public void run()
    {
      try
      {
        byte[] message = null;
        main:
        while (true)
        {
          // A new buffer is made only after the previous one was queued, so the buffer of a
          // discarded frame is reused.
          if (message == null) message = new byte[mMaxRxLength];

          int controlMessage = receiveMessage(message);
          int cmd  = controlMessage & 0xff;
          int len = controlMessage >> 8;

          switch (mState)
          {
          case STATE_CLOSED:
          case STATE_CLOSING:
            return;
          case STATE_OPEN_SENT:
            if (cmd == OPEN_ACK) updateState(STATE_OPENED);
            else if (cmd == OPEN)  updateState(STATE_OPEN_RECEIVED);
            break;

          case STATE_OPEN_RECEIVED:
            // Masking with 0x8c keeps bit 7 and the ack bits, and the result equals
            // ESTABLISHED_BIT only for an established frame whose ack field is 0.
            if ((cmd & 0x8c) != ESTABLISHED_BIT) // not yet an established message
            {
              if (cmd == OPEN_ACK) updateState(STATE_OPENED);
              else if (cmd == OPEN) updateState(STATE_OPEN_RECEIVED);
              else { close(); return; }
              break;
            }
            updateState(STATE_OPENED);
            // !!!!! NO BREAK HERE !!!!!! NO BREAK HERE !!!!!!
          case STATE_OPENED:
            if ((cmd & ESTABLISHED_BIT) != 0)
            {
              synchronized (mTxQueue)
              {
                // Bits 4-5 give the peer's last consumed id, which is our window limit, and bits
                // 2-3 give the last id the peer received.
                mTxWindowClosedId = (controlMessage >> 4) & 3;
                int ackId = (controlMessage >> 2) & 3; // level of ack from other side
                // if msg ackd, free queue memory and msg bit
                while (mLastTxAckd != ackId)
                {
                  // Frees every slot after the last acked id up to ackId; for example, last acked
                  // 0 and ackId 2 frees slots 1 and 2, which unblocks postMessage.
                  mLastTxAckd++;
                  mLastTxAckd &= 3;
                  mTxQueue[mLastTxAckd] = null;
                  mRetransmit[mLastTxAckd] = false; // clear retransmit - if present
                }
                mTxQueue.notifyAll();
              }
              synchronized (mRxQueue)
              {
                // Only a non-empty frame carrying the next expected id is queued, so repeats from
                // retransmission and empty ack frames are ignored here.
                if (((cmd & 3) == mNextRx) && (len != 0))
                {
                  mAckId = mNextRx;
                  do
                  {
                    if (mRxQueue[mNextRx] == null)
                    {
                      mRxQueue[mNextRx] = message;
                      message = null; // get new message on next loop
                      mNextRx++;
                      mNextRx &= 3;
                      mRxQueue.notifyAll();
                      continue main;
                    }
                    // Waits for getMessage to free the slot, and reception stalls meanwhile.
                    mRxQueue.wait();
                  }
                  while (mState != STATE_CLOSED);
                  return;
                }
              }
            }
            else
            {
              // An OPEN_ACK here is a repeat from a peer still waiting for an established frame;
              // any other command closes the mailbox.
              if (cmd == OPEN_ACK) ack();
              else { close(); return; }
            }
          }
        }
      }
      catch (MailboxStateException e) { /* closed */ }
      catch (Throwable t) { t.printStackTrace(); }
    }
  }

  /**
   * Sends whatever the current state calls for, then waits on mTxQueue. During the handshake, each
   * wakeup, including the retransmit thread's periodic notify, repeats OPEN or OPEN_ACK.
   */
  private class SendThread extends Thread
  {
    public void run()
    {
      try
      {
        byte txValue = 0;
        while (true)
        {
          byte[] message = null;
          switch (mState)
          {
          case STATE_CLOSED:
            return;

          case STATE_OPEN_SENT:
            sendMessage(EMPTY_MESSAGE, OPEN);
            synchronized (mTxQueue)
            {
              mTxQueue.wait(); // wait for ack
            }
            break;

          case STATE_OPEN_RECEIVED:
            sendMessage(EMPTY_MESSAGE, OPEN_ACK);
            synchronized (mTxQueue)
            {
              mTxQueue.wait(); // wait for msg with establish bit and ack window
            }
            break;

          case STATE_OPENED:
            synchronized (mTxQueue)
            {
              // Waits only while no message may go out and the control byte is the one last sent,
              // so a notify missed while sending cannot hold back an ack. Recomputed after the wait.
              txValue = (byte)(ESTABLISHED_BIT | (mRxWindowClosedId << 4) |
                (mAckId << 2) | mNextTx );
              if (((mTxQueue[mNextTx] == null) || (mNextTx == mTxWindowClosedId)) &&
                  (txValue == mLastTxControlValue))
                mTxQueue.wait();

              txValue = (byte)(ESTABLISHED_BIT | (mRxWindowClosedId << 4) |
                (mAckId << 2) | mNextTx );

              // A message goes out only if its id is not the peer's window limit; with
              // mTxWindowClosedId 1, for example, ids 2, 3 and 0 may go out but 1 waits.
              if (mNextTx != mTxWindowClosedId) message = mTxQueue[mNextTx];
              // Otherwise an empty frame carries a changed ack or window value. txValue 0 marks
              // that there is nothing to send, and no established value equals 0.
              if (message != null) // new message to send
              {
                mNextTx++;
                mNextTx &= 3;
              }
              else if (txValue != mLastTxControlValue) // ack needed?
                message = EMPTY_MESSAGE;
              else
                txValue = 0;
            }

            if (txValue != 0) sendMessage(message, txValue);
            break;

          case STATE_CLOSING:
            // Sending CLOSED and then setting the CLOSED state lets close() proceed and tells the
            // peer to close.
            sendMessage(EMPTY_MESSAGE, CLOSED);
            updateState(STATE_CLOSED);
            return;
          }
        }
      }
      catch (Throwable t) { t.printStackTrace(); }
    }
  }

  /**
   * Every mRetransmitTime ms, checks the oldest unacknowledged slot. Outside the open state it
   * only wakes waiters on mTxQueue, which makes the send thread repeat its handshake frame.
   */
  private class RetransmitThread extends Thread
  {
    public void run()
    {
      try
      {
        while (true)
        {
          switch (mState)
          {
          case STATE_CLOSED:
            return;

          case STATE_OPENED:
            synchronized (mTxQueue)
            {
              int index = (mLastTxAckd + 1) & 3;
              if (mRetransmit[index]) // This is the 2nd pass thru the queue - the message hasn't been ackd
              {
                // the flag stays set until an ack clears it
                mNextTx = index; // reset nextTX so we start at this message
                // Waking the send thread resends from this id onward, including later messages
                // that were already sent once.
                mTxQueue.notifyAll();
                mRetransmitCount++;
              }
              else if (mTxQueue[index] != null) mRetransmit[index] = true;
              break;
            }
          default:
            synchronized (mTxQueue)
            {
              mTxQueue.notifyAll();
            }
          }
          try { sleep(mRetransmitTime); }
          catch (InterruptedException e) {}
        }
      }
      catch (Throwable t) { t.printStackTrace(); }
    }
  }
}
