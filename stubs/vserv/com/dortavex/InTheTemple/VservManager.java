/*
 * Stand-in for the Vserv ad network SDK, not the SDK: it shows no end-of-app ad and only ends
 * the MIDlet, so the project builds and runs without the network's library.
 */
package com.dortavex.InTheTemple;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

	private final MIDlet midlet;

	public VservManager(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	/**
	 * Where the SDK would show its end-of-app ad; here the MIDlet just ends.
	 */
	public void showAtEnd() {
		midlet.notifyDestroyed();
	}

}
