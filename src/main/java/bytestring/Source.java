/*
 * Declares a closeable source that reads bytes into a Buffer.
 */
package bytestring;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    long read(Buffer sink, long byteCount);

    @Override
    void close() throws IOException;
}
