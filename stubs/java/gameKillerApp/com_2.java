// Stand-in for the app shell's (packer's) Application base class gameKillerApp.com_2.
package gameKillerApp;

import android.app.Application;

public class com_2 extends Application {
    /** The shell's mode flag, as the subclass passes it. */
    public final int mode;

    public com_2(int mode) {
        this.mode = mode;
    }
}
