package l.g0;

/** Stand-in for kotlin.text.StringsKt___StringsKt, kept here under its obfuscated name. */
public class q extends o_2 {
}
