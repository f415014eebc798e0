/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package tellatix.plater.edit.editpaltter;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="tellatix.plater.edit.editpaltter.permission.C2D_MESSAGE";
    }
}
