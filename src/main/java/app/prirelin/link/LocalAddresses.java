/*
 * Declares a final class that has no fields or methods.
 */
package app.prirelin.link;

public final class LocalAddresses {
}
