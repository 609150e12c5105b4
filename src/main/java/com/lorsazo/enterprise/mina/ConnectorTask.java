/*
 * Builds the socket connector on a new thread, connects to the configured server and writes one
 * string as the first message. connectAndSend stores the message and starts the thread. run then
 * replaces the shared MyService.connector and MyService.session, so the handler, the reconnect
 * thread and other senders see the newest connection. Any failure, including a refused connection,
 * is printed and leaves MyService.session as it was.
 */
package com.lorsazo.enterprise.mina;

import com.lorsazo.enterprise.service.MyService;
import com.lorsazo.enterprise.utils.AppConfig;

import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public final class ConnectorTask implements Runnable{
	String message;
	MyService service;
	Thread thread;
	
	public ConnectorTask() {
	}
	
	public ConnectorTask(MyService service){
		this.service = service;
	}

	@Override
	public void run() {
		try {
			MyService.connector = new NioSocketConnector();
			MyService.connector.setDefaultRemoteAddress(new InetSocketAddress(AppConfig.serverHost, AppConfig.serverPort));
			MyService.connector.getFilterChain().addLast("log", new LoggingFilter());
			MyService.connector.getFilterChain().addLast("threadPool",new ExecutorFilter(MyService.threadPool));
			// addFirst puts the codec ahead of the logger and the executor, so both the logger and
			// MinaHandler see whole strings rather than raw bytes.
			MyService.connector.getFilterChain().addFirst("codec",new ProtocolCodecFilter(new MessageCodecFactory()));
			MyService.connector.setHandler(new MinaHandler(service));
			MyService.connector.setConnectTimeoutMillis(30000L);
			ConnectFuture future = MyService.connector.connect(new InetSocketAddress(AppConfig.serverHost, AppConfig.serverPort));
			// Blocks this thread until the connect succeeds, fails or the 30-second timeout
			// passes; getSession then rethrows a failure.
			future.awaitUninterruptibly();
			MyService.session = future.getSession();
			MyService.session.write(this.message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void connectAndSend(String message) {
		this.message = message;
		this.thread = new Thread(this);
		thread.start();
	}
}
