// Stand-in for Kotlin's no-argument function type (kotlin.jvm.functions.Function0).
package functions;

public interface Producer {
    Object get();
}
