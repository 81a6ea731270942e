// Stand-in for the Cocos engine's JavaScript bridge: there is no script engine here, so each
// script is printed and kept in order for a run to read back.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {
    private static final List<String> scripts = new ArrayList<>();

    public static synchronized void evalString(String script) {
        System.out.println("evalString: " + script);
        scripts.add(script);
    }

    public static synchronized List<String> getScripts() {
        return new ArrayList<>(scripts);
    }
}
