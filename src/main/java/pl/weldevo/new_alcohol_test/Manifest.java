/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package pl.weldevo.new_alcohol_test;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "pl.weldevo.new_alcohol_test.permission.C2D_MESSAGE";
	}
}
