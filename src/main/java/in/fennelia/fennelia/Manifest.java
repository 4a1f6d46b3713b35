/*
 * Exposes the C2D_MESSAGE permission name as a string constant that other code can reference.
 */
package in.fennelia.fennelia;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE = "in.fennelia.fennelia.permission.C2D_MESSAGE";
  }
}
