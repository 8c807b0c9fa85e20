// Stand-in for Tink's proto AesSivKey class literal (only named as a key type).
package i3;

public final class F_2 {
}
