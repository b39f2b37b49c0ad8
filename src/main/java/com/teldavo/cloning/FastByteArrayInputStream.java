/*
 * Reads back the bytes that FastByteArrayOutputStream wrote, straight from its array and without
 * copying it. The stream stops at the count it is given rather than at the array's length. Reading
 * moves a single position toward that end. It cannot be reset or rewound.
 */
package com.teldavo.cloning;

import java.io.InputStream;

/**
 * InputStream over the buffer of a FastByteArrayOutputStream. The buffer is shared, not copied,
 * and only its first count bytes are read.
 */
public class FastByteArrayInputStream extends InputStream
{
    private final byte[] data;
    private final int end;
    private int position = 0;

    public FastByteArrayInputStream(byte[] buf, int count)
    {
        data = buf;
        end = count;
    }

    @Override
    public int available()
    {
        return end - position;
    }

    @Override
    public int read()
    {
        if (position >= end)
        {
            return -1;
        }
        // Masking with 0xff returns bytes as 0..255, so a byte such as -1 is not mistaken for end
        // of stream.
        return data[position++] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len)
    {
        if (len == 0)
        {
            return 0;
        }
        // n is the requested length capped by what is left, e.g. end 10, position 8, len 5 gives n
        // = 2. When nothing is left, n is 0 and the method returns -1.
        int n = Math.min(len, end - position);
        if (n <= 0)
        {
            return -1;
        }
        System.arraycopy(data, position, b, off, n);
        position += n;
        return n;
    }

    @Override
    public long skip(long n)
    {
        // Negative requests skip nothing, and requests past the end stop at end, e.g. end 10,
        // position 8, n 5 skips 2.
        long skipped = Math.max(0, Math.min(n, end - position));
        position += (int) skipped;
        return skipped;
    }
}
