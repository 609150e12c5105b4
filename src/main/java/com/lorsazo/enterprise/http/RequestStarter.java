/*
 * Each start call runs a new HttpRequestTask for the held request on a new thread.
 */
package com.lorsazo.enterprise.http;

public final class RequestStarter  {
	
	RequestData request;
	
	public  RequestStarter (RequestData request) {
		this.request = request;
	}
	
	
	public void start() {
		new Thread(new HttpRequestTask(request)).start();
	}
	
}
