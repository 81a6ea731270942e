// Stand-in for the Cocos engine's CocosActivity: the engine is not rebuilt, so the game's
// activity is a plain Activity here.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
