/*
 * Buffers written bytes as single chars. On each newline it passes the line, without the newline,
 * to org.microemu.c.a_2.a and empties the buffer; empty lines are passed too.
 */
package com.lorrovia.tmg;

import java.io.OutputStream;

class StdoutLogStream extends OutputStream {
	StringBuffer buffer;
	final TuMaGia owner;

	StdoutLogStream(TuMaGia owner1) {
		this.owner = owner1;
		this.buffer = new StringBuffer();
	}

	public void write(int i) {
		if ((char)i == '\n') {
			org.microemu.c.a_2.a(this.buffer.toString());
			if (this.buffer.length() > 0)
				this.buffer.delete(0, this.buffer.length());
		} else {
			this.buffer.append((char)i);
		}
	}
}
