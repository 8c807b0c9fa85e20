// Stand-in for an unidentified library callback taking (int, Object) (obfuscated M0, not on Maven Central).
package M0;

public interface e_2 {
    void l(int code, Object value);
}
