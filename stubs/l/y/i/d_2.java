package l.y.i;

/** Stand-in for kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsKt, kept here under its obfuscated name. */
public class d_2 extends c_2 {
    private static final Object COROUTINE_SUSPENDED = new Object() {
        @Override
        public String toString() {
            return "COROUTINE_SUSPENDED";
        }
    };

    /** COROUTINE_SUSPENDED: what a suspending call returns when its result comes later. */
    public static Object c() {
        return COROUTINE_SUSPENDED;
    }
}
