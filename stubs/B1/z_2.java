// Stand-in for the shrinker's outlined string concatenation (obfuscated).
package B1;

public final class z_2 {
    public static String z(String a, String b) {
        return a + b;
    }
}
