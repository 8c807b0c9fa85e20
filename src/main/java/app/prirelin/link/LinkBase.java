/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package app.prirelin.link;

public abstract class LinkBase {
}
