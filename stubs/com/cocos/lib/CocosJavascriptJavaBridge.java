// Stand-in for the Cocos engine's script bridge: instead of running a script in the game, it
// prints it on a line of its own and keeps it, in order, for the console and tests to read.
package com.cocos.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CocosJavascriptJavaBridge {
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        scripts.add(script);
        System.out.println(script);
    }
}
