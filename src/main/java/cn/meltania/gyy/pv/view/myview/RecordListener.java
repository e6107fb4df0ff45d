/*
 * Callback receiving the recorded file path and its length in seconds.
 */
package cn.meltania.gyy.pv.view.myview;

public interface RecordListener
{
	void onRecordFinished(String filePath, int audioTime);
}
