// Stand-in for the outside loading-screen SDK's listener: only what gm2010 calls.
package loader;

public interface LoadListener {
   void onLoaded();
}
