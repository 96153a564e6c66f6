package l.g0;

import java.io.IOException;

/** Stand-in for kotlin.text.StringsKt__AppendableKt, kept here under its obfuscated name. */
public class f_2 {
    /** appendElement: the transform's text, else the element itself as text. */
    public static <T> void a(Appendable out, T element, l.b0.b.l_2<? super T, ? extends CharSequence> transform)
            throws IOException {
        if (transform != null) {
            out.append(transform.invoke(element));
        } else if (element == null || element instanceof CharSequence) {
            out.append((CharSequence) element);
        } else if (element instanceof Character) {
            out.append((Character) element);
        } else {
            out.append(String.valueOf(element));
        }
    }
}
