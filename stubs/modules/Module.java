// Stand-in for an unidentified androidx module holding a delegate (Google's Maven only).
package modules;

public class Module {
    public Object delegate;
}
