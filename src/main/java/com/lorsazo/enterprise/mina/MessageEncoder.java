/*
 * Frames each outgoing string as its UTF-8 bytes behind a 4-byte little-endian byte count,
 * matching MessageDecoder. Only String messages are accepted; anything else fails the cast.
 */
package com.lorsazo.enterprise.mina;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public final class MessageEncoder extends ProtocolEncoderAdapter {
	@Override
	public final void encode(IoSession ioSession, Object obj,
			ProtocolEncoderOutput out) throws UnsupportedEncodingException {
		IoBuffer ioBuffer = null;
		String strCmds = "";
		ioBuffer = IoBuffer.allocate(1024).setAutoExpand(true);
		strCmds = (String) obj;
		byte[] bValue = strCmds.getBytes("UTF-8");
		// The prefix counts bytes, not characters: a string of two 3-byte UTF-8 characters gets
		// the header 6, 0, 0, 0.
		int iLength = bValue.length;
		// 4-byte little-endian length prefix
		byte[] bLen = new byte[4];
		bLen[0] = (byte) (iLength & 0xFF);
		bLen[1] = (byte) ((iLength & 0xFF00) >> 8);
		bLen[2] = (byte) ((iLength & 0xFF0000) >> 16);
		bLen[3] = (byte) ((iLength & 0xFF000000) >> 24);
		ioBuffer.put(bLen);
		ioBuffer.put(bValue);
		ioBuffer.flip();
		out.write(ioBuffer);
		out.flush();
		ioBuffer.free();
	}
}
