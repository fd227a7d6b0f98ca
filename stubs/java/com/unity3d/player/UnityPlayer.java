// Stand-in for Unity's UnityPlayer (not the real Unity engine): the game's view. UnitySendMessage keeps each
// message the game would receive (for tests) and prints it as one line, so a run shows what reached the game.
package com.unity3d.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game, as {gameObject, method, argument}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        // Nothing reaches a game engine in this stub, unlike Unity's call; the message is only
        // recorded and printed.
        messages.add(new String[]{gameObject, method, arg});
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + arg + ")");
    }

    /** Stops the player: it leaves the window it was shown in. */
    public void quit() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
