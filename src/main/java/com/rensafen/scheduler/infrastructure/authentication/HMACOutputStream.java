package com.rensafen.scheduler.infrastructure.authentication;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class provides an OutputStream which adds checksums to the data written.
 * The data is buffered in blocks of up to BLOCK_SIZE bytes; each block is written
 * together with its HMAC-MD5. The receiving side reads those blocks with an
 * HMACInputStream, which detects data that was changed in between.
 */
public class HMACOutputStream extends OutputStream
{
    private static final Logger log;

    /**
     * Written as the first byte of every block. HMACInputStream rejects any block with a different
     * value.
     */
    protected static final byte VERSION = 1;

    private final Mac mac;
    private final DataOutputStream os;

    /**
     * 100 * 1024 = 102400 bytes. The reader sizes its buffer from this value, so the two must stay
     * equal.
     */
    protected static final int BLOCK_SIZE = 100*1024;      // 100Kb
    private int writeCount;
    private final byte[] buffer = new byte[BLOCK_SIZE];

    static {
        Class C_HMACOutputStream;
        try {
            C_HMACOutputStream = Class.forName("com.rensafen.scheduler.infrastructure.authentication.HMACOutputStream");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        log = LoggerFactory.getRegisteredLogger(C_HMACOutputStream, "(C) Copyright 2010-2015 Example Software Ltd., Sampletown, Exampleland", "$Id: HMACOutputStream.java 80333 2015-01-01 21:40:00Z devuser $");
    }

    public HMACOutputStream(final byte[] sharedSecret, final OutputStream newOs) throws NoSuchAlgorithmException, InvalidKeyException {
        final SecretKey sk = new SecretKeySpec(sharedSecret, "HmacMD5");
        mac = Mac.getInstance(sk.getAlgorithm());
        mac.init(sk);
        os = new DataOutputStream(newOs);
        this.writeCount = 0;
        log.debug("Initializing HMACOutputStream Version "+VERSION);
    }

    public void write(final int b) throws IOException {
        // Only the low eight bits of b are kept, as OutputStream requires.
        buffer[this.writeCount++] = (new Integer(b)).byteValue();
        checkCloseBlock();
    }

    public void write(final byte b[]) throws IOException
    {
        write(b, 0, b.length);
    }

    public void write(final byte b[], final int off, final int len) throws IOException {
        int left = len;
        int currentOffset = off;
        while (left > 0) {
            // Copies at most the room left in the current block. A full block is written at once,
            // so writeCount never goes past BLOCK_SIZE.
            int copyAmount = BLOCK_SIZE-this.writeCount;
            if (copyAmount > left) {
                copyAmount = left;
            }
            System.arraycopy(b, currentOffset, buffer, this.writeCount, copyAmount);

            this.writeCount += copyAmount;
            currentOffset += copyAmount;
            left -= copyAmount;
            checkCloseBlock();
        }
    }

    private void checkCloseBlock() throws IOException {
        if (this.writeCount >= BLOCK_SIZE) {
            writeBlock();
        }
    }

    public void flush() throws IOException {
        // Writes the bytes buffered so far as a block of their own. If nothing is buffered, this
        // is a block of length 0.
        writeBlock();
        os.flush();
    }

    public void close() throws IOException {
        if (this.writeCount > 0) {
            writeBlock();
        }
        os.close();
    }

    // Constructs a Block of Data:
    // Byte 0: Protocol Version
    // Bytes 1-4: Length of data
    // Following: Data
    // Last bytes: Checksum
    private void writeBlock() throws IOException {
        // The MAC covers only the data bytes, not the version or length header.
        mac.update(buffer,0,this.writeCount);
        final byte[] hmac = mac.doFinal();
        // Write individual block;

        os.write(VERSION);
        // writeInt writes four bytes, high byte first, which matches readInt on the reading side.
        // A full block takes 1 + 4 + 102400 + 16 = 102421 bytes.
        os.writeInt(writeCount);
        os.write(buffer,0,writeCount);
        os.write(hmac);
        mac.reset();
        this.writeCount = 0;
    }

}
