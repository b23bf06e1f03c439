/*
 * Supplies the host list for the network tree: a new local host manager first, then any remote
 * hosts from RemoteHostManager, plus lookup of a remote host by name.
 */
package com.ralrafen.dba.gui;

class NetworkManager {

	public static String name = "Matisse Servers";

	public NetworkManager() {
	}

	public String getName() {
		return name;
	}

	public HostManagerI[] getHosts() {
		HostManagerI[] localHosts = new HostManagerI[1];
		localHosts[0] = new LocalHostManager();

		// The local host comes first, followed by the remote hosts.
		HostManagerI[] remoteHosts =  RemoteHostManager.getHosts();
		// A null remote list counts as empty, giving a one-element array.
		int size = (remoteHosts != null) ? remoteHosts.length : 0;

		HostManagerI[] allHosts = new HostManagerI[size+1];
		allHosts[0] = localHosts[0];

		for (int i = 0; i < size; i++)
			allHosts[i+1] = remoteHosts[i];

		return allHosts;
	}
	public HostManagerI getRemoteHost(String hostname) {
		return RemoteHostManager.getHost(hostname);
	}


}
