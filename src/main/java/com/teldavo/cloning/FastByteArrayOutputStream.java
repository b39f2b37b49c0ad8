/*
 * Collects bytes in a growable public array, where size marks how many leading bytes are valid.
 * getInputStream hands the array and that count to an input stream for reading back.
 */
package com.teldavo.cloning;

import java.io.InputStream;
import java.io.OutputStream;

public class FastByteArrayOutputStream extends OutputStream
{
    public byte[] buf = null;
    public int size = 0;

    public FastByteArrayOutputStream()
    {
        this(5*1024);
    }

    public FastByteArrayOutputStream(int size)
    {
        buf = new byte[size];
    }

    /**
     * Grows to the larger of the needed length and double the old length. For example, with 5120
     * bytes held and 6000 needed, the new array holds 10240, and only old.length bytes are copied
     * over.
     */
    private void verifyBufferSize(int size)
    {
        if (size > buf.length)
        {
            byte[] old = buf;
            buf = new byte[Math.max(size, 2 * buf.length )];
            System.arraycopy(old, 0, buf, 0, old.length);
        }
    }
 
    public final void write(int b)
    {
        verifyBufferSize(size + 1);
        buf[size] = (byte) b;
        size += 1;
    }
 
    public final void write(byte[] b)
    {
        verifyBufferSize(size + b.length);
        System.arraycopy(b, 0, buf, size, b.length);
        size += b.length;
    }
 
    public final void write(byte[] b, int off, int len)
    {
        verifyBufferSize(size + len);
        System.arraycopy(b, off, buf, size, len);
        size += len;
    }

    /**
     * Create InputStream to access the buffer contents
     * @return Returns InputStream to the buffer contents
     */
    public InputStream getInputStream()
    {
        return new FastByteArrayInputStream(buf, size);
    }
}
