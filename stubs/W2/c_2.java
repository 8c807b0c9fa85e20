// Stand-in for Tink's DeterministicAead interface as the app names it; extends tink-android's.
package W2;

public interface c_2 extends com.google.crypto.tink.DeterministicAead {
}
