/*
 * Stand-in for the Cocos2d-x Lua/Java bridge: no Lua runtime here, so a call back into Lua
 * is logged under this tag as "lua HANDLE <- VALUE".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, "lua " + luaFunctionId + " <- " + value);
    }
}
