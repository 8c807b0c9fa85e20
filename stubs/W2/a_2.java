// Stand-in for Tink's Aead interface as the app names it; extends tink-android's.
package W2;

public interface a_2 extends com.google.crypto.tink.Aead {
}
