// Stand-in for an unidentified library dispatcher holding a callback (obfuscated M0, not on Maven Central).
package M0;

public class b_2 {
    public Object W;
}
