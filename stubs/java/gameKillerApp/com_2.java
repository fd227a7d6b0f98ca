// Stand-in for the app shell's (packer's) Application base class gameKillerApp.com_2.
package gameKillerApp;

import android.app.Application;

public class com_2 extends Application {
    public com_2(int mode) {
    }
}
