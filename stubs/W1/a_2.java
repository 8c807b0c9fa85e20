// Stand-in for Play services' AbstractSafeParcelable, the base of the Nearby event params (read by their CREATORs).
package W1;

public abstract class a_2 {
}
