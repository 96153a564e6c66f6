/*
 * Callback contract with two hooks: one receives string data, one signals readiness.
 */
package app.connection.wifi;

public	interface GameListener {
	public void onMessage(String data);
	public void onReady();
}
