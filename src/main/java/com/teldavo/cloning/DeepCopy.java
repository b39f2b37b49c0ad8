package com.teldavo.cloning;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Copies an object graph (lists and maps of rows) by Java serialization, buffered in memory by
 * FastByteArrayOutputStream. Every object in the graph must be Serializable.
 */
public class DeepCopy
{
    /**
     * Returns an independent copy of the object, or null when it cannot be serialized.
     */
    public static Object copy(Object source)
    {
        try
        {
            FastByteArrayOutputStream buffer = new FastByteArrayOutputStream();
            ObjectOutputStream writer = new ObjectOutputStream(buffer);
            writer.writeObject(source);
            // Closing the writer flushes the object stream into the buffer; reading before this
            // would see incomplete data.
            writer.close();
            ObjectInputStream reader = new ObjectInputStream(buffer.getInputStream());
            try
            {
                return reader.readObject();
            }
            finally
            {
                reader.close();
            }
        }
        catch (Exception e)
        {
            // Any failure, such as an object in the graph that is not Serializable, gives null, so
            // callers must check for it.
            e.printStackTrace();
            return null;
        }
    }
}
