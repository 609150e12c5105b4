/*
 * Splits incoming bytes into UTF-8 strings, each preceded by a 4-byte little-endian length as
 * MessageEncoder writes it. When a frame is incomplete, the buffer is rewound to the header and
 * returning false tells MINA to wait for more input. Empty frames are consumed but not passed on.
 */
package com.lorsazo.enterprise.mina;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public final class MessageDecoder extends CumulativeProtocolDecoder {
	@Override
	public boolean doDecode(IoSession ioSession, IoBuffer ioBuffer,
			ProtocolDecoderOutput out) throws UnsupportedEncodingException {
		boolean flag = false;
		String strCmds = "";
		// wait until the 4-byte length header has fully arrived
		if (ioBuffer.remaining() >= 4) {
			byte[] lenByte = new byte[4];
			ioBuffer.mark();
			ioBuffer.get(lenByte);
			// little-endian byte to int
			int wantRead = lenByte[3] << 24 & 0xff000000 | lenByte[2] << 16
					& 0xff0000 | lenByte[1] << 8 & 0xff00 | lenByte[0] & 0xff;
			if (wantRead > ioBuffer.remaining()) {
				ioBuffer.reset();
			} else {
				// byte as string
				byte[] strByte = new byte[wantRead];
				ioBuffer.get(strByte, 0, wantRead);
				strCmds = new String(strByte, "UTF-8");
				if(strCmds.length() > 0){
					out.write(strCmds);
				}
				// Returning true makes the base class call again for the next frame already
				// waiting in the buffer.
				if(ioBuffer.remaining() > 0) 
					flag = true;
			}
		}
		return flag;
	}
}
