/*
 * Supplies the length-prefixed string codec used by ConnectorTask, returning the same encoder and
 * decoder for every session. The decoder keeps partial input in each session's attributes, as
 * CumulativeProtocolDecoder does, so one instance serves all sessions.
 */
package com.lorsazo.enterprise.mina;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public final class MessageCodecFactory implements ProtocolCodecFactory {
	private final MessageEncoder encoder;
	private final MessageDecoder decoder;

	public MessageCodecFactory() {
		encoder = new MessageEncoder();
		decoder = new MessageDecoder();
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) {
		return decoder;
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) {
		return encoder;
	}
}
