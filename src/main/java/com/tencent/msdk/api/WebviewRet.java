/*
 * Plain result holder for webview callbacks: a single integer flag, defaulting to 0, printed by
 * toString.
 */
package com.tencent.msdk.api;

public class WebviewRet {
    public int flag = 0;

    public WebviewRet() {
    }
    public WebviewRet(int flag) {
    	this.flag = flag; 
    }

    @Override
    public String toString() {
        String str = "flag: " + flag + ";";
        return str;
    }
}
