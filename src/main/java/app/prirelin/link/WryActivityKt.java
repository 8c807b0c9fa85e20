/*
 * Final class with no members; it holds no state and runs no code.
 */
package app.prirelin.link;

public final class WryActivityKt {
}
