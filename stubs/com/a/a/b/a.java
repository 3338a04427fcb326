/*
 * Stand-in for the comic file format's JSON reader, an outside library kept under its renamed
 * names. A thin subclass of Gson's JsonReader: each renamed member hands on to Gson.
 */
package com.a.a.b;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

public class a extends JsonReader {
	public a(Reader in) {
		super(in);
	}

	public void a() throws IOException {
		beginArray();
	}

	public void b() throws IOException {
		endArray();
	}

	public void c() throws IOException {
		beginObject();
	}

	public void d() throws IOException {
		endObject();
	}

	public boolean e() throws IOException {
		return hasNext();
	}

	public String g() throws IOException {
		return nextName();
	}

	public String h() throws IOException {
		return nextString();
	}

	public double i() throws IOException {
		return nextDouble();
	}

	public long j() throws IOException {
		return nextLong();
	}

	public int k() throws IOException {
		return nextInt();
	}

	public void l() throws IOException {
		skipValue();
	}
}
