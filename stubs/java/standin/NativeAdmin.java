package standin;

/**
 * Stand-in for the database server's native admin library (see README): the JNI functions of
 * stubs/native/admin.c forward every native of com.ralrafen.dba.cmd.MtDBANative here.
 */
public final class NativeAdmin {

	private NativeAdmin() {}

	public static boolean bind() {
		return true;
	}
}
