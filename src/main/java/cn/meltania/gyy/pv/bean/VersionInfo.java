/*
 * Public-field holder for one release's update details and checksum.
 */
package cn.meltania.gyy.pv.bean;

public class VersionInfo {

	public String title;

	public String url;

	public boolean forceUpdate;

	public String versionName;

	public String releaseNote;

	public String md5;

}
