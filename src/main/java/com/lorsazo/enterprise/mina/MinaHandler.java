/*
 * Reacts to events on the server session: it answers the server's "?" with "!", resends every
 * pending message after "loginok", and hands all other text to the service's messageHandler. A
 * closed session starts a new ReconnectThread after stopping the previous one. Errors and 120
 * seconds without input close the session and dispose MyService.connector, while 30 seconds
 * without output sends "ok".
 */
package com.lorsazo.enterprise.mina;

import android.os.Message;

import com.lorsazo.enterprise.service.MyService;

import java.util.Iterator;
import java.util.Map;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public final class MinaHandler extends IoHandlerAdapter {
	
	MyService service;
	
	String lastSent = "";
	String lastReceived = "";

	public MinaHandler() {
	}
	
	public MinaHandler(MyService service) {
		this.service = service;
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		session.close(true);
		MyService.connector.dispose();
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws InterruptedException {
		Message msg = new Message();
		msg.obj = message.toString();
		if (message.equals("?")) {
			session.write("!");
		}else if(message.equals("loginok")){
			// resend every message still waiting for server confirmation
			Iterator iterator = PendingMessages.pending.entrySet().iterator();			
			while(iterator.hasNext()){
				Map.Entry entry = (Map.Entry) iterator.next();
				// Writing does not remove an entry; PendingMessages.removeByXml does that when the
				// server reports its key.
				session.write(entry.getValue().toString());
			}
		} else {
			// The wait blocks the executor thread handling this session for two seconds before the
			// text is forwarded.
			Thread.sleep(2000);
			msg.obj = message.toString();
			service.messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		super.messageSent(session, message);
	}

	@Override
	public void sessionClosed(IoSession session) {
		session.close(true);
		MyService.connector.dispose();
		// The old thread stops at its next loop check, and the new one takes over retrying.
		if (service.reconnectThread != null)
			service.reconnectThread.running = false;
		service.reconnectThread = new ReconnectThread(service);
		service.reconnectThread.start();
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		super.sessionCreated(session);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) {
		if (IdleStatus.READER_IDLE == status) {
			session.close(true);
			MyService.connector.dispose();
		} else if (IdleStatus.WRITER_IDLE == status) {
			session.write("ok");
		}
	}

	@Override
	public void sessionOpened(IoSession session) {
		session.getConfig().setIdleTime(IdleStatus.READER_IDLE, 120);
		session.getConfig().setIdleTime(IdleStatus.WRITER_IDLE, 30);
	}
}
