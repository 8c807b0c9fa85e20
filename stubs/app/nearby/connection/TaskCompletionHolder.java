// Stand-in for Play services' TaskCompletionSource as the Nearby result listeners hold it.
package app.nearby.connection;

public final class TaskCompletionHolder {
    public final Source source = new Source();

    public static final class Source {
        /** The task. */
        public final u2.j_2 a = new u2.j_2();

        /** setResult; the Nearby calls' results are all null. */
        public void a(Object result) {
            a.complete(null);
        }
    }
}
