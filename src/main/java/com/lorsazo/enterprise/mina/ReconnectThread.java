/*
 * Retries the connection every 30 seconds through service.startSocket while MyService.connector is
 * missing or not active. It ends once the connector is active or another thread clears the
 * volatile running flag. MinaHandler starts a new one each time a session closes.
 */
package com.lorsazo.enterprise.mina;

import com.lorsazo.enterprise.service.MyService;

public final class ReconnectThread extends Thread {
	public volatile boolean running = true;
	MyService service;
	
	public ReconnectThread(MyService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		while (running) {
			if (MyService.connector == null)
				service.startSocket();
			else {
				if (MyService.connector != null && MyService.connector.isActive()) {
					running = false;
					break;
				} else{
					service.startSocket();
				}
			}
			try {
				sleep(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
