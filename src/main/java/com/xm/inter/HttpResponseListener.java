/*
 * Receives a request's outcome: response text with its status code, failure details, and a final
 * onFinish call.
 */
package com.xm.inter;

public interface HttpResponseListener {
	
    public void onSuccess(int resCode, String responseMsg);
    public void onFailure(int resCode, String tipResponseMessage);
    public void onFinish();
    public void onFailure(int statusCode, int resMcode, String responseMsg);

}
