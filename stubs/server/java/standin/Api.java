/* Stand-in for the app's server, run on this machine: what an area of its endpoints implements. */
package standin;

/** One area of the server's endpoints (see StandInServer). */
public interface Api {

	/** Adds this area's routes. */
	void register(Router r);
}
