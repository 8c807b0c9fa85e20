// Stand-in for the Kotlin runtime's lambda base class; hands on to kotlin.jvm.internal.Lambda (kotlin-stdlib).
package runtime;

public abstract class LambdaBase extends kotlin.jvm.internal.Lambda<Object> {
    public LambdaBase(int arity) {
        super(arity);
    }
}
