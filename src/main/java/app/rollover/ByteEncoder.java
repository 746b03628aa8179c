/*
 * Turns a value of type T into bytes, possibly failing with IOException.
 */
package app.rollover;

import java.io.IOException;

public interface ByteEncoder<T> {

    byte[] encode(T t) throws IOException;

}
