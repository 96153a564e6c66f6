package bytestring;

import java.nio.charset.Charset;

/**
 * Junk drawer of utility methods.
 */
final class Util {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /** 范围判断
     * Returns true if {@code byteCount} bytes of {@code segment} starting at {@code segmentPos}
     * equal those of {@code otherSegment} starting at {@code otherPos}.
     */
    public static boolean rangeEquals(
        byte[] segment, int segmentPos, byte[] otherSegment, int otherPos, int byteCount) {
        // Nothing is bounds-checked here, so callers must validate the ranges first.
        for (int i = 0; i < byteCount; i++) {
            if (segment[i + segmentPos] != otherSegment[i + otherPos]) return false;
        }
        return true;
    }

    /**
     * Throw an {@link ArrayIndexOutOfBoundsException} if {@code offset} or {@code byteCount} is negative,
     * if {@code offset > size}, or if {@code (size - offset) < byteCount}.
     * <p>用于检测偏移边界情况，越界时抛出异常
     */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // The OR is negative if either value is negative. Comparing size - offset avoids the
        // overflow that offset + byteCount could cause.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }
}
