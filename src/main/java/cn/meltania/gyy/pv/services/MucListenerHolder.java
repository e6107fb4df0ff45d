/*
 * Holds the one shared MucMessageListener that MucMessageListener.getInstance overwrites and
 * returns.
 */
package cn.meltania.gyy.pv.services;

class MucListenerHolder
{
	static MucMessageListener instance = new MucMessageListener();
}
