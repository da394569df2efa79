/*
 * Reads the framed blocks that HMACOutputStream writes and verifies each block as it is loaded.
 * Each block is a version byte, a 4-byte length, that many data bytes and an HMAC-MD5 over them.
 * bufferBlock fills buffer from the underlying stream and checks the MAC. The read methods copy
 * out of buffer, tracking readOffset against bufferLength, and load the next block only when the
 * current one is used up. Both sides need the same secret, or every block fails the check.
 */
package com.rensafen.scheduler.infrastructure.authentication;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class provides an InputStream which auto-magically checks that the Data received is correct
 */
public class HMACInputStream extends InputStream
{
    private static final Logger log;

    /**
     * One Mac, reset before each block, serves the whole stream.
     */
    private final Mac mac;
    private DataInputStream is;
    private int bufferLength;

    /**
     * Sized to the writer's block size, which is also the largest length bufferBlock accepts.
     */
    byte[] buffer = new byte[HMACOutputStream.BLOCK_SIZE];
    private int readOffset;

    static {
        Class C_HMACInputStream;
        try {
            C_HMACInputStream = Class.forName("com.rensafen.scheduler.infrastructure.authentication.HMACInputStream");
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        log = LoggerFactory.getRegisteredLogger(C_HMACInputStream, "(C) Copyright 2010-2015 Example Software Ltd., Sampletown, Exampleland", "$Id: HMACInputStream.java 80333 2015-01-01 21:40:00Z devuser $");
    }

    public HMACInputStream(final byte[] sharedSecret,final InputStream newIs) throws NoSuchAlgorithmException, InvalidKeyException {
        final SecretKey sk = new SecretKeySpec(sharedSecret, "HmacMD5");
        mac = Mac.getInstance(sk.getAlgorithm());
        mac.init(sk);
        this.is = new DataInputStream(newIs);
        this.bufferLength = 0;
        log.debug("Initializing HMACInputStream Version "+HMACOutputStream.VERSION);
    }

    /** @inheritDoc */
    public int read() throws IOException {
        final byte b[] = new byte[1];
        if (read(b) == -1) {
            return -1;
        }
        // Masking gives 0..255 so a 0xFF byte is not confused with -1. For a one-byte array
        // read(b) never returns 0, because empty blocks are skipped.
        return b[0] & 0xff;
    }

    /** @inheritDoc */
    public int read(final byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    /** @inheritDoc */
    public int read(final byte[] b, final int off, final int len) throws IOException
    {
        int left = len;
        int outOffset = off;

        // Returns once some bytes have been copied; empty blocks are skipped.
        while (left > 0 && outOffset == off) {
            try {
                bufferBlock();
            } catch (EOFException e) {
                // End of stream before a new block's length is stored, or after a zero-length
                // block, means -1; a truncated body or MAC of a non-empty block is rethrown.
                if (this.readOffset >= this.bufferLength) {
                    return -1;
                }
                throw e;
            }

            int copyAmount = bufferLength-readOffset;
            if (copyAmount > left) {
                copyAmount = left;
            }

            System.arraycopy(this.buffer, this.readOffset, b, outOffset, copyAmount);

            this.readOffset += copyAmount;
            outOffset += copyAmount;
            left -= copyAmount;
        }

        return len - left;
    }

    // Read the incoming data into the buffer if necessary
    private void bufferBlock() throws IOException {
        // If no data buffered or current buffer is used up
        if (this.bufferLength == 0 || this.readOffset >= this.bufferLength) {
            // Read individual block
            final byte protocolVersion = is.readByte();
            if (protocolVersion != HMACOutputStream.VERSION) {
                throw new IOException("Protocol Version mismatch: "+protocolVersion+" != "+HMACOutputStream.VERSION);
            }
            final int blockLength = is.readInt();
            // Zero is accepted and yields an empty block that read skips.
            if (blockLength < 0 || blockLength > buffer.length) {
                throw new IOException("Invalid block length: "+blockLength);
            }
            bufferLength = blockLength;
            this.readOffset = 0;
            is.readFully(buffer,0,bufferLength);

            final byte[] crc = new byte[mac.getMacLength()];
            is.readFully(crc);

            // Clears any state left in the Mac before computing this block's code.
            mac.reset();
            mac.update(buffer,0,bufferLength);

            byte[] hmac = mac.doFinal();

            if (!Arrays.equals(hmac, crc)) {
                throw new IOException("Invalid Checksum for Data");
            }
        }
    }

}
