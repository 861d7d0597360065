// Stand-in for the YY host's ResultData: the result a JavaScript API call returns to the web page.
package com.yy.mobile.util.javascript;

public class ResultData {
    public int code = 0;
    public String msg = "";
}
