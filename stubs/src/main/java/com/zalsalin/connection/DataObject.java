// Stand-in for the Universal Remote's connection library (com.zalsalin.connection), which no registry serves.
package com.zalsalin.connection;

/** One message received from a device: its key (the first data byte), its bytes and their length. */
public interface DataObject {

	int getKey();

	void setKey(int key);

	byte[] getRawData();

	void setData(byte[] data);

	int getLength();

	void setLength(int length);
}
